/*
 * Shows one selected vehicle's plate, battery level and price, and offers actions for its parking
 * points, its pricing page and a remote find. The car comes from the arguments bundle in
 * onActivityCreated, or later from setSelectCar, and is kept in CAR for the click handlers. Cars
 * whose bodaoid is shanghai get a monthly-price layout and set the insurance flag to false. All
 * other cars show the tip and price rows and the first enabled pricing mode, and set the flag to
 * true. getBuy_insuranceState reports that flag as 1 or 0.
 */
package com.mirelix.passenger.rent.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mirelix.passenger.R;
import com.mirelix.passenger.passengerrent.VehicleParksActivity;
import com.mirelix.passenger.rent.RentalPriceActivity;
import com.mirelix.passenger.rest.model.Car;
import com.mirelix.passenger.ui.view.LoadingProgressDialog;
import com.mirelix.passenger.utils.CommonToast;
import com.mirelix.passenger.utils.RentUtils;

import java.io.Serializable;

public class CarMsgFragment extends Fragment {

    /**
     * Key for the Car in both the arguments bundle and the extras sent to the pricing page.
     */
    private static final String CAR_KEY = "Car";

    @BindView(R.id.car_rent_way_tx)
    TextView carRentWayTx;
    @BindView(R.id.car_plant_number)
    TextView plantNumber;
    @BindView(R.id.soc_tx)
    TextView socTx;
    @BindView(R.id.insurance_state)
    ImageView stateImg;
    @BindView(R.id.soc_img)
    ImageView socImg;
    @BindView(R.id.return_park_tip_layout)
    RelativeLayout tipLayout;
    @BindView(R.id.rent_price_layout)
    LinearLayout priceLayout;


