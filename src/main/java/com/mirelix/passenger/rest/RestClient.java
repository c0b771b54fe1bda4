package com.mirelix.passenger.rest;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.mirelix.passenger.ComUserID;
import com.mirelix.passenger.rent.RentalPriceActivity;
import com.mirelix.passenger.rent.card.CardRequest;
import com.mirelix.passenger.rest.model.RestResponse;
import com.mirelix.passenger.rest.model.UpDataAppBackBean;
import com.mirelix.passenger.rest.model.request.AliRefundRequest;
import com.mirelix.passenger.rest.model.request.AreaChangeRequest;
import com.mirelix.passenger.rest.model.request.AskRentRequest;
import com.mirelix.passenger.rest.model.request.BalanceRequest;
import com.mirelix.passenger.rest.model.request.BuyCardInfoRequest;
import com.mirelix.passenger.rest.model.request.CardInfoRequest;
import com.mirelix.passenger.rest.model.request.CardPaySignRequest;
import com.mirelix.passenger.rest.model.request.CallTaxiRequest;
import com.mirelix.passenger.rest.model.request.CardRuleRequest;
import com.mirelix.passenger.rest.model.request.CommonTripIdRequest;
import com.mirelix.passenger.rest.model.request.CommonUserIdRequest;
import com.mirelix.passenger.rest.model.request.ControllerIdRequest;
import com.mirelix.passenger.rest.model.request.DepositRequest;
import com.mirelix.passenger.rest.model.request.EvaluateRequest;
import com.mirelix.passenger.rest.model.request.FindCarLocationRequest;
import com.mirelix.passenger.rest.model.request.FirstControlRequest;
import com.mirelix.passenger.rest.model.request.GetActiveListRequest;
import com.mirelix.passenger.rest.model.request.GetCouponsRequest;
import com.mirelix.passenger.rest.model.request.GetFinishRentTrip;
import com.mirelix.passenger.rest.model.request.GetNearStoreRequest;
import com.mirelix.passenger.rest.model.request.GetOverageRequest;
import com.mirelix.passenger.rest.model.request.GetRentCouponRequest;
import com.mirelix.passenger.rest.model.request.GetRentPayCodeRequest;
import com.mirelix.passenger.rest.model.request.GetRentState;
import com.mirelix.passenger.rest.model.request.GetUnfinishRequest;
import com.mirelix.passenger.rest.model.request.GetWithdrawalsRequest;
import com.mirelix.passenger.rest.model.request.Graporder;
import com.mirelix.passenger.rest.model.request.InitAreaRequest;
import com.mirelix.passenger.rest.model.request.LatLngRequest;
import com.mirelix.passenger.rest.model.request.LiveLocation;
import com.mirelix.passenger.rest.model.request.LongRangeControlRequest;
import com.mirelix.passenger.rest.model.request.NewRoutePayRequest;
import com.mirelix.passenger.rest.model.request.NullRequest;
import com.mirelix.passenger.rest.model.request.OpenVehicleFromMsg;
import com.mirelix.passenger.rest.model.request.OrderListRequest;
import com.mirelix.passenger.rest.model.request.PlatformCodeRequest;
import com.mirelix.passenger.rest.model.request.QuickFindCarRequest;
import com.mirelix.passenger.rest.model.request.RequestPlatenumber;
import com.mirelix.passenger.rest.model.request.SearchArroundCarRequest;
import com.mirelix.passenger.rest.model.request.ShareActiveRequest;
import com.mirelix.passenger.rest.model.request.TripIdRequest;
import com.mirelix.passenger.rest.model.request.UpdateCarLocationRequest;
import com.mirelix.passenger.rest.model.request.UpdateVehicleStateRequest;
import com.mirelix.passenger.rest.model.request.UpdateVersionRequest;
import com.mirelix.passenger.rest.model.request.UserLoginRequest;
import com.mirelix.passenger.rest.model.request.UserRegisterRequest;
import com.mirelix.passenger.rest.model.request.UserRestPasswordRequest;
import com.mirelix.passenger.rest.model.request.WithdrawalsNewRequest;
import com.mirelix.passenger.rest.model.response.GetRentStateResponse;
import com.mirelix.passenger.rest.model.response.LiveLocationBean;

import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Holds one shared Gson and two Retrofit services, one per host, each built on first use with the
 * same timeouts, logging and retry settings.
 */
public class RestClient {

    private static final String BASE_URL = "https://api.service.example/";

    private static final String TEST_BASE_URL = "http://test.service.example/";


