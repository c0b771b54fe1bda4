/*
 * Shows a user's rental trips in a RecyclerView, using a row layout with a route picture when a
 * trip has a non-empty routePic and a plainer layout otherwise. Binding fills each row from
 * rentTripList with the start time, distance, plate number, fare and a duration worked out from
 * the trip's start and end times. Both holders read the same list through the position stored at
 * bind time. Tapping a row opens TripMapActivity with that trip's route data and the texts the row
 * already shows, or shows a toast when the trip has no routeInfoZip.
 */
package com.mirelix.passenger.passengerperinfo.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mirelix.passenger.R;
import com.mirelix.passenger.passengerperinfo.TripMapActivity;
import com.mirelix.passenger.rest.model.RentTrip;
import com.mirelix.passenger.ui.view.RoundImageView;
import com.mirelix.passenger.utils.CommonToast;
import com.mirelix.passenger.utils.DateUtils;
import com.mirelix.passenger.utils.QiQiRequestOptions;

import java.util.ArrayList;
import java.util.List;

public class MainRentTripAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list for every row. setData swaps in the caller's list object itself, so a later
     * addData appends to that same list.
     */
    private List<RentTrip> rentTripList;
    private Context context;
    /**
     * View-type codes. getItemViewType returns one of these two, and onCreateViewHolder matches on
     * them to choose the layout and holder.
     */
    private static int IMG=0;
    private static int NO_IMG=1;

    public MainRentTripAdapter(Context context) {
        this.context = context;
        rentTripList=new ArrayList<>();
    }
    /**
     * Replaces all rows and redraws the whole list. No copy is made, so the caller's list becomes
     * the adapter's backing list.
     */
    public void setData(List<RentTrip> rentTripLists){
        rentTripList=rentTripLists;
        notifyDataSetChanged();
    }

    /**
     * Appends more trips after the current ones and refreshes every row, not only the new range.
     */
    public void addData(List<RentTrip> rentTripLists){
        rentTripList.addAll(rentTripLists);
        notifyDataSetChanged();
    }
    @Override
    public int getItemViewType(int position) {
        // TextUtils.isEmpty counts both null and an empty string as no picture, so such trips get
        // the no-image layout.
        if (!TextUtils.isEmpty(rentTripList.get(position).routePic)) {
            return IMG;
        } else {
            return NO_IMG;
        }
    }
    @Override
    public int getItemCount() {
        // Both branches give the list size, so an empty list yields zero rows.
        return rentTripList.size() == 0?0:rentTripList.size();
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //数据源的类型 控制layout
        if (viewType == IMG) {
            View view = LayoutInflater.from(context).inflate(R.layout.mainrent_item, parent, false);
            return new MyViewHolder(view);
        } else if (viewType == NO_IMG) {
            View view = LayoutInflater.from(context).inflate(R.layout.tripmoimg_item, parent, false);
            return new MyViewNoImgHolder(view);
        }
        // Reached only for an unknown type, which getItemViewType never returns.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof  MyViewHolder) {
            MyViewHolder imgHolder = (MyViewHolder) holder;
            if (holder != null) {
                //确定所要应用写入的控件
                imgHolder.position = position;
            if (holder != null) {
                if (rentTripList.get(position).routePic!=null) {
                    imgHolder.mapImg.setVisibility(View.VISIBLE);
                    // Clears the row's earlier load, so a late picture of another trip never
                    // lands in the reused row.
                    Glide.with(context).clear(imgHolder.mapTarget);
                    // The target is kept on the holder so the next bind of this row can clear it.
                    // The picture is set straight onto mapImg once Glide delivers it.
                    imgHolder.mapTarget = Glide.with(context)
                            .load(rentTripList.get(position).routePic)
                            .apply(QiQiRequestOptions.centeroptions(0))
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    imgHolder.mapImg.setImageDrawable(resource);
                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                }
                            });
                }
                // Keeps the first 16 characters of startTime, so startTime must be at least that
                // long or substring throws.
                imgHolder.startTime.setText(""+rentTripList.get(position).startTime.substring(0,16));
                // The distance goes through DateUtils.totalmile and gets the kilometre unit
                // appended.
                imgHolder.totalTx.setText(DateUtils.totalmile(rentTripList.get(position).distance)+"公里");
                imgHolder.plantNumber.setText("车牌号："+rentTripList.get(position).plateNumber);
                // Both ends are turned into numbers by DateUtils.dataOne. When overTime is null
                // the start time stands in for the end, so the duration is 0 and the row shows
                // "0秒".
                Long start = Long.parseLong(DateUtils.dataOne(rentTripList.get(position).startTime));
                long end = Long.parseLong(DateUtils.dataOne(rentTripList.get(position).overTime==null?rentTripList.get(position).startTime:rentTripList.get(position).overTime));
                // duration is formatted as seconds below.
                long duration = end - start;
                // Under an hour, a duration below one minute shows seconds alone, e.g. 45 → "45秒".
                // Otherwise it shows minutes and leftover seconds, e.g. 125 → 2 minutes and 125 −
                // 120 = 5 → "2分5秒".
                if (duration / 3600 == 0) {
                    if (duration / 60 == 0) {
                        imgHolder.totleTime.setText(duration + "秒");
                    } else {
                        imgHolder.totleTime.setText((duration / 60) + "分" + (duration - (duration / 60)*60) + "秒");
                    }
                } else {
                    // From an hour up it shows hours and minutes, and any leftover seconds round
                    // the minutes up: 3720 → "1时2分", 3725 → "1时3分", 7199 → "2时0分".
                    if (duration % 60 == 0) {
                        imgHolder.totleTime.setText((duration / 3600) + "时" + ((duration - ((duration / 3600)*3600)) / 60) + "分");
                    } else {
                        imgHolder.totleTime.setText(((duration + 59) / 3600) + "时" + ((duration + 59) / 60 % 60) + "分");
                    }
                }
                // The fare actually paid, prefixed with the yuan sign.
                imgHolder.allMoney.setText("¥ "+rentTripList.get(position).paymentActual);
            }
            }
        }else if (holder instanceof  MyViewNoImgHolder){
            // Same fields as the picture row, minus the map image, with the fare set first and the
            // distance last.
            MyViewNoImgHolder noImgHolder = (MyViewNoImgHolder) holder;
            if (holder != null) {
                //确定所要应用写入的控件
                noImgHolder.position = position;
                if (holder != null) {
                    noImgHolder.tripMoney.setText("¥ "+rentTripList.get(position).paymentActual);
                    noImgHolder.startTime.setText(""+rentTripList.get(position).startTime.substring(0,16));
                    noImgHolder.plantNumber.setText("车牌号："+rentTripList.get(position).plateNumber);
                    Long start = Long.parseLong(DateUtils.dataOne(rentTripList.get(position).startTime));
                    long end = Long.parseLong(DateUtils.dataOne(rentTripList.get(position).overTime==null?rentTripList.get(position).startTime:rentTripList.get(position).overTime));
                    long duration = end - start;
                    // Same duration rules as the picture row. Under an hour it gives seconds, or
                    // minutes and seconds. From an hour up it gives hours and minutes, and any
                    // leftover seconds round the minutes up.
                    if (duration / 3600 == 0) {
                        if (duration / 60 == 0) {
                            noImgHolder.allTime.setText(duration + "秒");
                        } else {
                            noImgHolder.allTime.setText((duration / 60) + "分" + (duration - (duration / 60)*60) + "秒");
                        }
                    } else {
                        if (duration % 60 == 0) {
                            noImgHolder.allTime.setText((duration / 3600) + "时" + ((duration - ((duration / 3600)*3600)) / 60) + "分");
                        } else {
                            noImgHolder.allTime.setText(((duration + 59) / 3600) + "时" + ((duration + 59) / 60 % 60) + "分");
                        }
                    }
                    noImgHolder.totalTx.setText(DateUtils.totalmile(rentTripList.get(position).distance)+"公里");
                }
            }
        }
    }
    /**
     * Holds the views of the picture layout plus the pending Glide target for its map image.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{

        int position;
        RoundImageView mapImg;
        /**
         * The last Glide load started for this row, cleared before the next one so a reused row
         * drops the earlier request.
         */
        SimpleTarget<Drawable> mapTarget;
        TextView startTime;
        TextView plantNumber;
        TextView totleTime;
        TextView totalTx;
        TextView allMoney;
        LinearLayout tripItemLayout;
        //构造方法
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mapImg=itemView.findViewById(R.id.map_img);
            totalTx=itemView.findViewById(R.id.total_mile);
            startTime=itemView.findViewById(R.id.start_time);
            totleTime=itemView.findViewById(R.id.trip_all_time);
            tripItemLayout=itemView.findViewById(R.id.trip_item_layout);
            allMoney=itemView.findViewById(R.id.trip_all_money);
            plantNumber=itemView.findViewById(R.id.car_plant_number);
            // Registered once per holder, not per bind. A tap passes the row's displayed fare,
            // duration, distance and start time to the map screen, so these must already be bound.
            tripItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //获取地图信息
                    if (rentTripList.get(position).routeInfoZip!=null) {
                        TripMapActivity.jumpTripActivity(context,rentTripList.get(position).routeInfoZip,allMoney.getText().toString(),totleTime.getText().toString(),totalTx.getText().toString(),startTime.getText().toString(),rentTripList.get(position).rentTripId,rentTripList.get(position).isIsured,rentTripList.get(position).isBuyIsurance);
                    }else {
                        // A trip without route data cannot open the map, so a toast says no route
                        // can be shown.
                        CommonToast.createToast().ToastShow(2,"该行程无具体路线显示");
                    }
                }
            });
        }
    }
    /**
     * Holds the views of the no-picture layout. It has no image or Glide target to clear when
     * reused.
     */
    public class MyViewNoImgHolder extends RecyclerView.ViewHolder{
        int position;
        TextView totalTx;
        LinearLayout tripItemLayout;
        TextView startTime;
        TextView tripMoney;
        TextView allTime;
        TextView plantNumber;
        //构造方法
        public MyViewNoImgHolder(@NonNull View itemView) {
            super(itemView);
            totalTx=itemView.findViewById(R.id.total_no_mile);
            startTime=itemView.findViewById(R.id.start_no_time);
            allTime=itemView.findViewById(R.id.trip_time);
            tripMoney=itemView.findViewById(R.id.trip_money);
            plantNumber=itemView.findViewById(R.id.car_plant_number);
            tripItemLayout=itemView.findViewById(R.id.trip_item_nolayout);
            // Same tap rule as the picture row, but the texts come from this layout's own views.
            tripItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //获取地图信息
                    if (rentTripList.get(position).routeInfoZip!=null) {
                        TripMapActivity.jumpTripActivity(context,rentTripList.get(position).routeInfoZip,tripMoney.getText().toString(),allTime.getText().toString(),totalTx.getText().toString(),startTime.getText().toString(),rentTripList.get(position).rentTripId,rentTripList.get(position).isIsured,rentTripList.get(position).isBuyIsurance);
                    }else {
                        CommonToast.createToast().ToastShow(2,"该行程无具体路线显示");
                    }
                }
            });
        }
    }
}
