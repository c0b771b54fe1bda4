/*
 * Shows one card per Car in a ViewPager. addCardItem replaces the data and resets a parallel list
 * of card slots to null; instantiateItem fills each slot when its page is inflated and bound. bind
 * fills a card's picture, plate, charge, availability and price, and wires a call-the-admin dialog
 * behind a CALL_PHONE request, an insurance toggle, a rent-way popup, the rent button and
 * find-vehicle. Rent and find-vehicle taps go to listeners the caller must set first. Because
 * getItemPosition returns POSITION_NONE, each notifyDataSetChanged rebuilds every page.
 */
package com.mirelix.passenger.carmsgcard;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.mirelix.passenger.R;
import com.mirelix.passenger.passengerrent.RentMainActivity;
import com.mirelix.passenger.rest.model.Car;
import com.mirelix.passenger.utils.CommonToast;
import com.mirelix.passenger.utils.QiQiRequestOptions;
import com.tbruyelle.rxpermissions.RxPermissions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class CardPagerAdapter extends PagerAdapter implements CardAdapter {
    /**
     * One slot per car, null until that page is instantiated; getCount reads this list, so it must
     * stay the same length as mData.
     */
    private List<CardView> mViews;
    private List<Car> mData;
    /**
     * Taken from the first inflated card's elevation and stays 0 until then.
     */
    private float mBaseElevation;
    private Context context;
    /**
     * Read only in bind, so a change reaches shown cards only when they are rebuilt.
     */
    private boolean isShowRentBtn = true;
    private RentClickListener rentClickListener;
    private FindVehicleClickListener findVehicleClickListener;
    /**
     * Time in milliseconds of the last accepted rent tap. It is shared by all cards, so a tap on
     * any card blocks the others for 1500 ms.
     */
    public double selectTime = 0;

    public CardPagerAdapter(Context context) {
        this.context=context;
        mData = new ArrayList<>();
        mViews = new ArrayList<>();
    }

    /**
     * Replaces the data rather than appending. The null slots are filled lazily by
     * instantiateItem. An empty list gives zero pages.
     */
    public void addCardItem(List<Car> carList) {
        mData.clear();
        mData.addAll(carList);
        mViews.clear();
        for (Car c : carList) {
            mViews.add(null);
        }
        notifyDataSetChanged();
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        // Returns null for a page that has not been instantiated yet.
        return mViews.get(position);
    }

    @Override
    public int getCount() {
        // Counts slots rather than cars; addCardItem keeps both lists the same length.
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager destroy and recreate every page on
        // notifyDataSetChanged. That is how new data or a new rent-button setting reaches cards
        // already on screen.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching, then added explicitly so it is attached exactly once.
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.car_msg_card, container, false);

        container.addView(view);
        bind(mData.get(position), view);
        CardView cardView = view.findViewById(R.id.cardView);
        cardView.setBackgroundColor(0x00ffffff);

        // Only the first card with a nonzero elevation sets the base value; later cards do not
        // change it.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }

        // Records the card for getCardViewAt. The slot is not cleared in destroyItem, so it can
        // hold a card that is no longer shown.
        mViews.set(position, cardView);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes only the page view; its slot in mViews keeps the old card.
        container.removeView((View) object);
    }

    private void bind(Car item, View view) {
        CircleImageView carImg=view.findViewById(R.id.car_img_pop);//车辆封面
        TextView powerTxt=view.findViewById(R.id.power_txt_pop);//电量
        TextView plateNumText=view.findViewById(R.id.plate_num_txt_pop);//车牌号
        TextView canUseTxt=view.findViewById(R.id.can_use_txt);
        ImageView unRentImg=view.findViewById(R.id.unrent_call);
        TextView rentBtn=view.findViewById(R.id.rent_btn);
        ImageView checkImg=view.findViewById(R.id.check_img);
        TextView rentWayTxt=view.findViewById(R.id.rent_way_txt);
        RelativeLayout RentWayLayout=view.findViewById(R.id.rent_way_layout);
        LinearLayout insuranceLayout=view.findViewById(R.id.insurance_layout);
        ImageView findVehicle=view.findViewById(R.id.find_vehicle_item_img);
        // An empty picture string is treated like a missing one, so both reach Glide as null and
        // the car_default options apply.
        String imgUrl=(item.snPic==null||item.snPic.equals(""))?null:item.snPic;
        Glide.with(context).load(imgUrl)
                .apply(QiQiRequestOptions.options(R.drawable.car_default))
                .into(carImg);
        plateNumText.setText(item.plateNumber == null ? "无" : item.plateNumber);
        // For example, electric 80 shows "80%".
        powerTxt.setText(item.electric + "%");
        // State is consulted only when canRent is 0. Any other canRent gets the grey maintenance
        // look. State 0 is the only available look (yellow text, black button), 1 to 3 show
        // rented, and 4 and 5 show maintenance. Any other state matches no case and leaves the
        // layout's own text and colours.
        if (item.canRent == 0) {
            switch (item.state) {
                case 0:
                    canUseTxt.setText("可租");
                    canUseTxt.setTextColor(context.getResources().getColor(R.color.new_common_text_color_yellow));
                    rentBtn.setTextColor(context.getResources().getColor(R.color.new_common_text_color_yellow));
                    rentBtn.setBackgroundResource(R.mipmap.btn_black_bg);
                    break;
                case 1:
                case 2:
                case 3:
                    canUseTxt.setText("出租中");
                    canUseTxt.setTextColor(context.getResources().getColor(R.color.red));
                    rentBtn.setTextColor(context.getResources().getColor(R.color.white));
                    rentBtn.setBackgroundResource(R.mipmap.btn_gray_bg);
                    break;
                case 4:
                    canUseTxt.setText("维护中");
                    canUseTxt.setTextColor(context.getResources().getColor(R.color.red));
                    rentBtn.setTextColor(context.getResources().getColor(R.color.white));
                    rentBtn.setBackgroundResource(R.mipmap.btn_gray_bg);
                    break;
                case 5:
                    canUseTxt.setText("维护中");
                    canUseTxt.setTextColor(context.getResources().getColor(R.color.red));
                    rentBtn.setTextColor(context.getResources().getColor(R.color.white));
                    rentBtn.setBackgroundResource(R.mipmap.btn_gray_bg);
                    break;
            }
        }else {
            canUseTxt.setText("维护中");
            canUseTxt.setTextColor(context.getResources().getColor(R.color.red));
            rentBtn.setTextColor(context.getResources().getColor(R.color.white));
            rentBtn.setBackgroundResource(R.mipmap.btn_gray_bg);
        }
        // Insurance starts selected on every bind, so a rebuilt page loses the user's earlier
        // toggle.
        checkImg.setSelected(true);
        unRentImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Casts context to RentMainActivity, so this adapter's context must be one for the
                // call button to work.
                RxPermissions rxPermissions = new RxPermissions((RentMainActivity)context);
                rxPermissions.request(Manifest.permission.CALL_PHONE)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                if (aBoolean) {
                                    // The dialog appears only when the admin has a non-empty
                                    // mobile. item.admin itself is read directly, so it must not
                                    // be null.
                                    if (item != null && item.admin.getMobile() != null && !item.admin.getMobile().isEmpty()) {
                                        AlertDialog dialog = new AlertDialog.Builder(context, R.style.custom_dialog_style).create();
                                        // The custom layout is set on the window after show(),
                                        // replacing the content the AlertDialog lays out when
                                        // shown.
                                        dialog.show();
                                        Window window = dialog.getWindow();
                                        window.setContentView(R.layout.common_dialog_layout);
                                        TextView content = window.findViewById(R.id.content);
                                        TextView cancel = window.findViewById(R.id.cancel);
                                        TextView ensure = window.findViewById(R.id.ensure);
                                        content.setText("确定拨打" + item.admin.getMobile() + "?");
                                        cancel.setText("取消");
                                        ensure.setText("确定");
                                        cancel.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialog.dismiss();
                                            }
                                        });
                                        ensure.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialog.dismiss();
                                                // ACTION_CALL dials at once rather than opening the
                                                // dialer, which is why CALL_PHONE was requested
                                                // first.
                                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + item.admin.getMobile()));
                                                context.startActivity(intent);
                                            }
                                        });
                                    }
                                } else {
                                    // On a denied permission, no dialog appears; a toast asks the
                                    // user to enable calling in settings.
                                    CommonToast.createToast().ToastShow(2, "请到设置页面开启拨打电话权限");
                                }
                            }
                        });
            }
        });
        // Picks the first enabled pricing in the order short term, hour, day, month as the default
        // shown. For example, moneyShorttime 5 with shorttime 30 shows "5元/30分钟". If none is
        // enabled, the layout's text stays.
        if(item.isMoneyShorttime==1){
            rentWayTxt.setText(item.moneyShorttime+"元/"+item.shorttime+"分钟");
        }else if(item.isMoneyHour==1){
            rentWayTxt.setText(item.moneyHour+"元/小时");
        }else if(item.isMoneyDay==1){
            rentWayTxt.setText(item.moneyDay+"元/天");
        }else if(item.isMoneyMonth==1){
            rentWayTxt.setText(item.moneyMonth+"元/月");
        }
        insuranceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the selection; the rent button reads it as the insurance choice.
                if(!checkImg.isSelected()){
                    checkImg.setSelected(true);
                }else {
                    checkImg.setSelected(false);
                }
            }
        });
        RentWayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the card's rent-way text so the popup can write the chosen option back
                // into it.
                showRentWayPop(view,item,rentWayTxt);
            }
        });

        rentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // As on the card, only canRent 0 with state 0 can be rented.
                if(item.canRent != 0 || item.state != 0){
                    CommonToast.createToast().ToastShow(2, "车辆不可租");
                    return;
                }
                // 1 when insurance is selected, 0 otherwise.
                int isCheckInsurance;
                if(checkImg.isSelected()){
                    isCheckInsurance = 1;
                }else {
                    isCheckInsurance = 0;
                }
                // rent type is derived from the unit shown in the selected rent way text
                int rentType;
                // Only the unit word matters. For example, "12元/天" contains 天, so rentType becomes
                // 2; 分钟 gives 0, 小时 1 and 月 3. Text with no known unit falls back to 0, the same
                // as minutes.
                if(rentWayTxt.getText().toString().contains("分钟")){
                    rentType = 0;
                }else if(rentWayTxt.getText().toString().contains("小时")){
                    rentType = 1;
                }else if(rentWayTxt.getText().toString().contains("天")){
                    rentType = 2;
                }else if(rentWayTxt.getText().toString().contains("月")){
                    rentType = 3;
                }else {
                    rentType = 0;
                }
                // A tap within 1500 ms of the last accepted one is only logged. selectTime starts
                // at 0, so the first tap always passes. rentClickListener must be set, because it
                // is called without a check.
                if(System.currentTimeMillis()-selectTime>1500){
                    rentClickListener.rentClickListener(item,isCheckInsurance,rentType);
                    selectTime = System.currentTimeMillis();
                }else {
                    Log.e("clickTime","点击太快了");
                }
            }
        });
        findVehicle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always reports type 1. findVehicleClickListener must be set before this tap.
                findVehicleClickListener.findVehicleListener(item,1);
            }
        });
        // Applied from the flag at bind time; setIsShowRentBtn forces a rebind so this runs again.
        if(isShowRentBtn){
            rentBtn.setVisibility(View.VISIBLE);
        }else {
            rentBtn.setVisibility(View.GONE);
        }

    }
    public void setRentClickListener(CardPagerAdapter.RentClickListener rentClickListener){
        this.rentClickListener=rentClickListener;
    }
    public void setFindVehicleClickListener(CardPagerAdapter.FindVehicleClickListener findVehicleClickListener){
        this.findVehicleClickListener=findVehicleClickListener;
    }
    /**
     * Receives the car, insurance as 0 or 1, and rentType 0 to 3, matching minute, hour, day and
     * month.
     */
    public interface RentClickListener{
        void rentClickListener(Car car,int isInsurance,int rentType);
    }
    public interface FindVehicleClickListener{
        void findVehicleListener(Car car,int type);
    }


    /**
     * Opens a menu of the car's enabled price options above the tapped row, as wide as that row.
     * Choosing one rewrites rentWayTxt.
     */
    private void showRentWayPop(View parent, Car car, TextView rentWayTxt){
        int width= parent.getWidth();
        int screenHeight = parent.getContext().getResources().getDisplayMetrics().heightPixels;
        LinearLayout menuView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.pop_menu_rent_way,null);

        final PopupWindow rentWayPopupWindow = new PopupWindow(menuView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        rentWayPopupWindow.setFocusable(false);
        // A background drawable is set along with outside-touchable so a tap outside closes the
        // menu even though it is not focusable.
        rentWayPopupWindow.setOutsideTouchable(true);
        rentWayPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        // With BOTTOM gravity, y is measured up from the screen's bottom. For example, a 1920 px
        // screen with the row's top at 1500 gives y 420, putting the menu's bottom edge at the
        // row's top.
        rentWayPopupWindow.showAtLocation(parent, Gravity.BOTTOM|Gravity.LEFT, location[0], screenHeight-location[1]);

        TextView rentShortTxt = menuView.findViewById(R.id.rent_short_tx);
        TextView rentHourTxt = menuView.findViewById(R.id.rent_hour_tx);
        TextView rentDayTxt = menuView.findViewById(R.id.rent_day_tx);
        TextView rentMonthTxt = menuView.findViewById(R.id.rent_month_tx);
        View rentHourView = menuView.findViewById(R.id.rent_hour_view);
        View rentDayView = menuView.findViewById(R.id.rent_day_view);
        View rentMonthView = menuView.findViewById(R.id.rent_month_view);
        // With a null car, every row and divider keeps the layout's own visibility and text.
        if(car != null){
            // Rows use the same text format as bind, so the rent button can read the unit back
            // from the chosen text. The short-term row has no divider to hide.
            if(car.isMoneyShorttime == 1){
                rentShortTxt.setVisibility(View.VISIBLE);
                rentShortTxt.setText(car.moneyShorttime+"元/"+car.shorttime+"分钟");
            }else {
                rentShortTxt.setVisibility(View.GONE);
            }
            if (car.isMoneyHour == 1){
                rentHourTxt.setVisibility(View.VISIBLE);
                rentHourView.setVisibility(View.VISIBLE);
                rentHourTxt.setText(car.moneyHour+"元/小时");
            }else {
                rentHourTxt.setVisibility(View.GONE);
                rentHourView.setVisibility(View.GONE);
            }
            if (car.isMoneyDay == 1){
                rentDayTxt.setVisibility(View.VISIBLE);
                rentDayView.setVisibility(View.VISIBLE);
                rentDayTxt.setText(car.moneyDay+"元/天");
            }else {
                rentDayTxt.setVisibility(View.GONE);
                rentDayView.setVisibility(View.GONE);
            }
            if (car.isMoneyMonth == 1){
                rentMonthTxt.setVisibility(View.VISIBLE);
                rentMonthView.setVisibility(View.VISIBLE);
                rentMonthTxt.setText(car.moneyMonth+"元/月");
            }else {
                rentMonthTxt.setVisibility(View.GONE);
                rentMonthView.setVisibility(View.GONE);
            }
        }
        // Each choice copies its text into the card's rent-way text and closes the menu. The rent
        // button later derives rentType from that text.
        rentShortTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rentWayTxt.setText(rentShortTxt.getText().toString());
                rentWayPopupWindow.dismiss();
            }
        });
        rentHourTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rentWayTxt.setText(rentHourTxt.getText().toString());
                rentWayPopupWindow.dismiss();
            }
        });
        rentDayTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rentWayTxt.setText(rentDayTxt.getText().toString());
                rentWayPopupWindow.dismiss();
            }
        });
        rentMonthTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rentWayTxt.setText(rentMonthTxt.getText().toString());
                rentWayPopupWindow.dismiss();
            }
        });

    }
    /**
     * notifyDataSetChanged together with POSITION_NONE rebuilds every page, so the new visibility
     * reaches cards already on screen.
     */
    public void setIsShowRentBtn(boolean isShowRentBtn){
        this.isShowRentBtn = isShowRentBtn;
        Log.e("ssdf",isShowRentBtn+"");
        notifyDataSetChanged();
    }
}
