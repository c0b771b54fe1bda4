/*
 * Stand-in for the app's backend (part of stubserver.StubServer): the in-memory state and the
 * work behind each path of rest.RestClient.RestService. Answers are RestResponse bodies
 * {"errorCode":"0","data":...} whose data are the app's own model classes written by Gson; a
 * refused request answers HTTP 400 with its error code, as AppRestCallBack's onError expects.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mirelix.passenger.rest.model.Account;
import com.mirelix.passenger.rest.model.Active;
import com.mirelix.passenger.rest.model.BalanceDeposit;
import com.mirelix.passenger.rest.model.Car;
import com.mirelix.passenger.rest.model.CarLocation;
import com.mirelix.passenger.rest.model.Certification;
import com.mirelix.passenger.rest.model.Charge;
import com.mirelix.passenger.rest.model.Coupon;
import com.mirelix.passenger.rest.model.CouponNumber;
import com.mirelix.passenger.rest.model.IDCard;
import com.mirelix.passenger.rest.model.Money;
import com.mirelix.passenger.rest.model.PersonalInfo;
import com.mirelix.passenger.rest.model.Policy;
import com.mirelix.passenger.rest.model.Prompt;
import com.mirelix.passenger.rest.model.RecommendPerson;
import com.mirelix.passenger.rest.model.RentTrip;
import com.mirelix.passenger.rest.model.RentTripsResponse;
import com.mirelix.passenger.rest.model.RestResponse;
import com.mirelix.passenger.rest.model.Route;
import com.mirelix.passenger.rest.model.LocationBean;
import com.mirelix.passenger.rest.model.Store;
import com.mirelix.passenger.rest.model.TradeLog;
import com.mirelix.passenger.rest.model.VersionAllow;
import com.mirelix.passenger.rest.model.VersionInfo;
import com.mirelix.passenger.rest.model.Withdrawals;
import com.mirelix.passenger.rest.model.WXPay;
import com.mirelix.passenger.rest.model.ParkArea;
import com.mirelix.passenger.rest.model.request.CardDetailData;
import com.mirelix.passenger.rest.model.request.NoBuyCardData;
import com.mirelix.passenger.rest.model.request.PdzResponseList;
import com.mirelix.passenger.rest.model.response.ApplySutdentCard;
import com.mirelix.passenger.rest.model.response.AreaListData;
import com.mirelix.passenger.rest.model.response.CertInforData;
import com.mirelix.passenger.rest.model.response.OrderData;
import com.mirelix.passenger.rest.model.response.OrderPayData;
import com.mirelix.passenger.rest.model.response.Park;
import com.mirelix.passenger.rest.model.response.PayOneTripData;
import com.mirelix.passenger.rest.model.response.TicketData;
import com.mirelix.passenger.rest.model.response.TicketResponse;
import com.mirelix.passenger.rest.model.response.UserCardResponse;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;

class Backend {

    static final String P = "/linkboard/v1/";
    static final double NEAR_KM = 5;

    /** A refused request: its error code, with data when the caller reads some. */
    static class Fail extends RuntimeException {
        final String code;
        final Object data;

        Fail(String code, Object data) {
            super(code);
            this.code = code;
            this.data = data;
        }
    }

    /** The error codes answered: the app's ErrorCode values, and those its screens branch on. */
    static final class ErrorCodes {
        static final String ACCOUNT_NOT_FOUND = "1", ROUTE_NOT_FOUND = "2", INVALID_REQUEST = "3",
                RESOURCE_NOT_FOUND = "9", LOGIN_REQUIRED = "10", MOBILE_EXIST = "18", MOBILE_NOT_EXIST = "19",
                WRONG_PASSWORD = "20", VEHICLE_SN_NOT_EXIST = "21", FAILURE = "23", CHECK_CODE_ERROR = "24",
                MOBILE_REGISTER_OTHER = "32", REFUND_TOO_FREQUENT = "25";
        // askRent's codes (rent.RentActivity) and the return check's (rent.fragment.RentingFragment)
        static final String NO_DEPOSIT = "2", BALANCE_TOO_LOW = "3", NOT_CERTIFIED = "60",
                TRIP_UNFINISHED = "61", CAR_NOT_FREE = "62", TRIP_NOT_TO_PAY = "63",
                OUTSIDE_PARK = "1", TRIP_NOT_RIDING = "15";
        static final String AREA_NOT_SERVED = RESOURCE_NOT_FOUND, CERTIFICATION_FAILED = FAILURE,
                NOT_COURIER = "64", ORDER_TAKEN = "65";
    }

    /** Trip states as the screens' switch reads them (RentUtils.checkUiState). */
    static final int RIDING = 1, TO_PAY = 4, PAID = 7;

    static class Answer {
        final int status;
        final String json;

        Answer(int status, String json) {
            this.status = status;
            this.json = json;
        }
    }

    static class User {
        String id, mobile, password, name, idCard, nickName, avatar, gender, birthday, areaCode;
        int userType, idCardState = 3, studState;
        String studId, studName, studPic1, studPic2;
        double balance, deposit;
        int paidTrips;
        boolean courier;
        Policy policy;
        final List<TradeLog> trades = new ArrayList<>();
        final List<Withdrawals> withdrawals = new ArrayList<>();
        final List<Coupon> coupons = new ArrayList<>();
        final List<Ticket> tickets = new ArrayList<>();
        final List<PdzResponseList> cards = new ArrayList<>();
        final List<RecommendPerson> recommended = new ArrayList<>();
    }

    static class Ticket {
        double value;
        long end;
        boolean used;
    }

    /** A signed payment waiting for its success call or notice. */
    static class Pending {
        String userId, kind, cardId, payType;
        double amount;
    }

    private final String seedPath;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final Map<String, Function<JsonObject, Object>> routes = new HashMap<>();

    JsonObject seed;
    long clockOffset;
    int nextId;
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Car> cars = new LinkedHashMap<>();
    final Map<String, String> carRule = new HashMap<>();
    final Map<String, List<Park>> parks = new LinkedHashMap<>();
    final Map<String, RentTrip> trips = new LinkedHashMap<>();
    final Map<String, String> tripUser = new HashMap<>();
    final Map<String, Long> tripStart = new HashMap<>();
    final Map<String, Object> tripDiscount = new HashMap<>();
    /** Each trip's positions, start to end: its route file. */
    final Map<String, List<CarLocation>> tracks = new HashMap<>();
    final Map<String, String> evaluations = new HashMap<>();
    final Map<String, List<String>> commands = new HashMap<>();
    final Map<String, Pending> pending = new HashMap<>();
    final Map<String, JsonObject> orders = new LinkedHashMap<>();
    final Map<String, Route> taxiTrips = new LinkedHashMap<>();
    /** Tokens of the vehicle tracker service, with the account (a car's bodaoid) each was given to. */
    final Map<String, String> trackerTokens = new HashMap<>();

    Backend(String seedPath) {
        this.seedPath = seedPath;
        routes();
        load();
    }

    // ---------------------------------------------------------------- state

    void load() {
        try {
            seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8))
                    .getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("seed file " + seedPath, e);
        }
        clockOffset = 0;
        nextId = 1000;
        smsCodes.clear();
        users.clear();
        cars.clear();
        carRule.clear();
        parks.clear();
        trips.clear();
        tripUser.clear();
        tripStart.clear();
        tripDiscount.clear();
        tracks.clear();
        evaluations.clear();
        commands.clear();
        pending.clear();
        orders.clear();
        taxiTrips.clear();
        trackerTokens.clear();
        for (JsonElement e : seed.getAsJsonArray("parkAreas")) {
            ParkArea area = gson.fromJson(e, ParkArea.class);
            parks.put(area.areaCode, area.parks);
        }
        JsonObject rules = seed.getAsJsonObject("priceRules");
        for (JsonElement e : seed.getAsJsonArray("cars")) {
            JsonObject json = e.getAsJsonObject().deepCopy();
            for (Map.Entry<String, JsonElement> r : rules.getAsJsonObject(json.get("priceRule").getAsString()).entrySet()) {
                json.add(r.getKey(), r.getValue());
            }
            Car car = gson.fromJson(json, Car.class);
            cars.put(car.controllerId, car);
            carRule.put(car.controllerId, json.get("priceRule").getAsString());
        }
        for (JsonElement e : seed.getAsJsonArray("deliveryOrders")) {
            orders.put(e.getAsJsonObject().get("orderId").getAsString(), e.getAsJsonObject().deepCopy());
        }
        for (JsonElement e : seed.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            User u = newUser(a.get("mobile").getAsString(), a.get("password").getAsString(), 0);
            u.name = a.get("name").getAsString();
            u.idCard = a.get("idCard").getAsString();
            u.idCardState = a.get("certified").getAsBoolean() ? 1 : 3;
            u.balance = a.get("balance").getAsDouble();
            u.deposit = a.get("deposit").getAsDouble();
        }
    }

    long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    String id() {
        return String.valueOf(++nextId);
    }

    User newUser(String mobile, String password, int userType) {
        User u = new User();
        u.id = id();
        u.mobile = mobile;
        u.password = password;
        u.userType = userType;
        u.nickName = mobile;
        for (JsonElement e : seed.getAsJsonArray("welcomeTickets")) {
            Ticket t = new Ticket();
            t.value = e.getAsJsonObject().get("ticket_value").getAsDouble();
            t.end = now() + e.getAsJsonObject().get("validDays").getAsLong() * 86_400_000L;
            u.tickets.add(t);
        }
        for (JsonElement e : seed.getAsJsonArray("welcomeCoupons")) {
            grantCoupon(u, e.getAsJsonObject());
        }
        users.put(u.id, u);
        return u;
    }

    void grantCoupon(User u, JsonObject template) {
        Coupon c = gson.fromJson(template, Coupon.class);
        c.couponId = id();
        c.user_id = u.id;
        c.createTime = time(now());
        c.expiryStartTime = c.createTime;
        c.expiryEndTime = time(now() + template.get("validDays").getAsLong() * 86_400_000L);
        c.state = 0;
        u.coupons.add(c);
    }

    void trade(User u, int type, double money, String payType, int state, String info) {
        TradeLog t = new TradeLog();
        t.tradeLogId = id();
        t.tradeType = type;
        t.money = money;
        t.payType = payType;
        t.tradeState = state;
        t.info = info;
        t.userId = u.id;
        t.tradeTime = time(now());
        t.balance = u.balance;
        u.trades.add(0, t);
    }

    // ---------------------------------------------------------------- dispatch

    Answer call(String method, String path, JsonObject body) {
        if (path.startsWith("/api/")) {
            return tracker(path, body);
        }
        if (path.startsWith(P + "actors/message/authentication/")) {
            sendSms(path.substring(path.lastIndexOf('/') + 1));
            return new Answer(200, answer("0", null));
        }
        if (path.startsWith(P + "rent/trips/route/") && tracks.containsKey(path.substring(path.lastIndexOf('/') + 1))) {
            // a trip's route file: {"points":[{latitude, longitude}, ...]}, no RestResponse around it
            return new Answer(200, gson.toJson(Map.of("points", tracks.get(path.substring(path.lastIndexOf('/') + 1)))));
        }
        if (path.equals("/apistore/idservice/id")) {
            // the outside ID-number service that passengerperinfo.CheckIDCard asks, in its own answer form
            IDCard c = new IDCard();
            c.errNum = validIdNumber(s(body, "id")) ? 0 : -1;
            c.retMsg = c.errNum == 0 ? "success" : "身份证号码不合法";
            return new Answer(200, gson.toJson(c));
        }
        Function<JsonObject, Object> route = routes.get(path);
        if (route == null) {
            return new Answer(404, answer(ErrorCodes.ROUTE_NOT_FOUND, null));
        }
        try {
            return new Answer(200, answer("0", route.apply(body)));
        } catch (Fail f) {
            // the typed calls (getRendState, getVersion, getVehicleLocation) are read from 2xx bodies only
            boolean typed = path.endsWith("/user/unfinished") || path.endsWith("/versions") || path.endsWith("/snCoordinate");
            return new Answer(typed ? 200 : 400, answer(f.code, f.data));
        }
    }

    /**
     * The vehicle tracker service (rent.RentMainActivity's fixed outside host): an account is a
     * car's bodaoid; a token from api/Token lets it read api/Point/Last of its cid, the position of
     * its car in a trip (else its first car), coordinates as text. Answers are plain JSON.
     */
    Answer tracker(String path, JsonObject b) {
        String account = s(b, "username");
        if (path.equals("/api/Token")) {
            for (Car c : cars.values()) {
                if (c.bodaoid.equals(account)) {
                    String token = Long.toHexString(random.nextLong());
                    trackerTokens.put(token, account);
                    JsonObject t = new JsonObject();
                    t.addProperty("access_token", token);
                    t.addProperty("token_type", "bearer");
                    return new Answer(200, t.toString());
                }
            }
            return new Answer(400, "{\"error\":\"invalid_grant\"}");
        }
        String auth = s(b, "_authorization");
        account = auth == null ? null : trackerTokens.get(auth.replaceFirst("(?i)^bearer ", ""));
        if (account == null) return new Answer(401, "{\"error\":\"unauthorized\"}");
        Car found = null;
        for (Car c : cars.values()) {
            boolean better = found == null || (found.rentTripId == null && c.rentTripId != null);
            if (c.bodaoid.equals(account) && c.bodaoid.equals(s(b, "cid")) && better) found = c;
        }
        if (!path.equals("/api/Point/Last") || found == null) return new Answer(404, "{\"error\":\"not found\"}");
        JsonObject p = new JsonObject();
        p.addProperty("lat", String.valueOf(found.lat));
        p.addProperty("lng", String.valueOf(found.lng));
        return new Answer(200, p.toString());
    }

    private String answer(String code, Object data) {
        RestResponse r = new RestResponse();
        r.mErrorCode = code;
        r.mData = data;
        return gson.toJson(r);
    }

    static String s(JsonObject b, String... keys) {
        for (String k : keys) {
            JsonElement e = b.get(k);
            if (e != null && !e.isJsonNull()) return e.getAsString();
        }
        return null;
    }

    static double d(JsonObject b, String... keys) {
        String v = s(b, keys);
        return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    static int i(JsonObject b, String... keys) {
        return (int) d(b, keys);
    }

    static List<String> files(JsonObject b) {
        List<String> list = new ArrayList<>();
        if (b.has("_files")) for (JsonElement e : b.getAsJsonArray("_files")) list.add(e.getAsString());
        return list;
    }

    User user(JsonObject b) {
        String id = s(b, "userId", "userid", "user_id", "accountId");
        if (id == null) throw new Fail(ErrorCodes.LOGIN_REQUIRED, null);
        User u = users.get(id);
        if (u == null) throw new Fail(ErrorCodes.ACCOUNT_NOT_FOUND, null);
        return u;
    }

    Car car(JsonObject b) {
        Car car = cars.get(s(b, "controllerId", "controllerid"));
        if (car == null) {
            String sn = s(b, "sn", "snId");
            for (Car c : cars.values()) if (c.sn.equals(sn) || c.snId.equals(sn)) car = c;
        }
        if (car == null) throw new Fail(ErrorCodes.VEHICLE_SN_NOT_EXIST, null);
        return car;
    }

    RentTrip trip(JsonObject b) {
        RentTrip t = trips.get(s(b, "rentTripId", "tripId", "tripid", "trip_id"));
        if (t == null) throw new Fail(ErrorCodes.RESOURCE_NOT_FOUND, null);
        return t;
    }

    RentTrip unfinished(User u) {
        for (RentTrip t : trips.values()) {
            if (u.id.equals(tripUser.get(t.rentTripId)) && (t.state == RIDING || t.state == TO_PAY)) return t;
        }
        return null;
    }

    // ---------------------------------------------------------------- geometry and money

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double r = Math.PI / 180;
        double a = Math.pow(Math.sin((lat2 - lat1) * r / 2), 2)
                + Math.cos(lat1 * r) * Math.cos(lat2 * r) * Math.pow(Math.sin((lng2 - lng1) * r / 2), 2);
        return 6371.0088 * 2 * Math.asin(Math.sqrt(a));
    }

    /** Ray casting over the park's "lat,lng;lat,lng;..." boundary. */
    static boolean inside(Park park, double lat, double lng) {
        String[] pts = park.parkPoints.split(";");
        boolean in = false;
        for (int a = 0, b = pts.length - 1; a < pts.length; b = a++) {
            String[] p = pts[a].split(","), q = pts[b].split(",");
            double y1 = Double.parseDouble(p[0]), x1 = Double.parseDouble(p[1]);
            double y2 = Double.parseDouble(q[0]), x2 = Double.parseDouble(q[1]);
            if ((y1 > lat) != (y2 > lat) && lng < (x2 - x1) * (lat - y1) / (y2 - y1) + x1) in = !in;
        }
        return in;
    }

    List<Park> parksOf(String areaCode) {
        return parks.getOrDefault(areaCode, new ArrayList<>());
    }

    /**
     * The rent of a ride of this many minutes under the car's price rules: the short-time price
     * while the ride stays within the short time, else started hours at the hour price, each day
     * capped at the day price.
     */
    static double rent(Car car, long minutes) {
        double cost;
        if (car.isMoneyShorttime == 1 && minutes <= car.shorttime) {
            cost = car.moneyShorttime;
        } else if (car.isMoneyHour == 1) {
            long days = minutes / 1440, rest = minutes % 1440;
            double perDay = car.isMoneyDay == 1 ? car.moneyDay : 24 * car.moneyHour;
            double restCost = Math.ceil(rest / 60.0) * car.moneyHour;
            cost = days * perDay + Math.min(restCost, perDay);
        } else {
            cost = Math.ceil(Math.max(minutes, 1) / (double) Math.max(car.shorttime, 1)) * car.moneyShorttime;
        }
        return Math.round(cost * 100) / 100.0;
    }

    long minutes(RentTrip t) {
        long end = t.state == RIDING ? now() : tripEnd(t);
        return Math.max(0, (long) Math.ceil((end - tripStart.get(t.rentTripId)) / 60_000.0));
    }

    /** The trip with its cost so far while it is ridden. */
    RentTrip current(RentTrip t) {
        if (t.state == RIDING) t.money = String.valueOf(rent(cars.get(t.controllerId), minutes(t)));
        return t;
    }

    long tripEnd(RentTrip t) {
        return parse(t.overTime);
    }

    long parse(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (Exception e) {
            return now();
        }
    }

    // ---------------------------------------------------------------- model answers

    Account account(User u) {
        JsonObject a = new JsonObject();
        a.addProperty("accountId", u.id);
        a.addProperty("mobile", u.mobile);
        a.addProperty("nickName", u.nickName);
        a.addProperty("userName", u.name);
        a.addProperty("avatar", u.avatar);
        a.addProperty("gender", u.gender);
        a.addProperty("birthday", u.birthday);
        a.addProperty("uniqueId", u.mobile);
        a.addProperty("signature", u.courier ? "1" : "0");
        a.addProperty("imPassword", u.password);
        return gson.fromJson(a, Account.class);
    }

    Car carView(Car car) {
        car.parkList = parksOf(car.areaCode);
        car.admin = admin();
        return car;
    }

    /** The manager to call about a car or a trip: the service line answers for every car here. */
    Account admin() {
        JsonObject a = new JsonObject();
        a.addProperty("mobile", seed.get("servMobile").getAsString());
        return gson.fromJson(a, Account.class);
    }

    CarLocation location(double lat, double lng) {
        CarLocation l = new CarLocation();
        l.latitude = lat;
        l.longitude = lng;
        return l;
    }

    AreaListData area(String code) {
        for (JsonElement e : seed.getAsJsonArray("areas")) {
            AreaListData a = gson.fromJson(e, AreaListData.class);
            if (a.area_code.equals(code)) return a;
        }
        return null;
    }

    int depositMode(User u) {
        AreaListData a = area(u.areaCode == null ? seed.getAsJsonArray("areas").get(0).getAsJsonObject()
                .get("area_code").getAsString() : u.areaCode);
        return a == null ? 1 : a.deposit_mode;
    }

    List<Car> near(double lat, double lng) {
        List<Car> list = new ArrayList<>();
        for (Car c : cars.values()) if (km(lat, lng, c.lat, c.lng) <= NEAR_KM) list.add(carView(c));
        list.sort(Comparator.comparingDouble(c -> km(lat, lng, c.lat, c.lng)));
        return list;
    }

    Certification certification(User u) {
        Certification c = new Certification();
        c.userId = u.id;
        c.mobile = u.mobile;
        c.name = u.name;
        c.nickName = u.nickName;
        c.balance = u.balance;
        c.deposit = u.deposit;
        c.idCardid = u.idCard;
        c.idCardState = u.idCardState;
        c.rentNumber = u.paidTrips;
        c.platformCode = u.areaCode;
        return c;
    }

    /** The discount a payment of this trip takes: the best usable ticket, else a usable card ride. */
    Object discount(User u) {
        Ticket best = null;
        for (Ticket t : u.tickets) {
            if (!t.used && t.end > now() && (best == null || t.value > best.value)) best = t;
        }
        if (best != null) return best;
        for (PdzResponseList p : u.cards) {
            if ("0".equals(p.mCardState) && p.expireTimel > now()) return p;
        }
        return null;
    }

    double discountValue(Object discount) {
        if (discount instanceof Ticket) return ((Ticket) discount).value;
        if (discount instanceof PdzResponseList) return Double.parseDouble(((PdzResponseList) discount).mSubfv);
        return 0;
    }

    PayOneTripData payView(RentTrip t) {
        User u = users.get(tripUser.get(t.rentTripId));
        PayOneTripData p = new PayOneTripData();
        p.rentTime = minutes(t) + "分钟";
        p.plateNumber = t.plateNumber;
        p.controllerId = t.controllerId;
        p.servMobile = seed.get("servMobile").getAsString();
        p.paymentRent = t.paymentRent;
        p.paymentParkcharge = t.paymentParkcharge;
        p.paymentTotal = t.paymentTotal;
        p.isIsured = t.isIsured;
        p.isBuyIsurance = t.isBuyIsurance;
        Object discount = t.state == TO_PAY ? discount(u) : tripDiscount.get(t.rentTripId);
        if (discount instanceof Ticket) {
            p.info = new PayOneTripData.TicketInfo();
            p.info.ticketValue = ((Ticket) discount).value;
        } else if (discount instanceof PdzResponseList) {
            p.cardUserPDZinfo = (PdzResponseList) discount;
        }
        return p;
    }

    // ---------------------------------------------------------------- the trip rules

    RentTrip rentCar(User u, Car car, int insurance) {
        if (unfinished(u) != null) throw new Fail(ErrorCodes.TRIP_UNFINISHED, null);
        if (car.canRent != 0 || car.state != 0 || car.rentTripId != null) throw new Fail(ErrorCodes.CAR_NOT_FREE, null);
        if (u.idCardState != 1) throw new Fail(ErrorCodes.NOT_CERTIFIED, null);
        int mode = depositMode(u);
        boolean depositFree = mode == 0 || (mode == 2 && u.studState == 2);
        if (!depositFree && u.deposit < seed.get("depositAmount").getAsDouble()) throw new Fail(ErrorCodes.NO_DEPOSIT, null);
        if (u.balance <= 0) throw new Fail(ErrorCodes.BALANCE_TOO_LOW, null);
        RentTrip t = new RentTrip();
        t.rentTripId = id();
        t.sn = car.sn;
        t.plateNumber = car.plateNumber;
        t.controllerId = car.controllerId;
        t.controllerPassword = car.controllerPassword;
        t.electric = car.electric;
        t.snType = car.type;
        t.rentType = car.rentType;
        t.timingType = 1;
        t.state = RIDING;
        t.snStatus = "18180A0401"; // the controller's report for a locked car that is not started
        t.money = String.valueOf(rent(car, 0));
        t.shorttime = car.shorttime;
        t.moneyShorttime = car.moneyShorttime;
        t.parkList = parksOf(car.areaCode);
        t.user = account(u);
        t.admin = admin();
        long start = now();
        t.createTime = time(start);
        t.startTime = t.createTime;
        t.orderTime = t.createTime;
        t.platformCode = car.areaCode;
        t.departureLatAddr = location(car.lat, car.lng);
        t.snCoordinate = location(car.lat, car.lng);
        tracks.put(t.rentTripId, new ArrayList<>(List.of(t.departureLatAddr)));
        if (insurance == 1) {
            if (u.policy != null && u.policy.state == 0) {
                t.isBuyIsurance = 1;
            } else {
                u.policy = gson.fromJson(seed.getAsJsonObject("policy"), Policy.class);
                u.policy.policyId = id();
                u.policy.policy_guid = u.policy.policyId;
                u.policy.user_id = u.id;
                u.policy.state = 0;
                u.policy.insured_name = u.name;
                u.policy.insured_card_number = u.idCard;
                u.policy.insured_mobileNum = u.mobile;
                u.policy.start_time = t.startTime;
                u.policy.end_time = time(start + 86_400_000L);
                t.isIsured = 1;
                t.isuredId = u.policy.policyId;
            }
        }
        trips.put(t.rentTripId, t);
        tripUser.put(t.rentTripId, u.id);
        tripStart.put(t.rentTripId, start);
        car.state = 3;
        car.rentTripId = t.rentTripId;
        car.lastRentTime = t.startTime;
        car.rentNumber++;
        return t;
    }

    /** Ends a ride at (lat, lng) when that point lies in one of the car's parks; the trip awaits payment. */
    RentTrip returnCar(RentTrip t, double lat, double lng) {
        if (t.state != RIDING) throw new Fail(ErrorCodes.TRIP_NOT_RIDING, null);
        Car car = cars.get(t.controllerId);
        Park park = null;
        for (Park p : parksOf(car.areaCode)) if (inside(p, lat, lng)) park = p;
        if (park == null) throw new Fail(ErrorCodes.OUTSIDE_PARK, null);
        t.overTime = time(now());
        t.returnApplyTime = t.overTime;
        t.state = TO_PAY;
        t.endAddr = location(lat, lng);
        List<CarLocation> track = tracks.get(t.rentTripId);
        track.add(t.endAddr);
        for (int n = 1; n < track.size(); n++) {
            t.distance += (float) (1000 * km(track.get(n - 1).latitude, track.get(n - 1).longitude, track.get(n).latitude, track.get(n).longitude));
        }
        t.routeInfoZip = System.getProperty("passenger.baseUrl") + P.substring(1) + "rent/trips/route/" + t.rentTripId;
        long minutes = minutes(t);
        t.rentTime = minutes + "分钟";
        t.paymentRent = rent(car, minutes);
        t.paymentParkcharge = park.ifCharge == 1 ? park.parkCharge : 0;
        double premium = t.isIsured == 1 ? users.get(tripUser.get(t.rentTripId)).policy.all_prem : 0;
        t.paymentTotal = t.paymentRent + t.paymentParkcharge + premium;
        t.paymentPrimeval = t.paymentTotal;
        t.money = String.valueOf(t.paymentTotal);
        t.rentMoney = t.paymentRent;
        t.rentMoneyType = 1;
        car.state = 0;
        car.rentTripId = null;
        car.lat = lat;
        car.lng = lng;
        car.address = park.address;
        return t;
    }

    /** Pays a returned trip from the balance, less the discount it takes; true when it is a first paid trip. */
    boolean payFromBalance(User u, RentTrip t) {
        if (t.state != TO_PAY) throw new Fail(ErrorCodes.TRIP_NOT_TO_PAY, null);
        Object discount = discount(u);
        double due = Math.max(0, t.paymentTotal - discountValue(discount));
        if (u.balance < due) throw new Fail(ErrorCodes.BALANCE_TOO_LOW, null);
        u.balance = Math.round((u.balance - due) * 100) / 100.0;
        settle(u, t, discount, due);
        double premium = t.isIsured == 1 ? Math.min(u.policy.all_prem, due) : 0;
        trade(u, 4, due - premium, null, 1, "租车支出 " + t.plateNumber);
        if (premium > 0) trade(u, 12, premium, null, 1, "购买保险");
        return u.paidTrips == 1;
    }

    void settle(User u, RentTrip t, Object discount, double paid) {
        if (discount instanceof Ticket) ((Ticket) discount).used = true;
        if (discount instanceof PdzResponseList) ((PdzResponseList) discount).mCardState = "1";
        if (discount != null) tripDiscount.put(t.rentTripId, discount);
        t.paymentActual = paid;
        t.state = PAID;
        u.paidTrips++;
    }

    // ---------------------------------------------------------------- payments

    String sign(User u, String kind, double amount, String payType, String cardId) {
        Pending p = new Pending();
        p.userId = u.id;
        p.kind = kind;
        p.amount = amount;
        p.payType = payType;
        p.cardId = cardId;
        String no = "S" + id();
        pending.put(no, p);
        return no;
    }

    Object aliSign(User u, String kind, double amount, String cardId) {
        String no = sign(u, kind, amount, "6", cardId);
        // Unlike an Alipay order string, the values are not URL-encoded and sign is a hex String
        // hashCode of the trade number and amount rather than an RSA signature.
        return "app_id=stand-in&biz_content={\"out_trade_no\":\"" + no + "\",\"total_amount\":\"" + amount
                + "\",\"subject\":\"" + kind + "\"}&sign=" + Integer.toHexString((no + amount).hashCode());
    }

    Object wxSign(User u, String kind, double amount, String cardId) {
        WXPay w = new WXPay();
        // prepayid is this server's own pending trade number from sign(), not an id issued by
        // WeChat Pay's unified order call.
        w.prepayid = sign(u, kind, amount, "11", cardId);
        w.partnerid = "stand-in";
        w.noncestr = Long.toHexString(random.nextLong());
        w.timestamp = String.valueOf(now() / 1000);
        // A hex String hashCode of prepay id, nonce and amount, rather than WeChat Pay's MD5 or
        // HMAC-SHA256 signature over the sorted parameters.
        w.sign = Integer.toHexString((w.prepayid + w.noncestr + amount).hashCode());
        return w;
    }

    /** The payment type of the user's latest signed order of this kind ("6" Alipay, "11" WeChat). */
    String lastPayType(User u, String kind) {
        String type = null;
        for (Pending p : pending.values()) if (p.userId.equals(u.id) && p.kind.equals(kind)) type = p.payType;
        return type;
    }

    void paid(String outTradeNo) {
        Pending p = pending.remove(outTradeNo);
        if (p == null) return;
        User u = users.get(p.userId);
        if ("deposit".equals(p.kind)) {
            u.deposit += p.amount;
            trade(u, 5, p.amount, p.payType, 1, "押金充值");
        }
        if (!"card".equals(p.kind)) return;
        JsonObject card = memberCard(p.cardId);
        int rides = card.get("rides").getAsInt();
        long end = now() + card.get("validDays").getAsLong() * 86_400_000L;
        for (int n = 0; n < rides; n++) {
            PdzResponseList sub = gson.fromJson(card, PdzResponseList.class);
            sub.mSubCardId = id();
            sub.mCardState = "0";
            sub.ifGiftInsurance = "0";
            sub.expireTimel = end;
            sub.vaildPeriod = time(end);
            u.cards.add(sub);
        }
        trade(u, 13, p.amount, p.payType, 1, "购买" + card.get("mCardName").getAsString());
    }

    /** The link that pays a delivery order, on this server: StubServer answers it with its QR code. */
    String payLink(JsonObject order) {
        return System.getProperty("passenger.baseUrl") + "pay/" + s(order, "orderId") + "?amount=" + feeSum(order);
    }

    /** What a delivery order's payer pays: the goods and the delivery fee. */
    String feeSum(JsonObject order) {
        return String.valueOf(d(order, "goodsFee") + d(order, "empDeliFee"));
    }

    /** The driver who takes a taxi trip: one of the seed's drivers, by the trip's number. */
    Account driver(Route trip) {
        com.google.gson.JsonArray drivers = seed.getAsJsonArray("drivers");
        return gson.fromJson(drivers.get(Integer.parseInt(trip.tripId) % drivers.size()), Account.class);
    }

    JsonObject memberCard(String cardId) {
        for (JsonElement e : seed.getAsJsonArray("memberCards")) {
            if (e.getAsJsonObject().get("mCardId").getAsString().equals(cardId)) return e.getAsJsonObject();
        }
        throw new Fail(ErrorCodes.RESOURCE_NOT_FOUND, null);
    }

    // ---------------------------------------------------------------- routes

    private void on(String path, Function<JsonObject, Object> route) {
        routes.put(P + path, route);
    }

    private void routes() {
        // accounts and the SMS side
        on("actors/app/register", b -> {
            String mobile = s(b, "mobile");
            String code = smsCodes.get(mobile);
            if (code == null || !code.equals(s(b, "smsCode"))) throw new Fail(ErrorCodes.CHECK_CODE_ERROR, null);
            for (User u : users.values()) {
                if (u.mobile.equals(mobile)) {
                    throw new Fail(u.userType == i(b, "userType") ? ErrorCodes.MOBILE_EXIST : ErrorCodes.MOBILE_REGISTER_OTHER, null);
                }
            }
            smsCodes.remove(mobile);
            return account(newUser(mobile, s(b, "password"), i(b, "userType")));
        });
        on("actors/app/login", b -> {
            User u = byMobile(s(b, "mobile"));
            String code = smsCodes.get(u.mobile);
            boolean byCode = code != null && code.equals(s(b, "smsCode", "checkCode"));
            if (!byCode && !u.password.equals(s(b, "password"))) throw new Fail(ErrorCodes.WRONG_PASSWORD, null);
            return account(u);
        });
        on("actors/app/resetpassword", b -> {
            User u = byMobile(s(b, "mobile"));
            String code = smsCodes.get(u.mobile);
            if (code == null || !code.equals(s(b, "smsCode", "checkCode"))) throw new Fail(ErrorCodes.CHECK_CODE_ERROR, null);
            u.password = s(b, "password", "newPassword");
            return account(u);
        });
        Function<JsonObject, Object> update = b -> {
            User u = user(b);
            if (s(b, "nickName") != null) u.nickName = s(b, "nickName");
            if (s(b, "gender") != null) u.gender = s(b, "gender");
            if (s(b, "birthday") != null) u.birthday = s(b, "birthday");
            if (!files(b).isEmpty()) u.avatar = files(b).get(0);
            return account(u);
        };
        on("actors/app/update", update);
        routes.put("/usermgmt/v1/accounts/update", update);
        on("actors/user/user/area/list", b -> {
            List<AreaListData> list = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("areas")) list.add(gson.fromJson(e, AreaListData.class));
            return list;
        });
        on("actors/user/user/area/init", b -> {
            double lat = d(b, "lat"), lng = d(b, "lng");
            String best = null;
            double bestKm = 50;
            for (Map.Entry<String, List<Park>> e : parks.entrySet()) {
                for (Park p : e.getValue()) {
                    double km = km(lat, lng, p.lat, p.lng);
                    if (km < bestKm) {
                        bestKm = km;
                        best = e.getKey();
                    }
                }
            }
            if (best == null) throw new Fail(ErrorCodes.AREA_NOT_SERVED, area(seed.getAsJsonArray("areas").get(0)
                    .getAsJsonObject().get("area_code").getAsString()));
            if (s(b, "userId") != null && users.containsKey(s(b, "userId"))) users.get(s(b, "userId")).areaCode = best;
            return area(best);
        });
        on("actors/user/user/area/change", b -> {
            AreaListData a = area(s(b, "areaCode", "area_code"));
            if (a == null) throw new Fail(ErrorCodes.RESOURCE_NOT_FOUND, null);
            user(b).areaCode = a.area_code;
            return null;
        });
        on("actors/get/user/area", b -> {
            User u = user(b);
            if (u.areaCode == null) throw new Fail(ErrorCodes.RESOURCE_NOT_FOUND, null);
            return area(u.areaCode);
        });
        on("actors/users/personal/setting", b -> {
            User u = user(b);
            PersonalInfo p = new PersonalInfo();
            p.account = account(u);
            p.couponsList = u.coupons;
            p.informsList = new ArrayList<>();
            p.tripsList = new ArrayList<>();
            for (Route r : taxiTrips.values()) if (r.customer.getAccountId().equals(u.id)) p.tripsList.add(r);
            return p;
        });

        // certification
        on("rent/authentication/real/name/authentication", b -> {
            User u = user(b);
            String name = s(b, "name"), idCard = s(b, "idCard");
            u.name = name;
            u.idCard = idCard;
            if (s(b, "nickName") != null) u.nickName = s(b, "nickName");
            if (s(b, "sex") != null) u.gender = s(b, "sex");
            if (s(b, "birthday") != null) u.birthday = s(b, "birthday");
            boolean passport = i(b, "idCardType") == 1;
            boolean valid = passport ? name != null && !name.trim().isEmpty() && idCard != null
                    && idCard.matches("[A-Za-z0-9]{5,17}") && !files(b).isEmpty() : validId(name, idCard);
            u.idCardState = valid ? 1 : 2;
            if (u.idCardState != 1) throw new Fail(ErrorCodes.CERTIFICATION_FAILED, certification(u));
            return certification(u);
        });
        on("rent/authentication/real/name/getauthentication", b -> certification(user(b)));
        on("actors/user/cert/infomation/app", b -> {
            User u = user(b);
            ApplySutdentCard a = new ApplySutdentCard();
            u.studName = s(b, "username");
            u.studId = s(b, "certid");
            List<String> files = files(b);
            u.studPic1 = files.size() > 0 ? files.get(0) : null;
            u.studPic2 = files.size() > 1 ? files.get(1) : null;
            if (!validId(u.studName, u.studId) || u.studPic1 == null || u.studPic2 == null) {
                u.studState = 3;
                a.errorcode = 1;
                a.errormsg = "姓名、身份证号或证件照片有误";
            } else {
                u.studState = 2;
                a.errorcode = 0;
                a.errormsg = "认证通过";
            }
            return a;
        });
        on("actors/user/cert/infomation/get", b -> {
            User u = user(b);
            CertInforData c = new CertInforData();
            c.studcertstate = u.studState;
            c.studcertid = u.studId;
            c.studcertname = u.studName;
            c.studcertpic01url = u.studPic1;
            c.studcertpic02url = u.studPic2;
            return c;
        });

        // cars
        Function<JsonObject, Object> nearCars = b -> near(d(b, "lat", "latitude"), d(b, "lng", "longitude"));
        on("rent/sns/sn/near/vehicles/v2", nearCars);
        on("rent/sns/sn/by/platenumber/v2", b -> {
            String key = s(b, "plateNumber", "platenumber", "key");
            List<Car> list = new ArrayList<>();
            for (Car c : cars.values()) {
                if (key != null && !key.isEmpty() && (c.plateNumber.toUpperCase().contains(key.toUpperCase()) || c.sn.equals(key))) {
                    list.add(carView(c));
                }
            }
            return list;
        });
        on("rent/sns/sn/screen/byAppBT", b -> {
            List<Car> list = new ArrayList<>();
            String names = s(b, "bleNames", "names");
            for (String n : names == null ? new String[0] : names.split(",")) {
                Car c = cars.get(n.trim());
                if (c != null) list.add(carView(c));
            }
            return list;
        });
        on("rent/sns/sn/query/basic", b -> carView(car(b)));
        on("rent/sns/sn/find/alldatas", b -> {
            Car car = car(b);
            JsonObject json = gson.toJsonTree(carView(car)).getAsJsonObject();
            json.add("moneyConfig", seed.getAsJsonObject("priceRules").get(carRule.get(car.controllerId)));
            return json;
        });
        Function<JsonObject, Object> findCar = b -> {
            Car c = car(b);
            return location(c.lat, c.lng);
        };
        on("rent/sns/sn/find/snCoordinate", findCar);
        on("rent/sns/sn/find/snCoordinate_v2", findCar);
        on("rent/sns/sn/update/snCoordinate", b -> {
            Car c = car(b);
            c.lat = d(b, "lat", "latitude");
            c.lng = d(b, "lng", "longitude");
            RentTrip t = c.rentTripId == null ? null : trips.get(c.rentTripId);
            if (t != null) {
                t.snCoordinate = location(c.lat, c.lng);
                tracks.get(t.rentTripId).add(t.snCoordinate);
            }
            return true;
        });
        on("rent/sns/sn/update/snStatus", b -> {
            Car c = car(b);
            record(c, "state " + s(b, "state"));
            if (c.rentTripId != null) trips.get(c.rentTripId).snStatus = s(b, "state");
            return true;
        });
        on("vx/v/con/user", b -> {
            Car c = car(b);
            record(c, "control type " + s(b, "type") + " state " + s(b, "state"));
            return true;
        });
        on("rent/sns/device/downMessage", b -> {
            Car c = car(b);
            record(c, "message " + s(b, "msg", "message", "type"));
            return true;
        });
        on("rent/trips/beginOrderTrip", b -> {
            RentTrip t = trip(b);
            record(cars.get(t.controllerId), "first control trip " + t.rentTripId);
            return true;
        });
        on("rent/houses/nearhouses", b -> {
            double lat = d(b, "lat", "latitude"), lng = d(b, "lng", "longitude");
            List<Store> list = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("stores")) {
                Store st = gson.fromJson(e, Store.class);
                if (km(lat, lng, st.lat, st.lng) <= NEAR_KM) list.add(st);
            }
            return list;
        });
        on("rent/chargingpile/pile/get", b -> {
            double lat = d(b, "lat", "latitude"), lng = d(b, "lng", "longitude");
            List<Charge> list = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("chargePiles")) {
                Charge c = gson.fromJson(e, Charge.class);
                if (km(lat, lng, c.lat, c.lng) <= NEAR_KM) list.add(c);
            }
            return list;
        });

        // trips
        on("rent/trips/order", b -> rentCar(user(b), car(b), i(b, "insurance", "isInsurance", "isBuyIsurance")));
        on("rent/trips/user/unfinished", b -> {
            User u = user(b);
            List<RentTrip> list = new ArrayList<>();
            RentTrip t = unfinished(u);
            if (t != null) list.add(current(t));
            return list;
        });
        on("rent/trips/user/finished", b -> {
            User u = user(b);
            List<RentTrip> list = new ArrayList<>();
            for (RentTrip t : trips.values()) if (u.id.equals(tripUser.get(t.rentTripId)) && t.state == PAID) list.add(0, t);
            // page from 1, size trips a page
            int size = i(b, "size") > 0 ? i(b, "size") : Math.max(list.size(), 1);
            int from = Math.min(list.size(), Math.max(i(b, "page") - 1, 0) * size);
            RentTripsResponse r = new RentTripsResponse();
            r.rentTripList = new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
            r.tripNumber = list.size();
            return r;
        });
        on("rent/trips/getone", b -> current(trip(b)));
        on("rent/trips/getone/withdiscnt", b -> payView(trip(b)));
        on("rent/trips/calculation/cost", b -> {
            RentTrip t = trip(b);
            return t.state == RIDING ? rent(cars.get(t.controllerId), minutes(t)) : t.paymentTotal;
        });
        on("rent/trips/publish2/serverCheck", b -> returnCar(trip(b), d(b, "lat", "latitude"), d(b, "lng", "longitude")));
        on("rent/trips/publish2", b -> {
            RentTrip t = trip(b);
            Car c = cars.get(t.controllerId);
            return returnCar(t, b.has("lat") ? d(b, "lat") : c.lat, b.has("lng") ? d(b, "lng") : c.lng);
        });
        on("rent/trips/balancePayment", b -> {
            RentTrip t = trip(b);
            User u = users.get(tripUser.get(t.rentTripId));
            CouponNumber n = new CouponNumber();
            if (payFromBalance(u, t)) {
                grantCoupon(u, seed.getAsJsonObject("shareCoupon"));
                n.couponNumber = 1;
            }
            return n;
        });
        on("rent/trips/paysign", b -> tripSign(trip(b), false));
        on("rent/trips/paysignWX", b -> tripSign(trip(b), true));
        on("rent/trips/paysuccess", b -> {
            RentTrip t = trip(b);
            if (t.state != TO_PAY) throw new Fail(ErrorCodes.TRIP_NOT_TO_PAY, null);
            User u = users.get(tripUser.get(t.rentTripId));
            Object discount = discount(u);
            String couponId = s(b, "couponId");
            double off = discountValue(discount);
            for (Coupon c : u.coupons) {
                if (c.couponId.equals(couponId) && c.state == 0) {
                    c.state = 1;
                    c.tripId = t.rentTripId;
                    off += c.money;
                }
            }
            double due = Math.max(0, t.paymentTotal - off);
            settle(u, t, discount, due);
            trade(u, 4, due, lastPayType(u, "trip"), 1, "租车支出 " + t.plateNumber);
            return true;
        });
        on("rent/trips/renttrip/evaluate", b -> {
            evaluations.put(trip(b).rentTripId, s(b, "rating", "star") + "|" + s(b, "content", "text", "evaluate"));
            return true;
        });
        on("rent/trips/app/promptTerm", b -> gson.fromJson(seed.get("prompt"), Prompt.class));

        // balance, deposit, refunds, withdrawals
        on("rent/authentication/find/balanceAnddeposit", b -> {
            User u = user(b);
            BalanceDeposit bd = new BalanceDeposit();
            bd.balance = u.balance;
            bd.deposit = u.deposit;
            bd.depositMode = depositMode(u);
            bd.studentState = u.studState;
            return bd;
        });
        on("rent/authentication/find/tradelog", b -> user(b).trades);
        on("rent/authentication/balance/Alipaysign", b -> aliSign(user(b), "balance", amount(b), null));
        on("rent/authentication/balance/WXpaysign", b -> wxSign(user(b), "balance", amount(b), null));
        on("rent/authentication/deposit/Alipaysign", b -> aliSign(user(b), "deposit", amount(b), null));
        on("rent/authentication/deposit/WXpaysign", b -> wxSign(user(b), "deposit", amount(b), null));
        on("rent/authentication/recharge/balance", b -> {
            User u = user(b);
            double amount = amount(b);
            u.balance += amount;
            trade(u, 6, amount, lastPayType(u, "balance"), 1, "余额充值");
            return true;
        });
        on("rent/authentication/recharge/deposit", b -> {
            User u = user(b);
            double amount = amount(b);
            u.deposit += amount;
            trade(u, 5, amount, lastPayType(u, "deposit"), 1, "押金充值");
            if (i(b, "hasBalance") == 1 && d(b, "balance") > 0) {
                u.balance += d(b, "balance");
                trade(u, 6, d(b, "balance"), lastPayType(u, "deposit"), 1, "余额充值");
            }
            return true;
        });
        on("payments/refund/judge", b -> {
            JsonObject way = new JsonObject();
            way.addProperty("refundType", Integer.parseInt(refundWay(user(b))));
            return way;
        });
        on("payments/ali/refund", b -> {
            User u = user(b);
            String way = refundWay(u), account = s(b, "account");
            boolean toAccount = account != null && !account.isEmpty();
            if (REFUND_INPUT.equals(way) && !toAccount) throw new Fail(ErrorCodes.INVALID_REQUEST, null);
            double amount = u.deposit;
            u.deposit = 0;
            trade(u, 7, amount, toAccount ? "6" : lastDeposit(u).payType, 1,
                    "押金退款至" + (toAccount ? account + " " + s(b, "name") : "原支付账户"));
            return true;
        });
        // the balance withdrawal (withdrawalsNew) is confirmed by the SMS code last sent to the account's
        // mobile, which its "password" carries; the award withdrawal (getWithdrawals) by the password
        java.util.function.BiFunction<JsonObject, Boolean, Object> withdraw = (b, bySms) -> {
            User u = user(b);
            double money = d(b, "money", "amount");
            String pwd = s(b, "pwd", "password");
            if (bySms && (pwd == null || !pwd.equals(smsCodes.get(u.mobile)))) throw new Fail(ErrorCodes.CHECK_CODE_ERROR, null);
            if (!bySms && pwd != null && !pwd.equals(u.password)) throw new Fail(ErrorCodes.WRONG_PASSWORD, null);
            if (money <= 0 || money > u.balance) throw new Fail(ErrorCodes.BALANCE_TOO_LOW, null);
            if (unfinished(u) != null) throw new Fail(ErrorCodes.TRIP_UNFINISHED, null);
            u.balance = Math.round((u.balance - money) * 100) / 100.0;
            Withdrawals w = new Withdrawals();
            w.logId = id();
            w.userId = u.id;
            w.name = s(b, "name");
            w.bankCardNo = s(b, "cardNo", "bankCardNo");
            w.money = money;
            w.state = 0;
            w.applyTime = time(now());
            w.info = String.format("%.2f", money);
            u.withdrawals.add(0, w);
            trade(u, 2, money, null, 0, "提现");
            return true;
        };
        on("rent/authentication/owner/withdrawals", b -> withdraw.apply(b, true));
        on("recommend/recommend/customer/withdrawals", b -> withdraw.apply(b, false));
        on("recommend/recommend/customer/tradelog", b -> user(b).withdrawals);
        // the recommendation award is kept in the balance, as its withdrawals above take it from there
        on("recommend/recommend/customer/balance", b -> {
            Money m = new Money();
            m.money = user(b).balance;
            return m;
        });
        on("recommend/recommend/customer", b -> user(b).recommended);

        // coupons, tickets, cards, policies, activities
        on("coupons/search/coupons", b -> {
            User u = user(b);
            List<Coupon> list = new ArrayList<>();
            String type = s(b, "type");
            for (Coupon c : u.coupons) if (type == null || type.equals(String.valueOf(c.type))) list.add(c);
            return list;
        });
        on("activity/activity/list", b -> {
            List<Active> list = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("activities")) list.add(gson.fromJson(e, Active.class));
            return list;
        });
        on("activity/activity/share", b -> {
            grantCoupon(user(b), seed.getAsJsonObject("shareCoupon"));
            return true;
        });
        on("insurance/maibao/query/localpolicy", b -> {
            Policy p = user(b).policy;
            if (p != null && p.state == 0 && p.end_time.compareTo(time(now())) < 0) p.state = 2;
            return p;
        });
        on("vx/ticket/packge", b -> {
            User u = user(b);
            TicketData data = new TicketData();
            data.ticketinfoList = new ArrayList<>();
            for (Ticket t : u.tickets) {
                if (t.used || t.end <= now()) continue;
                TicketResponse r = new TicketResponse();
                r.ticket_value = t.value;
                r.end_time_str = time(t.end);
                data.ticketinfoList.add(r);
            }
            data.size = data.ticketinfoList.size();
            return data;
        });
        on("vx/v/get/membercards", b -> {
            User u = user(b);
            List<UserCardResponse> list = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("memberCards")) {
                UserCardResponse r = gson.fromJson(e, UserCardResponse.class);
                int left = 0;
                boolean bought = false;
                for (PdzResponseList p : u.cards) {
                    if (p.mCardName.equals(r.mCardName)) {
                        bought = true;
                        if ("0".equals(p.mCardState) && p.expireTimel > now()) left++;
                    }
                }
                r.buyState = bought ? 1 : 0;
                r.remainAvail = bought ? "剩余" + left + "次|black" : "未购买|black";
                list.add(r);
            }
            return list;
        });
        on("vx/v/buy/membercard/info", b -> gson.fromJson(memberCard(s(b, "mCardId", "cardId")), NoBuyCardData.class));
        on("vx/v/view/membercard/info", b -> {
            User u = user(b);
            String name = memberCard(s(b, "mCardId", "cardId")).get("mCardName").getAsString();
            CardDetailData data = new CardDetailData();
            data.pdzResponseList = new ArrayList<>();
            for (PdzResponseList p : u.cards) {
                if (p.mCardName.equals(name)) {
                    if ("0".equals(p.mCardState) && p.expireTimel <= now()) p.mCardState = "2";
                    data.pdzResponseList.add(p);
                }
            }
            return data;
        });
        on("vx/v/view/membercard/rules", b -> memberCard(s(b, "mCardId", "cardId")).get("rules").getAsString());
        on("rent/authentication/app/mcpurchase/Alipaysign", b -> {
            JsonObject card = memberCard(s(b, "mCardId", "cardId"));
            return aliSign(user(b), "card", card.get("faceValue").getAsDouble(), card.get("mCardId").getAsString());
        });
        on("rent/authentication/app/mcpurchase/WXpaysign", b -> {
            JsonObject card = memberCard(s(b, "mCardId", "cardId"));
            return wxSign(user(b), "card", card.get("faceValue").getAsDouble(), card.get("mCardId").getAsString());
        });

        // delivery orders
        on("vx/deli/emp/getorderlist", b -> {
            String type = s(b, "requestType");
            User u = user(b);
            OrderData data = new OrderData();
            data.orderList = new ArrayList<>();
            for (JsonObject o : orders.values()) {
                boolean mine = "0".equals(type) || u.id.equals(s(o, "empId"));
                if (mine && (type == null || type.equals(s(o, "state")))) data.orderList.add(gson.fromJson(o, OrderData.OrderList.class));
            }
            return data;
        });
        on("vx/deli/emp/graporder", b -> {
            User u = user(b);
            JsonObject o = orders.get(s(b, "orderId", "orderid"));
            if (o == null) throw new Fail(ErrorCodes.RESOURCE_NOT_FOUND, null);
            if (!u.courier) throw new Fail(ErrorCodes.NOT_COURIER, null);
            if (!"0".equals(s(o, "state"))) throw new Fail(ErrorCodes.ORDER_TAKEN, null);
            o.addProperty("state", "1");
            o.addProperty("empId", u.id);
            o.addProperty("grapTime", time(now()));
            return true;
        });
        on("vx/deli/emp/getpaylink", b -> {
            JsonObject o = orders.get(s(b, "orderId", "orderid"));
            if (o == null) throw new Fail(ErrorCodes.RESOURCE_NOT_FOUND, null);
            OrderPayData p = gson.fromJson(o, OrderPayData.class);
            p.deliFee = s(o, "empDeliFee");
            p.feeSum = feeSum(o);
            p.payQRcode = payLink(o);
            return p;
        });
        on("deli/emp/register", b -> {
            User u = user(b);
            if (files(b).size() < 2) throw new Fail(ErrorCodes.INVALID_REQUEST, null);
            u.courier = true;
            return "认证资料已提交，可以接单了";
        });

        // taxi calls: a driver (another machine) never answers here, so a call waits (state 0) until cancelled (-1)
        on("trips/customers/call", b -> {
            User u = user(b);
            for (Route r : taxiTrips.values()) {
                if (r.customer.getAccountId().equals(u.id) && r.state >= 0 && r.state < 5) throw new Fail(ErrorCodes.TRIP_UNFINISHED, null);
            }
            Route r = new Route();
            r.departure = gson.fromJson(b.get("departure"), LocationBean.class);
            r.arrival = gson.fromJson(b.get("arrival"), LocationBean.class);
            r.customer = account(u);
            r.tripId = id();
            r.state = 0;
            r.departureTime = String.valueOf(now() / 1000);
            r.payment = taxiPrice(km(r.departure.latitude, r.departure.longitude, r.arrival.latitude, r.arrival.longitude));
            taxiTrips.put(r.tripId, r);
            return r;
        });
        on("trips/customers/unfinished", b -> {
            User u = user(b);
            List<Route> list = new ArrayList<>();
            for (Route r : taxiTrips.values()) if (r.customer.getAccountId().equals(u.id) && r.state >= 0 && r.state < 5) list.add(r);
            return list;
        });
        on("trips/customers/cancel", b -> {
            Route r = taxiTrips.get(s(b, "tripId"));
            if (r == null) throw new Fail(ErrorCodes.RESOURCE_NOT_FOUND, null);
            if (r.state != 0) throw new Fail(ErrorCodes.FAILURE, null);
            r.state = -1;
            return true;
        });
        on("trips/estimate/price", b -> taxiPrice(d(b, "distance")));
        // the fare of a trip the driver has ended (state 4) is paid from the balance; the trip is then done (5)
        on("trips/customers/pay", b -> {
            Route r = taxiTrips.get(s(b, "trip_id", "tripId"));
            if (r == null) throw new Fail(ErrorCodes.RESOURCE_NOT_FOUND, null);
            if (r.state != TO_PAY) throw new Fail(ErrorCodes.TRIP_NOT_TO_PAY, null);
            User u = users.get(r.customer.getAccountId());
            if (u.balance < r.payment) throw new Fail(ErrorCodes.BALANCE_TOO_LOW, null);
            u.balance -= r.payment;
            trade(u, 4, r.payment, null, 1, "打车支出");
            r.state = 5;
            return true;
        });

        // versions
        on("actors/versionmodel/info", b -> {
            VersionAllow v = new VersionAllow();
            v.allowFlag = true;
            v.versionInfo = gson.fromJson(seed.get("version"), VersionInfo.class);
            return v;
        });
        on("versions", b -> seed.get("version"));
    }

    /** The seed's taxi fare for this many km: the base fare covers the base distance, then a price per started km. */
    double taxiPrice(double km) {
        JsonObject p = seed.getAsJsonObject("taxiPrice");
        double extra = Math.max(0, Math.ceil(km - p.get("baseKm").getAsDouble()));
        return p.get("base").getAsDouble() + extra * p.get("perKm").getAsDouble();
    }

    Object tripSign(RentTrip t, boolean wx) {
        if (t.state != TO_PAY) throw new Fail(ErrorCodes.TRIP_NOT_TO_PAY, null);
        User u = users.get(tripUser.get(t.rentTripId));
        double due = Math.max(0, t.paymentTotal - discountValue(discount(u)));
        return wx ? wxSign(u, "trip", due, null) : aliSign(u, "trip", due, null);
    }

    double amount(JsonObject b) {
        double amount = d(b, "amount", "deposit");
        if (amount <= 0) throw new Fail(ErrorCodes.INVALID_REQUEST, null);
        return amount;
    }

    static final String REFUND_ORIGINAL = "1", REFUND_INPUT = "2";

    /**
     * Whether the deposit can go back now, and how: to the Alipay account it came from
     * (REFUND_ORIGINAL), or to an account the user names (REFUND_INPUT) when it came by WeChat.
     * Refused while a trip is riding or unpaid, without a deposit, or within 24 h of a refund.
     */
    String refundWay(User u) {
        if (unfinished(u) != null) throw new Fail(ErrorCodes.TRIP_UNFINISHED, null);
        if (u.deposit <= 0) throw new Fail(ErrorCodes.NO_DEPOSIT, null);
        for (TradeLog t : u.trades) {
            if (t.tradeType == 7 && now() - parse(t.tradeTime) < 86_400_000L) throw new Fail(ErrorCodes.REFUND_TOO_FREQUENT, null);
        }
        TradeLog paid = lastDeposit(u);
        return paid != null && "6".equals(paid.payType) ? REFUND_ORIGINAL : REFUND_INPUT;
    }

    TradeLog lastDeposit(User u) {
        for (TradeLog t : u.trades) if (t.tradeType == 5) return t;
        return null;
    }

    User byMobile(String mobile) {
        for (User u : users.values()) if (u.mobile.equals(mobile)) return u;
        throw new Fail(ErrorCodes.MOBILE_NOT_EXIST, null);
    }

    void record(Car c, String command) {
        commands.computeIfAbsent(c.controllerId, k -> new ArrayList<>()).add(command);
    }

    /** A name and an 18-character resident ID whose last character is its ISO 7064 check digit (validIdNumber). */
    static boolean validId(String name, String id) {
        return name != null && !name.trim().isEmpty() && validIdNumber(id);
    }

    static boolean validIdNumber(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int k = 0; k < 17; k++) sum += (id.charAt(k) - '0') * w[k];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    /** Registers mobile as a user recommended by the user by. */
    RecommendPerson recommend(User by, String mobile) {
        RecommendPerson p = new RecommendPerson();
        p.userId = newUser(mobile, "123456", 0).id;
        p.mobile = mobile;
        p.state = "0";
        p.createTime = time(now());
        p.recommendPerson = by.id;
        by.recommended.add(p);
        return p;
    }

    /** Sends a fresh six-digit code to the mobile: printed, as the SMS side of this stand-in. */
    String sendSms(String mobile) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(mobile, code);
        System.out.println("SMS to " + mobile + ": code " + code);
        return code;
    }
}
