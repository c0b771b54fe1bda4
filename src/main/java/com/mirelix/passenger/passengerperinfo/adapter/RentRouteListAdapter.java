/*
 * Lists rental trips as rows of raw start and end times, and hands taps on a row or on its delete
 * icon to listeners the caller registers. The adapter keeps its own copy of the trips. setCarEdit
 * switches an edit mode that shows or hides every row's delete icon, and it rebinds all rows so
 * the change applies at once.
 */
package com.mirelix.passenger.passengerperinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirelix.passenger.R;
import com.mirelix.passenger.rest.model.RentTrip;

import java.util.ArrayList;
import java.util.List;

public class RentRouteListAdapter extends RecyclerView.Adapter<RentRouteListAdapter.ViewHolder> {
    private Context context;
    /**
     * The adapter's own list, never replaced. setData clears and refills it, so later changes to
     * the caller's list do not reach the adapter.
     */
    private List<RentTrip> data=new ArrayList<>();

    private OnDeleteCarListener deleteCarListener;
    private OnItemClickListener itemClickListener;
    /**
     * Edit-mode flag, read on every bind to show or hide the delete icon.
     */
    private  boolean isShown=false;


    public RentRouteListAdapter(Context context) {
        this.context = context;
    }

    /**
     * The argument must not be null, since addAll reads it.
     */
    public void setData(List<RentTrip> data) {
        this.data.clear();
        this.data .addAll(data);
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position,RentTrip carRented);
    }

    //删除的监听
    public interface OnDeleteCarListener {
        void onDeleteCar(View view, int position,RentTrip carRented);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    public void setOnDeleteCarListener(OnDeleteCarListener deleteCarListener){
        this.deleteCarListener=deleteCarListener;
    }

    public void setCarEdit(boolean isShown){
        this.isShown=isShown;
        notifyDataSetChanged();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rent_route,parent, false);
    return new ViewHolder(view);
}

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Position and trip are captured at bind time, so a listener gets the values from the last
        // bind of this row.
        final  RentTrip rentTrip= data.get(position);
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener!=null){
                    itemClickListener.onItemClick(v,position,rentTrip);
                }
            }
        });

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no null check here, so a delete listener must be set before edit mode
                // makes the icon tappable.
                deleteCarListener.onDeleteCar(v,position,rentTrip);
            }
        });

        //判断如果进入编辑状态则删除键显示否则隐藏
        if (isShown){
            // The icon is set to GONE rather than INVISIBLE, so outside edit mode it takes no
            // space in the row.
            holder.delete.setVisibility(View.VISIBLE);
        }else {
            holder.delete.setVisibility(View.GONE);
        }
        // Times are shown as stored, with no trimming or formatting.
        holder.routeStart.setText(rentTrip.startTime);
        holder.routeEnd.setText(rentTrip.overTime);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout itemLayout;
        public TextView routeStart;
        public TextView  routeEnd;
        public ImageView delete;

        public ViewHolder(View view) {
        super(view);
        itemLayout= view.findViewById(R.id.item_layout);
        routeStart= view.findViewById(R.id.route_start);
        routeEnd= view.findViewById(R.id.route_end);
        delete= view.findViewById(R.id.delete_img);
        }
    }



}
