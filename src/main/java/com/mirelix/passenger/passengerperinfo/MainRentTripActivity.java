/*
 * Loads finished trips page by page. loadPage asks for page+1; a successful answer advances page,
 * records the total, and either replaces the rows (first page) or appends them. The scroll
 * listener calls loadPage whenever the list cannot scroll further down and fewer rows are shown
 * than the total. The loading flag keeps at most one request in flight.
 */
package com.mirelix.passenger.passengerperinfo;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirelix.passenger.ErrorCode;
import com.mirelix.passenger.R;
import com.mirelix.passenger.passengerperinfo.adapter.MainRentTripAdapter;
import com.mirelix.passenger.rest.AppRestCallBack;
import com.mirelix.passenger.rest.QIQIHttpListener;
import com.mirelix.passenger.rest.RestClient;
import com.mirelix.passenger.rest.model.RentTripsResponse;
import com.mirelix.passenger.rest.model.RestResponse;
import com.mirelix.passenger.rest.model.request.GetFinishRentTrip;
import com.mirelix.passenger.ui.activity.ActivityBase;
import com.mirelix.passenger.utils.CommonToast;
import com.mirelix.passenger.utils.PersistUtils;

/**
 * The finished trips (RestService.getFinishRentTrip), PAGE_SIZE at a time from page 1: scrolling to
 * the end loads the next page while fewer than the answer's tripNumber are shown. A row opens
 * TripMapActivity through MainRentTripAdapter.
 */
public class MainRentTripActivity extends ActivityBase {
    private static final int PAGE_SIZE = 10;

    private MainRentTripAdapter adapter;
    /**
     * Count of pages loaded so far, 0 until the first answer arrives.
     */
    private int page;
    /**
     * Total taken from the latest answer. It is 0 before the first answer, so the scroll listener
     * asks for nothing until then.
     */
    private int tripNumber;
    /**
     * True while a request is pending. Both success and failure reset it, so a later scroll can
     * try again.
     */
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_rent_trip);
        initToolbar("我的行程");
        RecyclerView tripList = (RecyclerView) $(R.id.trip_list);
        tripList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MainRentTripAdapter(this);
        tripList.setAdapter(adapter);
        tripList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) is false at the bottom. Example: with tripNumber 23,
                // after two pages 20 < 23 loads page 3; at 23 rows loading stops.
                if (!recyclerView.canScrollVertically(1) && adapter.getItemCount() < tripNumber) {
                    loadPage();
                }
            }
        });
        loadPage();
    }

    private void loadPage() {
        if (loading) {
            return;
        }
        loading = true;
        GetFinishRentTrip request = new GetFinishRentTrip();
        request.userId = String.valueOf(PersistUtils.getCurrentUser().getAccountId());
        request.page = page + 1;
        request.size = PAGE_SIZE;
        RestClient.getRestService().getFinishRentTrip(request).enqueue(new AppRestCallBack(new QIQIHttpListener() {
            @Override
            public void onSuccess(RestResponse response) {
                // A non-success code goes to onFailed, which also clears loading.
                if (!ErrorCode.SUCCESS.equals(response.mErrorCode)) {
                    onFailed();
                    return;
                }
                loading = false;
                // mData arrives as a generic object, so it is written back to JSON and read again
                // as RentTripsResponse.
                RentTripsResponse trips = RestClient.getGson().fromJson(RestClient.getGson().toJson(response.mData), RentTripsResponse.class);
                tripNumber = trips.tripNumber;
                // The page advances only on success, so a failed page is asked for again on the
                // next scroll.
                page++;
                if (page == 1) {
                    adapter.setData(trips.rentTripList);
                } else {
                    adapter.addData(trips.rentTripList);
                }
            }

            @Override
            public void onError(RestResponse response) {
                onFailed();
            }

            @Override
            public void onFailed() {
                loading = false;
                CommonToast.createToast().ToastShow(0, "行程获取失败");
            }
        }));
    }
}
