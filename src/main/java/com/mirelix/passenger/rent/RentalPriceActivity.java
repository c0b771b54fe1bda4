/*
 * Shows the short-time, hourly and daily prices for a car. onCreate binds the three text views
 * before init runs. init either fills the prices directly from a Car passed in the intent, or uses
 * the controllerId of a PayOneTripData to fetch the car's price config from the REST service. Each
 * price line is written only when its flag equals 1, so a disabled or unfetched price keeps the
 * layout's default text.
 */
package com.mirelix.passenger.rent;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.annotations.SerializedName;
import com.mirelix.passenger.R;
import com.mirelix.passenger.rest.AppRestCallBack;
import com.mirelix.passenger.rest.QIQIHttpListener;
import com.mirelix.passenger.rest.RestClient;
import com.mirelix.passenger.rest.model.Car;
import com.mirelix.passenger.rest.model.RestResponse;
import com.mirelix.passenger.rest.model.response.PayOneTripData;
import com.mirelix.passenger.ui.activity.ActivityBase;

/**
 * 模块:计费规则Activity
 */

public class RentalPriceActivity extends ActivityBase {
    @BindView(R.id.min_money)
    TextView minTx;
    @BindView(R.id.hour_money)
    TextView hourTx;
    @BindView(R.id.day_money)
    TextView dayMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rentalprice);
        // Binding must come before init, because setData and the network callback both write into
        // minTx, hourTx and dayMoney.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        initToolBar();
        // The "Car" extra wins, and "rentData" is read only when it is absent. With neither extra,
        // the screen keeps its default texts.
        Car car = (Car) getIntent().getSerializableExtra("Car");
        if (car != null) {
            setData(car);
        } else {
            PayOneTripData payOneTripData = (PayOneTripData) getIntent().getSerializableExtra("rentData");
            if (payOneTripData != null) getOneCarMessage(payOneTripData);
        }
    }

    private void setData(Car car) {
        // For example, moneyShorttime 5.0 with shorttime 30 shows "5.0元/30分钟". A flag other than 1
        // leaves that line untouched.
        if (car.isMoneyShorttime == 1)
            minTx.setText(car.moneyShorttime + "元/" + car.shorttime + "分钟");
        if (car.isMoneyHour == 1)
            hourTx.setText(car.moneyHour + "元/小时");
        if (car.isMoneyDay == 1)
            dayMoney.setText(car.moneyDay + "元/天");
    }

    private void getOneCarMessage(PayOneTripData rentTrip) {
        GetOneCarMessageRequest request = new GetOneCarMessageRequest();
        request.sn = "000000";
        request.controllerId = rentTrip.controllerId;
        request.snType = 1;
        request.userId = "";
        // The request is queued asynchronously. onSuccess reads the price only when mErrorCode is
        // "0", and the error and failure callbacks leave the texts as they were.
        RestClient.getRestService().getOneCarMessage(request).enqueue(new AppRestCallBack(new QIQIHttpListener() {
            @Override
            public void onSuccess(RestResponse response) {
                if (response.mErrorCode.equals("0")) {
                    // mData is serialized back to JSON and parsed again as PriceCar, which turns
                    // the loosely typed payload into the nested moneyConfig structure.
                    String json = RestClient.getGson().toJson(response.mData);
                    PriceCar car = RestClient.getGson().fromJson(json, PriceCar.class);
                    if (car != null) {
                        if (car.moneyConfig.isMoneyShorttime == 1)
                            minTx.setText(car.moneyConfig.moneyShorttime + "元/" + car.moneyConfig.shorttime + "分钟");
                        if (car.moneyConfig.isMoneyHour == 1)
                            hourTx.setText(car.moneyConfig.moneyHour + "元/小时");
                        if (car.moneyConfig.isMoneyDay == 1)
                            dayMoney.setText(car.moneyConfig.moneyDay + "元/天");
                    }
                }

            }

            @Override
            public void onError(RestResponse response) {

            }

            @Override
            public void onFailed() {

            }
        }));
    }

    private void initToolBar() {
        initToolbar("计费规则");
    }

    /**
     * Body for getOneCarMessage; Gson writes each field under its SerializedName key.
     */
    public static class GetOneCarMessageRequest {
        @SerializedName("controllerId")
        public String controllerId;
        @SerializedName("sn")
        public String sn;
        @SerializedName("snType")
        public int snType;
        @SerializedName("userId")
        public String userId;
    }

    private class PriceCar {
        @SerializedName("moneyConfig")
        public MoneyConfig moneyConfig;

        /**
         * A flag holds 1 when its price tier is enabled. The amounts are doubles, so they print
         * with a decimal part, such as 12.0.
         */
        public class MoneyConfig {
            @SerializedName("isMoneyShorttime")
            public int isMoneyShorttime;
            @SerializedName("isMoneyHour")
            public int isMoneyHour;
            @SerializedName("isMoneyDay")
            public int isMoneyDay;
            @SerializedName("isMoneyWeek")
            public int isMoneyWeek;
            @SerializedName("isMoneyMonth")
            public int isMoneyMonth;
            @SerializedName("moneyShorttime")
            public double moneyShorttime;
            @SerializedName("moneyHour")
            public double moneyHour;
            @SerializedName("moneyDay")
            public double moneyDay;
            @SerializedName("shorttime")
            public int shorttime;
        }
    }
}
