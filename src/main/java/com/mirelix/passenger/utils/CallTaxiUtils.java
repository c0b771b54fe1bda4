/*
 * Static wrappers for the taxi and personal-centre server calls. Each builds a request body,
 * enqueues it on the RestService with a RentUtils.Answer, and reports to its own one-method
 * callback: ok hands over the parsed data or just true, onFailed a fallback of null, false or 0.
 * Most take the user from RentUtils.userId(); getPersonalInfo takes it as a parameter.
 */
package com.mirelix.passenger.utils;

import com.google.gson.reflect.TypeToken;
import com.mirelix.passenger.pay.PayRequest;
import com.mirelix.passenger.rest.RestClient;
import com.mirelix.passenger.rest.model.LocationBean;
import com.mirelix.passenger.rest.model.PersonalInfo;
import com.mirelix.passenger.rest.model.Route;
import com.mirelix.passenger.rest.model.Withdrawals;
import com.mirelix.passenger.rest.model.request.CallTaxiRequest;
import com.mirelix.passenger.rest.model.request.CommonTripIdRequest;
import com.mirelix.passenger.rest.model.request.GetCouponsRequest;
import com.mirelix.passenger.rest.model.request.GetOverageRequest;
import com.mirelix.passenger.rest.model.request.GetUnfinishRequest;
import com.mirelix.passenger.rest.model.request.GetWithdrawalsRequest;

import java.util.List;

/**
 * The taxi side's server calls and the personal-centre calls that came with it; answers are read as
 * in RentUtils.
 */
public class CallTaxiUtils {

    /**
     * Passes the callback the current user's unfinished routes, or null when the call fails.
     */
    public static void getUnfinishList(final GetUnfinishListCallback callback) {
        RestClient.getRestService().getUnfinishList(new GetUnfinishRequest(RentUtils.userId())).enqueue(RentUtils.answer(new RentUtils.Answer() {
            void ok(Object data) {
                // The anonymous TypeToken subclass keeps the List<Route> element type, which a
                // plain List.class would lose to erasure.
                List<Route> routes = RentUtils.parse(data, new TypeToken<List<Route>>() {}.getType());
                callback.getUnfinishList(routes);
            }

            public void onFailed() {
                callback.getUnfinishList(null);
            }
        }));
    }

    /**
     * Orders a taxi from the start to the end point; the callback gets the reply parsed as a
     * Route, or null on failure.
     */
    public static void userCallTaxi(double startLat, double startLng, String startAddress, double endLat, double endLng,
                                    String endAddress, final UserCallTaxiCallback callback) {
        // Both ends become LocationBean objects holding latitude, longitude and address, which
        // CallTaxiRequest carries along with the user id.
        LocationBean departure = new LocationBean();
        departure.latitude = startLat;
        departure.longitude = startLng;
        departure.address = startAddress;
        LocationBean arrival = new LocationBean();
        arrival.latitude = endLat;
        arrival.longitude = endLng;
        arrival.address = endAddress;
        RestClient.getRestService().callTaxi(new CallTaxiRequest(RentUtils.userId(), departure, arrival)).enqueue(RentUtils.answer(new RentUtils.Answer() {
            void ok(Object data) {
                callback.userCallTaxi(RentUtils.parse(data, Route.class));
            }

            public void onFailed() {
                callback.userCallTaxi(null);
            }
        }));
    }

    /**
     * Cancels the trip by id; the reply's data is ignored and only success or failure reaches the
     * callback as true or false.
     */
    public static void userCancelOrder(String tripId, final UserCancelOrderCallback callback) {
        RestClient.getRestService().cancelOrder(new CommonTripIdRequest(tripId)).enqueue(RentUtils.answer(new RentUtils.Answer() {
            void ok(Object data) {
                callback.userCancelOrder(true);
            }

            public void onFailed() {
                callback.userCancelOrder(false);
            }
        }));
    }

