/*
 * Lets the user choose a place on a map. Every tap, and the starting point, is turned into a point
 * and sent to GeocodeSearch for an address. The confirm button works only after that address
 * arrives. The MapView must receive the activity's lifecycle calls, so onCreate, onResume, onPause
 * and onDestroy are passed on to it.
 */
package com.mirelix.passenger.calltaxi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.mirelix.passenger.R;
import com.mirelix.passenger.ui.activity.ActivityBase;

/**
 * Picks a place on the map: it starts at the given point, a tap on the map moves the choice there,
 * and the confirm button returns its name as "location" and its point as "latLonPoint".
 */
public class SearchEndLocationActivity extends ActivityBase implements AMap.OnMapClickListener,
        GeocodeSearch.OnGeocodeSearchListener {

    private MapView mapView;
    private TextView locationText;
    private GeocodeSearch geocodeSearch;
    private LatLonPoint latLonPoint;
    private String location;

    /**
     * The point travels as a Parcelable extra. The city becomes the toolbar title, and a null city
     * shows the generic pick-place title.
     */
    public static Intent newIntent(Context context, LatLng latLng, String city) {
        Intent intent = new Intent(context, SearchEndLocationActivity.class);
        intent.putExtra("latLng", latLng);
        intent.putExtra("city", city);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_end_location);
        String city = getIntent().getStringExtra("city");
        initToolbar(city == null ? getString(R.string.call_taxi_pick_place) : city);
        mapView = (MapView) $(R.id.map);
        locationText = (TextView) $(R.id.location_txt);
        // The map must get onCreate with the saved state before getMap is used just below.
        mapView.onCreate(savedInstanceState);
        mapView.getMap().setOnMapClickListener(this);
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
        $(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is returned until a place has a name.
                if (location != null) {
                    Intent data = new Intent();
                    data.putExtra("location", location);
                    // The point is returned together with the name that was looked up for it.
                    data.putExtra("latLonPoint", latLonPoint);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
        LatLng start = getIntent().getParcelableExtra("latLng");
        if (start != null) {
            mapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(start, 16));
            // The starting point is treated as a tap, so it is looked up and can be confirmed
            // without touching the map.
            onMapClick(start);
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        // Clearing the name turns confirm off until the new point's address arrives, so an old
        // name is never returned with a new point.
        location = null;
        // The lookup is asynchronous, with 200 as the search radius around the point. The answer
        // arrives in onRegeocodeSearched.
        geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP));
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Only code 1000 with an address is accepted. On any other result, the name stays null and
        // the shown text keeps the previous address.
        if (rCode == 1000 && result != null && result.getRegeocodeAddress() != null) {
            location = result.getRegeocodeAddress().getFormatAddress();
            locationText.setText(location);
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        // The map is paused and destroyed before the activity's own super calls, the reverse of
        // the order used in onResume.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }
}
