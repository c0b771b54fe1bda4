/*
 * Shows each searched car's plate number, battery percentage and a coloured rental-state label. A
 * canRent value of 1 overrides the state field and marks the car as under maintenance. Otherwise
 * the state code picks the label.
 */
package com.mirelix.passenger.passengerperinfo.adapter;

import android.graphics.Color;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mirelix.passenger.R;
import com.mirelix.passenger.rest.model.Car;

import java.util.List;

public class SearchCarListAdapter extends BaseQuickAdapter<Car, BaseViewHolder> {


    public SearchCarListAdapter(int layoutResId, @Nullable List<Car> data) {
        super(layoutResId, data);
    }



    @Override
    protected void convert(BaseViewHolder helper, Car item) {
        helper.setText(R.id.number_tx, item.plateNumber);
        // The battery level is shown as a percentage, e.g. 80 → "80%".
        helper.setText(R.id.last_electric, item.electric+"%");
        // Checked before state, so a car with canRent 1 shows 维护中 in red whatever its state code.
        if (item.canRent==1){
           //查询到的是1为维护状态
            helper.setText(R.id.search_car_state_tx, "维护中");
            helper.setTextColor(R.id.search_car_state_tx,  Color.parseColor("#ff0000"));
        }else {
        // State 0 is the only rentable case, shown in #fbbf14. Codes 1, 2 and 3 all show 出租中 in
        // red, and any other code falls back to 维护中 in red.
        switch (item.state) {
            case 0:
                helper.setText(R.id.search_car_state_tx, "可租");
                helper.setTextColor(R.id.search_car_state_tx,  Color.parseColor("#fbbf14"));
                break;
            case 1:
                helper.setText(R.id.search_car_state_tx, "出租中");
                helper.setTextColor(R.id.search_car_state_tx,  Color.parseColor("#ff0000"));
                break;
            case 2:
                helper.setText(R.id.search_car_state_tx, "出租中");
                helper.setTextColor(R.id.search_car_state_tx,  Color.parseColor("#ff0000"));
                break;
            case 3:
                helper.setText(R.id.search_car_state_tx, "出租中");
                helper.setTextColor(R.id.search_car_state_tx,  Color.parseColor("#ff0000"));
                break;
            default:
                helper.setText(R.id.search_car_state_tx, "维护中");
                helper.setTextColor(R.id.search_car_state_tx,  Color.parseColor("#ff0000"));
                break;
        }
        }
    }
}
