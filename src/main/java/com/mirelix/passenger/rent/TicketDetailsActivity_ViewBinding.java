/*
 * Binds the coupon RecyclerView of a TicketDetailsActivity to its ticketList field, throwing if
 * the id is missing or the view is not a RecyclerView. unbind nulls that field, and a second
 * unbind throws because target is already null.
 */
package com.mirelix.passenger.rent;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirelix.passenger.R;

public class TicketDetailsActivity_ViewBinding implements Unbinder {
  private TicketDetailsActivity target;

  public TicketDetailsActivity_ViewBinding(TicketDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TicketDetailsActivity_ViewBinding(TicketDetailsActivity target, View source) {
    this.target = target;

    target.ticketList = Utils.findRequiredViewAsType(source, R.id.ticket_list_view, "field 'ticketList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TicketDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ticketList = null;
  }
}
