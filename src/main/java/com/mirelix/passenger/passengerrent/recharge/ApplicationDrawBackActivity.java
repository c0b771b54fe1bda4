/*
 * Collects an Alipay account and an account holder name for a deposit refund request, then submits
 * them through RentUtils.refundDeposit. Watchers on both text fields enable and restyle the submit
 * text only while both fields are non-empty. The tap handler checks both fields again before it
 * calls out. The deposit amount comes in as the "deposit" intent extra, which
 * JumpToApplicationDrawBackActivity sets, and is only forwarded to RefundResultActivity on
 * success. On the timeout callback, a non-cancelable dialog says that only one refund is allowed
 * within 24 hours.
 */
package com.mirelix.passenger.passengerrent.recharge;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mirelix.passenger.R;
import com.mirelix.passenger.ui.activity.ActivityBase;
import com.mirelix.passenger.utils.CommonToast;
import com.mirelix.passenger.utils.RentUtils;

public class ApplicationDrawBackActivity extends ActivityBase {

    @BindView(R.id.name_edit)
    EditText nameEdit;
    @BindView(R.id.account_edit)
    EditText accountEdit;
    @BindView(R.id.applicat_drawback_tx)
    TextView applicatTx;

    /**
     * Deposit amount text read from the launching intent and kept only to pass on to the result
     * screen; getStringExtra returns null when the extra is absent.
     */
    private String deposit = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applicationdrawback);
        // Binding must come after setContentView because the views are looked up in the inflated
        // layout, and initView then relies on the bound EditTexts.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        initToolbar("申请退押金");

        deposit = getIntent().getStringExtra("deposit");

        initEditText();
    }

    /**
     * Each watcher reads its own field from the callback text and the other field from its
     * EditText, so the submit state reflects both fields after every edit. For example, with name
     * "A" and an empty account it stays disabled, and typing one account character enables it.
     * Nothing runs before the first edit, so the submit text starts in whatever state the layout
     * defines.
     */
    private void initEditText() {
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String account = accountEdit.getText().toString();
                if (TextUtils.isEmpty(account)) {
                    setAppcatTxColor(false);
                } else {
                    if (TextUtils.isEmpty(s.toString())) {
                        setAppcatTxColor(false);
                    } else {
                        setAppcatTxColor(true);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        accountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String name = nameEdit.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    setAppcatTxColor(false);
                } else {
                    if (TextUtils.isEmpty(s.toString())) {
                        setAppcatTxColor(false);
                    } else {
                        setAppcatTxColor(true);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Switches the enabled state and the look together: when enabled it uses the yellow theme text
     * on the selected background, and when disabled it uses white text on the gray rounded
     * background.
     */
    private void setAppcatTxColor(boolean isClick) {
        applicatTx.setEnabled(isClick);

        if (isClick) {
            applicatTx.setTextColor(ContextCompat.getColor(this, R.color.theme_color_yellow));
            applicatTx.setBackground(ContextCompat.getDrawable(this, R.drawable.qiqi_btn_select_bg));
        } else {
            applicatTx.setTextColor(ContextCompat.getColor(this, R.color.white));
            applicatTx.setBackground(ContextCompat.getDrawable(this, R.drawable.corners_bg_gray_5));
        }
    }

    /**
     * Validation repeats the watchers' check because the initial enabled state comes from the
     * layout. The account is checked before the name, so when both are empty only the account
     * toast appears.
     */
    @OnClick(R.id.applicat_drawback_tx)
    void onApplicationDrawBackTx() {
        String account = accountEdit.getText().toString();
        String name = nameEdit.getText().toString();

        if (TextUtils.isEmpty(account)) {
            CommonToast.createToast().ToastShow(2, "请输入支付宝账号");
            return;
        }

        if (TextUtils.isEmpty(name)) {
            CommonToast.createToast().ToastShow(2, "请输入账号姓名");
            return;
        }

        // A true result opens the refund result screen with the received deposit text and finishes
        // this form, so Back does not return to it; a false result does nothing here.
        RentUtils.refundDeposit(account, name, new RentUtils.RefundDepositCallback() {
            @Override
            public void refundDepositCallback(boolean result) {
                if (result) {
                    Intent intent = new Intent(ApplicationDrawBackActivity.this, RefundResultActivity.class);
                    intent.putExtra("deposit", deposit);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void timeOutCallback() {
                // The dialog cannot be cancelled by Back or an outside touch, so only the confirm
                // button closes it; the form stays open for another attempt.
                AlertDialog.Builder builder = new AlertDialog.Builder(ApplicationDrawBackActivity.this);
                builder.setTitle("押金退款中");
                builder.setCancelable(false);
                builder.setMessage("24小时之内,只能退款一次");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.create().show();
            }
        });
    }

    /**
     * 跳转
     */
    public static void JumpToApplicationDrawBackActivity(Activity activity, String deposit) {
        // Uses the same "deposit" key that initView reads back.
        Intent intent = new Intent(activity, ApplicationDrawBackActivity.class);
        intent.putExtra("deposit", deposit);
        activity.startActivity(intent);
    }
}
