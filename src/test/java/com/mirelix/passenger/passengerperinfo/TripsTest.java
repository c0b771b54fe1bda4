package com.mirelix.passenger.passengerperinfo;

import static com.mirelix.passenger.Waits.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mirelix.passenger.R;
import com.mirelix.passenger.Waits;
import com.mirelix.passenger.passengerperinfo.adapter.MainRentTripAdapter;
import com.mirelix.passenger.rest.model.RentTrip;
import com.mirelix.passenger.utils.QiQiRequestOptions;
import com.mirelix.passenger.utils.RentUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

/** Finished trips, a trip's map and its insurance policy against the stand-in server. */
public class TripsTest extends StandInServerTest {
    // the car's seed position, a point on the way, and a return point inside the first seed park
    private static final LatLng START = new LatLng(39.0870, 117.2045), WAY = new LatLng(39.0880, 117.2050),
            PARK = new LatLng(39.0866, 117.2039);

    /** Rides car C0001 from START over WAY to PARK and pays from the balance; the trip's id. */
    private String ride(int insurance) {
        // Lambdas can only capture effectively final variables, so the trip is handed out through
        // a reference that the success callback fills.
        AtomicReference<RentTrip> trip = new AtomicReference<>();
        // The error callback ignores the code, so a refused rent never fills the reference and the
        // wait below does not end.
        RentUtils.askRent("100001", 1, 1, "C0001", 1, insurance, (t, id) -> trip.set(t), code -> { });
        Waits.until(() -> trip.get() != null);
        AtomicReference<Object> done = new AtomicReference<>();
        // Moving the car to WAY gives the route a middle point; the map test expects START, WAY,
        // PARK in that order.
        RentUtils.updateCarLocation("100001", "C0001", 1, WAY.latitude, WAY.longitude, done::set);
        // getAndSet clears the shared slot, so the next step's wait cannot be satisfied by this
        // step's answer.
        Waits.until(() -> done.getAndSet(null) != null);
        // Both callbacks write into the same slot.
        RentUtils.serverCheckReturn(trip.get().rentTripId, PARK.latitude, PARK.longitude, done::set, done::set);
        // Only a Boolean TRUE ends the wait; any other answer is cleared and polling goes on.
        Waits.until(() -> Boolean.TRUE.equals(done.getAndSet(null)));
        RentUtils.balancePay(trip.get().rentTripId, done::set);
        // The slot is empty here because the previous wait cleared it, so any answer from the
        // payment ends this wait.
        Waits.until(() -> done.get() != null);
        return trip.get().rentTripId;
    }

    /** Lays the list out on a 480x800 screen and gives the row at the position. */
    private static View row(RecyclerView list, int position) {
        // Exact 480x800 specs make the list create and bind the rows that fit.
        // findViewHolderForAdapterPosition gives null for a position not laid out, so callers must
        // first scroll the wanted row into view.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void finishedTripOpensItsRouteWithStartEndAndInsuranceBadge() {
        // The balance is raised above the base class's 20 before the ride pays from it.
        server.setBalance(userId, 50);
        // Insurance 1 makes the map screen show the insurance badge checked below.
        ride(1);
        MainRentTripActivity trips = Robolectric.buildActivity(MainRentTripActivity.class).setup().get();
        RecyclerView list = trips.findViewById(R.id.trip_list);
        // The list fills from the server asynchronously, so the test waits for the single trip
        // instead of reading the adapter at once.
        Waits.until(() -> list.getAdapter().getItemCount() == 1);
        View row = row(list, 0);
        assertEquals("车牌号：津A·Q0001", ((TextView) row.findViewById(R.id.car_plant_number)).getText().toString());
        click(row);

        // The map screen is built from the intent the row click started.
        TripMapActivity map = Robolectric.buildActivity(TripMapActivity.class, started(trips)).setup().get();
        assertEquals(((TextView) row.findViewById(R.id.trip_money)).getText().toString(),
                ((TextView) map.findViewById(R.id.trip_money)).getText().toString());
        AMap aMap = ((MapView) map.findViewById(R.id.trap_mapview)).getMap();
        // The polyline is added only after the route has been fetched, so its presence marks the
        // end of that load.
        Waits.until(() -> !aMap.getPolylines().isEmpty());
        List<LatLng> points = aMap.getPolylines().get(0).getOptions().getPoints();
        assertEquals(List.of(START, WAY, PARK), points);
        assertEquals(ContextCompat.getColor(map, R.color.new_common_text_color_yellow), aMap.getPolylines().get(0).getOptions().getColor());
        List<LatLng> markers = new ArrayList<>();
        for (Marker marker : aMap.getMapScreenMarkers()) markers.add(marker.getPosition());
        // Markers sit only at the route's ends; the middle point WAY gets none.
        assertEquals(List.of(START, PARK), markers);

        ImageView badge = map.findViewById(R.id.insurance_img_layout);
        assertEquals(View.VISIBLE, badge.getVisibility());
        click(badge);
        // getNextStartedActivity consumes the intent; the null after it proves the badge started
        // exactly one screen.
        assertEquals(PolicyActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(map).getNextStartedActivity());
    }

