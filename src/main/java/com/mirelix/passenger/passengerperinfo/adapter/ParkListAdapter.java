/*
 * Fills each nearby-parking row from a Park with its name, address, distance in km and a fee
 * label. It shades rows whose selectView is not 0 to set them apart.
 */
package com.mirelix.passenger.passengerperinfo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mirelix.passenger.R;
import com.mirelix.passenger.rest.model.response.Park;

import java.util.List;

/**
 * 附近停车场Item
 */
public class ParkListAdapter extends BaseQuickAdapter<Park, BaseViewHolder> {

    private Context mContext;

    public ParkListAdapter(@LayoutRes int layoutResId, @Nullable List<Park> data, Context context) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Park item) {

        helper.setText(R.id.park_name_item,item.parkName);
        helper.setText(R.id.park_locat_item,item.address);
        helper.setText(R.id.park_distance_item,item.parkDistance+"km");
         // An ifCharge of 0 means a free lot. Any other value shows the parkCharge amount in yuan,
         // e.g. 5 → "需收费5元".
         if (item.ifCharge==0){
             helper.setText(R.id.park_type_item,"免费停车场");
         }else {
             helper.setText(R.id.park_type_item,"需收费"+item.parkCharge+"元");
         }
        // A selectView of 0 gives a white background and any other value gives #eeeeee. Both cases
        // are set because rows are reused, so a recycled row never keeps the previous row's shade.
        if (item.selectView == 0) {
            helper.setBackgroundColor(R.id.parkitem_view_layout, Color.parseColor("#ffffff"));
        }else {
            helper.setBackgroundColor(R.id.parkitem_view_layout, Color.parseColor("#eeeeee"));
        }
        //马上去
        helper.getView(R.id.go_to_thispark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             new   Poi("我的位置",null,"");
                new Poi(item.parkName,new LatLng(item.lat,item.lng),"");
            }
        });
    }
}
