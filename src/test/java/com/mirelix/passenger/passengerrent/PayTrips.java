package com.mirelix.passenger.passengerrent;



import com.mirelix.passenger.Waits;
import com.mirelix.passenger.persistence.User;
import com.mirelix.passenger.utils.PersistUtils;
import com.mirelix.passenger.utils.RentUtils;

import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

/** A signed-in user and a returned, unpaid trip on the stand-in server, for the trip-payment tests. */
final class PayTrips {
    static final String SERV_MOBILE = "4000000000";

    static StubServer server;
    static String userId;

    /** Fresh server state; a new certified user with deposit and a balance of 20, signed in. */
    static void signIn() {
        server = StubServer.ensureStarted();
        server.reset();
        userId = server.createUser("13900000007");
        server.setCertified(userId, true);
        server.setDeposit(userId, 99);
        server.setBalance(userId, 20);
        User user = new User();
        user.setAccountId(Long.valueOf(userId));
        user.setMobile("13900000007");
        PersistUtils.saveUser(user);
    }

    /** Rents car C0001 (standard rule), rides 75 minutes and returns it in the free first park. */
    static String returnedTrip(int insurance) {
        AtomicReference<String> trip = new AtomicReference<>();
        // A refused rent is ignored here, so the trip id stays null and the wait below does not
        // end.
        RentUtils.askRent("100001", 1, 1, "C0001", 1, insurance, (t, id) -> trip.set(t.rentTripId), code -> {
        });
        Waits.until(() -> trip.get() != null);
        // Moving the server's clock makes the ride 75 minutes long for billing, without real
        // waiting.
        server.advanceMinutes(75);
        AtomicReference<Boolean> returned = new AtomicReference<>();
        // A refused return is ignored too; only the success callback fills the result.
        RentUtils.serverCheckReturn(trip.get(), 39.0866, 117.2039, returned::set, code -> {
        });
        // Any Boolean answer ends the wait, whether the check accepted the return or not.
        Waits.until(() -> returned.get() != null);
        return trip.get();
    }

    /**
     * Holds only static helpers and is never instantiated.
     */
    private PayTrips() {
    }
}
