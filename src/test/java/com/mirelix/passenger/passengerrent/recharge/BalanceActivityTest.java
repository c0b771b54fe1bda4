/*
 * Tests the wallet balance screen on top of WalletTestBase, which supplies the server, the
 * signed-in userId and helpers for the latest dialog, toast and started intent. Each test seeds
 * balance or deposit on the server, opens the screen and waits until the balance label leaves its
 * "--" placeholder. It then clicks a row and checks which screen starts or which dialog or toast
 * shows. The cases cover the deposit-free student route, refunds by payment channel, the
 * once-in-24-hours refusal, and a negative balance.
 */
package com.mirelix.passenger.passengerrent.recharge;

import static com.mirelix.passenger.Waits.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mirelix.passenger.R;
import com.mirelix.passenger.Waits;
import com.mirelix.passenger.passengerperinfo.WithdrawalsNewActivity;
import com.mirelix.passenger.ui.view.LoadingProgressDialog;
import com.mirelix.passenger.rest.model.response.ApplySutdentCard;
import com.mirelix.passenger.utils.RentUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class BalanceActivityTest extends WalletTestBase {

    /**
     * "--" stays until the first load answers, so moving past it means balance and deposit are
     * filled.
     */
    private BalanceActivity open() {
        BalanceActivity activity = Robolectric.buildActivity(BalanceActivity.class).setup().get();
        Waits.until(() -> !"--".equals(activity.balanceTxt.getText().toString()));
        return activity;
    }

    private static String started(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /**
     * Every loading dialog shown so far must be closed, so a refused request leaves no spinner up.
     */
    private static void assertLoadingClosed() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof LoadingProgressDialog) assertFalse(d.isShowing());
        }
    }

    @Test
    public void showsBalanceAndDepositAndOpensRechargeDetailsAndWithdraw() {
        server.setBalance(userId, 20);
        server.setDeposit(userId, 99);
        BalanceActivity activity = open();
        // The seeded 20 and 99 come back formatted as doubles, "20.0" and "99.0".
        assertEquals("20.0", activity.balanceTxt.getText().toString());
        assertEquals("99.0", activity.depositTxt.getText().toString());
        assertEquals("押金退款", activity.refund.getText().toString());
        // With a deposit on file, the refund row offers a deposit refund and the withdraw row is
        // visible.
        assertEquals(View.VISIBLE, activity.refundBalance.getVisibility());

        click(activity.recharge);
        assertEquals(RechargeBalanceActivity.class.getName(), started(shadowOf(activity).getNextStartedActivity()));
        click(activity.findViewById(R.id.detail_txt));
        assertEquals(MoneyDetailActivity.class.getName(), started(shadowOf(activity).getNextStartedActivity()));
        click(activity.refundBalance);
        Intent withdraw = shadowOf(activity).getNextStartedActivity();
        assertEquals(WithdrawalsNewActivity.class.getName(), started(withdraw));
        // The withdraw screen gets the loaded balance as the double extra "overage".
        assertEquals(20.0, withdraw.getDoubleExtra("overage", 0), 0.001);
    }

    @Test
    public void withdrawRowDoesNothingBeforeTheFirstLoad() {
        // Stops short of setup()'s later steps and does not wait, so the click comes before any
        // balance has arrived. The withdraw row must then start nothing.
        BalanceActivity activity = Robolectric.buildActivity(BalanceActivity.class).create().start().get();
        click(activity.refundBalance);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutDepositRechargeAsksForTheDepositFirst() {
        // No deposit is seeded here, so the refund row offers to pay the deposit and the withdraw
        // row is hidden but keeps its space.
        BalanceActivity activity = open();
        assertEquals("充押金", activity.refund.getText().toString());
        assertEquals(View.INVISIBLE, activity.refundBalance.getVisibility());

        click(activity.recharge);
        // Recharge first shows a notice, and its recharge button closes it and leads to deposit
        // payment.
        Dialog notice = dialog();
        click(notice.findViewById(R.id.btn_recharge));
        assertFalse(notice.isShowing());
        assertEquals(RechargeDepositActivity.class.getName(), started(shadowOf(activity).getNextStartedActivity()));

        click(activity.refund);
        assertEquals(RechargeDepositActivity.class.getName(), started(shadowOf(activity).getNextStartedActivity()));
    }

    @Test
    public void certifiedStudentInDepositFreeAreaRechargesWithoutDeposit() throws Exception {
        AtomicBoolean done = new AtomicBoolean();
        // Each RentUtils call answers asynchronously, so the test waits for its success callback
        // before the next step.
        RentUtils.areaChange("310100", new RentUtils.AreaChangeCallBack() {
            public void onSuccess() {
                done.set(true);
            }

            public void onFailed() {
            }
        });
        Waits.until(done::get);
        // One small temp file is passed for both photo arguments, and its three bytes only need to
        // exist.
        File photo = File.createTempFile("card", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // done is reused for the second call, so it is cleared first.
        done.set(false);
        RentUtils.cretInform("李四", "120101199001011239", photo, photo, new RentUtils.CretInformListener() {
            public void onSuccess(ApplySutdentCard data) {
                // Only an errorcode of 0 counts as success.
                done.set(data.errorcode == 0);
            }

            public void onFailed() {
            }
        });
        Waits.until(done::get);

        BalanceActivity activity = open();
        click(activity.recharge);
        // Once certified in that area, recharge goes straight to balance recharge with no deposit
        // notice.
        assertEquals(RechargeBalanceActivity.class.getName(), started(shadowOf(activity).getNextStartedActivity()));
    }

    @Test
    public void refundGoesBackToAlipayThenOnlyOnceIn24Hours() throws Exception {
        depositPaidByAlipay();
        BalanceActivity activity = open();

        click(activity.refund);
        // The refund dialog appears only after a server reply, so the latest dialog is read again
        // until it has the refund button.
        Waits.until(() -> dialog().findViewById(R.id.btn_refund) != null);
        assertEquals(activity.getString(R.string.refund_deposit),
                ((TextView) dialog().findViewById(R.id.content_txt)).getText().toString());
        click(dialog().findViewById(R.id.btn_refund));
        // The refund is confirmed in the background, so the test waits for the started intent.
        Intent result = awaitStarted(activity);
        assertEquals(RefundResultActivity.class.getName(), started(result));
        assertEquals("99.0", result.getStringExtra("deposit"));
        // After the refund the server holds no deposit.
        assertEquals(0.0, serverBalance().deposit, 0.001);

        // Restoring the deposit makes a second refund possible, so the refusal that follows comes
        // from the 24-hour rule.
        server.setDeposit(userId, 99);
        click(activity.refund);
        Waits.until(() -> dialog().findViewById(android.R.id.message) != null);
        // The refusal is a plain message dialog, found through android.R.id.message.
        assertEquals("24小时之内,只能退款一次", dialogMessage());
        assertLoadingClosed();
    }

    @Test
    public void refundOfAWeChatDepositAsksForAnAccountAndRefusalShowsAToast() {
        // The deposit is set directly, without depositPaidByAlipay, so the refund takes the route
        // that opens the account form.
        server.setDeposit(userId, 99);
        BalanceActivity activity = open();
        click(activity.refund);
        Intent form = awaitStarted(activity);
        assertEquals(ApplicationDrawBackActivity.class.getName(), started(form));
        assertEquals("99.0", form.getStringExtra("deposit"));

        // With no deposit the server refuses the refund, the toast shows its message, and the
        // loading dialog must be closed.
        server.setDeposit(userId, 0);
        click(activity.refund);
        Waits.until(() -> "状态异常，请联系客服".equals(toast()));
        assertLoadingClosed();
    }

    @Test
    public void negativeBalanceMustBeMadeUpBeforeARefund() {
        server.setDeposit(userId, 99);
        // A balance of -5 makes the refund ask for a top-up first, and that dialog's recharge
        // button opens balance recharge.
        server.setBalance(userId, -5);
        BalanceActivity activity = open();
        click(activity.refund);
        click(dialog().findViewById(R.id.btn_recharge));
        assertEquals(RechargeBalanceActivity.class.getName(), started(shadowOf(activity).getNextStartedActivity()));
    }
}
