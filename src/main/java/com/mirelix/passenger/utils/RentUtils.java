/*
 * Each public method builds its request, usually with the signed-in account id from userId(), and
 * converts the answer for one of the callback interfaces at the bottom. Most calls pass an
 * anonymous Answer through answer(); it splits the outcome into ok with the raw data, error with a
 * refused code and onFailed for transport failures. Each method overrides only the paths its
 * callback needs, and a path left alone reaches no callback. parse turns the loosely typed data
 * into the expected model. checkUiState and getVehicleLocation use plain Retrofit callbacks,
 * because their answers come in their own types.
 */
package com.mirelix.passenger.utils;

import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mirelix.passenger.ComUserID;
import com.mirelix.passenger.ErrorCode;
import com.mirelix.passenger.R;
import com.mirelix.passenger.enums.StuMode;
import com.mirelix.passenger.passengerrent.ControlCarType;
import com.mirelix.passenger.persistence.User;
import com.mirelix.passenger.rent.card.CardRequest;
import com.mirelix.passenger.rest.AppRestCallBack;
import com.mirelix.passenger.rest.QIQIHttpListener;
import com.mirelix.passenger.rest.RestClient;
import com.mirelix.passenger.rest.model.Account;
import com.mirelix.passenger.rest.model.Active;
import com.mirelix.passenger.rest.model.BalanceDeposit;
import com.mirelix.passenger.rest.model.Car;
import com.mirelix.passenger.rest.model.CarLocation;
import com.mirelix.passenger.rest.model.Certification;
import com.mirelix.passenger.rest.model.Coupon;
import com.mirelix.passenger.rest.model.CouponNumber;
import com.mirelix.passenger.rest.model.Policy;
import com.mirelix.passenger.rest.model.Prompt;
import com.mirelix.passenger.rest.model.RentTrip;
import com.mirelix.passenger.rest.model.RestResponse;
import com.mirelix.passenger.rest.model.Store;
import com.mirelix.passenger.rest.model.TradeLog;
import com.mirelix.passenger.rest.model.VersionAllow;
import com.mirelix.passenger.rest.model.WXPay;
import com.mirelix.passenger.rest.model.request.AliRefundRequest;
import com.mirelix.passenger.rest.model.request.AreaChangeRequest;
import com.mirelix.passenger.rest.model.request.AskRentRequest;
import com.mirelix.passenger.rest.model.request.BalanceRequest;
import com.mirelix.passenger.rest.model.request.BuyCardInfoRequest;
import com.mirelix.passenger.rest.model.request.CardDetailData;
import com.mirelix.passenger.rest.model.request.CardInfoRequest;
import com.mirelix.passenger.rest.model.request.CardPaySignRequest;
import com.mirelix.passenger.rest.model.request.CommonTripIdRequest;
import com.mirelix.passenger.rest.model.request.CommonUserIdRequest;
import com.mirelix.passenger.rest.model.request.ControllerIdRequest;
import com.mirelix.passenger.rest.model.request.DepositRequest;
import com.mirelix.passenger.rest.model.request.EvaluateRequest;
import com.mirelix.passenger.rest.model.request.FindCarLocationRequest;
import com.mirelix.passenger.rest.model.request.FirstControlRequest;
import com.mirelix.passenger.rest.model.request.GetActiveListRequest;
import com.mirelix.passenger.rest.model.request.GetNearStoreRequest;
import com.mirelix.passenger.rest.model.request.GetRentCouponRequest;
import com.mirelix.passenger.rest.model.request.GetRentPayCodeRequest;
import com.mirelix.passenger.rest.model.request.GetRentState;
import com.mirelix.passenger.rest.model.request.Graporder;
import com.mirelix.passenger.rest.model.request.InitAreaRequest;
import com.mirelix.passenger.rest.model.request.LiveLocation;
import com.mirelix.passenger.rest.model.request.LongRangeControlRequest;
import com.mirelix.passenger.rest.model.request.NoBuyCardData;
import com.mirelix.passenger.rest.model.request.NullRequest;
import com.mirelix.passenger.rest.model.request.PlatformCodeRequest;
import com.mirelix.passenger.rest.model.request.QuickFindCarRequest;
import com.mirelix.passenger.rest.model.request.RequestPlatenumber;
import com.mirelix.passenger.rest.model.request.TripIdRequest;
import com.mirelix.passenger.rest.model.request.UpdateCarLocationRequest;
import com.mirelix.passenger.rest.model.request.UpdateVehicleStateRequest;
import com.mirelix.passenger.rest.model.request.UpdateVersionRequest;
import com.mirelix.passenger.rest.model.request.UserRegisterRequest;
import com.mirelix.passenger.rest.model.request.WithdrawalsNewRequest;
import com.mirelix.passenger.rest.model.response.ApplySutdentCard;
import com.mirelix.passenger.rest.model.response.AreaListData;
import com.mirelix.passenger.rest.model.response.CertInforData;
import com.mirelix.passenger.rest.model.response.GetRentStateResponse;
import com.mirelix.passenger.rest.model.response.LiveLocationBean;
import com.mirelix.passenger.rest.model.response.OrderPayData;
import com.mirelix.passenger.rest.model.response.PayOneTripData;
import com.mirelix.passenger.rest.model.response.TicketData;
import com.mirelix.passenger.rest.model.response.UserCardResponse;
import com.mirelix.passenger.support.Constants;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The rent side's server calls. Each method sends its request through RestClient's RestService and
 * hands the answer's data, read into its model, to the callback: errorCode "0" is a success, any
 * other code (in a 2xx body or an error body) and transport failures take the callback's error path.
 */
public class RentUtils {

    /**
     * Content types of the JSON bodies built by params and of the image parts built by image.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType IMAGE = MediaType.parse("image/*");

    static String userId() {
        // Needs a stored user: with none, getCurrentUser returns null and this throws
        // NullPointerException before any request is sent.
        return String.valueOf(PersistUtils.getCurrentUser().getAccountId());
    }

    /**
     * mData arrives as a generic tree, so it is written back to JSON and read again as the model.
     */
    static <T> T parse(Object data, Type type) {
        // A null data becomes the text "null" and reads back as null, so ok methods may receive a
        // null model; JSON fields that the model lacks are dropped.
        Gson gson = RestClient.getGson();
        return gson.fromJson(gson.toJson(data), type);
    }

    private static String json(Object data) {
        // Keeps null as null instead of the text "null".
        return data == null ? null : RestClient.getGson().toJson(data);
    }

