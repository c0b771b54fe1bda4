/*
 * Covers the deposit payment screen. Paying by Alipay with the balance option turned off closes it
 * with a success toast. A WeChat attempt, which ends at the install prompt, leaves it open. So
 * does an Alipay attempt with no primed result.
 */
package com.mirelix.passenger.passengerrent.recharge;

import static com.mirelix.passenger.Waits.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alipay.sdk.app.PayTask;
import com.mirelix.passenger.R;
import com.mirelix.passenger.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RechargeDepositActivityTest extends WalletTestBase {

    @Test
    public void alipayDepositWithoutBalanceSetPaidCloses() {
        RechargeDepositActivity activity = Robolectric.buildActivity(RechargeDepositActivity.class).setup().get();
        // The balance option starts selected, so one tap deselects it and the whole deposit goes
        // through Alipay.
        click(activity.balanceSelectImg);
        assertFalse(activity.balanceSelectImg.isSelected());
        click(activity.findViewById(R.id.zhifubao_layout));
        PayTask.setNextResultForTest(PAID);
        click(activity.sureRecharge);
        Waits.until(activity::isFinishing);
        assertEquals("充值押金成功!", toast());
    }

    @Test
    public void unpaidDepositKeepsTheScreenOpen() {
        RechargeDepositActivity activity = Robolectric.buildActivity(RechargeDepositActivity.class).setup().get();
        // No method was tapped yet, and the confirm tap takes the WeChat path, which stops at the
        // install prompt.
        click(activity.sureRecharge);
        Waits.until(() -> "请先安装微信!".equals(toast()));
        click(activity.findViewById(R.id.zhifubao_layout));
        click(activity.sureRecharge);
        // Gives the unpaid Alipay attempt time to finish before checking that the screen stayed
        // open.
        settle();
        assertFalse(activity.isFinishing());
    }
}
