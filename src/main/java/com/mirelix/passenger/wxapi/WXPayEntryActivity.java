/*
 * WeChat delivers a payment result by starting this activity, either fresh through onCreate or, if
 * it is already running, through onNewIntent. In both cases handleIntent turns the intent into a
 * call to onResp, which decides on the event and closes the screen.
 */
package com.mirelix.passenger.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mirelix.passenger.event.WXPaySuccessEvent;
import com.mirelix.passenger.support.Constants;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

/**
 * 微信支付结果: WeChat hands a payment's result to this screen of the app's package. A paid answer
 * (errCode 0) is posted as WXPaySuccessEvent to the screen that asked for the payment; then this
 * screen closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Constants.WX_APPID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest result instead of the one that created the
        // activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a pay response with errCode 0 posts the event; a cancelled or failed payment posts
        // nothing, so the paying screen gets no event in that case.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(new WXPaySuccessEvent());
        }
        // Closes on every response, paid or not, so this screen never stays visible.
        finish();
    }
}
