/*
 * Runs the rider's delivery order screens against StubServer's seeded orders: each test starts
 * with a fresh user whose account id is saved locally. registerCourier() and empGraporDer run
 * synchronously with execute(), so the server state is set before any screen opens. Tests either
 * open NewOrderActivity's list of waiting orders or take an order through the API and open
 * TakeOrderActivity or OrderDetailsActivity. The list and row helpers read rows through the
 * RecyclerView's view holders, so a row must already be laid out, which is why waits check the
 * child count and not only the adapter.
 */
package com.mirelix.passenger.lin_e_da.takeaway;

import static com.mirelix.passenger.Waits.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirelix.passenger.R;
import com.mirelix.passenger.Waits;
import com.mirelix.passenger.persistence.User;
import com.mirelix.passenger.rest.RestClient;
import com.mirelix.passenger.rest.model.request.Graporder;
import com.mirelix.passenger.rest.model.response.OrderPayData;
import com.mirelix.passenger.utils.PersistUtils;
import com.mirelix.passenger.utils.RentUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import stubserver.StubServer;

/** The rider's order screens against the stand-in server's delivery orders (seed: D1, D2 waiting). */
@RunWith(RobolectricTestRunner.class)
public class DeliveryOrdersTest {

    private String userId;

    @Before
    public void signIn() {
        StubServer server = StubServer.ensureStarted();
        server.reset();
        userId = server.createUser("13900000011");
        User user = new User();
        user.setAccountId(Long.valueOf(userId));
        // Only the account id is saved; the order requests send the user's id as their rider.
        PersistUtils.saveUser(user);
    }

    /** The courier registration the server asks of a rider before taking orders. */
    private void registerCourier() throws Exception {
        MediaType image = MediaType.parse("image/*");
        // Runs on the test thread and its response is ignored; the two one-byte images only fill
        // the multipart parts the call requires.
        RestClient.getRestService().deliEmpRegister(RequestBody.create(MediaType.parse("text/plain"), userId),
                MultipartBody.Part.createFormData("faceFile", "face.jpg", RequestBody.create(image, new byte[]{1})),
                MultipartBody.Part.createFormData("backFile", "back.jpg", RequestBody.create(image, new byte[]{2}))).execute();
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.order_list);
    }

    private static TextView row(Activity activity, int position, int id) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, which
        // makes this throw NullPointerException.
        return list(activity).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void newOrderIsTakenFromItsStateButton() throws Exception {
        registerCourier();
        NewOrderActivity activity = Robolectric.buildActivity(NewOrderActivity.class).setup().get();
        // Both counts are checked because the adapter can hold the orders before the RecyclerView
        // has laid out their rows.
        Waits.until(() -> list(activity).getAdapter().getItemCount() == 2 && list(activity).getChildCount() == 2);
        assertEquals("2024-05-01 10:00", row(activity, 0, R.id.order_time).getText().toString());
        assertEquals("30元", row(activity, 0, R.id.goodsFree).getText().toString());
        assertEquals("接单", row(activity, 0, R.id.state_tx).getText().toString());

        click(row(activity, 0, R.id.state_tx));
        // A taken order leaves the list of new orders, so the remaining single row is the other
        // order.
        Waits.until(() -> list(activity).getAdapter().getItemCount() == 1 && list(activity).getChildCount() == 1);
        assertEquals("接单成功", ShadowToast.getTextOfLatestToast());
        assertEquals("和平区滨江道3号", row(activity, 0, R.id.send_ads).getText().toString());
    }

    @Test
    public void recreatedNewOrderScreenHoldsOneList() {
        ActivityController<NewOrderActivity> controller = Robolectric.buildActivity(NewOrderActivity.class).setup();
        Waits.until(() -> list(controller.get()).getChildCount() == 2);
        controller.recreate();
        // After recreate the restored fragment must not be joined by a second one, so exactly one
        // is expected, and it must show both orders again.
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
        Waits.until(() -> list(controller.get()).getChildCount() == 2);
    }

    @Test
    public void takingRefusedWithoutCourierRegistrationKeepsTheOrder() throws Exception {
        NewOrderActivity activity = Robolectric.buildActivity(NewOrderActivity.class).setup().get();
        Waits.until(() -> list(activity).getChildCount() == 2);

        click(row(activity, 0, R.id.state_tx));
        Waits.until(() -> "接单失败".equals(ShadowToast.getTextOfLatestToast()));
        // Without a courier registration the server refuses, and both orders stay in the list.
        assertEquals(2, list(activity).getAdapter().getItemCount());
    }

    @Test
    public void takenOrderOpensItsPaymentCode() throws Exception {
        registerCourier();
        // Taking the order through the API skips the new-order screen, so TakeOrderActivity lists
        // exactly this one order.
        RestClient.getRestService().empGraporDer(new Graporder(userId, "D2")).execute();
        TakeOrderActivity activity = Robolectric.buildActivity(TakeOrderActivity.class).setup().get();
        Waits.until(() -> list(activity).getChildCount() == 1);
        assertEquals("收款码", row(activity, 0, R.id.state_tx).getText().toString());

        // Clicking the row's root view opens the order's details with its id in the ORDER_ID
        // extra.
        click(list(activity).getChildAt(0));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("D2", next.getStringExtra("ORDER_ID"));
    }

    @Test
    public void paymentCodeShowsTheFeesAndBackReturns1001() throws Exception {
        registerCourier();
        RestClient.getRestService().empGraporDer(new Graporder(userId, "D1")).execute();
        Intent intent = new Intent().putExtra("ORDER_ID", "D1");
        OrderDetailsActivity activity = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
        TextView money = activity.findViewById(R.id.order_detail_money);
        Waits.until(() -> money.getText().length() > 0);
        assertEquals("￥ 35.0", money.getText().toString());
        assertEquals("5元", ((TextView) activity.findViewById(R.id.details_deli_free)).getText().toString());
        assertEquals("李女士", ((TextView) activity.findViewById(R.id.details_rec_name)).getText().toString());
        // The payment code image arrives after the texts, so it gets its own wait.
        Waits.until(() -> activity.scanImg.getDrawable() != null);

        click(activity.findViewById(R.id.btn_back));
        // Back finishes the screen with result code 1001 for the screen that opened it.
        assertEquals(1001, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void paymentCodeAnsweredAfterBackIsDropped() throws Exception {
        registerCourier();
        RestClient.getRestService().empGraporDer(new Graporder(userId, "D1")).execute();
        Intent intent = new Intent().putExtra("ORDER_ID", "D1");
        // no idling of the main looper until it is gone, so its answer cannot come before
        ActivityController<OrderDetailsActivity> controller = Robolectric.buildActivity(OrderDetailsActivity.class, intent).create().start().resume();
        controller.get().onBackPressed();
        // The screen is destroyed while its payment code request is still pending.
        controller.pause().stop().destroy();
        // asked after the screen's own request; the stand-in answers in turn
        AtomicReference<OrderPayData> later = new AtomicReference<>();
        RentUtils.payLink("D1", new RentUtils.OnpayCallBack() {
            public void onSuccess(OrderPayData data) {
                later.set(data);
            }

            public void onFailed() {
            }
        });
        // Had the destroyed screen's late answer thrown on the looper or held up the queue, this
        // later request would never be answered and the wait would fail.
        Waits.until(() -> later.get() != null);
        assertNotNull(later.get().payQRcode);
    }
}
