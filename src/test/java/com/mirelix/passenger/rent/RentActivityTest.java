package com.mirelix.passenger.rent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.mirelix.passenger.R;
import com.mirelix.passenger.persistence.User;
import com.mirelix.passenger.utils.PersistUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The main map screen's jobs against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RentActivityTest {
    private StubServer server;
    private String userId;
    private ActivityController<RentActivity> controller;

    @Before
    public void signIn() {
        server = StubServer.ensureStarted();
        server.reset();
        userId = server.createUser("13900000005");
        User user = new User();
        user.setAccountId(Long.valueOf(userId));
        user.setMobile("13900000005");
        PersistUtils.saveUser(user);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
    }

    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    static void waitUntil(BooleanSupplier done) {
        for (int n = 0; n < 250 && !done.getAsBoolean(); n++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    private RentActivity open() {
        controller = Robolectric.buildActivity(RentActivity.class).setup();
        RentActivity activity = controller.get();
        waitUntil(() -> map(activity).getMapScreenMarkers().size() > 0);
        return activity;
    }

    static AMap map(RentActivity activity) {
        return ((MapView) activity.findViewById(R.id.rent_map)).getMap();
    }

    @Test
    public void opensWithAreaNoticeAndNearbyCars() {
        RentActivity activity = open();
        waitUntil(() -> "120100".equals(activity.AREA_CODE));
        TextView notice = activity.findViewById(R.id.notice_txt);
        waitUntil(() -> notice.isShown());
        assertEquals("您还未交纳押金，点我快速交纳", notice.getText().toString());
        assertEquals(5, map(activity).getMapScreenMarkers().size());
    }
}
