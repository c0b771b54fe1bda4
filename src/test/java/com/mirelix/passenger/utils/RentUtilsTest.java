/*
 * Exercises RentUtils' asynchronous rent, return, cost, billing and refund calls against a
 * StubServer. Before each test the server is seeded with one certified user who has a deposit of
 * 99 and a balance of 20. Each helper turns RentUtils' callbacks into an AtomicReference and
 * blocks in await until a value appears, so the tests read results in sequence. rent gives the
 * trip, or null with the error code stored. checkReturn folds both outcomes into one value: the
 * success answer, or a "code N" string. The tests cover one ride at a time, returns only inside a
 * park, the fare and ticket on the bill, and refunds held back by an unpaid trip.
 */
package com.mirelix.passenger.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mirelix.passenger.Waits;
import com.mirelix.passenger.persistence.User;
import com.mirelix.passenger.rest.model.CouponNumber;
import com.mirelix.passenger.rest.model.RentTrip;
import com.mirelix.passenger.rest.model.response.PayOneTripData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

/** The rent rules the screens rest on, through RentUtils' callbacks against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RentUtilsTest {

    // inside the first seed park / far outside every park
    private static final double PARK_LAT = 39.0866, PARK_LNG = 117.2039;

    private StubServer server;

    @Before
    public void signIn() {
        server = StubServer.ensureStarted();
        // The server is shared across tests, so reset clears what earlier tests left, such as a
        // trip still running.
        server.reset();
        String userId = server.createUser("13900000001");
        server.setCertified(userId, true);
        server.setDeposit(userId, 99);
        server.setBalance(userId, 20);
        User user = new User();
        user.setAccountId(Long.valueOf(userId));
        user.setMobile("13900000001");
        // The stored local user gets the id the server returned, linking the app's sign-in to the
        // seeded account.
        PersistUtils.saveUser(user);
    }

    private static <T> T await(AtomicReference<T> ref) {
        // Only a non-null value ends the wait. A callback that stores null, as timeOutCallback
        // does below, leaves it waiting.
        Waits.until(() -> ref.get() != null);
        return ref.get();
    }

    /** Rents the car; the trip, or null with the error code in errorCode. */
    private RentTrip rent(String sn, String controllerId, AtomicReference<Integer> errorCode) {
        AtomicReference<Object> done = new AtomicReference<>();
        AtomicReference<RentTrip> trip = new AtomicReference<>();
        // A success call with a null trip sets trip but not done, so only a trip or an error code
        // ends the wait.
        RentUtils.askRent(sn, 1, 1, controllerId, 1, 0, (t, id) -> {
            trip.set(t);
            if (t != null) done.set(t);
        }, code -> {
            errorCode.set(code);
            done.set(code);
        });
        assertNotNull(await(done));
        return trip.get();
    }

    private Object checkReturn(String tripId, double lat, double lng) {
        AtomicReference<Object> answer = new AtomicReference<>();
        // A failure becomes "code N" so that one reference can hold either outcome. A refusal
        // outside a park gives "code 1"; a success gives the answer object itself.
        RentUtils.serverCheckReturn(tripId, lat, lng, answer::set, code -> answer.set("code " + code));
        return await(answer);
    }

    @Test
    public void secondRentWhileRidingIsRefused() {
        AtomicReference<Integer> error = new AtomicReference<>();
        RentTrip trip = rent("100001", "C0001", error);
        assertNotNull(trip);
        assertEquals(1, trip.state);

        // A second car is asked for while the first trip runs, and the same error reference
        // receives the code.
        assertNull(rent("100002", "C0002", error));
        assertEquals(61, (int) error.get());
    }

    @Test
    public void returnOutsideAParkIsRefusedAndInsideOneEndsTheRideWithItsCost() {
        RentTrip trip = rent("100001", "C0001", new AtomicReference<>());
        // The server clock moves 75 minutes, so the cost covers a ride of that length.
        server.advanceMinutes(75);

        AtomicReference<Double> cost = new AtomicReference<>();
        RentUtils.calculateCost(trip.rentTripId, cost::set);
        assertEquals(10.0, await(cost), 0.001); // standard rule: two started hours at 5

        // 39.0, 117.0 lies outside every park, so this return is refused.
        assertEquals("code 1", checkReturn(trip.rentTripId, 39.0, 117.0));
        assertEquals(true, checkReturn(trip.rentTripId, PARK_LAT, PARK_LNG));
        assertEquals("code 0", checkReturn(trip.rentTripId, PARK_LAT, PARK_LNG)); // no longer riding

        AtomicReference<PayOneTripData> bill = new AtomicReference<>();
        RentUtils.getOneRentTripHasTicket(trip.rentTripId, new RentUtils.PayOneTripListener() {
            public void onSuccess(PayOneTripData data) {
                bill.set(data);
            }

            public void onFailed() {
            }
        });
        // The bill's total matches the 10.0 cost computed above.
        assertEquals(10.0, await(bill).paymentTotal, 0.001);
        assertEquals(2.0, bill.get().info.ticketValue, 0.001); // the new user's best ticket
    }

    @Test
    public void refundIsRefusedWhileATripIsUnpaid() {
        RentTrip trip = rent("100001", "C0001", new AtomicReference<>());
        assertEquals(true, checkReturn(trip.rentTripId, PARK_LAT, PARK_LNG));

        AtomicReference<Boolean> refunded = new AtomicReference<>();
        RentUtils.RefundDepositCallback refund = new RentUtils.RefundDepositCallback() {
            public void refundDepositCallback(boolean result) {
                refunded.set(result);
            }

            public void timeOutCallback() {
                refunded.set(null);
            }
        };
        // The trip has ended but is still unpaid, so the refund is expected to answer false.
        RentUtils.refundDeposit("alipay@example.com", "张三", refund);
        assertFalse(await(refunded));

        AtomicReference<CouponNumber> paid = new AtomicReference<>();
        // Pays the trip from the account balance, which was seeded at 20.
        RentUtils.balancePay(trip.rentTripId, paid::set);
        assertNotNull(await(paid));

        // Cleared first, since await returns at once on a non-null value and would read the
        // earlier false.
        refunded.set(null);
        RentUtils.refundDeposit("alipay@example.com", "张三", refund);
        assertTrue(await(refunded));
    }
}
