/*
 * Checks the two choices on the deposit choice screen. Paying opens RechargeDepositActivity and
 * leaves this screen open. The deposit-free route opens StudentAuthentActivity and finishes this
 * screen.
 */
package com.mirelix.passenger.passengerrent.recharge;

import static com.mirelix.passenger.Waits.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.mirelix.passenger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectthedepositActivityTest extends WalletTestBase {

    @Test
    public void paysTheDepositOrGoesDepositFreeAsAStudent() {
        SelectthedepositActivity activity = Robolectric.buildActivity(SelectthedepositActivity.class).setup().get();
        click(activity.findViewById(R.id.pay_deposit_layout));
        assertEquals(RechargeDepositActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Both taps are made on the same screen, so the pay route must not have finished it.
        assertFalse(activity.isFinishing());

        click(activity.findViewById(R.id.no_pay_deposit_layout));
        assertEquals(StudentAuthentActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