    /**
     * Values are in seconds. TIMEOUT_READ also sets the write timeout, so each phase of a call may
     * wait up to 10 s.
     */
    private static final int TIMEOUT_READ = 10;
    private static final int TIMEOUT_CONNECTION = 10;

    // Whole-number doubles are written as longs
    private static Gson mGson = new GsonBuilder()
            .setDateFormat("yyyy'-'MM'-'dd'T'HH':'mm':'ss'.'SSS'Z'")
            .serializeNulls()
            .registerTypeAdapter(Double.class, new JsonSerializer<Double>() {
                @Override
                public JsonElement serialize(Double src, Type typeOfSrc, JsonSerializationContext context) {
                    // Example: 3.0 is written as 3, while 2.5 stays 2.5.
                    if (src == src.longValue())
                        return new JsonPrimitive(src.longValue());
                    return new JsonPrimitive(src);
                }
            })
            .create();

    private static RestService restService;
    private static RestService testService;


    private static void createRestClient() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.e("=====retrofit======", message);
            }
        });
        // BASIC logs only the request line and the response code, size and time, never headers or
        // bodies; Log.e writes them at error level.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // retryOnConnectionFailure lets OkHttp send a request again on some connection problems
        // without the caller being told.
        OkHttpClient okHttpClient = new OkHttpClient.Builder().addInterceptor(interceptor)
                .retryOnConnectionFailure(true)
                .readTimeout(TIMEOUT_READ, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_READ, TimeUnit.SECONDS)
                .connectTimeout(TIMEOUT_CONNECTION, TimeUnit.SECONDS)
                .build();

        // Bodies here are converted by the default Gson that GsonConverterFactory.create() builds,
        // so the Double and date settings of mGson do not apply to them.
        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(System.getProperty("passenger.baseUrl", BASE_URL))
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // Kept in restService so later calls reuse the same client.
        restService = retrofit.create(RestService.class);
    }

    /**
     * Same setup as createRestClient, but against the plain-HTTP TEST_BASE_URL; a change to one
     * client's settings has to be repeated in the other.
     */
    private static void createTestRestClient() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.e("=====retrofit======", message);
            }
        });
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient okHttpClient = new OkHttpClient.Builder().addInterceptor(interceptor)
                .retryOnConnectionFailure(true)
                .readTimeout(TIMEOUT_READ, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_READ, TimeUnit.SECONDS)
                .connectTimeout(TIMEOUT_CONNECTION, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(TEST_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        testService = retrofit.create(RestService.class);
    }

    /**
     * This is the Gson AppRestCallBack uses to read error bodies. It writes null fields as JSON
     * null, and the quoted 'Z' in the date pattern is printed as text, not as a zone offset.
     */
    public static Gson getGson(){
        return mGson;
    }


    /**
     * Builds the service on the first call and returns the same one afterwards.
     */
    public static RestService getRestService() {
        if (restService == null) {
            createRestClient();
        }
        return restService;
    }

    /**
     * Separate cached instance for the test host; it never replaces restService.
     */
    public static RestService getTestRestService() {
        if (testService == null) {
            createTestRestClient();
        }
        return testService;
    }

    /**
     * Paths starting with "/" resolve from the host root and the others from the base URL's path.
     * Both give the same URL here because BASE_URL ends at the root. Methods returning
     * RestResponse fit AppRestCallBack; the others need a Callback of their own type.
     */
    public interface RestService {

        @POST("linkboard/v1/actors/app/login")
        Call<RestResponse> userLogin(@Body UserLoginRequest request);


        @POST("/linkboard/v1/actors/app/register")
        Call<RestResponse> userRegister(@Body UserRegisterRequest param);

        /**
         * Returns UpDataAppBackBean rather than RestResponse, so AppRestCallBack cannot be passed
         * to it.
         */
        @GET("/linkboard/v1/versions")
        Call<UpDataAppBackBean> getVersion(@Query("platform") String platform, @Query("type") int type);


        @POST("/linkboard/v1/actors/app/resetpassword")
        Call<RestResponse> userModifyPassword(@Body UserRestPasswordRequest param);



        @Multipart
        @POST("/linkboard/v1/actors/app/update")
        Call<RestResponse> updateProfile(@Part MultipartBody.Part image, @Part(value = "params") RequestBody params);

        @POST("/linkboard/v1/actors/versionmodel/info")
        Call<RestResponse> updateVersion(@Body UpdateVersionRequest request);

        /**
         * phonenum is placed into the path, where Retrofit URL-encodes it.
         */
        @GET("/linkboard/v1/actors/message/authentication/{phonenum}")
        Call<RestResponse> getCheckCode(@Path("phonenum") String phonenum, @Query("type") int type);

        @Multipart
        @POST("/usermgmt/v1/accounts/update")
        Call<RestResponse> update(@Part MultipartBody.Part image, @Part(value = "params") RequestBody params);

        @POST("/linkboard/v1/recommend/recommend/customer/balance")
        Call<RestResponse> getOverage(@Body GetOverageRequest getUserIdRequest);

        @POST("/linkboard/v1/coupons/search/coupons")
        Call<RestResponse> getRentCoupon(@Body GetRentCouponRequest request);

        @POST("/linkboard/v1/rent/houses/nearhouses")
        Call<RestResponse> getNearStores(@Body GetNearStoreRequest request);

        @POST("/linkboard/v1/rent/sns/sn/near/vehicles/v2")
        Call<RestResponse> getNearCars(@Body GetNearStoreRequest request);

        @POST("/linkboard/v1/ad/get/ad")
        Call<RestResponse> getAdvertisment(@Body CommonUserIdRequest request);

        @POST("/linkboard/v1/rent/authentication/share/number")
        Call<RestResponse> grantShareCoupon(@Body CommonUserIdRequest request);

        @POST("/linkboard/v1/rent/authentication/owner/withdrawals")
        Call<RestResponse> withdrawalsNew(@Body WithdrawalsNewRequest request);

        @POST("/linkboard/v1/rent/sns/sn/update/snStatus")
        Call<RestResponse> updateVehicleState(@Body UpdateVehicleStateRequest request);

        @POST("/linkboard/v1/rent/sns/sn/update/snCoordinate")
        Call<RestResponse> updateCarLocation(@Body UpdateCarLocationRequest request);

        @POST("/linkboard/v1/rent/sns/sn/find/snCoordinate_v2")
        Call<RestResponse> findCarLocationNew(@Body FindCarLocationRequest request);

        @POST("/linkboard/v1/rent/sns/sn/find/snCoordinate")
        Call<RestResponse> findCarLocation(@Body FindCarLocationRequest request);

        /**
         * Same endpoint as findCarLocation, but read into LiveLocationBean instead of
         * RestResponse.
         */
        @POST("/linkboard/v1/rent/sns/sn/find/snCoordinate")
        Call<LiveLocationBean> getVehicleLocation(@Body LiveLocation request);

        @POST("/linkboard/v1/rent/sns/sn/query/basic")
        Call<RestResponse> getCarElect(@Body ControllerIdRequest request);

        @POST("/linkboard/v1/payments/ali/refund")
        Call<RestResponse> refundDeposit(@Body AliRefundRequest request);


        @POST("/linkboard/v1/rent/authentication/recharge/deposit")
        Call<RestResponse> depositSuccess(@Body DepositRequest request);

        @POST("/linkboard/v1/rent/authentication/recharge/balance")
        Call<RestResponse> balanceSuccess(@Body BalanceRequest balanceRequest);

        @POST("/linkboard/v1/rent/authentication/find/balanceAnddeposit")
        Call<RestResponse> getBalanceDeposit(@Body CommonUserIdRequest request);

        @POST("/linkboard/v1/rent/authentication/deposit/Alipaysign")
        Call<RestResponse> askDepositAli(@Body DepositRequest depositRequest);

        @POST("/linkboard/v1/rent/authentication/deposit/WXpaysign")
        Call<RestResponse> askDepositWX(@Body DepositRequest depositRequest);


        @POST("/linkboard/v1/rent/authentication/balance/Alipaysign")
        Call<RestResponse> askBalanceAli(@Body BalanceRequest request);

        @POST("/linkboard/v1/rent/authentication/balance/WXpaysign")
        Call<RestResponse> askBalanceWX(@Body BalanceRequest request);

        @POST("/linkboard/v1/payments/refund/judge")
        Call<RestResponse> paymentsJudge(@Body CommonUserIdRequest request);

        @POST("/linkboard/v1/rent/authentication/find/tradelog")
        Call<RestResponse> tradeLog(@Body CommonUserIdRequest request);

        /**
         * Sends only the params part; askReturn below posts to publish2 itself.
         */
        @POST("/linkboard/v1/rent/trips/publish2/serverCheck")
        @Multipart
        Call<RestResponse> serverCheckReturn(@Part("params") RequestBody params);

        /**
         * Overload carrying four image parts; the one below sends params alone to the same path.
         */
        @POST("/linkboard/v1/rent/trips/publish2")
        @Multipart
        Call<RestResponse> askReturn(@Part("params") RequestBody params, @Part MultipartBody.Part part1, @Part MultipartBody.Part part2, @Part MultipartBody.Part part3, @Part MultipartBody.Part part4);

        @POST("/linkboard/v1/rent/trips/publish2")
        @Multipart
        Call<RestResponse> askReturn(@Part("params") RequestBody params);

        @POST("/linkboard/v1/rent/trips/order")
        Call<RestResponse> askRent(@Body AskRentRequest rentRequest);

        @POST("/linkboard/v1/rent/trips/paysign")
        Call<RestResponse> getRentPayCode(@Body GetRentPayCodeRequest request);

        @POST("/linkboard/v1/rent/trips/paysignWX")
        Call<RestResponse> askPayWX(@Body GetRentPayCodeRequest request);

        @POST("/linkboard/v1/rent/trips/paysuccess")
        Call<RestResponse> rentPaySuccess(@Body GetRentPayCodeRequest request);

        @POST("/linkboard/v1/rent/trips/balancePayment")
        Call<RestResponse> balancePay(@Body GetRentPayCodeRequest request);

        @POST("/linkboard/v1/vx/v/balancePayment/withTicket/test")
        Call<RestResponse> newBalancePay(@Body NewRoutePayRequest request);

        @POST("/linkboard/v1/rent/trips/getone")
        Call<RestResponse> getOneRentTrip(@Body CommonTripIdRequest request);

        @POST("/linkboard/v1/rent/trips/getone/withdiscnt")
        Call<RestResponse> getOneWithDiscnt(@Body CommonTripIdRequest request);

        @POST("/linkboard/v1/rent/trips/app/promptTerm")
        Call<RestResponse> getPrompt(@Body PlatformCodeRequest request);

        /**
         * Returns GetRentStateResponse, so it needs a callback typed to that class.
         */
        @POST("/linkboard/v1/rent/trips/user/unfinished")
        Call<GetRentStateResponse> getRendState(@Body GetRentState request);

        @POST("/linkboard/v1/rent/trips/user/finished")
        Call<RestResponse> getFinishRentTrip(@Body GetFinishRentTrip request);

        @POST("/linkboard/v1/rent/trips/renttrip/evaluate")
        Call<RestResponse> enaluateInterface(@Body EvaluateRequest request);

        @POST("/linkboard/v1/trips/customers/unfinished")
        Call<RestResponse> getUnfinishList(@Body GetUnfinishRequest request);

        @POST("/linkboard/v1/trips/customers/call")
        Call<RestResponse> callTaxi(@Body CallTaxiRequest request);

        @POST("/linkboard/v1/trips/customers/cancel")
        Call<RestResponse> cancelOrder(@Body CommonTripIdRequest request);

        @GET("/linkboard/v1/trips/estimate/price")
        Call<RestResponse> estimatePrice(@Query("distance") float distance);

        @POST("/linkboard/v1/recommend/recommend/customer/withdrawals")
        Call<RestResponse> getWithdrawals(@Body GetWithdrawalsRequest request);

        @POST("/linkboard/v1/recommend/recommend/customer/tradelog")
        Call<RestResponse> getWithdrawalsList(@Body GetOverageRequest getUserIdRequest);

        @POST("/linkboard/v1/activity/activity/list")
        Call<RestResponse> getActiveList(@Body GetActiveListRequest request);

        @POST("/linkboard/v1/activity/activity/share")
        Call<RestResponse> activeShareCoupon(@Body ShareActiveRequest request);

        @POST("/linkboard/v1/actors/get/user/area")
        Call<RestResponse> userArea(@Body ComUserID request);

        @POST("/linkboard/v1/vx/v/view/membercard/info")
        Call<RestResponse> getBuyCardInfo(@Body BuyCardInfoRequest request);

        @POST("/linkboard/v1/vx/v/buy/membercard/info")
        Call<RestResponse> getCardInfo(@Body CardInfoRequest request);

        @POST("/linkboard/v1/vx/v/get/membercards")
        Call<RestResponse> getUsernemberCards(@Body CardRequest request);

        @POST("/linkboard/v1/vx/ticket/packge")
        Call<RestResponse> getUserticket(@Body ComUserID request);

        @POST("/linkboard/v1/recommend/recommend/customer")
        Call<RestResponse> getRecommendList(@Body GetOverageRequest getUserIdRequest);

        @POST("/linkboard/v1/actors//users/personal/setting")
        Call<RestResponse> getPersonalInfo(@Body GetCouponsRequest request);

        @POST("/linkboard/v1/vx/v/view/membercard/rules")
        Call<RestResponse> getMembercardRules(@Body CardRuleRequest request);

        @POST("/linkboard/v1/rent/authentication/app/mcpurchase/WXpaysign")
        Call<RestResponse> cardWxPaySign(@Body CardPaySignRequest request);

        @POST("/linkboard/v1/rent/authentication/app/mcpurchase/Alipaysign")
        Call<RestResponse> cardZfbPaySign(@Body CardPaySignRequest request);

        @POST("/linkboard/v1/rent/sns/sn/screen/byAppBT")
        Call<RestResponse> quickFindCar(@Body QuickFindCarRequest request);

        @POST("/linkboard/v1/insurance/maibao/query/localpolicy")
        Call<RestResponse> getPolicyMsg(@Body CommonUserIdRequest request);

        @POST("/linkboard/v1/rent/sns/sn/by/platenumber/v2")
        Call<RestResponse> searchPlatenumber(@Body RequestPlatenumber request);

        @POST("/linkboard/v1/rent/trips/beginOrderTrip")
        Call<RestResponse> firstControl(@Body FirstControlRequest request);

        @POST("/linkboard/v1/vx/v/con/user")
        Call<RestResponse> longrangeControl(@Body LongRangeControlRequest request);

        /**
         * Shares its path with getNearCars; only the request type differs.
         */
        @POST("/linkboard/v1/rent/sns/sn/near/vehicles/v2")
        Call<RestResponse> searchArroundCar(@Body SearchArroundCarRequest request);

        @POST("/linkboard/v1/rent/chargingpile/pile/get")
        Call<RestResponse> getNearlyChargeList(@Body LatLngRequest latLngRequest);

        @POST("/linkboard/v1/rent/trips/calculation/cost")
        Call<RestResponse> calculationCost(@Body TripIdRequest tripIdRequest);

        @POST("/linkboard/v1/rent/sns/device/downMessage")
        Call<RestResponse> openOrCloseVehicle(@Body OpenVehicleFromMsg openVehicleFromMsg);

        @POST("/linkboard/v1/vx/deli/emp/graporder")
        Call<RestResponse> empGraporDer(@Body Graporder graporder);

        @POST("/linkboard/v1/vx/deli/emp/getorderlist")
        Call<RestResponse> getOrderList(@Body OrderListRequest request);

        @POST("/linkboard/v1/rent/sns/sn/find/alldatas")
        Call<RestResponse> getOneCarMessage(@Body RentalPriceActivity.GetOneCarMessageRequest request);

        @POST("/linkboard/v1/actors/user/user/area/change")
        Call<RestResponse> areaChange(@Body AreaChangeRequest request);

        @POST("/linkboard/v1/actors/user/user/area/init")
        Call<RestResponse> initArea(@Body InitAreaRequest request);

        @POST("/linkboard/v1/actors/user/user/area/list")
        Call<RestResponse> initAreaList(@Body NullRequest request);

        @POST("/linkboard/v1/actors/user/cert/infomation/get")
        Call<RestResponse> getCertInform(@Body ComUserID request);

        /**
         * Each text field is its own RequestBody part under the given name, while the two image
         * parts name themselves.
         */
        @Multipart
        @POST("/linkboard/v1/actors/user/cert/infomation/app")
        Call<RestResponse> certInform(@Part(value = "username") RequestBody userName, @Part(value = "userid") RequestBody userid,
                                          @Part(value = "certid")RequestBody certid,@Part MultipartBody.Part upfileface,
                                        @Part MultipartBody.Part upfileback);

        @Multipart
        @POST("/linkboard/v1/rent/authentication/real/name/authentication")
        Call<RestResponse> userCertification(@Part("params") RequestBody params, @Part MultipartBody.Part image);

        @POST("/linkboard//v1/rent/authentication/real/name/getauthentication")
        Call<RestResponse> getCertification(@Body CommonUserIdRequest request);

        @POST("/linkboard/v1/vx/deli/emp/getpaylink")
        Call<RestResponse> getPayLink(@Body Graporder request);


        /**
         * userid travels as a named text part; both image parts must carry their own names.
         */
        @Multipart
        @POST("/linkboard/v1/deli/emp/register")
        Call<RestResponse> deliEmpRegister(@Part(value = "userid") RequestBody userid, @Part MultipartBody.Part faceFile,
                                           @Part MultipartBody.Part backFile);

    }
}
