/*
 * Checks that the parks list screen accepts its ArrayList of Park under either intent key its
 * callers use, and shows all three parks both times.
 */
package com.mirelix.passenger.passengerrent;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.mirelix.passenger.rest.model.response.Park;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class VehicleParksActivityTest {

    /** RentMainActivity sends the parks as "SelectCar", rent.RentActivity and its fragments as "SelectTrip". */
    @Test
    public void listsTheParksUnderTheKeyTheCallerSent() {
        // The same three parks go under each key in turn, in a fresh list and a fresh activity, so
        // the two runs share nothing.
        for (String key : new String[]{"SelectCar", "SelectTrip"}) {
            ArrayList<Park> parks = new ArrayList<>();
            parks.add(park("P1", 0));
            parks.add(park("P2", 1));
            parks.add(park("P3", 0));
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), VehicleParksActivity.class).putExtra(key, parks);
            VehicleParksActivity a = Robolectric.buildActivity(VehicleParksActivity.class, intent).setup().get();
            // The key serves as the assertion message, so a failure names the key that broke.
            assertEquals(key, 3, a.parksList.getAdapter().getItemCount());
        }
    }

    /**
     * Builds a park whose id is also its name, at one fixed location and distance for every park;
     * only ifCharge varies.
     */
    private static Park park(String id, int ifCharge) {
        Park park = new Park();
        park.parkId = id;
        park.parkName = id;
        park.lat = 39.0866;
        park.lng = 117.2039;
        park.parkDistance = 100;
        park.ifCharge = ifCharge;
        return park;
    }
}
