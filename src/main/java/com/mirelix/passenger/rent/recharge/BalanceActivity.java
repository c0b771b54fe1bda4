/*
 * Shows the user's wallet: balance, deposit and one text action that switches between paying a
 * deposit and refunding it. Each time the screen resumes it asks RentUtils for the current
 * figures, stores them in balanceDeposit and derives refundState from the deposit. The click
 * handlers read that shared state. Recharging the balance first requires a deposit. A refund with
 * a negative balance is redirected to a balance top-up. The refund result screen opens only after
 * the server callback reports success.
 */
package com.mirelix.passenger.rent.recharge;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mirelix.passenger.R;
import com.mirelix.passenger.calltaxi.CouponActivity;
import com.mirelix.passenger.enums.StuMode;
import com.mirelix.passenger.rest.model.BalanceDeposit;
import com.mirelix.passenger.rest.model.Coupon;
import com.mirelix.passenger.ui.activity.ActivityBase;
import com.mirelix.passenger.utils.RentUtils;

import java.io.Serializable;
import java.util.List;

public class BalanceActivity extends ActivityBase {

    @BindView(R.id.recharge_btn) Button recharge;
    @BindView(R.id.txt_balance) TextView balanceTxt;
    @BindView(R.id.txt_deposit) TextView depositTxt;
    @BindView(R.id.to_coupon_layout) LinearLayout couponLayout;
    @BindView(R.id.refund_txt) TextView refund;
    /**
     * Set only in getBalanceDeposit, together with balanceDeposit, so whenever it is 1
     * balanceDeposit is non-null, which clickRefund relies on. Before the first load it stays 0,
     * so tapping the text opens the deposit screen.
     */
    private int refundState = 0; // 0:充押金，1：押金退款
    /**
     * Null until the first non-null callback arrives; a later null response leaves the previous
     * value in place.
     */
    private BalanceDeposit balanceDeposit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        ButterKnife.bind(this);
        initToolbar("我的钱包");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate refreshes the figures after returning from the
        // recharge, deposit or refund screens.
        getBalanceDeposit();
    }

    @OnClick(R.id.recharge_btn)
    void clickRecharge() {
        // balance data not loaded yet
        if (balanceDeposit == null) {
            return;
        }
        // An exact zero deposit counts as none held: the balance recharge screen opens only once a
        // deposit exists, otherwise the user is prompted to pay one first.
        if (balanceDeposit.deposit == 0.0) {
            showNoticeRechargeDialog();
        } else {
            Intent intent = new Intent(BalanceActivity.this, RechargeBalanceActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.to_coupon_layout)
    void clickCoupon() {
        // The request is asynchronous, and the coupon screen opens only when a non-null list
        // arrives. The cast requires the returned list object to be Serializable at runtime, and
        // the clickable extra is set to false.
        RentUtils.getRentCoupon(2, new RentUtils.GetRentCouponCallback() {
            @Override
            public void getRentCouponList(List<Coupon> couponList) {
                if (couponList != null) {
                    Intent intent = new Intent(BalanceActivity.this, CouponActivity.class);
                    intent.putExtra("list", (Serializable) couponList);
                    intent.putExtra("clickable", false);
                    startActivity(intent);
                }
            }
        });
    }

    @OnClick(R.id.refund_txt)
    void clickRefund() {
        switch (refundState) {
            case 0: // 充押金
                Intent intent = new Intent(BalanceActivity.this, RechargeDepositActivity.class);
                startActivity(intent);
                break;
            case 1: // 押金退款
                // A negative balance, e.g. -3.5, blocks the refund and offers a balance top-up
                // instead; zero or a positive balance goes to the refund confirmation.
                if (balanceDeposit.balance < 0) {
                    final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                    // The custom layout is put on the window after show(), replacing the dialog's
                    // default content, so the button lookups below search that layout.
                    alertDialog.show();
                    Window window = alertDialog.getWindow();
                    window.setContentView(R.layout.dialog_notice_makeup_balance_layout);
                    Button cancel = window.findViewById(R.id.btn_cancel);
                    // This local Button shadows the refund TextView field inside this branch; the
                    // else branch does the same.
                    Button refund = window.findViewById(R.id.btn_recharge);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                        }
                    });
                    refund.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                            Intent intent = new Intent(BalanceActivity.this, RechargeBalanceActivity.class);
                            startActivity(intent);
                        }
                    });
                } else {
                    final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                    alertDialog.show();
                    Window window = alertDialog.getWindow();
                    window.setContentView(R.layout.dialog_notice_refund_layout);
                    Button cancel = window.findViewById(R.id.btn_cancel);
                    Button refund = window.findViewById(R.id.btn_refund);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                        }
                    });
                    refund.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The refund request is asynchronous. Only a true result opens
                            // RefundResultActivity, which receives the deposit as currently shown
                            // in depositTxt. A timeout does nothing.
                            RentUtils.refundDeposit("", "", new RentUtils.RefundDepositCallback() {
                                @Override
                                public void refundDepositCallback(boolean refundResult) {
                                    if (refundResult) {
                                        Intent intent = new Intent(BalanceActivity.this, RefundResultActivity.class);
                                        intent.putExtra("deposit", depositTxt.getText().toString());
                                        startActivity(intent);
                                    }
                                }

                                @Override
                                public void timeOutCallback() {
                                }
                            });
                            // The dialog closes as soon as the request is sent, without waiting
                            // for the callback.
                            alertDialog.dismiss();
                        }
                    });
                }
                break;
        }
    }

    @OnClick(R.id.detail_txt)
    void clickDetail() {
        Intent intent = new Intent(BalanceActivity.this, MoneyDetailActivity.class);
        startActivity(intent);
    }

    /**
     * On a non-null result it updates both text views, balanceDeposit and refundState together. A
     * null result leaves the old values and labels untouched. The mode argument is ignored.
     */
    private void getBalanceDeposit() {
        RentUtils.getBalanceDeposit(new RentUtils.GetBalanceDepositCallback() {
            @Override
            public void getBalanceDepositCallback(BalanceDeposit deposit, StuMode mode) {
                if (deposit != null) {
                    balanceDeposit = deposit;
                    balanceTxt.setText(String.valueOf(deposit.balance));
                    depositTxt.setText(String.valueOf(deposit.deposit));
                    // Uses the same zero test as clickRecharge: no deposit shows the pay-deposit
                    // label with state 0, and any other amount shows the refund label with state
                    // 1.
                    if (deposit.deposit == 0.0) {
                        refund.setText("充押金");
                        refundState = 0;
                    } else {
                        refund.setText("押金退款");
                        refundState = 1;
                    }
                }
            }
        });
    }

    /**
     * Shown when a balance recharge is attempted without a deposit. Its confirm button opens the
     * deposit screen and then closes the dialog.
     */
    private void showNoticeRechargeDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_notice_recharge_layout);
        Button recharge = window.findViewById(R.id.btn_recharge);
        Button cancel = window.findViewById(R.id.btn_cancel);
        recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BalanceActivity.this, RechargeDepositActivity.class);
                startActivity(intent);
                alertDialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

}