    /**
     * Price of a ride over the distance in km; 0 when none can be had.
     */
    public static void fetchEstimatePrice(float distance, final FetchEstimatePriceCallback callback) {
        // distance goes straight to estimatePrice; nothing here checks it for negatives or
        // converts units.
        RestClient.getRestService().estimatePrice(distance).enqueue(RentUtils.answer(new RentUtils.Answer() {
            void ok(Object data) {
                Float price = RentUtils.parse(data, Float.class);
                // A null parse result becomes 0, so callers see the same 0 for a failed call, an
                // empty answer and a real price of 0.
                callback.estimatePriceFetched(price == null ? 0 : price);
            }

            public void onFailed() {
                callback.estimatePriceFetched(0);
            }
        }));
    }

    /**
     * Pays a taxi trip that waits for payment from the balance; false when it can't be paid.
     */
    public static void payTaxiTrip(String tripId, final PayTaxiTripCallback callback) {
        // PayRequest is filled through its trip_id field only; the reply data is ignored.
        PayRequest request = new PayRequest();
        request.trip_id = tripId;
        RestClient.getRestService().payTaxiTrip(request).enqueue(RentUtils.answer(new RentUtils.Answer() {
            void ok(Object data) {
                callback.payTaxiTrip(true);
            }

            public void onFailed() {
                callback.payTaxiTrip(false);
            }
        }));
    }

    /**
     * Fetches the profile of the given userId, sent in a GetCouponsRequest; the callback gets a
     * PersonalInfo or null.
     */
    public static void getPersonalInfo(String userId, final getPersonalInfoCallback callback) {
        RestClient.getRestService().getPersonalInfo(new GetCouponsRequest(userId)).enqueue(RentUtils.answer(new RentUtils.Answer() {
            void ok(Object data) {
                callback.getPersonalInfo(RentUtils.parse(data, PersonalInfo.class));
            }

            public void onFailed() {
                callback.getPersonalInfo(null);
            }
        }));
    }

    public static void getWithdrawals(String name, String cardNo, Double money, String password, final GetWithdrawalsCallback callback) {
        // The current user id is put first; the other four keep this method's parameter order.
        GetWithdrawalsRequest request = new GetWithdrawalsRequest(RentUtils.userId(), name, cardNo, money, password);
        RestClient.getRestService().getWithdrawals(request).enqueue(RentUtils.answer(new RentUtils.Answer() {
            void ok(Object data) {
                // Any data in the reply is dropped; true only means the call reached ok.
                callback.getWithdrawals(true);
            }

            public void onFailed() {
                callback.getWithdrawals(false);
            }
        }));
    }

    /**
     * Fetches the current user's withdrawal records, sent with a GetOverageRequest; null on
     * failure.
     */
    public static void getWithdrawalsList(final GetWithdrawalsListCallback callback) {
        RestClient.getRestService().getWithdrawalsList(new GetOverageRequest(RentUtils.userId())).enqueue(RentUtils.answer(new RentUtils.Answer() {
            void ok(Object data) {
                // TypeToken again keeps the element type so each entry parses as Withdrawals.
                List<Withdrawals> list = RentUtils.parse(data, new TypeToken<List<Withdrawals>>() {}.getType());
                callback.getWithdrawalsList(list);
            }

            public void onFailed() {
                callback.getWithdrawalsList(null);
            }
        }));
    }

    /**
     * Each callback interface has one method with its own name, so one object can implement
     * several of them.
     */
    public interface GetUnfinishListCallback {
        void getUnfinishList(List<Route> routeList);
    }

    public interface UserCallTaxiCallback {
        void userCallTaxi(Route route);
    }

    public interface UserCancelOrderCallback {
        void userCancelOrder(boolean isCanceled);
    }

    public interface FetchEstimatePriceCallback {
        void estimatePriceFetched(float estimatedPrice);
    }

    public interface PayTaxiTripCallback {
        void payTaxiTrip(boolean paid);
    }

    public interface getPersonalInfoCallback {
        void getPersonalInfo(PersonalInfo info);
    }

    /**
     * Takes a boxed Boolean, though this class only ever passes true or false.
     */
    public interface GetWithdrawalsCallback {
        void getWithdrawals(Boolean success);
    }

    public interface GetWithdrawalsListCallback {
        void getWithdrawalsList(List<Withdrawals> withdrawalses);
    }
}
