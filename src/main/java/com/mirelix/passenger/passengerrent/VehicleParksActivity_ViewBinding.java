/*
 * Binds the activity's map and list fields to their views and routes clicks on the locate-me image
 * to onLocationMe; unbind reverses this and can run only once.
 */
package com.mirelix.passenger.passengerrent;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.mirelix.passenger.R;

public class VehicleParksActivity_ViewBinding implements Unbinder {
    private VehicleParksActivity target;

    /**
     * The clicked view is kept so unbind can detach its listener.
     */
    private View view7f08025e;

    public VehicleParksActivity_ViewBinding(VehicleParksActivity target) {
        // Uses the window's decor view as the root for finding views.
        this(target, target.getWindow().getDecorView());
    }

    public VehicleParksActivity_ViewBinding(final VehicleParksActivity target, View source) {
        this.target = target;

        View view;
        target.parkMap = Utils.findRequiredViewAsType(source, R.id.parks_map, "field 'parkMap'", MapView.class);
        target.parksList = Utils.findRequiredViewAsType(source, R.id.parks_list, "field 'parksList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.parks_location_img, "method 'onLocationMe'");
        view7f08025e = view;
        // The debouncing listener drops rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLocationMe();
            }
        });

    }

    @Override
    public void unbind() {
        VehicleParksActivity target = this.target;
        // A second unbind throws because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.parkMap = null;
        target.parksList = null;

        view7f08025e.setOnClickListener(null);
        view7f08025e = null;

    }
}
