/*
 * Runs the older wallet screens (balance, balance recharge, deposit recharge, money details,
 * refund result and agreement) against the StubServer. The @Before step clears PayTask's scripted
 * result and signs in a fresh user whose id is kept for direct server calls such as setBalance and
 * deposit orders. The tests click through the screens and use `started` to read which activity
 * each click opened, while `serverBalance` asks the server through RentUtils to confirm that a
 * payment or refund changed the stored money.
 */
package com.mirelix.passenger.rent.recharge;

import static com.mirelix.passenger.Waits.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.mirelix.passenger.R;
import com.mirelix.passenger.Waits;
import com.mirelix.passenger.calltaxi.CouponActivity;
import com.mirelix.passenger.persistence.User;
import com.mirelix.passenger.rent.card.CardSteps;
import com.mirelix.passenger.rest.RestClient;
import com.mirelix.passenger.rest.model.BalanceDeposit;
import com.mirelix.passenger.rest.model.request.DepositRequest;
import com.mirelix.passenger.utils.PersistUtils;
import com.mirelix.passenger.utils.RentUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

/** The older wallet screens' flows against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OldWalletScreensTest {
    /**
     * The PayTask result the tests script for a payment the screens treat as paid; with the result
     * cleared to null, a payment does not count as paid.
     */
    private static final String PAID = "resultStatus={9000};result={};memo={}";
    private StubServer server;
    private String userId;

    @Before
    public void signIn() {
        PayTask.setNextResultForTest(null);
        server = StubServer.ensureStarted();
        server.reset();
        // The id is kept in a field because the tests pass it to the server for deposit orders and
        // setBalance.
        userId = server.createUser("13900000031");
        User user = new User();
        user.setAccountId(Long.valueOf(userId));
        user.setMobile("13900000031");
        PersistUtils.saveUser(user);
    }

    /**
     * Polls until the activity has started something and returns that intent's class name;
     * getNextStartedActivity consumes the intent, so repeated calls see successive starts.
     */
    static String started(Activity activity) {
        Intent[] next = new Intent[1];
        Waits.until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0].getComponent().getClassName();
    }

    private BalanceDeposit serverBalance() {
        AtomicReference<BalanceDeposit> answer = new AtomicReference<>();
        // Only the balanceDeposit argument is used; mode is ignored.
        RentUtils.getBalanceDeposit((balanceDeposit, mode) -> answer.set(balanceDeposit));
        Waits.until(() -> answer.get() != null);
        return answer.get();
    }

    private BalanceActivity openWallet() {
        BalanceActivity activity = Robolectric.buildActivity(BalanceActivity.class).setup().get();
        // The deposit text gets its decimal point only once the server's answer is shown, for
        // example "149.0".
        Waits.until(() -> activity.depositTxt.getText().toString().contains("."));
        return activity;
    }

    @Test
    public void walletShowsMoneyAndRefundsTheDepositToAlipay() throws Exception {
        // Orders two deposits of 99 and 50 through the REST service and reports each paid with
        // notifyPaid, so the server holds 149 and the wallet shows "149.0"; execute() runs each
        // call synchronously on the test thread.
        for (String deposit : new String[]{"99", "50"}) {
            DepositRequest request = new DepositRequest(userId, deposit, 0, 0);
            CardSteps.notifyPaid(String.valueOf(RestClient.getRestService().askDepositAli(request).execute().body().mData));
        }
        // Setting the balance directly to 20 on the server makes the wallet show "20.0".
        server.setBalance(userId, 20);
        BalanceActivity activity = openWallet();
        assertEquals("20.0", activity.balanceTxt.getText().toString());
        assertEquals("149.0", activity.depositTxt.getText().toString());
        assertEquals("押金退款", activity.refund.getText().toString());
        // Each click starts one screen, and `started` consumes that intent before the next click.
        click(activity.recharge);
        assertEquals(RechargeBalanceActivity.class.getName(), started(activity));
        click(activity.findViewById(R.id.detail_txt));
        assertEquals(MoneyDetailActivity.class.getName(), started(activity));
        click(activity.couponLayout);
        assertEquals(CouponActivity.class.getName(), started(activity));

        click(activity.refund);
        // The refund button opens a confirmation dialog; confirming starts RefundResultActivity
        // with the refunded deposit and leaves the server's deposit at 0.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_refund));
        Intent[] result = new Intent[1];
        Waits.until(() -> (result[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(RefundResultActivity.class.getName(), result[0].getComponent().getClassName());
        assertEquals("149.0", result[0].getStringExtra("deposit"));
        assertEquals(0.0, serverBalance().deposit, 0.001);
    }

    @Test
    public void withoutDepositTheWalletLeadsToTheDepositScreen() {
        BalanceActivity activity = openWallet();
        // Without a paid deposit the refund button leads to paying one instead, and the recharge
        // button first shows a notice whose button closes it and opens the same deposit screen.
        assertEquals("充押金", activity.refund.getText().toString());
        click(activity.recharge);
        Dialog notice = ShadowDialog.getLatestDialog();
        click(notice.findViewById(R.id.btn_recharge));
        assertFalse(notice.isShowing());
        assertEquals(RechargeDepositActivity.class.getName(), started(activity));
        click(activity.refund);
        assertEquals(RechargeDepositActivity.class.getName(), started(activity));
    }

    @Test
    public void paidBalanceRechargeIsCreditedAndListedInTheDetails() {
        RechargeBalanceActivity activity = Robolectric.buildActivity(RechargeBalanceActivity.class).setup().get();
        // With no amount picked, the recharge button only shows the minimum-amount toast and stays
        // open.
        click(activity.sureRecharge);
        assertEquals("最低充值1元", ShadowToast.getTextOfLatestToast());
        click(activity.btn50);
        assertTrue(activity.btn50.isSelected());
        click(activity.findViewById(R.id.zhifubao_layout));
        // Scripted only after the Alipay choice, just before the paying click, so the 50 recharge
        // finishes the screen and the server balance becomes 50.
        PayTask.setNextResultForTest(PAID);
        click(activity.sureRecharge);
        Waits.until(activity::isFinishing);
        assertEquals("充值余额成功", ShadowToast.getTextOfLatestToast());
        assertEquals(50.0, serverBalance().balance, 0.001);
        // The agreement link is clicked after the screen started finishing; it still opens
        // AgreementActivity.
        click(activity.findViewById(R.id.agreement_txt));
        assertEquals(AgreementActivity.class.getName(), started(activity));

        MoneyDetailActivity detail = Robolectric.buildActivity(MoneyDetailActivity.class).setup().get();
        Waits.until(() -> detail.detailList.getCount() == 1);
        // The details list's items are maps; the single row holds title, value and payway texts
        // for the recharge just made.
        Map<?, ?> row = (Map<?, ?>) detail.detailList.getItemAtPosition(0);
        assertEquals("余额充值", row.get("title"));
        assertEquals("50.0元", row.get("value"));
        assertEquals("支付宝支付", row.get("payway"));
    }

    @Test
    public void depositScreenClosesOnlyOnAPaidPayment() {
        RechargeDepositActivity activity = Robolectric.buildActivity(RechargeDepositActivity.class).setup().get();
        click(activity.findViewById(R.id.zhifubao_layout));
        assertTrue(activity.aliSelectImg.isSelected());
        click(activity.findViewById(R.id.btn_sure_recharge));
        // The unpaid outcome changes nothing to poll for, so the looper gets 25 fixed idle passes
        // before checking the screen is still open.
        for (int n = 0; n < 25; n++) shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        PayTask.setNextResultForTest(PAID);
        // The second click, with PAID scripted, is the one that closes the screen with the success
        // toast.
        click(activity.findViewById(R.id.btn_sure_recharge));
        Waits.until(activity::isFinishing);
        assertEquals("充值押金成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refundResultShowsTheAmountAndTheAgreementItsTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RefundResultActivity.class).putExtra("deposit", "99.0");
        RefundResultActivity result = Robolectric.buildActivity(RefundResultActivity.class, intent).setup().get();
        // The amount from the "deposit" extra is shown after a currency sign.
        assertEquals("¥99.0", result.refundValueText.getText().toString());
        click(result.findViewById(R.id.scan_detail_txt));
        assertEquals(MoneyDetailActivity.class.getName(), started(result));
        click(result.findViewById(R.id.sure_btn));
        assertTrue(result.isFinishing());
        RefundResultActivity none = Robolectric.buildActivity(RefundResultActivity.class).setup().get();
        // Without the extra the screen shows "¥0.01" rather than an empty amount.
        assertEquals("¥0.01", none.refundValueText.getText().toString());

        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        assertEquals("充值协议", ((TextView) agreement.findViewById(R.id.toolbar_title)).getText().toString());
    }
}
