package com.mirelix.passenger.passengerrent.recharge;

import static com.mirelix.passenger.Waits.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;

import com.alipay.sdk.app.PayTask;
import com.mirelix.passenger.R;
import com.mirelix.passenger.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RechargeBalanceActivityTest extends WalletTestBase {

    private RechargeBalanceActivity open() {
        return Robolectric.buildActivity(RechargeBalanceActivity.class).setup().get();
    }

    @Test
    public void alipayRechargeSetPaidCreditsTheBalanceAndCloses() {
        RechargeBalanceActivity activity = open();
        click(activity.btn50);
        assertTrue(activity.btn50.isSelected());
        click(activity.findViewById(R.id.zhifubao_layout));
        PayTask.setNextResultForTest(PAID);
        click(activity.sureRecharge);
        Waits.until(activity::isFinishing);
        assertEquals("充值余额成功!", toast());
        assertEquals(50.0, serverBalance().balance, 0.001);
    }

    @Test
    public void unpaidRechargesLeaveTheBalanceAlone() {
        RechargeBalanceActivity activity = open();
        activity.valueEdit.setText("20");
        click(activity.findViewById(R.id.zhifubao_layout));
        click(activity.sureRecharge);
        settle();
        assertFalse(activity.isFinishing());

        click(activity.findViewById(R.id.weixin_layout));
        click(activity.sureRecharge);
        Waits.until(() -> "请先安装微信!".equals(toast()));
        settle();
        assertFalse(activity.isFinishing());
        assertEquals(0.0, serverBalance().balance, 0.001);
    }

    @Test
    public void amountBelowOneIsRefusedAndADotIsNoAmount() {
        RechargeBalanceActivity activity = open();
        activity.valueEdit.setText(".");
        click(activity.valueEdit);
        assertEquals(Color.WHITE, activity.sureRecharge.getCurrentTextColor());
        click(activity.sureRecharge);
        assertEquals("最低充值1元!", toast());

        activity.valueEdit.setText("0.5");
        assertEquals(activity.getColor(R.color.new_common_text_color_yellow), activity.sureRecharge.getCurrentTextColor());
        click(activity.sureRecharge);
        assertEquals("最低充值1元!", toast());

        click(activity.findViewById(R.id.agreement_txt));
        assertEquals(AgreementActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
