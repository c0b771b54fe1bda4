/*
 * Binds TripMapActivity's map view, its four text fields and its insurance badge to the layout's
 * views. Clicks on the badge go through a debouncing listener to JumpToInsurancePage. The badge is
 * both a field and a click target, so it is found once and then cast separately. unbind clears the
 * fields and the listener, and it throws if called twice.
 */
package com.mirelix.passenger.passengerperinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.mirelix.passenger.R;

public class TripMapActivity_ViewBinding implements Unbinder {
  private TripMapActivity target;

  /**
   * Kept only so that unbind can detach the badge's click listener.
   */
  private View view2131231124;

  public TripMapActivity_ViewBinding(TripMapActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TripMapActivity_ViewBinding(final TripMapActivity target, View source) {
    this.target = target;

    View view;
    target.trapMapView = Utils.findRequiredViewAsType(source, R.id.trap_mapview, "field 'trapMapView'", MapView.class);
    target.tripMoney = Utils.findRequiredViewAsType(source, R.id.trip_money, "field 'tripMoney'", TextView.class);
    target.tripTime = Utils.findRequiredViewAsType(source, R.id.trip_time, "field 'tripTime'", TextView.class);
    target.tripMileage = Utils.findRequiredViewAsType(source, R.id.trip_mileage, "field 'tripMileage'", TextView.class);
    target.tripStartTime = Utils.findRequiredViewAsType(source, R.id.trip_start_time, "field 'tripStartTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.insurance_img_layout, "field 'insuranceImg' and method 'JumpToInsurancePage'");
    // castView checks that the view already found is an ImageView and names the field in the error
    // if it is not.
    target.insuranceImg = Utils.castView(view, R.id.insurance_img_layout, "field 'insuranceImg'", ImageView.class);
    view2131231124 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.JumpToInsurancePage();
      }
    });
  }

  @Override
  public void unbind() {
    TripMapActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.trapMapView = null;
    target.tripMoney = null;
    target.tripTime = null;
    target.tripMileage = null;
    target.tripStartTime = null;
    target.insuranceImg = null;

    view2131231124.setOnClickListener(null);
    view2131231124 = null;
  }
}
