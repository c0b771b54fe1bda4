/*
 * Wallet screen that shows the balance and the deposit, with entry points to top up the balance,
 * pay or refund the deposit, view details and withdraw the balance. Each onResume refetches
 * through RentUtils.getBalanceDeposit. The callback stores the BalanceDeposit, its depositMode and
 * the StuMode, and initUI then derives refundState and the withdraw row's visibility from them.
 * The click handlers branch on this shared state, so before the first successful fetch they use
 * the field defaults: deposit mode 1, NO_APP and refundState 0. A deposit refund goes through
 * paymentjudge, whose callbacks pick a confirm dialog, the account form, a 24-hour notice or an
 * error toast.
 */
package com.mirelix.passenger.passengerrent.recharge;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mirelix.passenger.R;
import com.mirelix.passenger.enums.StuMode;
import com.mirelix.passenger.passengerperinfo.WithdrawalsNewActivity;
import com.mirelix.passenger.rest.model.BalanceDeposit;
import com.mirelix.passenger.ui.activity.ActivityBase;
import com.mirelix.passenger.ui.view.LoadingProgressDialog;
import com.mirelix.passenger.utils.CommonToast;
import com.mirelix.passenger.utils.RentUtils;

public class BalanceActivity extends ActivityBase {

    @BindView(R.id.recharge_btn)
    TextView recharge;
    @BindView(R.id.txt_balance)
    TextView balanceTxt;
    @BindView(R.id.txt_deposit)
    TextView depositTxt;
    @BindView(R.id.refund_txt)
    TextView refund;
    @BindView(R.id.refund_balance_layout)
    LinearLayout refundBalance;

    /**
     * 0 sends the deposit button to the deposit payment screen and 1 sends it into the refund
     * flow; initUI sets it from whether the deposit is zero.
     */
    private int refundState = 0;
    /**
     * Last non-null fetch result, or null until the first successful callback; the click handlers
     * check it before reading it.
     */
    private BalanceDeposit balanceDeposit;
    /**
     * Overwritten with depositMode on each fetch. clickRecharge handles only 1 and 2, so any other
     * value makes the recharge tap do nothing.
     */
    private int IS_PAY_RENT = 1; // 押金类型
    /**
     * Consulted only when IS_PAY_RENT is 2, and replaced by the mode that the fetch callback
     * passes in.
     */
    private StuMode MODE = StuMode.NO_APP;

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