    /** Serves body at any path of a host on 127.0.0.1 (files the stand-in has none of), once held opens; its URL. */
    private static String host(byte[] body, CountDownLatch held) throws IOException {
        // Port 0 lets the system pick a free port on the loopback address; the URL below reads the
        // chosen one back.
        HttpServer host = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        host.createContext("/", exchange -> {
            try {
                // The handler blocks until the latch opens or five seconds pass, then answers
                // either way; a latch of 0 answers at once.
                held.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            // A length of -1 tells HttpServer there is no body, which is how an empty file is
            // sent.
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        // Without this executor the server handles exchanges on its single dispatcher thread, and
        // one held request would block every other one.
        host.setExecutor(Executors.newCachedThreadPool());
        host.start();
        // The context is "/", so the "/file" path is arbitrary; any path gets the same body.
        return "http://127.0.0.1:" + host.getAddress().getPort() + "/file";
    }

    /**
     * Encodes a blank RGB image of the given size; the sizes alone tell which picture ended up in
     * a view, e.g. 40x20 wide against 30x30 square.
     */
    private static byte[] png(int width, int height) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    @Test
    public void emptyRouteFileLeavesTheMapWithoutARoute() throws Exception {
        MainRentTripActivity trips = Robolectric.buildActivity(MainRentTripActivity.class).setup().get();
        // The route URL points at a host answering an empty body straight away.
        TripMapActivity.jumpTripActivity(trips, host(new byte[0], new CountDownLatch(0)), "¥ 1.0", "5分0秒", "1.0公里", "2024-05-01 10:00", null, 0, 0);
        TripMapActivity map = Robolectric.buildActivity(TripMapActivity.class, started(trips)).setup().get();
        // the download runs on AsyncTask's serial executor: a task queued after it ends after it
        AtomicBoolean downloaded = new AtomicBoolean();
        new AsyncTask<Void, Void, Void>() {
            protected Void doInBackground(Void... nothing) {
                return null;
            }

            protected void onPostExecute(Void nothing) {
                downloaded.set(true);
            }
        }.execute();
        Waits.until(downloaded::get);
        // An empty route file leaves the map with no polyline.
        assertTrue(((MapView) map.findViewById(R.id.trap_mapview)).getMap().getPolylines().isEmpty());
    }

    @Test
    public void reusedRowKeepsThePictureOfItsNewTrip() throws Exception {
        // The wide picture's answer is held until the latch is counted down, so the square one
        // arrives first.
        CountDownLatch held = new CountDownLatch(1);
        // Only the wide host is held; the square host answers immediately.
        String wide = host(png(40, 20), held), square = host(png(30, 30), new CountDownLatch(0));
        MainRentTripActivity trips = Robolectric.buildActivity(MainRentTripActivity.class).setup().get();
        MainRentTripAdapter adapter = new MainRentTripAdapter(trips);
        List<RentTrip> pictured = new ArrayList<>();
        for (String picture : List.of(wide, square)) {
            RentTrip trip = new RentTrip();
            trip.routePic = picture;
            trip.startTime = "2024-05-01 10:00:00";
            pictured.add(trip);
        }
        adapter.setData(pictured);
        // The holder is created directly rather than by a list layout, so both binds below hit the
        // same holder, as a recycled row would.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(trips.findViewById(R.id.trip_list), adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1); // the row is reused before the first trip's picture came
        ImageView picture = holder.itemView.findViewById(R.id.map_img);
        // The drawable that appears first is the square one, since the wide answer is still held.
        Waits.until(() -> picture.getDrawable() != null);
        // Releasing the wide answer now makes it arrive late, after the row already belongs to the
        // second trip.
        held.countDown();
        // the same load again ends with (or after) the row's first one
        AtomicBoolean again = new AtomicBoolean();
        Glide.with(trips).load(wide).apply(QiQiRequestOptions.centeroptions(0)).into(new SimpleTarget<Drawable>() {
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                again.set(true);
            }
        });
        Waits.until(again::get);
        // The square picture has equal sides (30 and 30); had the late wide answer replaced it, 40
        // against 20 would fail.
        assertEquals(picture.getDrawable().getIntrinsicWidth(), picture.getDrawable().getIntrinsicHeight());
    }

    @Test
    public void tripsAreLoadedPageByPageWhileScrolling() {
        // A balance of 100 is enough to pay for the eleven rides below.
        server.setBalance(userId, 100);
        // Eleven trips: one more than the first page holds.
        for (int n = 0; n < 11; n++) ride(0);
        MainRentTripActivity trips = Robolectric.buildActivity(MainRentTripActivity.class).setup().get();
        RecyclerView list = trips.findViewById(R.id.trip_list);
        // The first page brings 10 trips.
        Waits.until(() -> list.getAdapter().getItemCount() == 10);
        // Scrolling to row 9 and laying it out binds the last loaded row, which is what asks for
        // the next page.
        list.scrollToPosition(9);
        row(list, 9);
        // The second page adds the eleventh trip.
        Waits.until(() -> list.getAdapter().getItemCount() == 11);
    }

    @Test
    public void rideOfAlmostTwoHoursShowsTwoHoursNoMinutes() {
        MainRentTripActivity trips = Robolectric.buildActivity(MainRentTripActivity.class).setup().get();
        RecyclerView list = trips.findViewById(R.id.trip_list);
        RentTrip trip = new RentTrip();
        trip.startTime = "2024-05-01 10:00:00";
        // The ride lasts 1 h 59 min 59 s; the expected "2时0分" shows those seconds rounded up to
        // 120 minutes, i.e. 2 hours 0 minutes.
        trip.overTime = "2024-05-01 11:59:59";
        MainRentTripAdapter adapter = new MainRentTripAdapter(trips);
        adapter.setData(new ArrayList<>(List.of(trip)));
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        assertEquals("2时0分", ((TextView) holder.itemView.findViewById(R.id.trip_time)).getText().toString());
    }

    @Test
    public void policyShowsTheRideInsuranceAndOneRuleAtATime() {
        // The ride is insured, so the server holds a policy for it.
        ride(1);
        PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class).setup().get();
        // The fields fill only after the server's answer, so the test waits on the policy number
        // before reading the others.
        Waits.until(() -> "1".equals(policy.orderNun.getText().toString()));
        assertEquals("1.0元", policy.orderMoney.getText().toString());
        assertEquals("骑骑无忧(次险)", policy.policyName.getText().toString());
        assertEquals(R.mipmap.policy_effecting, shadowOf(policy.policyStatusImg.getDrawable()).getCreatedFromResId());

        // Opening the second rule below must close the first, so only one detail is open at a
        // time.
        click(policy.findViewById(R.id.rule_layout_01));
        assertEquals(View.VISIBLE, policy.ruleDetail01.getVisibility());
        click(policy.findViewById(R.id.rule_layout_02));
        assertEquals(View.GONE, policy.ruleDetail01.getVisibility());
        assertEquals(View.VISIBLE, policy.ruleDetail02.getVisibility());
    }

    @Test
    public void noPolicyClosesThePolicyScreen() {
        // No ride was taken in this test, so the server has no policy. The screen toasts an error
        // and finishes itself.
        PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class).setup().get();
        Waits.until(policy::isFinishing);
        assertEquals("保单获取异常,请联系客服", ShadowToast.getTextOfLatestToast());
    }
}
