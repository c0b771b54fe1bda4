/*
 * Drives the balance top-up screen through its Alipay and WeChat paths and its amount checks. Each
 * test asserts on the toast, on whether the screen closes and on the balance the server reports
 * afterwards. Alipay's answer is primed with PayTask.setNextResultForTest before the confirm tap.
 * WeChat's answer is delivered afterwards by weChatAnswers, which routes a PayResp through the
 * SDK's channel to WXPayEntryActivity. Paths that must change nothing call settle(), so that a
 * wrong late reaction has time to show before the assertions.
 */
package com.mirelix.passenger.passengerrent.recharge;

import static com.mirelix.passenger.Waits.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.alipay.sdk.app.PayTask;
import com.mirelix.passenger.R;
import com.mirelix.passenger.Waits;
import com.mirelix.passenger.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RechargeBalanceActivityTest extends WalletTestBase {

    /**
     * Builds and fully starts a fresh screen; each test works on its own instance.
     */
    private RechargeBalanceActivity open() {
        return Robolectric.buildActivity(RechargeBalanceActivity.class).setup().get();
    }

    @Test
    public void alipayRechargeSetPaidCreditsTheBalanceAndCloses() {
        RechargeBalanceActivity activity = open();
        // A preset amount button selects itself and sets the amount the recharge uses, as the 50.0
        // credited below shows.
        click(activity.btn50);
        assertTrue(activity.btn50.isSelected());
        click(activity.findViewById(R.id.zhifubao_layout));
        // Primed after Alipay is chosen and before the confirm tap, so the next PayTask run
        // returns the paid result.
        PayTask.setNextResultForTest(PAID);
        click(activity.sureRecharge);
        // Payment and crediting are asynchronous; the screen finishes only once the top-up has
        // gone through.
        Waits.until(activity::isFinishing);
        assertEquals("充值余额成功!", toast());
        assertEquals(50.0, serverBalance().balance, 0.001);
    }

    /** WeChat hands the payment's answer to the app's WXPayEntryActivity, through the SDK's message channel. */
    private static void weChatAnswers(int errCode) {
        Bundle extras = new Bundle();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // The response is written into the extras bundle, where the entry activity reads it back
        // from the started intent.
        resp.toBundle(extras);
        extras.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        // The message is addressed to this app's WXPayEntryActivity, so Robolectric records it as
        // the next started activity instead of launching anything.
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://pay";
        args.bundle = extras;
        assertTrue(MMessageActV2.send(RuntimeEnvironment.getApplication(), args));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The entry activity is built from that intent so that it handles the payment result, and
        // it must finish right after doing so.
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void weChatRechargeCreditsTheBalanceOnlyWhenWeChatAnswersPaid() {
        // a fresh bus: the recharge screens of earlier tests, never destroyed, would credit their amounts too
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        RechargeBalanceActivity activity = open();
        click(activity.btn50);
        click(activity.findViewById(R.id.weixin_layout));
        click(activity.sureRecharge);
        // A cancelled answer must leave the screen open and the balance untouched; settle gives
        // any wrong reaction time to appear.
        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL);
        settle();
        assertFalse(activity.isFinishing());
        // The same open screen then receives a paid answer, so a cancel must not end the recharge.
        weChatAnswers(BaseResp.ErrCode.ERR_OK);
        Waits.until(activity::isFinishing);
        assertEquals("充值余额成功!", toast());
        assertEquals(50.0, serverBalance().balance, 0.001);
    }

    @Test
    public void unpaidRechargesLeaveTheBalanceAlone() {
        RechargeBalanceActivity activity = open();
        // The amount is typed directly here. No paid result is primed, so PayTask keeps the null
        // set in signIn and the Alipay attempt does not pay.
        activity.valueEdit.setText("20");
        click(activity.findViewById(R.id.zhifubao_layout));
        click(activity.sureRecharge);
        settle();
        assertFalse(activity.isFinishing());

        click(activity.findViewById(R.id.weixin_layout));
        click(activity.sureRecharge);
        // The WeChat path stops with the install prompt toast; the wait is needed because that
        // toast comes asynchronously.
        Waits.until(() -> "请先安装微信!".equals(toast()));
        settle();
        assertFalse(activity.isFinishing());
        // Neither attempt credited anything, so the new user's balance is still 0.
        assertEquals(0.0, serverBalance().balance, 0.001);
    }

    @Test
    public void amountBelowOneIsRefusedAndADotIsNoAmount() {
        RechargeBalanceActivity activity = open();
        activity.valueEdit.setText(".");
        click(activity.valueEdit);
        // With only a dot in the field the button keeps white text, yet a tap still reaches the
        // minimum-amount check.
        assertEquals(Color.WHITE, activity.sureRecharge.getCurrentTextColor());
        click(activity.sureRecharge);
        assertEquals("最低充值1元!", toast());

        activity.valueEdit.setText("0.5");
        // A parsable amount turns the button text yellow even though 0.5 is below the minimum; the
        // refusal only comes with the tap.
        assertEquals(activity.getColor(R.color.new_common_text_color_yellow), activity.sureRecharge.getCurrentTextColor());
        click(activity.sureRecharge);
        assertEquals("最低充值1元!", toast());

        // The agreement text opens AgreementActivity.
        click(activity.findViewById(R.id.agreement_txt));
        assertEquals(AgreementActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPickedAmountClearedFromTheFieldIsNoAmount() {
        RechargeBalanceActivity activity = open();
        click(activity.btn20);
        // Clearing the field after picking 20 must also drop the picked amount, so the tap below
        // is refused rather than paying 20.
        activity.valueEdit.setText("");
        // tapping a payment method makes the button look usable again
        click(activity.findViewById(R.id.zhifubao_layout));
        click(activity.sureRecharge);
        assertEquals("最低充值1元!", toast());
    }
}
