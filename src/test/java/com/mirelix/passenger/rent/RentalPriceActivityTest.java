/*
 * Opens RentalPriceActivity with a Car extra and checks how each price rule is rendered: an
 * enabled short-time rule shows money per that many minutes, an enabled hour rule shows money per
 * hour, and a rule whose flag stays unset shows a dash.
 */
package com.mirelix.passenger.rent;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.mirelix.passenger.R;
import com.mirelix.passenger.rest.model.Car;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The price rules of a car handed over as "Car"; "rentData" and neither extra run from the pay screen's tests. */
@RunWith(RobolectricTestRunner.class)
public class RentalPriceActivityTest {

    private static String text(RentalPriceActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void carShowsItsEnabledRules() {
        Car car = new Car();
        car.isMoneyShorttime = 1;
        car.moneyShorttime = 2;
        car.shorttime = 30;
        car.isMoneyHour = 1;
        car.moneyHour = 5;
        // isMoneyDay keeps its default, so the price of 30 is not shown and "--" appears instead.
        car.moneyDay = 30; // the day rule is off
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RentalPriceActivity.class).putExtra("Car", car);
        RentalPriceActivity activity = Robolectric.buildActivity(RentalPriceActivity.class, intent).setup().get();

        assertEquals("计费规则", text(activity, R.id.toolbar_title));
        // Prices print with one decimal: moneyShorttime 2 with shorttime 30 gives 2.0元/30分钟.
        assertEquals("2.0元/30分钟", text(activity, R.id.min_money));
        assertEquals("5.0元/小时", text(activity, R.id.hour_money));
        assertEquals("--", text(activity, R.id.day_money));
    }
}
