/*
 * Connects CardVolumeActivity's annotated fields and its click handler to the views of its layout,
 * and can later undo that. The constructor looks up each view by id and stores it in the
 * activity's fields. It also attaches a click listener to the ticket row that forwards to
 * clickTicketLayout, and keeps the row here so unbind can detach that listener. unbind clears
 * every field and may run only once.
 */
package com.mirelix.passenger.rent.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirelix.passenger.R;

public class CardVolumeActivity_ViewBinding implements Unbinder {
  private CardVolumeActivity target;

  private View ticketCardLayoutView;

  @UiThread
  public CardVolumeActivity_ViewBinding(CardVolumeActivity target) {
    // Uses the window's decor view as the search root, so it works only after the activity's
    // content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CardVolumeActivity_ViewBinding(final CardVolumeActivity target, View source) {
    this.target = target;

    View view;
    target.cardList = Utils.findRequiredViewAsType(source, R.id.card_list_view, "field 'cardList'", RecyclerView.class);
    target.ticketImgBg = Utils.findRequiredViewAsType(source, R.id.card_id, "field 'ticketImgBg'", ImageView.class);
    target.ticketIndex = Utils.findRequiredViewAsType(source, R.id.card_msg_tx, "field 'ticketIndex'", TextView.class);
    target.ticketArrow = Utils.findRequiredViewAsType(source, R.id.arrow_img, "field 'ticketArrow'", ImageView.class);
    // The ticket row is both a field and a click target, so it is found once and then cast, rather
    // than fetched through findRequiredViewAsType.
    view = Utils.findRequiredView(source, R.id.card_layouts, "field 'ticketCardLayout' and method 'clickTicketLayout'");
    target.ticketCardLayout = Utils.castView(view, R.id.card_layouts, "field 'ticketCardLayout'", RelativeLayout.class);
    ticketCardLayoutView = view;
    // The debouncing listener drops clicks that arrive right after an earlier one, so a quick
    // double tap opens ticket details only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTicketLayout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CardVolumeActivity target = this.target;
    // A second unbind has no target left and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardList = null;
    target.ticketImgBg = null;
    target.ticketIndex = null;
    target.ticketArrow = null;
    target.ticketCardLayout = null;

    // Removing the listener drops its reference to the activity, so the row no longer calls into
    // it after unbinding.
    ticketCardLayoutView.setOnClickListener(null);
    ticketCardLayoutView = null;
  }
}
