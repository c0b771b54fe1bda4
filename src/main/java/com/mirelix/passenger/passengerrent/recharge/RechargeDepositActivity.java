/*
 * Lets the user pay a deposit by WeChat Pay or Alipay, with a balance option that can be toggled
 * on or off, and closes the screen once payment succeeds. Tapping the recharge button asks
 * RentUtils for payment parameters for the chosen method, then hands them to that method's SDK.
 * Alipay's result comes back from a worker thread through mHandler. WeChat's success arrives as a
 * WXPaySuccessEvent on EventBus, so the activity stays registered from onCreate until onDestroy.
 * Both success paths end in paySuccess.
 */
package com.mirelix.passenger.passengerrent.recharge;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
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

public class RechargeDepositActivity extends ActivityBase {

    /**
     * Log tag used when the Alipay result status is logged.
     */
    static String TAG = GlobalContext.getGlobalContext().getClass().getSimpleName();
    @BindView(R.id.weixin_select_img)
    ImageView wxSelectImg;
    @BindView(R.id.zhifubao_select_img)
    ImageView aliSelectImg;
    @BindView(R.id.balance_select_img)
    ImageView balanceSelectImg;
    @BindView(R.id.btn_sure_recharge)
    TextView sureRecharge;
    /**
     * Read only by clickRecharge; a value other than 0 or 1 would make the recharge button do
     * nothing.
     */
    private int payway = 0; // 0微信 1支付宝
    /**
     * Marks Alipay results posted to mHandler; handleMessage ignores any other what value.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Balance option, 1 when selected and 0 when cleared, toggled by clickBalanceImg and sent
     * unchanged to both RentUtils deposit requests. It starts at 1 to match the image preselected
     * in onCreate.
     */
    private int hasBalance = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit);
        ButterKnife.bind(this);
        initToolbar("押金充值");
        // Registration lets onEventMainThread receive the WeChat success event; the check skips a
        // second register call, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The initial selection matches the field defaults: balance on (hasBalance 1) and WeChat
        // chosen (payway 0).
        balanceSelectImg.setSelected(true);
        wxSelectImg.setSelected(true);
    }

    /**
     * Each method handler selects its own image and clears the other, so the two payment images
     * stay mutually exclusive.
     */
    @OnClick(R.id.weixin_layout)
    void clickWexin() {
        wxSelectImg.setSelected(true);
        aliSelectImg.setSelected(false);
        payway = 0;
    }

    @OnClick(R.id.zhifubao_layout)
    void clickAli() {
        aliSelectImg.setSelected(true);
        wxSelectImg.setSelected(false);
        payway = 1;
    }

    @OnClick(R.id.balance_select_img)
    void clickBalanceImg() {
        // Toggles 0 to 1 and 1 to 0, keeping the image's selected state in step with the value.
        if(hasBalance == 0) {
            hasBalance = 1;
            balanceSelectImg.setSelected(true);
        } else if(hasBalance == 1) {//当选中状态的时候，点击了选择按钮(取消选择)
            hasBalance = 0;
            balanceSelectImg.setSelected(false);
        }
    }

    @OnClick(R.id.btn_sure_recharge)
    void clickRecharge() {
        if (payway == 0) {//微信支付
            weChatPay();
        } else if (payway == 1) {//支付宝
            aliPay();
        }
    }


    /**
     * 微信付款
     */
    private void weChatPay() {
        // Takes the same "99" and 10d arguments as aliPay. A null wxPay in the callback leaves the
        // screen unchanged and shows no message.
        RentUtils.askDepositWX("99", hasBalance, 10d, new RentUtils.AskPayWXCallback() {
            @Override
            public void askPayWXCallback(WXPay wxPay) {
                if (wxPay != null) {
                    IWXAPI iwxapi = WXAPIFactory.createWXAPI(RechargeDepositActivity.this, Constants.WX_APPID);
                    // The app id is registered before sendReq, and the same id goes into the
                    // request.
                    iwxapi.registerApp(Constants.WX_APPID);
                    PayReq payReq = new PayReq();
                    payReq.appId = Constants.WX_APPID;
                    payReq.partnerId = wxPay.partnerid;
                    payReq.prepayId = wxPay.prepayid;
                    // A fixed package value; the other request fields are copied from the
                    // RentUtils response.
                    payReq.packageValue = "Sign=WXPay";
                    payReq.nonceStr = wxPay.noncestr;
                    payReq.timeStamp = wxPay.timestamp;
                    payReq.sign = wxPay.sign;
                    // sendReq only launches WeChat, and success is reported later through
                    // WXPaySuccessEvent. A false return is treated as WeChat not being installed.
                    boolean callWXSuccess = iwxapi.sendReq(payReq);
                    if (!callWXSuccess) {
                        CommonToast.createToast().ToastShow(2, "请先安装微信!");
                    }
                }
            }
        });
    }

    /**
     * 阿里付款
     */
    private void aliPay() {
        RentUtils.askDepositAli("99", hasBalance, 10d, new RentUtils.AskPayAliCallback() {
            @Override
            public void askPayAliCallback(final String aliPayCode) {
                // A null code skips payment without any message.
                if (aliPayCode != null) {
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            // PayTask.pay blocks until the Alipay flow ends, so it runs on its own
                            // thread, and the raw result string is posted to mHandler to be
                            // handled on the main thread.
                            PayTask aliPay = new PayTask(RechargeDepositActivity.this);
                            String result = aliPay.pay(aliPayCode, true);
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
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so handleMessage can call finish through paySuccess.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        paySuccess();
                        Log.d(TAG, "" + resultStatus);
                    } else if(TextUtils.equals(resultStatus, "8000")){
                        Log.d(TAG, "" + resultStatus);
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        Log.d(TAG, "" + resultStatus);
                    }
                    break;
                }
            }
        }
    };

    /**
     * Both payment paths end here, and finishing returns the user to the screen that opened this
     * one.
     */
    private void paySuccess() {
        CommonToast.createToast().ToastShow(1, "充值押金成功!");
        finish();
    }


    /**
     * EventBus calls this on the main thread because of its name prefix. Any WXPaySuccessEvent
     * posted while this screen is registered closes it.
     */
    public void onEventMainThread(WXPaySuccessEvent event) {
        paySuccess();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering ends event delivery once the activity is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
