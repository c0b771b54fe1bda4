/*
 * Tests the deposit refund form and the refund result screen. The form gets the amount as a
 * "deposit" extra and enables its submit button only when both account and name are filled. On
 * success it forwards that amount to RefundResultActivity and finishes. A second submission checks
 * the once-per-24-hours rule. The result screen shows the amount with a currency sign, or nothing
 * when started without the extra.
 */
package com.mirelix.passenger.passengerrent.recharge;

import static com.mirelix.passenger.Waits.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mirelix.passenger.R;
import com.mirelix.passenger.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ApplicationDrawBackActivity's account form and RefundResultActivity. */
@RunWith(RobolectricTestRunner.class)
public class RefundActivitiesTest extends WalletTestBase {

    private ApplicationDrawBackActivity openForm() {
        // The form reads the amount from the "deposit" string extra and passes it on to the result
        // screen unchanged.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplicationDrawBackActivity.class).putExtra("deposit", "99.0");
        return Robolectric.buildActivity(ApplicationDrawBackActivity.class, intent).setup().get();
    }

    @Test
    public void accountFormRefundsOnceThenShowsThe24HourDialog() {
        // The server must hold a deposit for the refund to be accepted.
        server.setDeposit(userId, 99);
        ApplicationDrawBackActivity form = openForm();
        assertFalse(form.applicatTx.isEnabled());
        form.accountEdit.setText("pay@example.com");
        // The account alone is not enough; the button waits for the name too.
        assertFalse(form.applicatTx.isEnabled());
        form.nameEdit.setText("张三");
        assertTrue(form.applicatTx.isEnabled());

        click(form.applicatTx);
        // The refund answer is asynchronous; awaitStarted polls until the form has started its
        // next screen.
        Intent result = awaitStarted(form);
        assertEquals(RefundResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("99.0", result.getStringExtra("deposit"));
        assertTrue(form.isFinishing());

        // The deposit is restored, so the second refusal can only come from the 24-hour limit and
        // not from an empty deposit.
        server.setDeposit(userId, 99);
        ApplicationDrawBackActivity again = openForm();
        again.accountEdit.setText("pay@example.com");
        again.nameEdit.setText("张三");
        click(again.applicatTx);
        // Waits until the dialog exists and has built its message view, since it only appears once
        // the server has answered.
        Waits.until(() -> dialog() != null && dialog().findViewById(android.R.id.message) != null);
        assertEquals("24小时之内,只能退款一次", dialogMessage());
        // On refusal the form stays open.
        assertFalse(again.isFinishing());
    }

    @Test
    public void resultShowsTheRefundedAmountOrNone() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RefundResultActivity.class).putExtra("deposit", "99.0");
        RefundResultActivity result = Robolectric.buildActivity(RefundResultActivity.class, intent).setup().get();
        assertEquals("¥99.0", result.refundValueText.getText().toString());
        click(result.findViewById(R.id.scan_detail_txt));
        assertEquals(MoneyDetailActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        click(result.findViewById(R.id.sure_btn));
        assertTrue(result.isFinishing());

        RefundResultActivity noAmount = Robolectric.buildActivity(RefundResultActivity.class).setup().get();
        // Started without extras, the amount text stays empty rather than showing a currency sign.
        assertEquals("", noAmount.refundValueText.getText().toString());
    }
}
