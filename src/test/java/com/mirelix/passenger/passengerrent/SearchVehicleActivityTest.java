/*
 * Checks that the vehicle search screen, opened with a "SearchWord" extra, shows that word, runs
 * the search when the search label is clicked, and lists the one matching car. Picking that car
 * must post it on the EventBus and finish the screen. The test class subscribes itself through
 * onEvent(Car) only around the item click, and collects each picked car.
 */
package com.mirelix.passenger.passengerrent;

import static com.mirelix.passenger.Waits.click;
import static com.mirelix.passenger.passengerrent.RentMainActivityTest.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mirelix.passenger.R;
import com.mirelix.passenger.Waits;
import com.mirelix.passenger.persistence.User;
import com.mirelix.passenger.rest.model.Car;
import com.mirelix.passenger.utils.PersistUtils;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SearchVehicleActivityTest {
    private final List<Car> picked = new ArrayList<>();

    /**
     * Found by EventBus through its name and Car parameter while the test instance is registered.
     */
    public void onEvent(Car car) {
        picked.add(car);
    }

    @Test
    public void searchesTheGivenWordAndHandsOnThePickedCar() {
        StubServer server = StubServer.ensureStarted();
        // The reset and a newly created user saved as the signed-in account give the search a
        // known starting point.
        server.reset();
        User user = new User();
        user.setAccountId(Long.valueOf(server.createUser("13900000016")));
        PersistUtils.saveUser(user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchVehicleActivity.class).putExtra("SearchWord", "Q0002");
        SearchVehicleActivity a = Robolectric.buildActivity(SearchVehicleActivity.class, intent).setup().get();
        assertEquals("Q0002", a.inputTx.getText().toString());
        click(a.findViewById(R.id.search_list_tx));
        Waits.untilTimed(() -> a.searchList.getAdapter().getItemCount() == 1);
        // The RecyclerView has child views to click only after a layout pass, and getChildAt(0)
        // needs one.
        layout(a);
        EventBus.getDefault().register(this);
        try {
            click(a.searchList.getChildAt(0));
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals("C0002", picked.get(0).controllerId);
        assertTrue(a.isFinishing());
    }
}
