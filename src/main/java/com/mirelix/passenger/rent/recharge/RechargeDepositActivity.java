/*
 * Lets the user pay a deposit through WeChat or Alipay, passing fixed arguments to the RentUtils
 * deposit requests instead of a user-entered amount. The WeChat path hands the server's prepay
 * data to the WeChat SDK and waits for a WXPaySuccessEvent from EventBus. The Alipay path runs
 * PayTask on a worker thread and posts its result to mHandler. Either success reaches paySuccess,
 * which shows a toast and closes the screen without any further server call from this class.
 */
package com.mirelix.passenger.rent.recharge;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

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
import com.mirelix.passenger.utils.RentUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

/**
 * 押金充值Activity
 */
public class RechargeDepositActivity extends ActivityBase {

    static String TAG = GlobalContext.getGlobalContext().getClass()
            .getSimpleName();

    @BindView(R.id.weixin_select_img)
    ImageView wxSelectImg;
    @BindView(R.id.zhifubao_select_img)
    ImageView aliSelectImg;

    /**
     * Defaults to WeChat, matching the wxSelectImg selection made in onCreate.
     */
    private int payway = 0; //0:微信   1:支付宝

    private static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        paySuccess();
                        Log.d(TAG, "" + resultStatus);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Log.d(TAG, "" + resultStatus);
                    } else {
                        Log.d(TAG, "" + resultStatus);
                    }
                    break;
                }
                default:
                    break;
            }
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit);
        ButterKnife.bind(this);
        initToolbar("押金充值");

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        wxSelectImg.setSelected(true);
    }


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


    @OnClick(R.id.btn_sure_recharge)
    void clickRecharge() {
        // There is no amount check here, because the deposit request arguments are fixed, so a tap
        // always starts a payment on the chosen channel.
        switch (payway) {
            case 0:
                weChatPay();
                break;
            case 1:
                aliPay();
                break;
        }
    }

    private void weChatPay() {
        // The fixed arguments are passed as given to RentUtils.askDepositWX. A null reply means no
        // payment is started.
        RentUtils.askDepositWX("99", 0, 0d, new RentUtils.AskPayWXCallback() {
            @Override
            public void askPayWXCallback(WXPay info) {
                if (info != null) {
                    IWXAPI wxapi = WXAPIFactory.createWXAPI(RechargeDepositActivity.this,
                            Constants.WX_APPID);
                    wxapi.registerApp(Constants.WX_APPID);
                    PayReq req = new PayReq();
                    req.appId = Constants.WX_APPID;
                    req.partnerId = info.partnerid;
                    req.prepayId = info.prepayid;
                    req.packageValue = "Sign=WXPay";
                    req.nonceStr = info.noncestr;
                    req.timeStamp = info.timestamp;
                    req.sign = info.sign;

                    // The result is delivered later through EventBus to onEventMainThread, not
                    // through this call.
                    wxapi.sendReq(req);
                }
            }
        });
    }


    /**
     * PayTask.pay blocks, so it runs on its own thread and sends its result string to mHandler as
     * an SDK_PAY_FLAG message.
     */
    private void aliPay() {
        RentUtils.askDepositAli("99", 0, 0d, new RentUtils.AskPayAliCallback() {
            @Override
            public void askPayAliCallback(final String code) {
                if (code != null) {
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(RechargeDepositActivity.this);
                            String result = alipay.pay(code, true);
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
     * Reached from both channels. It finishes the activity, which also leads to onDestroy
     * unregistering from EventBus.
     */
    private void paySuccess() {
        Toast.makeText(RechargeDepositActivity.this, "充值押金成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * EventBus invokes this on the main thread for a WXPaySuccessEvent posted while registered.
     */
    public void onEventMainThread(WXPaySuccessEvent event) {
        paySuccess();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration done in onCreate, so a finished screen no longer receives
        // events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
