/*
 * Lets the user top up their balance by WeChat or Alipay. The amount comes from the edit box or
 * from one of the 10/20/50/100 preset buttons and is kept in rechargeValue; payway keeps the
 * chosen channel. clickRecharge rejects amounts below 1, then asks RentUtils for an order. A
 * WeChat order is handed to the WeChat app, and its success comes back as a WXPaySuccessEvent over
 * EventBus. An Alipay order is paid on a worker thread, which reports back through mHandler. Both
 * paths end in paySuccess, which reports the amount and closes the screen when the answer is true.
 */
package com.mirelix.passenger.passengerrent.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.mirelix.passenger.R;
import com.mirelix.passenger.event.WXPaySuccessEvent;
import com.mirelix.passenger.pay.PayResult;
import com.mirelix.passenger.rest.model.WXPay;
import com.mirelix.passenger.support.Constants;
import com.mirelix.passenger.support.GlobalContext;
import com.mirelix.passenger.ui.activity.ActivityBase;
import com.mirelix.passenger.utils.CommonToast;
import com.mirelix.passenger.utils.RentUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

public class RechargeBalanceActivity extends ActivityBase {

    @BindView(R.id.edit_value)
    EditText valueEdit;
    @BindView(R.id.btn_10)
    Button btn10;
    @BindView(R.id.btn_20)
    Button btn20;
    @BindView(R.id.btn_50)
    Button btn50;
    @BindView(R.id.btn_100)
    Button btn100;
    @BindView(R.id.btn_sure_recharge)
    TextView sureRecharge;
    @BindView(R.id.weixin_select_img)
    ImageView wxSelectImg;
    @BindView(R.id.zhifubao_select_img)
    ImageView aliSelectImg;

