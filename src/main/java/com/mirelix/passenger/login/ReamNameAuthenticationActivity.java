/*
 * Checks the name and ID-number fields in a fixed order and stops at the first failure, showing
 * its message in the error line. When all checks pass, it sends the input with the stored user's
 * mobile and nickname to RentUtils.userCertification while a loading dialog is shown. Success
 * shows a toast and closes the screen. Failure keeps the screen open with a message, so the user
 * can correct the fields and tap again.
 */
package com.mirelix.passenger.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mirelix.passenger.R;
import com.mirelix.passenger.persistence.User;
import com.mirelix.passenger.ui.activity.ActivityBase;
import com.mirelix.passenger.ui.view.LoadingProgressDialog;
import com.mirelix.passenger.utils.CommonToast;
import com.mirelix.passenger.utils.IDCardUtils;
import com.mirelix.passenger.utils.PersistUtils;
import com.mirelix.passenger.utils.RentUtils;

/**
 * 实名认证: the signed-in user's name and ID-card number, checked by the server. Without an ID
 * card the user goes on to the passport check.
 */
public class ReamNameAuthenticationActivity extends ActivityBase {
    @BindView(R.id.toolbar_title)
    TextView titleTx;
    @BindView(R.id.authentication_tx)
    TextView immediaAuthentication;
    @BindView(R.id.name_edit)
    EditText editName;
    @BindView(R.id.idCard_edit)
    EditText editInCard;
    /**
     * Holds only the latest message; showError makes it visible, and a new request hides it again.
     */
    @BindView(R.id.error_msg_tx)
    TextView errormsgTx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ream_name_authentication);
        ButterKnife.bind(this);
        titleTx.setText(getString(R.string.real_name_title));
    }

    /**
     * The order matters: an empty name is reported before anything about the card, and the format
     * check runs only on a non-empty card. Input of spaces alone trims to empty, so it fails as
     * empty rather than as invalid.
     */
    @OnClick(R.id.authentication_tx)
    void authenticationNow() {
        String name = editName.getText().toString().trim();
        String card = editInCard.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showError("姓名不能为空!");
            return;
        }
        if (TextUtils.isEmpty(card)) {
            showError("身份证号不能为空!");
            return;
        }
        if (!IDCardUtils.is18ByteIdCardComplex(card)) {
            showError("身份证号不合法!");
            return;
        }
        // INVISIBLE keeps the line's space in the layout, so the form does not shift when an error
        // appears again.
        errormsgTx.setVisibility(View.INVISIBLE);
        User user = PersistUtils.getCurrentUser();
        // Declared final so both callbacks can reach it; each branch dismisses it before doing
        // anything else.
        final LoadingProgressDialog dialog = new LoadingProgressDialog(this, "认证中...", 0);
        dialog.show();
        RentUtils.userCertification(name, card, user.getMobile(), user.getNickName(), new RentUtils.UserCertificationCallBack() {
            @Override
            public void onsuccess() {
                dialog.dismiss();
                CommonToast.createToast().ToastShow(1, "实名认证成功!");
                finish();
            }

            @Override
            public void onFailed() {
                dialog.dismiss();
                showError("认证失败，请核对姓名和身份证号");
            }
        });
    }

    private void showError(String msg) {
        errormsgTx.setText(msg);
        errormsgTx.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.btn_back)
    void onBack() {
        finish();
    }

    /**
     * The user is signed in, so the passport screen only submits the check; it needs no code or
     * password.
     */
    @OnClick(R.id.passport_verification_tx)
    void jumpToPassportVerificationPage() {
        PassPortVerificationActivity.JumpToPassPortPage(this, PersistUtils.getCurrentUser().getMobile(), null, null);
    }
}
