/*
 * Drives BuyCardActivity for card M1 against the StubServer, through the pay way picker and the
 * pay button, with PayTask's scripted result deciding whether the Alipay step counts as paid. The
 * @Before step clears any scripted result, signs in a fresh user and waits until the price text
 * fills, which marks the offer as loaded. The controller is kept so a test can recreate the
 * activity, and `screen` must then be reassigned to the new instance.
 */
package com.mirelix.passenger.rent.card;

import static com.mirelix.passenger.Waits.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.alipay.sdk.app.PayTask;
import com.mirelix.passenger.R;
import com.mirelix.passenger.Waits;
import com.mirelix.passenger.ui.view.SelectPayWayDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BuyCardActivityTest {

    private ActivityController<BuyCardActivity> controller;
    private BuyCardActivity screen;

    @Before
    public void openTheMonthCardOffer() {
        // Clears any result an earlier test scripted, so a paid result never carries over; tests
        // that expect success script it again right before paying.
        PayTask.setNextResultForTest(null);
        CardSteps.signIn("13900000011");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyCardActivity.class)
                .putExtra("cardId", "M1").putExtra("cardName", "月卡").putExtra("buyState", 0);
        controller = Robolectric.buildActivity(BuyCardActivity.class, intent).setup();
        screen = controller.get();
        // The offer's price arrives asynchronously; until cardMoneyTx has text, clicks on the pay
        // controls would act on an unloaded screen.
        Waits.until(() -> screen.cardMoneyTx.getText().length() > 0);
    }

    private void payByAlipay() {
        chooseAlipay();
        click(screen.findViewById(R.id.pay_card));
    }

    private void chooseAlipay() {
        click(screen.findViewById(R.id.pay_way_layout));
        // The picker is a fragment dialog, so it is found among the screen's fragments rather than
        // held by reference; the label check afterwards confirms the choice reached the screen.
        for (Fragment dialog : screen.getSupportFragmentManager().getFragments()) {
            if (dialog instanceof SelectPayWayDialog) click(dialog.getView().findViewById(R.id.zfb_way));
        }
        assertEquals("支付宝支付", screen.payWayTx.getText().toString());
    }

    @Test
    public void showsTheOfferAndAnUnpaidAlipayPurchaseLeavesItOpen() {
        assertEquals("购买月卡", ((android.widget.TextView) screen.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("合计：¥20", screen.cardMoneyTx.getText().toString());
        assertEquals("30天", screen.carUseTime.getText().toString());
        assertTrue(screen.cardRuleTx.getText().toString().startsWith("1,每次骑行抵扣一次，过期作废\n"));

        payByAlipay();
        // An unpaid outcome changes nothing that Waits.until could poll for, so the main looper is
        // run for a fixed half second before checking that the screen stayed open and showed no
        // toast.
        CardSteps.settle();
        assertFalse(screen.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRotationWithThePayWayPickerOpenClosesItAndItOpensAgain() {
        click(screen.findViewById(R.id.pay_way_layout));
        // recreate destroys the old instance and builds a new one; idling the main looper lets
        // pending fragment work finish before the fragments are inspected.
        screen = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment dialog : screen.getSupportFragmentManager().getFragments()) {
            assertFalse(dialog instanceof SelectPayWayDialog); // its callback went with the old screen
        }
        chooseAlipay();
    }

    @Test
    public void aPaidAlipayPurchaseClosesTheScreen() {
        // Scripts PayTask's next result as the paid one, which makes the purchase end by finishing
        // the screen with the success toast.
        PayTask.setNextResultForTest("resultStatus={9000};result={};memo={}");
        payByAlipay();
        Waits.until(() -> screen.isFinishing());
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatPayNeedsWeChatAndARefusedOrderFails() {
        // With no pay way chosen, the first click goes the WeChat way and stops at the toast
        // asking for WeChat; resetting the StubServer before the second click makes the server
        // refuse the order, which ends in the failure toast.
        click(screen.findViewById(R.id.pay_card));
        Waits.until(() -> "请先安装微信!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());

        StubServer.get().reset();
        click(screen.findViewById(R.id.pay_card));
        Waits.until(() -> "购买失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