    /**
     * Amount in yuan; 0 means no usable amount. paySuccess reads it again when payment completes,
     * so the value reported is whatever it holds at that moment.
     */
    private double rechargeValue = 0;
    /**
     * Starts at 0 to match wxSelectImg being marked selected in onCreate.
     */
    private int payway = 0; // 0:微信支付；1：支付宝支付
    static String TAG = GlobalContext.getGlobalContext().getClass().getSimpleName();
    /**
     * Created while the activity is constructed, so it handles messages on the main thread. This
     * lets the Alipay result coming from the worker thread update views and show toasts.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult parses the raw string returned by PayTask.pay. Only status "9000"
                    // leads to paySuccess; "8000" and every other status are just logged.
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        paySuccess();
                        Log.d(TAG, "" + resultStatus);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Log.d(TAG, "" + resultStatus);

                    } else {
                        // 支付失败
                        Log.d(TAG, "" + resultStatus);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Message code shared by aliPay's worker thread and mHandler; other codes are ignored.
     */
    private static final int SDK_PAY_FLAG = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        ButterKnife.bind(this);
        initToolbar("金额充值");
        // The recharge button starts grey and unclickable until an amount exists.
        setRechargeWorkable(false);
        valueEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Recomputes rechargeValue after every edit. Empty text and a lone "." count as no
            // amount, since Double.parseDouble cannot parse them. For example, typing "0.5" gives
            // 0.5 and enables the button, but clickRecharge still rejects it as below 1.
            @Override
            public void afterTextChanged(Editable s) {
                if (null != valueEdit.getText().toString()
                        && !valueEdit.getText().toString().equals("") && !valueEdit.getText().toString().equals(".")) {
                    String value = valueEdit.getText().toString();
                    rechargeValue = Double.parseDouble(value);
                    setRechargeWorkable(true);
                } else {
                    rechargeValue = 0;
                    setRechargeWorkable(false);
                }

            }
        });

        // The check keeps this activity from being registered twice, which EventBus refuses.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        wxSelectImg.setSelected(true);
    }

    @OnClick(R.id.edit_value)
    void clickEdit() {
        // Index 4 falls to the default case and clears every preset highlight. The text is then
        // re-read by the same rules as the watcher.
        selectButton(4);
        if (null != valueEdit.getText().toString()
                && !valueEdit.getText().toString().isEmpty() && !valueEdit.getText().toString().equals(".")) {
            String value = valueEdit.getText().toString();
            rechargeValue = Double.parseDouble(value);
            setRechargeWorkable(true);
        } else {
            rechargeValue = 0;
            setRechargeWorkable(false);
        }
    }

    @OnClick(R.id.btn_10)
    void click10() {
        // setText fires the watcher, which already parses "10". The explicit assignment repeats
        // that same value.
        valueEdit.setText("10");
        rechargeValue = 10;
        selectButton(0);
        setRechargeWorkable(true);
    }

    @OnClick(R.id.btn_20)
    void click20() {
        valueEdit.setText("20");
        rechargeValue = 20;
        selectButton(1);
        setRechargeWorkable(true);
    }

    @OnClick(R.id.btn_50)
    void click50() {
        valueEdit.setText("50");
        rechargeValue = 50;
        selectButton(2);
        setRechargeWorkable(true);
    }

    @OnClick(R.id.btn_100)
    void click100() {
        valueEdit.setText("100");
        rechargeValue = 100;
        selectButton(3);
        setRechargeWorkable(true);
    }

    /**
     * Enables the button even when rechargeValue is 0. The minimum check in clickRecharge still
     * stops such a request.
     */
    @OnClick(R.id.weixin_layout)
    void clickWexin() {
        setRechargeWorkable(true);
        wxSelectImg.setSelected(true);
        aliSelectImg.setSelected(false);
        payway = 0;
    }

    @OnClick(R.id.zhifubao_layout)
    void clickAli() {
        setRechargeWorkable(true);
        aliSelectImg.setSelected(true);
        wxSelectImg.setSelected(false);
        payway = 1;
    }

    @OnClick(R.id.agreement_txt)
    void clickAgreement() {
        Intent intent = new Intent(this, AgreementActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.btn_sure_recharge)
    void clickRecharge() {
        // Rejects values below 1, such as 0 or 0.5, with a toast before any order is requested.
        if (rechargeValue < 1) {
            CommonToast.createToast().ToastShow(2, "最低充值1元!");
            return;
        }
        // Only clickWexin and clickAli change payway, so it is always 0 or 1 here.
        switch (payway) {
            case 0:
                weChatPay();
                break;
            case 1:
                aliPay();
                break;
        }
    }

    /**
     * EventBus calls this on the main thread when a WXPaySuccessEvent is posted. The event's
     * contents are not examined.
     */
    public void onEventMainThread(WXPaySuccessEvent resp) {
        paySuccess();
    }

    /**
     * Toggles both the look and clickability. An unclickable button does not deliver taps to
     * clickRecharge.
     */
    private void setRechargeWorkable(boolean workable) {
        if (workable) {
            sureRecharge.setTextColor(getResources().getColor(R.color.new_common_text_color_yellow));
            sureRecharge.setBackgroundResource(R.mipmap.btn_black_bg);
            sureRecharge.setClickable(true);
        } else {
            sureRecharge.setBackgroundResource(R.mipmap.btn_gray_bg);
            sureRecharge.setTextColor(getResources().getColor(R.color.white));
            sureRecharge.setClickable(false);
        }
    }

    /**
     * Indexes 0 to 3 highlight exactly one preset; any other n clears all four.
     */
    private void selectButton(int n) {
        switch (n) {
            case 0:
                btn10.setSelected(true);
                btn20.setSelected(false);
                btn50.setSelected(false);
                btn100.setSelected(false);
                break;
            case 1:
                btn10.setSelected(false);
                btn20.setSelected(true);
                btn50.setSelected(false);
                btn100.setSelected(false);
                break;
            case 2:
                btn10.setSelected(false);
                btn20.setSelected(false);
                btn50.setSelected(true);
                btn100.setSelected(false);
                break;
            case 3:
                btn10.setSelected(false);
                btn20.setSelected(false);
                btn50.setSelected(false);
                btn100.setSelected(true);
                break;
            default:
                btn10.setSelected(false);
                btn20.setSelected(false);
                btn50.setSelected(false);
                btn100.setSelected(false);
                break;
        }
    }

    /**
     * The amount is sent as String.valueOf(double), so 10 is sent as "10.0".
     */
    private void weChatPay() {
        RentUtils.askBalanceWX(String.valueOf(rechargeValue), new RentUtils.AskPayWXCallback() {
            @Override
            public void askPayWXCallback(WXPay wxPay) {
                // A null order leaves the screen unchanged, with no message.
                if (wxPay != null) {
                    IWXAPI msgApi = WXAPIFactory.createWXAPI(RechargeBalanceActivity.this, Constants.WX_APPID);
                    msgApi.registerApp(Constants.WX_APPID);
                    PayReq request = new PayReq();
                    request.appId = Constants.WX_APPID;
                    request.partnerId = wxPay.partnerid;
                    request.prepayId = wxPay.prepayid;
                    request.packageValue = "Sign=WXPay";
                    request.nonceStr = wxPay.noncestr;
                    request.timeStamp = wxPay.timestamp;
                    request.sign = wxPay.sign;
                    // A false return from sendReq is treated as WeChat not being installed. The
                    // button then stays disabled until the amount or channel is changed.
                    boolean callWXSuccess = msgApi.sendReq(request);
                    if (!callWXSuccess) {
                        CommonToast.createToast().ToastShow(2, "请先安装微信!");
                        setRechargeWorkable(false);
                    }
                }
            }
        });
    }

    private void aliPay() {
        RentUtils.askBalanceAli(String.valueOf(rechargeValue), new RentUtils.AskPayAliCallback() {
            @Override
            public void askPayAliCallback(final String aliPayCode) {
                if (aliPayCode != null) {
                    // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread.
                    // Its result string is posted to mHandler as an SDK_PAY_FLAG message.
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(RechargeBalanceActivity.this);
                            String result = alipay.pay(aliPayCode, true);
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
            }
        });
    }

    /**
     * Reports the current rechargeValue, again formatted as a double string. The screen closes
     * only when the callback gets true; otherwise it stays open with no message.
     */
    private void paySuccess() {
        RentUtils.balanceSuccess(String.valueOf(rechargeValue), new RentUtils.paySuccessCallback() {
            @Override
            public void paySuccess(boolean success) {
                if (success) {
                    CommonToast.createToast().ToastShow(1, "充值余额成功!");
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the registration in onCreate; after this, WXPaySuccessEvent no longer reaches
        // this instance.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
