/*
 * Runs the withdrawal confirmation screen, where the user enters a name, a card number and an SMS
 * verification code, while the amount is fixed to the balance passed in through the intent. One
 * text watcher restyles the send-code and confirm buttons as the fields fill. The send-code button
 * checks the current user's mobile number, asks RentUtils to send a code, and starts a 60-second
 * countdown on itself. The confirm button reads all fields and calls RentUtils.withdrawalsNew. On
 * success it opens RefundResultActivity with the amount and closes this screen.
 */
package com.mirelix.passenger.passengerperinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mirelix.passenger.R;
import com.mirelix.passenger.passengerrent.recharge.RefundResultActivity;
import com.mirelix.passenger.ui.activity.ActivityBase;
import com.mirelix.passenger.utils.CommonToast;
import com.mirelix.passenger.utils.PersistUtils;
import com.mirelix.passenger.utils.RentUtils;
import com.mirelix.passenger.utils.UtilFastClick;

public class WithdrawalsNewActivity extends ActivityBase implements TextWatcher {
    @BindView(R.id.card_name)
    EditText cardName;
    @BindView(R.id.card_num)
    EditText cardNum;
    @BindView(R.id.withdraw_value)
    EditText withdrawValue;
    @BindView(R.id.withdraw_sure)
    Button withdrawSure;
    @BindView(R.id.check_code)
    EditText checkCodeTxt;
    @BindView(R.id.send_check_code_btn)
    Button sendCheckCode;

    /**
     * Balance from the "overage" intent extra; it is 0.00 when the extra is absent.
     */
    private Double overage;
    private Double maxMoney;
    private Double minMoney;
    /**
     * Set again on every confirm click, and read later by the success callback to pass on to the
     * result screen.
     */
    private Double money;

    private String name;
    private String cardNo;
    /**
     * Filled from the verification-code field, not from a password input, and sent as the last
     * argument of the withdrawal request.
     */
    private String passWord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_draw_new);
        // Binding must come after setContentView and before any bound view is touched below, or
        // those fields are still null.
        ButterKnife.bind(this);
        initToolbar("确认提现");
        overage = getIntent().getDoubleExtra("overage",0.00);
        // The amount is shown read-only, and clickSure parses it back from this field. For
        // example, 12.5 is written as "12.5" and parsed back to 12.5.
        withdrawValue.setText(String.valueOf(overage));
        withdrawValue.setEnabled(false);
        // All three fields share this activity as watcher, so afterTextChanged re-checks every
        // field whatever was edited.
        cardName.addTextChangedListener(this);
        cardNum.addTextChangedListener(this);
        checkCodeTxt.addTextChangedListener(this);
    }

    @OnClick(R.id.withdraw_sure)
    void clickSure() {
        // The request only goes ahead when UtilFastClick.isFastClick() returns true; otherwise the
        // click is only logged.
        if (UtilFastClick.isFastClick()) {
            name = cardName.getText().toString();
            cardNo = cardNum.getText().toString();
            // An empty field yields 0.00 instead of a parse exception; any other text goes
            // straight to Double.parseDouble.
            if (withdrawValue.getText().length()!=0) {
                money = Double.parseDouble( ""+withdrawValue.getText().toString());
            } else {
                money = 0.00;
            }
            passWord = checkCodeTxt.getText().toString();
            // A zero amount is not rejected here; only an empty name, card number or code, or a
            // NaN amount, stops the request with a toast.
            if (name.isEmpty()||cardNo.isEmpty()||money.isNaN()||passWord.isEmpty()) {
                CommonToast.createToast().ToastShow(2,"请完善信息!");
                return;
            }
            // Only the success branch is handled, so on failure the user stays on this screen with
            // the entered values.
            RentUtils.withdrawalsNew(cardNo, name, money, passWord, new RentUtils.WithdrawalsNewCallback() {
                @Override
                public void withdrawalsNew(boolean isSuccess) {
                    if (isSuccess) {
                        Intent intent = new Intent(WithdrawalsNewActivity.this,RefundResultActivity.class);
                        intent.putExtra("deposit", String.valueOf(money));
                        startActivity(intent);
                        // Finishing removes this screen from the back stack, so Back from the
                        // result screen does not return to the filled form.
                        finish();
                    }
                }
            });
        } else {
            Log.e("clickTime", "太快了");
        }
    }

    /**
     * Required by TextWatcher; only afterTextChanged does work.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Changes backgrounds only, never the enabled state. When the name and card number are filled,
     * the send button turns yellow, and the confirm button turns yellow only if a code is also
     * present. If either is emptied, only the send button is reset and the confirm button keeps
     * its last background.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (!TextUtils.isEmpty(cardName.getText().toString())
                &&!TextUtils.isEmpty(cardNum.getText().toString())) {
            sendCheckCode.setBackground(ContextCompat.getDrawable(this,R.drawable.corners_bg_yellow_5));
            if (!TextUtils.isEmpty(checkCodeTxt.getText().toString())) {
                withdrawSure.setBackground(ContextCompat.getDrawable(this,R.drawable.corners_bg_yellow_5));
            } else {
                withdrawSure.setBackground(ContextCompat.getDrawable(this,R.drawable.corner_register_bg));
            }
        } else {
            sendCheckCode.setBackground(ContextCompat.getDrawable(this,R.drawable.corner_register_bg));
        }

    }

    @OnClick(R.id.send_check_code_btn)
    void onClickResendCheckCode() {
        // A missing account id stops the request before the phone number is looked at.
        if (PersistUtils.getCurrentUser().getAccountId() == null) {
            CommonToast.createToast().ToastShow(2, "账户异常，请重新登录!");
            return;
        }
        String phoneNum = PersistUtils.getCurrentUser().getMobile();
        // The number must be non-null, at least 11 characters long and start with "1". For
        // example, "13800000000" passes, while "023…" or a 10-digit number fails.
        if (phoneNum == null || phoneNum.length() < 11 || !phoneNum.startsWith("1")) {
            //手机号为null或者手机格式错误
            CommonToast.createToast().ToastShow(2, "账户异常,请重新登录!");
            return;
        }
        // Both callbacks are empty, so the countdown below starts whatever the request's outcome.
        RentUtils.getCheckCode(phoneNum, new RentUtils.CheckCodeCallback() {
            @Override
            public void onSuccess() {
            }
            @Override
            public void onFailed() {

            }
        });
        // 60 seconds with one tick per second; each tick keeps the button disabled so it cannot
        // start another request.
        new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendCheckCode.setEnabled(false);
                // Whole seconds left minus one; for example, 45,000 ms left shows 44.
                String tips = getString(R.string.check_code_resend, (millisUntilFinished / 1000 - 1));
                sendCheckCode.setText(tips);
            }
            @Override
            public void onFinish() {
                // Re-enables the button and restores its original label once the countdown ends.
                sendCheckCode.setEnabled(true);
                sendCheckCode.setText(getString(R.string.check_code_get));
            }
        }.start();
    }
}
