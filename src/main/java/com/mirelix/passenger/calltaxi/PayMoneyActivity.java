/*
 * Shows the fare of the trip named by "tripId" and pays it from the balance. The fare comes from
 * the user's unfinished trips, found by matching the trip id. A paid trip returns RESULT_OK with
 * toMainUI true and closes the screen. A failed payment only shows a toast and stays open for
 * another try.
 */
package com.mirelix.passenger.calltaxi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mirelix.passenger.R;
import com.mirelix.passenger.rest.model.Route;
import com.mirelix.passenger.ui.activity.ActivityBase;
import com.mirelix.passenger.utils.CallTaxiUtils;

import java.util.List;

/**
 * Pays the taxi trip "tripId" from the balance. A paid trip finishes the screen with "toMainUI"
 * true, so the taxi screen starts over.
 */
public class PayMoneyActivity extends ActivityBase {

    private String tripId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_money);
        initToolbar(getString(R.string.call_taxi_pay_title));
        // If the extra is missing, no route matches and the fare text is left as the layout sets
        // it.
        tripId = getIntent().getStringExtra("tripId");
        final TextView moneyText = (TextView) $(R.id.pay_money_txt);
        // The fare is the one of the trip among the unfinished ones.
        CallTaxiUtils.getUnfinishList(new CallTaxiUtils.GetUnfinishListCallback() {
            @Override
            public void getUnfinishList(List<Route> routeList) {
                // Every route is checked, so if several share the trip id, the last one sets the
                // text. A null list changes nothing.
                if (routeList != null) {
                    for (Route route : routeList) {
                        if (route.tripId != null && route.tripId.equals(tripId)) {
                            // A payment of 25.5 shows as "¥25.5".
                            moneyText.setText("¥" + route.payment);
                        }
                    }
                }
            }
        });
        $(R.id.btn_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallTaxiUtils.payTaxiTrip(tripId, new CallTaxiUtils.PayTaxiTripCallback() {
                    @Override
                    public void payTaxiTrip(boolean paid) {
                        if (paid) {
                            Toast.makeText(PayMoneyActivity.this, R.string.call_taxi_paid, Toast.LENGTH_SHORT).show();
                            Intent data = new Intent();
                            data.putExtra("toMainUI", true);
                            // The caller reads toMainUI to start the taxi flow over. No result is
                            // set on failure, so backing out returns the default canceled result.
                            setResult(RESULT_OK, data);
                            finish();
                        } else {
                            Toast.makeText(PayMoneyActivity.this, R.string.call_taxi_pay_failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }
}
