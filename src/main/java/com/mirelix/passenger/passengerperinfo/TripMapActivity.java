/*
 * Shows a finished trip: its fare, time, mileage and start time, an insurance badge, and the route
 * drawn on a map. jumpTripActivity stores its arguments in static fields and then starts the
 * activity. onCreate reads those fields through initData and downZip, so they hold whatever the
 * last jump set. downZip hands the file location to a download whose listener reads the local
 * file, parses it into route points and passes them to drawTrip. drawTrip draws a textured line
 * with start and end markers and moves the camera to fit it. The badge is set from the static
 * flags and set again when the trip lookup in refreshInsuranceBadge returns.
 */
package com.mirelix.passenger.passengerperinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.mirelix.passenger.BlueTooth.BaseValue;
import com.mirelix.passenger.R;
import com.mirelix.passenger.rest.RestClient;
import com.mirelix.passenger.rest.model.RentTrip;
import com.mirelix.passenger.rest.model.response.TripPointBean;
import com.mirelix.passenger.support.GlobalContext;
import com.mirelix.passenger.ui.activity.ActivityBase;
import com.mirelix.passenger.utils.FileUtils;
import com.mirelix.passenger.utils.RentUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class TripMapActivity extends ActivityBase {

    @BindView(R.id.trap_mapview)
    MapView trapMapView;//地图
    @BindView(R.id.trip_money)
    TextView tripMoney;//价格
    @BindView(R.id.trip_time)
    TextView tripTime;//时间
    @BindView(R.id.trip_mileage)
    TextView tripMileage;//距离
    @BindView(R.id.trip_start_time)
    TextView tripStartTime;//开始时间
    /**
     * Insurance badge. It is also the click target that opens PolicyActivity.
     */
    @BindView(R.id.insurance_img_layout)
    ImageView insuranceImg;

    private Marker starMarker;
    private Marker endMarker;
    private static LatLng startPoint;
    private static LatLng endPoint;
    private static double distanceD;
    /**
     * These fields are static so that jumpTripActivity can fill them before an instance exists.
     * They outlive the activity and are shared by every instance, so a new jump overwrites the
     * values.
     */
    private static String tripID;//账单Id
    private static String fileUri;//文件路径
    private static String money;//费用
    private static String time;//时间
    private static String mileage;//里程
    private static String startTime;//行程开始时间
    private static String endTime;//行程结束时间
    private static String starTime;
    /**
     * Insurance flags from the caller, read by initData. The code checks only for 1 and 0; any
     * other value of isIsured leaves the badge's visibility as the layout set it.
     */
    private static int isBuyIsurance;
    private static int isIsured;


    private AMap aMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trapmap);
        ButterKnife.bind(this);
        // The map view must receive onCreate with the saved state before getMap is used; the
        // lifecycle overrides below forward the matching calls.
        trapMapView.onCreate(savedInstanceState);
        aMap = trapMapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        initToolbar("行程详情");
        // initData runs before downZip, so the text fields are filled before the route download
        // starts.
        initData();
        downZip();
    }

    @Override
    protected void onResume() {
        super.onResume();
        trapMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        trapMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        trapMapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        trapMapView.onSaveInstanceState(outState);
    }

    public static void jumpTripActivity(Context context, String uri, String money, String time,
                                        String mileage, String startTime, String tripID, int isIsured,int isBuyIsurance) {
        // The Intent carries no extras; the values travel through the static fields assigned
        // below, which are all set before startActivity runs.
        Intent intent = new Intent(context, TripMapActivity.class);
        fileUri = uri;
        TripMapActivity.money = money;
        TripMapActivity.time = time;
        TripMapActivity.mileage = mileage;
        TripMapActivity.startTime = startTime;
        TripMapActivity.tripID = tripID;
        TripMapActivity.isIsured = isIsured;
        TripMapActivity.isBuyIsurance = isBuyIsurance;
        context.startActivity(intent);
    }

    private void initData() {
        tripMoney.setText(money);
        tripMileage.setText(mileage);
        tripTime.setText(time);
        tripStartTime.setText(startTime);
        // The lookup runs only for a non-empty trip id. The visibility set just below comes from
        // the passed flags, and the lookup's callback sets it again from the fetched trip whenever
        // it runs.
        if(!TextUtils.isEmpty(tripID)){
            refreshInsuranceBadge(tripID);
        }
        // The badge shows when isIsured is 1, or when isIsured is 0 and isBuyIsurance is 1. For
        // example, isIsured 0 with isBuyIsurance 0 hides it, and isIsured 2 changes nothing.
        if (isIsured==1){
            insuranceImg.setVisibility(View.VISIBLE);
        }else if (isIsured==0){
            if (isBuyIsurance==1){
                insuranceImg.setVisibility(View.VISIBLE);
            }else {
                insuranceImg.setVisibility(View.GONE);
            }
        }
    }
    @OnClick(R.id.insurance_img_layout)
    void JumpToInsurancePage(){
        // Opens PolicyActivity with no extras, so that screen receives no trip id from here.
        Intent intent =new Intent(this, PolicyActivity.class);
        startActivity(intent);
    }


    private void downZip() {
        // Without a file location no download starts, and the map shows no route.
        if (fileUri != null) {
            FileUtils.DownloadMapFileAsync downloadMapFileAsync =
                    new FileUtils.DownloadMapFileAsync(new FileUtils.ReadFileFinishListener() {
                        @Override
                        public void readFileFinish(String jsonFile) {
                            TripPointBean tripPointBean = new TripPointBean();
                            if (!TextUtils.isEmpty(doReadFile(jsonFile))) {
                                // The file is read again here for parsing; the JSON is mapped onto
                                // TripPointBean and its points list goes to drawTrip.
                                tripPointBean = RestClient.getGson().fromJson(doReadFile(jsonFile), TripPointBean.class);
                                drawTrip(tripPointBean.getPoints());
                            }
                        }
                    });
            downloadMapFileAsync.execute(fileUri);
        }
    }

    // 读取文件内容
    private String doReadFile(String file) {
        // Lines are joined with no separator, because readLine strips line endings; JSON does not
        // depend on line breaks outside strings.
        String encoding = "UTF-8";
        StringBuilder sb = null;
        try {
            sb = new StringBuilder();
            File filex = new File(file);
            // A missing path or a directory skips reading, and the method returns an empty string.
            if (filex.isFile() && filex.exists()) {
                InputStreamReader read = new InputStreamReader(new FileInputStream(filex), encoding);
                BufferedReader bufferedReader = new BufferedReader(read);
                String lineTxt;
                while ((lineTxt = bufferedReader.readLine()) != null) {
                    sb.append(lineTxt);
                }
                read.close();
            }

        } catch (Exception e) {
        }

        // Any exception is swallowed, so the caller gets whatever was appended before it, which
        // may be an empty string.
        return sb.toString();
    }


    /**
     * 根据自定义纹理图片绘制线条
     */
    public void drawTrip(List<TripPointBean.PointsBean> pointList) {
        // Sets the line width to 50 and a base colour; the per-point texture list set after the
        // loop draws the line with the line_img bitmap.
        PolylineOptions mPolylineOptions = new PolylineOptions().width(50f)
                .color(getResources().getColor(R.color.new_common_text_color_yellow));//线段颜色
        // One texture entry and one index are added per drawn point, so both lists stay the same
        // length as the polyline. Example: 5 points give all = 5, so indices 0 to 4 are drawn,
        // with the start marker at 0 and the end marker at 4.
        int all = pointList.size();
        Log.e("总数", pointList.size() + "");
        List<LatLng> listPoint = new ArrayList<LatLng>();
        List<BitmapDescriptor> bitmapDescriptors = new ArrayList<BitmapDescriptor>();
        List<Integer> texIndexList = new ArrayList<>();
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (int i = 0; i < all; i++) {
            Log.e("1111", "" + pointList.get(i).getLatitude() + i + "---");
            Log.e("1111", "" + pointList.get(i).getLongitude() + i + "---");
            // A new bitmap is decoded for each point and index i refers to it, so every entry in
            // the texture list is its own copy of the same image.
            bitmapDescriptors.add(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.line_img)));
            texIndexList.add(i);
            LatLng mLineLatLng = new LatLng(pointList.get(i).getLatitude(), pointList.get(i).getLongitude());
            listPoint.add(mLineLatLng);//添加线段的点
            mPolylineOptions.add(mLineLatLng);
            bounds.include(mLineLatLng);
            // The first point gets the start marker and the last point gets the end marker; with a
            // single point, both markers sit on the same position.
            if (i == 0) {
                MarkerOptions starMarkerOptions = new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.start_point))
                        .draggable(false).position(mLineLatLng);
                starMarker = aMap.addMarker(starMarkerOptions);
            }
            if (i == all - 1) {
                MarkerOptions endMarkerOptions = new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.end_point))
                        .draggable(false).position(mLineLatLng);
                endMarker = aMap.addMarker(endMarkerOptions);
            }
        }
        // Both lists are set on the options before they are passed to addPolyline.
        mPolylineOptions.setCustomTextureList(bitmapDescriptors);
        mPolylineOptions.setCustomTextureIndex(texIndexList);
        aMap.addPolyline(mPolylineOptions);
        // The sizes passed to newLatLngBounds are scrWidth - 50 and scrHeight / 2, with 10 px
        // padding. Example: a 1080x1920 screen gives 1030 and 960.
        int scrHeight = BaseValue.getPhonesize(GlobalContext.getGlobalContext(), true);
        int scrWidth = BaseValue.getPhonesize(GlobalContext.getGlobalContext(), false);//获取屏幕宽高
        try {
            // Blocks the calling thread for 300 ms before the camera animation is requested.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Animates over 300 ms to a view that contains every drawn point. The callbacks are empty,
        // so nothing happens when the animation finishes or is cancelled.
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), scrWidth - 50, scrHeight / 2, 10), 300, new AMap.CancelableCallback() {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onCancel() {

                    }
        });
    }

    private void refreshInsuranceBadge(String billId) {
        // Fetches the trip by id and applies the same badge rule as initData to the fetched flags,
        // finding the badge by its id. A null result leaves the badge as it was.
        RentUtils.getOneRentTrip(billId, new RentUtils.GetOneRentTripCallback() {
            @Override
            public void getOneTrip(RentTrip rentTrip) {
                if (rentTrip!=null){
                    if (rentTrip.isIsured== 1) {
                        $(R.id.insurance_img_layout).setVisibility(View.VISIBLE);
                    } else if (rentTrip.isIsured == 0) {
                        if (rentTrip.isBuyIsurance==1){
                            $(R.id.insurance_img_layout).setVisibility(View.VISIBLE);
                        }else {
                            $(R.id.insurance_img_layout).setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    /**
     * Starts a reverse geocode of the point within a radius of 10 using the map service's
     * coordinate type. Both listener methods are empty, so the result has no effect here.
     */
    private void showLocationMsg(LatLng latLng) {
        GeocodeSearch geocoderSearch;
        geocoderSearch = new GeocodeSearch(this);
        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);

        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, 10, GeocodeSearch.AMAP);

        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });
        geocoderSearch.getFromLocationAsyn(regeocodeQuery);
    }


    /**
     * Builds the same reverse-geocode request as showLocationMsg for the given point.
     */
    private void showEndLocationMsg(LatLng latLng) {
        GeocodeSearch geocoderSearch;
        geocoderSearch = new GeocodeSearch(this);
        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, 10, GeocodeSearch.AMAP);

        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });
        geocoderSearch.getFromLocationAsyn(regeocodeQuery);
    }
}
