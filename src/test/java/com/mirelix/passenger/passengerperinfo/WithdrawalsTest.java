package com.mirelix.passenger.passengerperinfo;

import static com.mirelix.passenger.Waits.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mirelix.passenger.R;
import com.mirelix.passenger.Waits;
import com.mirelix.passenger.passengerrent.recharge.RefundResultActivity;
import com.mirelix.passenger.rest.RestClient;
import com.mirelix.passenger.rest.model.Money;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The recommendation award and the two withdrawals against the stand-in server. */
public class WithdrawalsTest extends StandInServerTest {
    /**
     * An ID number the form accepts; the invalid one used below differs only in its last
     * character.
     */
    private static final String ID_NUMBER = "120101199001011239";

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private WithdrawalsActivity awardWithdrawal(String idNumber) {
        // The overage extra is what the screen shows as the amount, read back as "20.0".
        Intent started = new Intent(RuntimeEnvironment.getApplication(), WithdrawalsActivity.class).putExtra("overage", 20.0);
        WithdrawalsActivity withdrawal = Robolectric.buildActivity(WithdrawalsActivity.class, started).setup().get();
        assertEquals("20.0", withdrawal.withdrawValue.getText().toString());
        withdrawal.cardName.setText("张三");
        withdrawal.cardNum.setText(idNumber);
        withdrawal.password.setText("123456");
        // The tap only submits; callers wait for the screen to finish or for a toast.
        click(withdrawal.findViewById(R.id.with_draw_sure));
        return withdrawal;
    }

    @Test
    public void awardShowsRecommendedUsersAndItsBalanceIsWithdrawnAndRecorded() {
        // Registers the second mobile as recommended by this user, so the award list has one
        // entry.
        server.recommend(userId, "13900000002");
        WithdrawalsActivity withdrawal = awardWithdrawal(ID_NUMBER);
        // The screen finishes once the withdrawal request has been accepted.
        Waits.until(withdrawal::isFinishing);
        assertEquals("提现申请提交成功，等待审核!", ShadowToast.getTextOfLatestToast());

        PassengerAwardActivity award = Robolectric.buildActivity(PassengerAwardActivity.class).setup().get();
        ListView recommended = award.findViewById(R.id.award_list);
        Waits.until(() -> recommended.getAdapter() != null && recommended.getCount() == 1);
        assertEquals("13900000002", text(recommended.getAdapter().getView(0, null, recommended), R.id.recommend_mobile));
        // After the 20.0 was withdrawn, the award balance reads 0.0.
        Waits.until(() -> "0.0".equals(((TextView) award.findViewById(R.id.award_overage)).getText().toString()));

        WithdrawalsRecordActivity record = Robolectric.buildActivity(WithdrawalsRecordActivity.class).setup().get();
        Waits.until(() -> record.withdrawalsList.getCount() == 1);
        View row = record.withdrawalsList.getAdapter().getView(0, null, record.withdrawalsList);
        // The record shows the withdrawn amount and a pending review status.
        assertEquals("提现：20.0", text(row, R.id.money));
        assertEquals("审核中", text(row, R.id.statue));
    }

    @Test
    public void awardAmountIsReadBesideARentPriceText() {
        // the balance answer's form as Money documents it, read as PassengerAwardActivity reads it
        Money money = RestClient.getGson().fromJson("{\"money\":35.48,\"rentPrice\":\"2元/小时，30元/天\"}", Money.class);
        // A delta of 0 demands the exact double.
        assertEquals(35.48, money.money, 0);
        assertEquals("2元/小时，30元/天", money.rentPrice);
    }

    @Test
    public void invalidIdNumberStopsTheAwardWithdrawal() {
        WithdrawalsActivity withdrawal = awardWithdrawal("120101199001011234");
        Waits.until(() -> "身份证信息不合法!".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected ID number keeps the screen open, so the user can correct the form.
        assertFalse(withdrawal.isFinishing());
    }

    @Test
    public void balanceWithdrawalNeedsTheSmsCodeSentToTheAccount() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WithdrawalsNewActivity.class).putExtra("overage", 20.0);
        WithdrawalsNewActivity withdrawal = Robolectric.buildActivity(WithdrawalsNewActivity.class, intent).setup().get();
        assertEquals("20.0", withdrawal.withdrawValue.getText().toString());
        // The amount is taken from the overage extra and cannot be edited.
        assertFalse(withdrawal.withdrawValue.isEnabled());
        withdrawal.cardName.setText("张三");
        withdrawal.cardNum.setText("6222020000000000000");
        Button send = withdrawal.sendCheckCode;
        click(send);
        // The tap disables the button at once and starts a countdown from 59 seconds.
        assertFalse(send.isEnabled());
        assertEquals("59秒后重新发送", send.getText().toString());
        Waits.until(() -> server.lastSmsCode(MOBILE) != null);
        // Advancing the main looper 61 seconds runs the whole countdown, after which the button is
        // enabled again with its original label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(send.isEnabled());
        assertEquals("获取验证码", send.getText().toString());

        withdrawal.checkCodeTxt.setText(server.lastSmsCode(MOBILE));
        click(withdrawal.withdrawSure);
        // started waits, because the result screen opens only after the server's answer.
        Intent result = started(withdrawal);
        assertEquals(RefundResultActivity.class.getName(), result.getComponent().getClassName());
        // The amount travels to the result screen as a string extra named "deposit".
        assertEquals("20.0", result.getStringExtra("deposit"));
        assertTrue(withdrawal.isFinishing());
    }
}