    /**
     * Current car, or null; each click handler that uses it checks for null first.
     */
    private Car CAR;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car_msg, container, false);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requires an arguments bundle: with none, getArguments() is null and this line throws. A
        // missing key gives a null car, which setSelectCar then ignores.
        CAR = (Car) getArguments().get(CAR_KEY);
        setSelectCar(CAR);
    }


    public void setSelectCar(Car car){
        this.CAR = car;
        // A null car is stored but changes nothing on screen, so the previous car's values stay
        // visible.
        if(CAR != null){
            if("shanghai".equals(this.CAR.bodaoid)){
                initLogisticCarMsg(CAR);
            }else{
                initCarMsg(CAR);
            }
        }
    }

    /* 初始化 物流 车信息 */
    private void initLogisticCarMsg(Car car){
        // Views are bound only in onCreateView, so an earlier call stores the car but draws
        // nothing.
        if(plantNumber == null){
            return;
        }
        /* 没有购买保险 */
        BUY = false;
        plantNumber.setText(car.plateNumber+"");
        priceLayout.setVisibility(View.GONE);
        // Logistics cars always show the monthly price, whatever the pricing flags say, and the
        // tip row's visibility is not touched here.
        carRentWayTx.setText("每月"+car.moneyMonth+"元");
        setSocImg(car.electric);
        socTx.setText("剩余"+car.electric+"%");
    }


    private void initCarMsg(Car car){
        if(plantNumber == null){
            return;
        }
        // Sets the insurance flag back to true, undoing a false left by an earlier logistics car.
        initBuyinsurance();
        tipLayout.setVisibility(View.VISIBLE);
        priceLayout.setVisibility(View.VISIBLE);
        plantNumber.setText(car.plateNumber+"");
        setSocImg(car.electric);
        socTx.setText("剩余"+car.electric+"%");
        //显示租车
        if(car.isMoneyShorttime == 1){
            carRentWayTx.setText("每"+car.shorttime+"分钟"+car.moneyShorttime+"元");
        }else if(car.isMoneyHour == 1){
            carRentWayTx.setText("每小时"+car.moneyHour+"元");
        }else if(car.isMoneyDay == 1){
            carRentWayTx.setText("每天"+car.moneyDay+"元");
        }else if(car.isMoneyMonth == 1){
            carRentWayTx.setText("每月"+car.moneyMonth+"元");
        }
    }

    /**
     * Maps a battery percentage to one of six images by upper bounds. Above 80, including above
     * 100, uses soc_100; 61 to 80 uses soc_80; and so on down to 10 or less, negatives included,
     * which uses soc_10. For example, 55 falls in (40, 60] and shows soc_60. NaN fails every
     * comparison and leaves the image unchanged.
     */
    private void setSocImg(double soc){
        if(soc > 100){
            socImg.setImageResource(R.mipmap.soc_100);
        }else if(soc <= 100 && soc > 80){
            socImg.setImageResource(R.mipmap.soc_100);
        }else if(soc <= 80 && soc > 60){
            socImg.setImageResource(R.mipmap.soc_80);
        }else if(soc <= 60 && soc > 40){
            socImg.setImageResource(R.mipmap.soc_60);
        }else if(soc <= 40 && soc > 20){
            socImg.setImageResource(R.mipmap.soc_40);
        }else if(soc <= 20 && soc > 10){
            socImg.setImageResource(R.mipmap.soc_20);
        }else if(soc <= 10){
            socImg.setImageResource(R.mipmap.soc_10);
        }
    }


    /**
     * Insurance flag read by getBuy_insuranceState. It starts true, is set false for logistics
     * cars and is set back to true for other cars.
     */
    private boolean BUY = true;
    @OnClick(R.id.insurance_state)
    void insuranceState() {
    }

    @OnClick(R.id.return_park_tip_layout)
    void kumpToParkListPage(){
        // Any exception while starting the park list is caught and logged. This includes parkList
        // not being Serializable at runtime.
        try {
            if(CAR != null){
                Intent intent = new Intent(getActivity(), VehicleParksActivity.class);
                Bundle bundle = new Bundle();
                // Passes the car's parking list under the key SelectTrip; the cast requires
                // parkList's runtime type to be Serializable.
                bundle.putSerializable("SelectTrip",(Serializable)CAR.parkList);
                intent.putExtras(bundle);
                startActivity(intent);
            }else{
                CommonToast.createToast().ToastShow(2,"请选择车辆后再查询停车点信息");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @OnClick(R.id.find_car_img)
    void findCarImgClick(){
        // findCar reads CAR.controllerId, so it runs only when a car is selected; without one the
        // tap does nothing.
        if(CAR != null){
            findCar();
        }
    }


    @OnClick(R.id.rent_price_layout)
    void jumpTpRentPriceLayout(){
        Intent intent = new Intent(getActivity(), RentalPriceActivity.class);
        // The pricing page opens even with no car, just without the Car extra.
        if(CAR != null){
            Bundle bundle = new Bundle();
            bundle.putSerializable(CAR_KEY,CAR);
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }


    private void initBuyinsurance(){
        stateImg.setImageResource(R.mipmap.buy_insurance);
        BUY = true;
    }


    private void findCar() {
        // The dialog cannot be cancelled, so the user waits until one of the three callbacks below
        // dismisses it.
        LoadingProgressDialog serverControlDialog = new LoadingProgressDialog(getActivity(), "寻车中...",0);
        serverControlDialog.setCancelable(false);
        serverControlDialog.show();
        // Sends a remote command to the car's controller. Whatever the outcome (success, failure
        // or error), the dialog is closed.
        RentUtils.longRangeControlNoTip(CAR.controllerId, 3, 1, new RentUtils.longControlCallback() {
            @Override
            public void onSuccess() {
                /* 结束控车 */
                serverControlDialog.dismiss();
            }

            @Override
            public void onFailed() {
                serverControlDialog.dismiss();
            }

            @Override
            public void onError() {
                serverControlDialog.dismiss();
            }
        });
    }


    /* 判断保险购买状态 */
    public int getBuy_insuranceState(){
        if(BUY){
            return 1;
        }
        return 0;
    }

}