        // Fetching here rather than in onCreate refreshes the amounts after returning from the
        // recharge, refund or withdrawal screens started from this activity.
        getBalanceDeposit();
    }

    @OnClick(R.id.recharge_btn)
    void clickRecharge() {
        // In mode 1 a zero deposit diverts to the deposit prompt instead of the balance top-up,
        // and a null balanceDeposit skips that check and opens the top-up directly. In mode 2 the
        // same check applies only to NO_APP and NO_PASS_APP, while APP_ING and PASS_APP always go
        // straight to the top-up.
        if (IS_PAY_RENT == 1) {
            // 充值余额
            if (balanceDeposit != null && balanceDeposit.deposit == 0) {
                showNoticeRechargeDialog();
            } else {
                Intent intent = new Intent(this, RechargeBalanceActivity.class);
                startActivity(intent);
            }
        } else if (IS_PAY_RENT == 2) {
            // 充值余额
            switch (MODE) {
                case NO_APP:
                case NO_PASS_APP:
                    if (balanceDeposit != null && balanceDeposit.deposit == 0) {
                        showNoticeRechargeDialog();
                    } else {
                        Intent intent = new Intent(this, RechargeBalanceActivity.class);
                        startActivity(intent);
                    }
                    break;
                case APP_ING:
                case PASS_APP:
                    Intent intent = new Intent(this, RechargeBalanceActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    }

    @OnClick(R.id.refund_txt)
    void clickRefund() {
        // State 1 with a negative balance asks the user to make up the balance first. Otherwise
        // paymentjudge asks RentUtils which refund path applies.
        switch (refundState) {
            case 0:
                Intent intent = new Intent(this, RechargeDepositActivity.class);
                startActivity(intent);
                break;
            case 1:
                if (balanceDeposit != null && balanceDeposit.balance < 0) {
                    // The custom layout is set on the dialog's window after show(), and the
                    // buttons are looked up in that window's content, not in the activity.
                    final AlertDialog alertDialog = new AlertDialog.Builder(BalanceActivity.this, R.style.custom_dialog_style).create();
                    alertDialog.show();

                    Window window = alertDialog.getWindow();
                    window.setContentView(R.layout.dialog_notice_makeup_balance_layout);

                    Button cancel = window.findViewById(R.id.btn_cancel);
                    Button recharge = window.findViewById(R.id.btn_recharge);

                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                        }
                    });
                    recharge.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(BalanceActivity.this, RechargeBalanceActivity.class);
                            startActivity(intent);
                            alertDialog.dismiss();
                        }
                    });
                } else {
                    paymentjudge();
                }
                break;
        }
    }

    @OnClick(R.id.detail_txt)
    void clickDetail() {
        Intent intent = new Intent(this, MoneyDetailActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.refund_balance_layout)
    void clickRefundBalance() {
        // Before the first load the balance text is still the layout's placeholder.
        if (balanceDeposit == null) return;
        Intent intent = new Intent(this, WithdrawalsNewActivity.class);
        // The amount is parsed back from the displayed text, which getBalanceDeposit filled with
        // String.valueOf(balance); for example, 12.5 shown as "12.5" is passed as the double 12.5
        // under "overage".
        intent.putExtra("overage", Double.parseDouble(balanceTxt.getText().toString()));
        startActivity(intent);
    }

    private void getBalanceDeposit() {
        RentUtils.getBalanceDeposit(new RentUtils.GetBalanceDepositCallback() {
            @Override
            public void getBalanceDepositCallback(BalanceDeposit balanceDeposit, StuMode mode) {
                // A null result leaves the stored state and the texts unchanged, so a failed
                // refresh keeps showing the last values.
                if (balanceDeposit != null) {
                    BalanceActivity.this.balanceDeposit = balanceDeposit;
                    balanceTxt.setText(String.valueOf(balanceDeposit.balance));
                    depositTxt.setText(String.valueOf(balanceDeposit.deposit));
                    IS_PAY_RENT = balanceDeposit.depositMode;
                    MODE = mode;
                    initUI();
                }
            }
        });
    }

    private void initUI() {
        // Requires balanceDeposit to be set. For example, deposit 0 and balance 5 show 充押金 with
        // refundState 0 and a visible withdraw row, while deposit 99 and balance 0 show 押金退款 with
        // refundState 1 and a hidden row. INVISIBLE keeps the row's space in the layout.
        if (balanceDeposit.deposit == 0) {
            // 充押金
            refund.setText("充押金");
            refundState = 0;
        } else {
            refund.setText("押金退款");
            refundState = 1;
        }

        if (balanceDeposit.balance > 0) {
            refundBalance.setVisibility(View.VISIBLE);
        } else {
            refundBalance.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 显示充值弹框
     */
    private void showNoticeRechargeDialog() {
        // Reached from clickRecharge when the deposit is zero. Its recharge button opens the
        // deposit payment screen, not the balance top-up.
        final AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.custom_dialog_style).create();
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

    /**
     * 显示退款弹框
     */
    private void showRefundDialog() {
        // Shown from paymentjudge's refund callback. Confirming calls refundDeposit with an empty
        // account and name, and the dialog is dismissed right after the call starts, without
        // waiting for its callback.
        final AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.custom_dialog_style).create();
        alertDialog.show();

        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_notice_refund_layout);

        TextView content = window.findViewById(R.id.content_txt);
        Button cancel = window.findViewById(R.id.btn_cancel);
        Button refund = window.findViewById(R.id.btn_refund);
        content.setText(R.string.refund_deposit);
        refund.setText("退押金");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RentUtils.refundDeposit("", "",new RentUtils.RefundDepositCallback() {
                    @Override
                    public void refundDepositCallback(boolean result) {
                        if (result) {
                            // This screen stays open after starting the result screen, so onResume
                            // refetches the amounts when the user comes back.
                            Intent intent = new Intent(BalanceActivity.this, RefundResultActivity.class);
                            intent.putExtra("deposit", depositTxt.getText().toString());
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void timeOutCallback() {
                        AlertDialog.Builder builder = new AlertDialog.Builder(BalanceActivity.this);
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
                alertDialog.dismiss();
            }
        });
    }

    /**
     *  退押金 支付判断
     */
    private void paymentjudge(){
        // Every paymentsJudge callback first dismisses this loading dialog, so any new outcome
        // added here must dismiss it too.
        final LoadingProgressDialog loadingProgressDialog = new LoadingProgressDialog(BalanceActivity.this, "申请中", 0);
        loadingProgressDialog.show();
        RentUtils.paymentsJudge(new RentUtils.PaymentJudgeCallback() {
            @Override
            public void refund() {
                loadingProgressDialog.dismiss();
                showRefundDialog();
            }

            @Override
            public void timeoutCallBack() {
                loadingProgressDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(BalanceActivity.this);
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

            @Override
            public void inputInform() {
                loadingProgressDialog.dismiss();
                // The displayed deposit text is handed to the account form, which passes it on to
                // RefundResultActivity after a successful submit.
                String deposit = depositTxt.getText().toString();
                ApplicationDrawBackActivity.JumpToApplicationDrawBackActivity(BalanceActivity.this, deposit);
            }

            @Override
            public void onError() {
                loadingProgressDialog.dismiss();
                CommonToast.createToast().ToastShow(2, "状态异常，请联系客服");
            }

            @Override
            public void onFailed() {
                // A failure only closes the loading dialog, and no message is shown here.
                loadingProgressDialog.dismiss();
            }
        });
    }
}