    private static int code(String errorCode) {
        // A null or non-numeric code becomes -1, so callbacks that take an int always get a
        // number: "3" gives 3, "E01" gives -1.
        try {
            return Integer.parseInt(errorCode);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static RequestBody params(Map<String, Object> params) {
        // The whole map goes as one JSON object with the keys as field names; numbers stay JSON
        // numbers, so lat and lng arrive numeric.
        return RequestBody.create(JSON, RestClient.getGson().toJson(params));
    }

    private static MultipartBody.Part image(String name, File file) {
        // A null file gives a null part instead of throwing.
        return file == null ? null : MultipartBody.Part.createFormData(name, file.getName(), RequestBody.create(IMAGE, file));
    }

    private static RequestBody text(String value) {
        // Null becomes an empty text part, so the field is still sent.
        return RequestBody.create(MediaType.parse("text/plain"), value == null ? "" : value);
    }

    /**
     * Sorts the AppRestCallBack outcomes: errorCode "0" to ok, other codes to error (which by
     * default goes on to onFailed), transport failures to onFailed.
     */
    abstract static class Answer implements QIQIHttpListener {
        @Override
        public void onSuccess(RestResponse response) {
            // The code is compared as text with ErrorCode.SUCCESS; a null mErrorCode therefore
            // takes the error path.
            if (ErrorCode.SUCCESS.equals(response.mErrorCode)) {
                // Only the data goes on; the rest of the answer is dropped.
                ok(response.mData);
            } else {
                onError(response);
            }
        }

        @Override
        public void onError(RestResponse response) {
            // A null response is passed on as a null code and null data, so error overrides must
            // handle both.
            error(response == null ? null : response.mErrorCode, response == null ? null : response.mData);
        }

        /**
         * Receives the raw data, which may be null; most overrides run it through parse.
         */
        abstract void ok(Object data);

        void error(String errorCode, Object data) {
            // Unless this is overridden, a refused request looks to the callback just like a lost
            // connection.
            onFailed();
        }

        /**
         * Empty by default: an Answer that does not override it drops failures, and, with the
         * default error, refusals too.
         */
        @Override
        public void onFailed() {
        }
    }

    static AppRestCallBack answer(Answer answer) {
        // Every Answer-based request in this class is enqueued through this wrapper.
        return new AppRestCallBack(answer);
    }

    // ---------------------------------------------------------------- areas

    public static void areaChange(String areaCode, final AreaChangeCallBack callBack) {
        // Switches the user's area; a refusal and a failure both reach onFailed.
        RestClient.getRestService().areaChange(new AreaChangeRequest(userId(), areaCode)).enqueue(answer(new Answer() {
            void ok(Object data) {
                callBack.onSuccess();
            }

            public void onFailed() {
                callBack.onFailed();
            }
        }));
    }

    public static void initAreaList(final AreaListCallBack callBack) {
        RestClient.getRestService().initAreaList(new NullRequest()).enqueue(answer(new Answer() {
            void ok(Object data) {
                // The TypeToken keeps the element type, which a List class literal would lose to
                // erasure, so the items become AreaListData instead of maps.
                List<AreaListData> list = parse(data, new TypeToken<List<AreaListData>>() {}.getType());
                callBack.onSuccess(list);
            }

            public void onFailed() {
                callBack.onFailed();
            }
        }));
    }

    /**
     * The area holding the position. A non-"0" code (no area there) goes to onError with whatever
     * area the answer still carries.
     */
    public static void initArea(double lat, double lng, final InitAreaListner listener) {
        RestClient.getRestService().initArea(new InitAreaRequest(userId(), lat, lng)).enqueue(answer(new Answer() {
            void ok(Object data) {
                AreaListData area = parse(data, AreaListData.class);
                listener.onSuccess(area.area_code, area.area_name, area.deposit_mode);
            }

            void error(String errorCode, Object data) {
                // A refusal still reports the area fields the answer carries; with no data, a
                // fresh AreaListData's fields are reported. onFailed is left for transport
                // failures.
                AreaListData area = data == null ? new AreaListData() : parse(data, AreaListData.class);
                listener.onError(area.area_code, area.area_name, area.deposit_mode);
            }

            public void onFailed() {
                listener.onFailed();
            }
        }));
    }

    public static void userArea(final UserAreaListener listener) {
        // This endpoint takes the id in a ComUserID whose field is userid.
        ComUserID request = new ComUserID();
        request.userid = userId();
        RestClient.getRestService().userArea(request).enqueue(answer(new Answer() {
            void ok(Object data) {
                AreaListData area = parse(data, AreaListData.class);
                // A success with no area data is reported as a failure.
                if (area == null) {
                    listener.onFailed();
                } else {
                    listener.onSuccess(area);
                }
            }

            public void onFailed() {
                listener.onFailed();
            }
        }));
    }

    // ---------------------------------------------------------------- account and identity

    public static void getCheckCode(String phone, final CheckCodeCallback callback) {
        // A refusal and a failure both reach onFailed.
        RestClient.getRestService().getCheckCode(phone, 1).enqueue(answer(new Answer() {
            void ok(Object data) {
                callback.onSuccess();
            }

            public void onFailed() {
                callback.onFailed();
            }
        }));
    }

    /**
     * Registers the mobile, keeps the new account as the current user, then sends the identity
     * check (authtication) for it.
     */
    public static void userRegister(final String mobile, String password, String smsCode, final int type, final String name,
                                    final String passportNo, final String sex, final String birthday, final File icon,
                                    final OnRegisterAndAuthtication callback) {
        UserRegisterRequest request = new UserRegisterRequest();
        request.mobile = mobile;
        request.password = password;
        request.smsCode = smsCode;
        // registerType and userType come from Constants, not from the caller.
        request.registerType = Constants.REGISTER_TYPE;
        request.userType = Constants.USER_TYPE;
        RestClient.getRestService().userRegister(request).enqueue(answer(new Answer() {
            void ok(Object data) {
                Account account = parse(data, Account.class);
                User user = new User();
                // The new Account is copied into a User field by field; the account id also
                // becomes the XMPP user.
                user.setAccountId(Long.valueOf(account.getAccountId()));
                user.setEmail(account.getEmail());
                user.setMobile(account.getMobile());
                user.setAddress(account.getAddress());
                user.setAvatar(account.getAvatar());
                user.setBirthday(account.getBirthday());
                user.setGender(account.getGender());
                user.setNickName(account.getNickName());
                user.setSignature(account.getSignature());
                user.setUniqueId(account.getUniqueId());
                user.setUserName(account.getUserName());
                user.setXmppPass(account.getImPassword());
                user.setXmppUser(account.getAccountId());
                // The order matters: authtication reads the account id through userId(), which
                // needs the user just saved.
                PersistUtils.saveUser(user);
                authtication(mobile, type, name, passportNo, sex, birthday, icon, callback);
            }

            // failed covers a refused or lost registration only; authtication reports its own
            // outcome to the same callback, so failed does not tell which step went wrong.
            public void onFailed() {
                callback.failed();
            }
        }));
    }

    /**
     * Identity check by passport (type 1) with the holder's photo.
     */
    public static void authtication(String mobile, int type, String name, String passportNo, String sex, String birthday,
                                    File icon, final OnRegisterAndAuthtication callback) {
        Map<String, Object> params = new HashMap<>();
        // The keys become the JSON field names; type goes as idCardType.
        params.put("userId", userId());
        params.put("mobile", mobile);
        params.put("idCardType", type);
        params.put("name", name);
        params.put("idCard", passportNo);
        params.put("sex", sex);
        params.put("birthday", birthday);
        // The JSON body and the photo part named image go in one multipart request; a null icon
        // gives a null part.
        RestClient.getRestService().userCertification(params(params), image("image", icon)).enqueue(answer(new Answer() {
            void ok(Object data) {
                callback.success();
            }

            public void onFailed() {
                callback.failed();
            }
        }));
    }

    /**
     * Identity check by ID card number (idCardType 0), without a photo.
     */
    public static void userCertification(String name, String idCard, String mobile, String nickName,
                                         final UserCertificationCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId());
        params.put("idCardType", 0);
        params.put("name", name);
        params.put("idCard", idCard);
        params.put("mobile", mobile);
        params.put("nickName", nickName);
        // Same endpoint as authtication, but with a null image part and nickName added.
        RestClient.getRestService().userCertification(params(params), null).enqueue(answer(new Answer() {
            void ok(Object data) {
                callBack.onsuccess();
            }

            public void onFailed() {
                callBack.onFailed();
            }
        }));
    }

    public static void getCertification(final GetCertificationCallback callback) {
        RestClient.getRestService().getCertification(new CommonUserIdRequest(userId())).enqueue(answer(new Answer() {
            void ok(Object data) {
                // A null certification may mean a failure, a refusal or an answer without data,
                // because every one of them ends here or in onFailed with null.
                callback.getCertification(parse(data, Certification.class));
            }

            public void onFailed() {
                callback.getCertification(null);
            }
        }));
    }

    /**
     * Courier registration with both sides of the ID card; the answer's data is the notice shown.
     */
    public static void deliEmpRequest(File front, File back, final deliEmpRegusterCallBack callBack) {
        // The account id goes as a text part beside the front (faceFile) and back (backFile)
        // images.
        RestClient.getRestService().deliEmpRegister(text(userId()), image("faceFile", front), image("backFile", back))
                .enqueue(answer(new Answer() {
                    void ok(Object data) {
                        // String.valueOf gives the text itself when data is a string; a missing
                        // notice becomes an empty string, not null.
                        callBack.onSuccess(data == null ? "" : String.valueOf(data));
                    }

                    public void onFailed() {
                        callBack.onFailed();
                    }
                }));
    }

    public static void cretInform(String name, String idCard, File front, File back, final CretInformListener listener) {
        // Name, account id and card number go as text parts and the card sides as images, in the
        // order the RestService method takes them.
        RestClient.getRestService().certInform(text(name), text(userId()), text(idCard), image("upfileface", front), image("upfileback", back))
                .enqueue(answer(new Answer() {
                    void ok(Object data) {
                        listener.onSuccess(parse(data, ApplySutdentCard.class));
                    }

                    public void onFailed() {
                        listener.onFailed();
                    }
                }));
    }

    public static void getUserCretInform(final CretInforCallBack callBack) {
        ComUserID request = new ComUserID();
        request.userid = userId();
        RestClient.getRestService().getCertInform(request).enqueue(answer(new Answer() {
            void ok(Object data) {
                callBack.onSuccess(parse(data, CertInforData.class));
            }

            public void onFailed() {
                callBack.onFailed();
            }
        }));
    }

    public static void updateVersion(String version, final UpdateVersionCallback callback) {
        RestClient.getRestService().updateVersion(new UpdateVersionRequest(userId(), version)).enqueue(answer(new Answer() {
            void ok(Object data) {
                // VersionAllow on success; null on a refusal, a failure or an answer without data.
                callback.updateVersion(parse(data, VersionAllow.class));
            }

            public void onFailed() {
                callback.updateVersion(null);
            }
        }));
    }

    // ---------------------------------------------------------------- cars

    public static void getNearCar(double lat, double lng, final GetNearCarCallback callback) {
        RestClient.getRestService().getNearCars(new GetNearStoreRequest(userId(), lat, lng)).enqueue(answer(new Answer() {
            // Cars and stores use the same nearby request model; only the endpoint differs.
            void ok(Object data) {
                List<Car> cars = parse(data, new TypeToken<List<Car>>() {}.getType());
                callback.getNearCar(cars);
            }

            public void onFailed() {
                // null for a refusal or failure, and also for an answer without data; an answer
                // with an empty list gives an empty list.
                callback.getNearCar(null);
            }
        }));
    }

    public static void getNearStore(double lat, double lng, final GetNearStoreCallback callback) {
        RestClient.getRestService().getNearStores(new GetNearStoreRequest(userId(), lat, lng)).enqueue(answer(new Answer() {
            // Only ok is overridden, so a refused or failed request never calls getNearStore.
            void ok(Object data) {
                List<Store> stores = parse(data, new TypeToken<List<Store>>() {}.getType());
                callback.getNearStore(stores);
            }
        }));
    }

    /**
     * Cars among the Bluetooth names just scanned (comma separated).
     */
    public static void quickFindCar(String bleNames, final QuickFindCarCallback callback) {
        RestClient.getRestService().quickFindCar(new QuickFindCarRequest(bleNames)).enqueue(answer(new Answer() {
            void ok(Object data) {
                // bleNames is sent as given, without the account id; null on a refusal or failure,
                // as in getNearCar.
                List<Car> cars = parse(data, new TypeToken<List<Car>>() {}.getType());
                callback.quickFindCar(cars);
            }

            public void onFailed() {
                callback.quickFindCar(null);
            }
        }));
    }

    public static void RequestPlantform(String plateNumber, final RequestPlantformCallback callback) {
        // Looks cars up by plate number; a refusal and a failure reach onFailed instead of an
        // empty list.
        RestClient.getRestService().searchPlatenumber(new RequestPlatenumber(plateNumber)).enqueue(answer(new Answer() {
            void ok(Object data) {
                List<Car> cars = parse(data, new TypeToken<List<Car>>() {}.getType());
                callback.getPlantFormList(cars);
            }

            public void onFailed() {
                callback.onFailed();
            }
        }));
    }

    public static void getCarElect(String controllerId, final GetCarElectCallback callback) {
        RestClient.getRestService().getCarElect(new ControllerIdRequest(controllerId)).enqueue(answer(new Answer() {
            void ok(Object data) {
                Car car = parse(data, Car.class);
                // Only a parsed car reaches the callback: no data, a refusal or a failure calls
                // nothing.
                if (car != null) {
                    callback.getCarElect(car);
                }
            }
        }));
    }

    public static void getVehicleLocation(String snId, String controllerId, int type, final GetNowVehicleLocationCallback callback) {
        // A plain Retrofit callback, because the body is a LiveLocationBean that carries its own
        // errorCode and data.
        RestClient.getRestService().getVehicleLocation(new LiveLocation(snId, controllerId, type)).enqueue(new Callback<LiveLocationBean>() {
            @Override
            public void onResponse(Call<LiveLocationBean> call, Response<LiveLocationBean> response) {
                LiveLocationBean body = response.body();
                // Only a body with code "0" and data reaches the callback; an HTTP error, a
                // refusal and a transport failure all call nothing.
                if (body != null && ErrorCode.SUCCESS.equals(body.getErrorCode()) && body.getData() != null) {
                    callback.getNowLocation(body);
                }
            }

            @Override
            public void onFailure(Call<LiveLocationBean> call, Throwable t) {
            }
        });
    }

    public static void findCarLocation(String controllerId, String sn, int snType, final FindCarLocationCallback callback) {
        RestClient.getRestService().findCarLocation(new FindCarLocationRequest(controllerId, sn, snType)).enqueue(answer(new Answer() {
            void ok(Object data) {
                // Same pattern as getCarElect: only a parsed location is passed on.
                CarLocation location = parse(data, CarLocation.class);
                if (location != null) {
                    callback.findCarLocation(location);
                }
            }
        }));
    }

    public static void updateVehicleState(String controllerId, String state, final UpdateVehicleStateCallback callback) {
        // true only for code "0"; a refusal and a lost connection both give false.
        RestClient.getRestService().updateVehicleState(new UpdateVehicleStateRequest(controllerId, state)).enqueue(answer(new Answer() {
            void ok(Object data) {
                callback.updateVehicleState(true);
            }

            public void onFailed() {
                callback.updateVehicleState(false);
            }
        }));
    }

    public static void updateCarLocation(String sn, String controllerId, int type, double lat, double lng,
                                         final UpdateCarLocationCallback callback) {
        // Sends a position for the car; the answer reduces to true or false, as in
        // updateVehicleState.
        RestClient.getRestService().updateCarLocation(new UpdateCarLocationRequest(sn, controllerId, type, lat, lng))
                .enqueue(answer(new Answer() {
                    void ok(Object data) {
                        callback.updateCarLocation(true);
                    }

                    public void onFailed() {
                        callback.updateCarLocation(false);
                    }
                }));
    }

    /**
     * Remote command: type 1 open (state 1) / close (state 0), 3 find (ring), 7 seat. A refused
     * command shows a tip; callback may be null.
     */
    public static void longRangeControl(String controllerId, int type, int state, final longControlCallback callback) {
        control(controllerId, type, state, callback, true);
    }

    /**
     * longRangeControl without the tip on a refused command.
     */
    public static void longRangeControlNoTip(String controllerId, int type, int state, final longControlCallback callback) {
        control(controllerId, type, state, callback, false);
    }

    private static void control(String controllerId, int type, int state, final longControlCallback callback, final boolean tip) {
        // One request model carries the account id, controllerId, command type and state for both
        // public variants.
        RestClient.getRestService().longrangeControl(new LongRangeControlRequest(userId(), controllerId, type, state))
                .enqueue(answer(new Answer() {
                    void ok(Object data) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    // A refused command: with tip, a retry toast, and callback.onError either way.
                    void error(String errorCode, Object data) {
                        if (tip) {
                            CommonToast.createToast().ToastShow(2, "远程控车失败,请重试");
                        }
                        if (callback != null) {
                            callback.onError();
                        }
                    }

                    // A transport failure: with tip, a network toast, and callback.onFailed either
                    // way, so callers can tell a refusal from a lost connection.
                    public void onFailed() {
                        if (tip) {
                            CommonToast.createToast().ToastShow(2, "网络异常,远程控车失败");
                        }
                        if (callback != null) {
                            callback.onFailed();
                        }
                    }
                }));
    }

    /**
     * Lock icon and label for a reported vehicle state: 18180A0403 (started) and 18180A0101
     * (opened) are open, every other state is closed.
     */
    public static ControlCarType checkCarState(String state, ImageView lockImg, TextView lockTxt) {
        // The literals are compared first, so a null state counts as closed. An open car gets the
        // lock icon and the close-lock label; every other state gets the unlock icon and the
        // open-lock label.
        if ("18180A0403".equals(state) || "18180A0101".equals(state)) {
            lockImg.setImageResource(R.mipmap.lock);
            lockTxt.setText("关锁");
            return ControlCarType.STATE_OPEN;
        }
        lockImg.setImageResource(R.mipmap.unlock);
        lockTxt.setText("开锁");
        return ControlCarType.STATE_CLOSE;
    }

    // ---------------------------------------------------------------- trips

    /**
     * Rents the car. A refused rent calls askRent(null, null) and then askRentError with the code
     * (2 no deposit, 3 balance too low, 60 not certified); a failed call only askRent(null, null).
     */
    public static void askRent(String sn, int snType, int type, String controllerId, int rentType, int isInsurance,
                               final AskRentCallback callback, final AskRentErrorCallback errorCallback) {
        // Every argument goes into the request unchanged, together with the account id.
        AskRentRequest request = new AskRentRequest(userId(), sn, snType, type, controllerId, rentType, isInsurance);
        RestClient.getRestService().askRent(request).enqueue(answer(new Answer() {
            void ok(Object data) {
                RentTrip trip = parse(data, RentTrip.class);
                // A missing trip gives a null controllerId instead of throwing.
                callback.askRent(trip, trip == null ? null : trip.controllerId);
            }

            void error(String errorCode, Object data) {
                // askRent(null, null) always runs before askRentError; errorCallback must not be
                // null for a refusal, and a non-numeric code arrives as -1.
                callback.askRent(null, null);
                errorCallback.askRentError(code(errorCode));
            }

            public void onFailed() {
                callback.askRent(null, null);
            }
        }));
    }

    /**
     * The user's unfinished trip decides the screen: none or state 0 ORIGINAL, 1 RIDING, 2
     * WAIT_REPLY, 4 TO_PAY_MONEY.
     */
    public static void checkUiState(final CheckUiCallBack callBack) {
        GetRentState request = new GetRentState();
        request.userId = userId();
        // Asks for the first page of ten trips, but only the first trip is read; which trip comes
        // first is up to the server.
        request.page = 0;
        request.size = 10;
        // A plain Retrofit callback, because GetRentStateResponse holds the RentTrip list
        // directly.
        RestClient.getRestService().getRendState(request).enqueue(new Callback<GetRentStateResponse>() {
            @Override
            public void onResponse(Call<GetRentStateResponse> call, Response<GetRentStateResponse> response) {
                GetRentStateResponse body = response.body();
                // No body (an HTTP error included) or a code other than "0" goes to onError;
                // onFailure is kept for requests that got no answer.
                if (body == null || !ErrorCode.SUCCESS.equals(body.getErrorCode())) {
                    callBack.onError();
                    return;
                }
                // No trips at all means the ORIGINAL screen with a null trip.
                if (body.getData() == null || body.getData().size() == 0) {
                    callBack.onORIGINAL(null);
                    return;
                }
                RentTrip trip = body.getData().get(0);
                switch (trip.state) {
                    case 0:
                        callBack.onORIGINAL(trip);
                        break;
                    case 1:
                        callBack.onRIDING(trip);
                        break;
                    case 2:
                        callBack.onWAIT_REPLY(trip);
                        break;
                    case 4:
                        callBack.onTO_PAY_MONEY(trip);
                        break;
                    // Any other state, 3 for example, calls no callback, so the caller hears
                    // nothing.
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(Call<GetRentStateResponse> call, Throwable t) {
                callBack.onFailure();
            }
        });
    }

    public static void getOneRentTrip(String tripId, final GetOneRentTripCallback callback) {
        RestClient.getRestService().getOneRentTrip(new CommonTripIdRequest(tripId)).enqueue(answer(new Answer() {
            void ok(Object data) {
                // null on a failure, and also for a success without data.
                callback.getOneTrip(parse(data, RentTrip.class));
            }

            public void onFailed() {
                callback.getOneTrip(null);
            }
        }));
    }

    public static void firstControl(String tripId, final FirstControlCallback callback) {
        RestClient.getRestService().firstControl(new FirstControlRequest(userId(), tripId)).enqueue(answer(new Answer() {
            void ok(Object data) {
                // true only for code "0"; a refusal and a failure both give false.
                callback.firstControl(true);
            }

            public void onFailed() {
                callback.firstControl(false);
            }
        }));
    }

    public static void calculateCost(String tripId, final CalculateCostCallback callback) {
        RestClient.getRestService().calculationCost(new TripIdRequest(tripId)).enqueue(answer(new Answer() {
            void ok(Object data) {
                // Read as a Double, so a missing value stays null and is skipped instead of being
                // unboxed; refusals and failures call nothing.
                Double cost = parse(data, Double.class);
                if (cost != null) {
                    callback.calculateCost(cost);
                }
            }
        }));
    }

    /**
     * Return request of the older screens: the server checks the position itself.
     */
    public static void askReturn(String tripId, final AskReturnCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId());
        // Sends only the account and the trip; a refusal and a failure both answer false.
        params.put("tripId", tripId);
        RestClient.getRestService().askReturn(params(params)).enqueue(answer(new Answer() {
            void ok(Object data) {
                callback.askReturn(true);
            }

            public void onFailed() {
                callback.askReturn(false);
            }
        }));
    }

    /**
     * Return checked against the car's parks at the given position. Refused: askReturnErrorCode 1
     * when outside every park, 0 when the trip is no longer riding (ErrorCode.RENTTRIP_ALREADY_BE_KILL),
     * otherwise the code itself. A failed call answers askReturn(false).
     */
    public static void serverCheckReturn(String tripId, double lat, double lng, final AskReturnCallback callback,
                                         final AskReturnErrorCodeCallback errorCodeCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId());
        params.put("tripId", tripId);
        // The position goes as JSON numbers beside the ids.
        params.put("lat", lat);
        params.put("lng", lng);
        RestClient.getRestService().serverCheckReturn(params(params)).enqueue(answer(new Answer() {
            void ok(Object data) {
                callback.askReturn(true);
            }

            void error(String errorCode, Object data) {
                // A refusal goes only to errorCodeCallback, which must not be null, and callback
                // hears nothing: code "1" gives 1, a non-numeric code gives -1.
                errorCodeCallback.askReturnErrorCode(ErrorCode.RENTTRIP_ALREADY_BE_KILL.equals(errorCode) ? 0 : code(errorCode));
            }

            public void onFailed() {
                callback.askReturn(false);
            }
        }));
    }

    /**
     * The return notice; the second argument is the answer's data as JSON.
     */
    public static void getPrompt(final GetPromptCallback callback) {
        RestClient.getRestService().getPrompt(new PlatformCodeRequest(userId())).enqueue(answer(new Answer() {
            void ok(Object data) {
                // The same data twice, parsed into a Prompt and as JSON text; with no data both
                // are null, and a failure also gives (null, null).
                callback.getPrompt(parse(data, Prompt.class), json(data));
            }

            public void onFailed() {
                callback.getPrompt(null, null);
            }
        }));
    }

    public static void getActiveList(final GetActiveListCallback callback) {
        RestClient.getRestService().getActiveList(new GetActiveListRequest(userId())).enqueue(answer(new Answer() {
            void ok(Object data) {
                // null on a failure; the TypeToken keeps the elements as Active.
                List<Active> list = parse(data, new TypeToken<List<Active>>() {}.getType());
                callback.getActiveList(list);
            }

            public void onFailed() {
                callback.getActiveList(null);
            }
        }));
    }

    public static void getPolicyMsg(final GetPolicyMsgCallback callback) {
        RestClient.getRestService().getPolicyMsg(new CommonUserIdRequest(userId())).enqueue(answer(new Answer() {
            void ok(Object data) {
                // A Policy, or null for a refusal, a failure or no data, as in getCertification.
                callback.getPolicyMsgCallback(parse(data, Policy.class));
            }

            public void onFailed() {
                callback.getPolicyMsgCallback(null);
            }
        }));
    }

    // ---------------------------------------------------------------- paying a trip

    /**
     * The finished trip with the coupon or member card the server applies to it.
     */
    public static void getOneRentTripHasTicket(String tripId, final PayOneTripListener listener) {
        RestClient.getRestService().getOneWithDiscnt(new CommonTripIdRequest(tripId)).enqueue(answer(new Answer() {
            void ok(Object data) {
                PayOneTripData trip = parse(data, PayOneTripData.class);
                // A success without data counts as a failure, so onSuccess never gets null.
                if (trip == null) {
                    listener.onFailed();
                } else {
                    listener.onSuccess(trip);
                }
            }

            public void onFailed() {
                listener.onFailed();
            }
        }));
    }

    public static void balancePay(String tripId, final BalancePayCallback callback) {
        // No coupon id is sent for a balance payment.
        RestClient.getRestService().balancePay(new GetRentPayCodeRequest(userId(), tripId, null)).enqueue(answer(new Answer() {
            void ok(Object data) {
                // A success without data still gives an empty CouponNumber, so null in the
                // callback means only a refusal or a failure.
                CouponNumber number = data == null ? new CouponNumber() : parse(data, CouponNumber.class);
                callback.balancePayCallback(number);
            }

            public void onFailed() {
                callback.balancePayCallback(null);
            }
        }));
    }

    public static void rentPaySuccess(String tripId, String couponId, final paySuccessCallback callback) {
        // couponId goes as given; true only for code "0".
        RestClient.getRestService().rentPaySuccess(new GetRentPayCodeRequest(userId(), tripId, couponId)).enqueue(answer(new Answer() {
            void ok(Object data) {
                callback.paySuccess(true);
            }

            public void onFailed() {
                callback.paySuccess(false);
            }
        }));
    }

    /**
     * Sends the rating (1..5) and text of a trip; nothing waits for the answer.
     */
    public static void EvaluateMsg(int rating, String tripId, String content) {
        // rating and content go unchecked; the only override, ok, does nothing, so no outcome is
        // ever seen.
        RestClient.getRestService().enaluateInterface(new EvaluateRequest(userId(), tripId, rating, content)).enqueue(answer(new Answer() {
            void ok(Object data) {
            }
        }));
    }

    // ---------------------------------------------------------------- wallet

    /**
     * Balance and deposit, with the student certification state (studentState 0..3) as StuMode.
     */
    public static void getBalanceDeposit(final GetBalanceDepositCallback callback) {
        RestClient.getRestService().getBalanceDeposit(new CommonUserIdRequest(userId())).enqueue(answer(new Answer() {
            void ok(Object data) {
                BalanceDeposit balanceDeposit = parse(data, BalanceDeposit.class);
                StuMode mode = StuMode.NO_APP;
                // studentState indexes StuMode by declaration order, so 2 gives
                // StuMode.values()[2]; a value out of range, or no data, falls back to NO_APP.
                // Reordering the StuMode constants changes this mapping.
                if (balanceDeposit != null && balanceDeposit.studentState >= 0 && balanceDeposit.studentState < StuMode.values().length) {
                    mode = StuMode.values()[balanceDeposit.studentState];
                }
                callback.getBalanceDepositCallback(balanceDeposit, mode);
            }

            public void onFailed() {
                // Only a failure gives a null mode; a success always carries one.
                callback.getBalanceDepositCallback(null, null);
            }
        }));
    }

    /**
     * Whether the deposit may be refunded: data {"refundType":1} straight back to where it came
     * from (refund), 2 to an account the user enters (inputInform). ErrorCode.REFUND_TOO_FREQUENT
     * is timeoutCallBack, any other code onError.
     */
    public static void paymentsJudge(final PaymentJudgeCallback callback) {
        RestClient.getRestService().paymentsJudge(new CommonUserIdRequest(userId())).enqueue(answer(new Answer() {
            void ok(Object data) {
                RefundJudge judge = parse(data, RefundJudge.class);
                // Only refundType 2 asks for account input; 1, any other value, a missing field or
                // no data all go to refund.
                if (judge != null && judge.refundType == 2) {
                    callback.inputInform();
                } else {
                    callback.refund();
                }
            }

            // Refusals are split by code here, so onFailed stays for transport failures only.
            void error(String errorCode, Object data) {
                if (ErrorCode.REFUND_TOO_FREQUENT.equals(errorCode)) {
                    callback.timeoutCallBack();
                } else {
                    callback.onError();
                }
            }

            public void onFailed() {
                callback.onFailed();
            }
        }));
    }

    private static class RefundJudge {
        /**
         * Gson fills refundType by field name; when the data lacks it, it stays 0.
         */
        int refundType;
    }

    /**
     * Deposit refund, to the Alipay account given (empty: back where it came from).
     */
    public static void refundDeposit(String account, String name, final RefundDepositCallback callback) {
        RestClient.getRestService().refundDeposit(new AliRefundRequest(userId(), account, name)).enqueue(answer(new Answer() {
            void ok(Object data) {
                callback.refundDepositCallback(true);
            }

            void error(String errorCode, Object data) {
                // Same split as paymentsJudge: too frequent goes to timeOutCallback, while any
                // other refusal and a lost connection report false.
                if (ErrorCode.REFUND_TOO_FREQUENT.equals(errorCode)) {
                    callback.timeOutCallback();
                } else {
                    callback.refundDepositCallback(false);
                }
            }

            public void onFailed() {
                callback.refundDepositCallback(false);
            }
        }));
    }

    public static void tradeLog(final GetTradeLogCallback callback) {
        RestClient.getRestService().tradeLog(new CommonUserIdRequest(userId())).enqueue(answer(new Answer() {
            void ok(Object data) {
                // null on a failure; an answer with no entries gives an empty list.
                List<TradeLog> logs = parse(data, new TypeToken<List<TradeLog>>() {}.getType());
                callback.getTradeLogCallback(logs);
            }

            public void onFailed() {
                callback.getTradeLogCallback(null);
            }
        }));
    }

    public static void getRentCoupon(int type, final GetRentCouponCallback callback) {
        // type goes as given with the account id; coupons, or null on a failure.
        RestClient.getRestService().getRentCoupon(new GetRentCouponRequest(userId(), type)).enqueue(answer(new Answer() {
            void ok(Object data) {
                List<Coupon> coupons = parse(data, new TypeToken<List<Coupon>>() {}.getType());
                callback.getRentCouponList(coupons);
            }

            public void onFailed() {
                callback.getRentCouponList(null);
            }
        }));
    }

    public static void withdrawalsNew(String cardNo, String name, Double money, String password, final WithdrawalsNewCallback callback) {
        // Card number, name, amount and password go in one request; the answer reduces to true or
        // false.
        RestClient.getRestService().withdrawalsNew(new WithdrawalsNewRequest(userId(), cardNo, name, money, password))
                .enqueue(answer(new Answer() {
                    void ok(Object data) {
                        callback.withdrawalsNew(true);
                    }

                    public void onFailed() {
                        callback.withdrawalsNew(false);
                    }
                }));
    }

    /**
     * WeChat sign for a balance top-up; the money arrives only with balanceSuccess.
     */
    public static void askBalanceWX(String amount, final AskPayWXCallback callback) {
        // Shares wxSign with askDepositWX, so both deliver a WXPay or null.
        RestClient.getRestService().askBalanceWX(new BalanceRequest(userId(), amount)).enqueue(wxSign(callback));
    }

    public static void askBalanceAli(String amount, final AskPayAliCallback callback) {
        // Shares aliSign with askDepositAli; the callback gets the sign text or null.
        RestClient.getRestService().askBalanceAli(new BalanceRequest(userId(), amount)).enqueue(aliSign(callback));
    }

    public static void balanceSuccess(String amount, final paySuccessCallback callback) {
        // Sends the same amount to balanceSuccess; true only for code "0".
        RestClient.getRestService().balanceSuccess(new BalanceRequest(userId(), amount)).enqueue(answer(new Answer() {
            void ok(Object data) {
                callback.paySuccess(true);
            }

            public void onFailed() {
                callback.paySuccess(false);
            }
        }));
    }

    /**
     * WeChat sign for the deposit; hasBalance 1 adds the balance amount to the same payment.
     */
    public static void askDepositWX(String deposit, int hasBalance, double balance, final AskPayWXCallback callback) {
        // deposit, hasBalance and balance go unchanged into DepositRequest.
        RestClient.getRestService().askDepositWX(new DepositRequest(userId(), deposit, hasBalance, balance)).enqueue(wxSign(callback));
    }

    public static void askDepositAli(String deposit, int hasBalance, double balance, final AskPayAliCallback callback) {
        RestClient.getRestService().askDepositAli(new DepositRequest(userId(), deposit, hasBalance, balance)).enqueue(aliSign(callback));
    }

    private static AppRestCallBack wxSign(final AskPayWXCallback callback) {
        return answer(new Answer() {
            void ok(Object data) {
                // A success without data gives a null WXPay, the same as a refusal or failure.
                callback.askPayWXCallback(parse(data, WXPay.class));
            }

            public void onFailed() {
                callback.askPayWXCallback(null);
            }
        });
    }

    private static AppRestCallBack aliSign(final AskPayAliCallback callback) {
        return answer(new Answer() {
            void ok(Object data) {
                // String.valueOf gives the text itself when data is a string; no data, a refusal
                // and a failure all give null.
                callback.askPayAliCallback(data == null ? null : String.valueOf(data));
            }

            public void onFailed() {
                callback.askPayAliCallback(null);
            }
        });
    }

    // ---------------------------------------------------------------- member cards, tickets, orders

    public static void getUserCards(final UserCardsCallBack callBack) {
        CardRequest request = new CardRequest();
        request.userId = userId();
        RestClient.getRestService().getUsernemberCards(request).enqueue(answer(new Answer() {
            void ok(Object data) {
                // The TypeToken keeps the elements as UserCardResponse; a refusal and a failure
                // reach onFailed.
                List<UserCardResponse> cards = parse(data, new TypeToken<List<UserCardResponse>>() {}.getType());
                callBack.onSuccess(cards);
            }

            public void onFailed() {
                callBack.onFailed();
            }
        }));
    }

    public static void getUserTicketCard(final UserTicketCallBack callBack) {
        ComUserID request = new ComUserID();
        request.userid = userId();
        RestClient.getRestService().getUserticket(request).enqueue(answer(new Answer() {
            void ok(Object data) {
                // onSuccess may get null when the answer has no data.
                callBack.onSuccess(parse(data, TicketData.class));
            }

            public void onFailed() {
                callBack.onFailed();
            }
        }));
    }

    /**
     * A member card on sale.
     */
    public static void getCardInfo(String cardId, final NoBuyCardCallBack callBack) {
        RestClient.getRestService().getCardInfo(new CardInfoRequest(userId(), cardId)).enqueue(answer(new Answer() {
            void ok(Object data) {
                // A success without data passes null to onSuccess, not to onFailed.
                callBack.onSuccess(parse(data, NoBuyCardData.class));
            }

            public void onFailed() {
                callBack.onFailed();
            }
        }));
    }

    /**
     * The sub-cards of a member card the user bought.
     */
    public static void getCardState(String type, String cardId, final HasPayCardCallBack callBack) {
        RestClient.getRestService().getBuyCardInfo(new BuyCardInfoRequest(userId(), type, cardId)).enqueue(answer(new Answer() {
            void ok(Object data) {
                callBack.onSuccess(parse(data, CardDetailData.class));
            }

            public void onFailed() {
                callBack.onFailed();
            }
        }));
    }

    public static void cardPayWxSign(String cardId, String faceValue, final CardPayWxSignCallBack callBack) {
        RestClient.getRestService().cardWxPaySign(new CardPaySignRequest(userId(), cardId, faceValue)).enqueue(answer(new Answer() {
            void ok(Object data) {
                // Unlike wxSign, a failure goes to onFailed, but onSuccess may still get null when
                // the answer has no data.
                callBack.onSuccess(parse(data, WXPay.class));
            }

            public void onFailed() {
                callBack.onFailed();
            }
        }));
    }

    public static void cardPayZfbSign(String cardId, String faceValue, final CardPayZfbSignCallBack callBack) {
        RestClient.getRestService().cardZfbPaySign(new CardPaySignRequest(userId(), cardId, faceValue)).enqueue(answer(new Answer() {
            void ok(Object data) {
                // The sign as text, or null when the answer has no data.
                callBack.onSuccess(data == null ? null : String.valueOf(data));
            }

            public void onFailed() {
                callBack.onFailed();
            }
        }));
    }

    /**
     * Payment details of a delivery order.
     */
    public static void payLink(String orderId, final OnpayCallBack callBack) {
        RestClient.getRestService().getPayLink(new Graporder(userId(), orderId)).enqueue(answer(new Answer() {
            void ok(Object data) {
                // OrderPayData, or null on a success without data; a refusal and a failure reach
                // onFailed.
                callBack.onSuccess(parse(data, OrderPayData.class));
            }

            public void onFailed() {
                callBack.onFailed();
            }
        }));
    }

    // ---------------------------------------------------------------- callbacks

    public interface AreaChangeCallBack {
        void onSuccess();

        void onFailed();
    }

    public interface AreaListCallBack {
        void onSuccess(List<AreaListData> datas);

        void onFailed();
    }

    public interface InitAreaListner {
        void onSuccess(String areaCode, String name, int depositMode);

        /**
         * Called for a refusal with the area fields the answer still carries; onFailed is called
         * only for transport failures.
         */
        void onError(String areaCode, String name, int depositMode);

        void onFailed();
    }

    public interface UserAreaListener {
        void onSuccess(AreaListData data);

        void onFailed();
    }

    public interface CheckCodeCallback {
        void onSuccess();

        void onFailed();
    }

    public interface OnRegisterAndAuthtication {
        void success();

        void failed();
    }

    public interface UserCertificationCallBack {
        void onsuccess();

        void onFailed();
    }

    public interface GetCertificationCallback {
        void getCertification(Certification certification);
    }

    public interface deliEmpRegusterCallBack {
        void onSuccess(String tip);

        void onFailed();
    }

    public interface CretInformListener {
        void onSuccess(ApplySutdentCard data);

        void onFailed();
    }

    public interface CretInforCallBack {
        void onSuccess(CertInforData data);

        void onFailed();
    }

    public interface UpdateVersionCallback {
        void updateVersion(VersionAllow versionAllow);
    }

    public interface GetNearCarCallback {
        void getNearCar(List<Car> carList);
    }

    public interface GetNearStoreCallback {
        void getNearStore(List<Store> storeList);
    }

    public interface QuickFindCarCallback {
        void quickFindCar(List<Car> carList);
    }

    public interface RequestPlantformCallback {
        void getPlantFormList(List<Car> carList);

        void onFailed();
    }

    public interface GetCarElectCallback {
        void getCarElect(Car car);
    }

    public interface GetNowVehicleLocationCallback {
        void getNowLocation(LiveLocationBean locationBean);
    }

    public interface FindCarLocationCallback {
        void findCarLocation(CarLocation carLocation);
    }

    public interface UpdateVehicleStateCallback {
        void updateVehicleState(boolean success);
    }

    public interface UpdateCarLocationCallback {
        void updateCarLocation(boolean success);
    }

    public interface longControlCallback {
        void onSuccess();

        /**
         * onFailed is a transport failure, onError a refused command.
         */
        void onFailed();

        void onError();
    }

    public interface AskRentCallback {
        /**
         * Also called with (null, null) on every refusal and failure.
         */
        void askRent(RentTrip trip, String controllerId);
    }

    public interface AskRentErrorCallback {
        /**
         * Only refusals arrive here, right after askRent(null, null).
         */
        void askRentError(int code);
    }

    public interface CheckUiCallBack {
        void onORIGINAL(RentTrip trip);

        void onRIDING(RentTrip trip);

        void onWAIT_REPLY(RentTrip trip);

        void onTO_PAY_MONEY(RentTrip trip);

        /**
         * onError: no body or a code other than "0"; onFailure: the request got no answer.
         */
        void onError();

        void onFailure();
    }

    public interface GetOneRentTripCallback {
        void getOneTrip(RentTrip rentTrip);
    }

    public interface FirstControlCallback {
        void firstControl(boolean success);
    }

    public interface CalculateCostCallback {
        /**
         * Called only with a value; a missing cost calls nothing.
         */
        void calculateCost(double money);
    }

    public interface AskReturnCallback {
        void askReturn(boolean success);
    }

    public interface AskReturnErrorCodeCallback {
        void askReturnErrorCode(int code);
    }

    public interface GetPromptCallback {
        void getPrompt(Prompt prompt, String data);
    }

    public interface GetActiveListCallback {
        void getActiveList(List<Active> activeList);
    }

    public interface GetPolicyMsgCallback {
        void getPolicyMsgCallback(Policy policy);
    }

    public interface PayOneTripListener {
        void onSuccess(PayOneTripData data);

        void onFailed();
    }

    public interface BalancePayCallback {
        /**
         * null means a refusal or failure; a success always brings an object.
         */
        void balancePayCallback(CouponNumber couponNumber);
    }

    public interface paySuccessCallback {
        void paySuccess(boolean success);
    }

    public interface GetBalanceDepositCallback {
        void getBalanceDepositCallback(BalanceDeposit balanceDeposit, StuMode mode);
    }

    public interface PaymentJudgeCallback {
        /**
         * paymentsJudge calls exactly one of these five for each outcome it receives.
         */
        void refund();

        void timeoutCallBack();

        void inputInform();

        void onError();

        void onFailed();
    }

    public interface RefundDepositCallback {
        void refundDepositCallback(boolean result);

        void timeOutCallback();
    }

    public interface GetTradeLogCallback {
        void getTradeLogCallback(List<TradeLog> logs);
    }

    public interface GetRentCouponCallback {
        void getRentCouponList(List<Coupon> couponList);
    }

    public interface WithdrawalsNewCallback {
        void withdrawalsNew(boolean isSuccess);
    }

    public interface AskPayWXCallback {
        void askPayWXCallback(WXPay wxPay);
    }

    public interface AskPayAliCallback {
        void askPayAliCallback(String sign);
    }

    public interface UserCardsCallBack {
        void onSuccess(List<UserCardResponse> data);

        void onFailed();
    }

    public interface UserTicketCallBack {
        void onSuccess(TicketData data);

        void onFailed();
    }

    public interface NoBuyCardCallBack {
        void onSuccess(NoBuyCardData data);

        void onFailed();
    }

    public interface HasPayCardCallBack {
        void onSuccess(CardDetailData data);

        void onFailed();
    }

    public interface CardPayWxSignCallBack {
        void onSuccess(WXPay wxPay);

        void onFailed();
    }

    public interface CardPayZfbSignCallBack {
        void onSuccess(String sign);

        void onFailed();
    }

    public interface OnpayCallBack {
        void onSuccess(OrderPayData data);

        void onFailed();
    }
}
