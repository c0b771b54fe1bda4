/*
 * Shows an unpurchased card's details and lets the user buy it with WeChat Pay or Alipay. onCreate
 * reads the card id, name and buy state from the intent that JumpToBuyCardActivity fills, then
 * loads the card from the server into noBuyCardData. The pay button does nothing until that load
 * succeeds. payWayStyle holds the chosen pay way and decides which signing call runs. A WeChat
 * payment closes the page when a WXPaySuccessEvent arrives on the EventBus; an Alipay payment runs
 * on a worker thread and reports through mHandler, which closes the page on status "9000".
 */
package com.mirelix.passenger.rent.card;

import android.app.Activity;
import android.content.Intent;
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

import cn.trinea.android.common.util.ToastUtils;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.mirelix.passenger.R;
import com.mirelix.passenger.event.WXPaySuccessEvent;
import com.mirelix.passenger.pay.PayResult;
import com.mirelix.passenger.rest.model.WXPay;
import com.mirelix.passenger.rest.model.request.NoBuyCardData;
import com.mirelix.passenger.support.Constants;
import com.mirelix.passenger.ui.activity.ActivityBase;
import com.mirelix.passenger.ui.view.SelectPayWayDialog;
import com.mirelix.passenger.utils.CommonToast;
import com.mirelix.passenger.utils.RentUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

public class BuyCardActivity extends ActivityBase {


	@BindView(R.id.card_use_time)
	TextView carUseTime;
	@BindView(R.id.card_user_msg_tx)
	public TextView carUseMsgTx;
	@BindView(R.id.card_name_tx)
	public TextView cardNameTx;
	@BindView(R.id.card_money_tx)
	TextView cardMoneyTx;
	@BindView(R.id.card_img_bg_view)
	ImageView cardImgBg;
	@BindView(R.id.card_use_rule_tx)
	TextView cardRuleTx;
	@BindView(R.id.pay_way_icon)
	ImageView payWayIcon;
	@BindView(R.id.pay_style_tx)
	TextView payWayTx;

	/**
	 * Set only by a successful card load. clickPayCard reads its id and face value from it and
	 * ignores clicks while it is null.
	 */
	private NoBuyCardData noBuyCardData;
	public String cardID=null;
	public String cardName=null;
	public int buyState=0;

	/**
	 * WeChat is the pay way until the dialog picks another value.
	 */
	private int payWayStyle=CardType.Pay_WeChat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_card_layout);
		ButterKnife.bind(this);
		// The check avoids registering the same subscriber twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters so the closed activity no longer receives pay events.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus calls this on the main thread for any WXPaySuccessEvent, with no check that the
	 * event belongs to this card.
	 */
	public void onEventMainThread(WXPaySuccessEvent event){
		//下单成功
		paySuccess();
	}


	private void paySuccess() {
		//下单成功时，关闭当前页面
		finish();
	}

	public void initData() {
		cardID = this.getIntent().getStringExtra("cardId");
		cardName = this.getIntent().getStringExtra("cardName");
		// Defaults to 0 when the extra is missing.
		buyState=this.getIntent().getIntExtra("buyState",0);

		// The title concatenates cardName, so a missing extra shows "null" after the prefix.
		initToolbar("购买"+cardName);
		this.initCardData();
	}

	/**
	 * Puts the three extras under the keys initData reads, so the two must use the same keys.
	 */
	public static void JumpToBuyCardActivity(Activity activity,String mCardId,String  name,int buyState){

		Intent intent=new Intent(activity,BuyCardActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("cardName",name);
		bundle.putString("cardId", mCardId);
		bundle.putInt("buyState",buyState);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}


	/*加载未购买卡卷的信息*/
	private void initCardData() {
		// A null result or a failure leaves the views as the layout defines them and leaves
		// noBuyCardData null.
		RentUtils.getCardInfo(cardID, new RentUtils.NoBuyCardCallBack() {
			@Override
			public void onSuccess(NoBuyCardData data) {
				if (data != null) {
					noBuyCardData = data;
					// The empty-string prefix converts the field to text, so a null field shows as
					// "null".
					carUseMsgTx.setText("" + data.mCardDesc);
					carUseTime.setText("" + data.vaildPeriod);
					cardMoneyTx.setText("合计：¥" + data.faceValue);
					cardNameTx.setText(cardName + "使用规则");

					Glide.with(BuyCardActivity.this).load(data.cardinfoPic).into(cardImgBg);
					// Uses the same format as CardRuleActivity: "1," then the server's rules, a
					// newline, then a fixed string resource.
					cardRuleTx.setText("1,"+data.rules+"\n" +getString(R.string.card_use_rule_msg));
				}
			}

			@Override
			public void onFailed() {

			}
		});
	}



	/***
	 *
	 * 支付
	 *
	 */
	@OnClick(R.id.pay_card)
	void clickPayCard() {
		if (noBuyCardData != null) {
			// Any value other than the two CardType codes makes the click do nothing.
			if(payWayStyle==CardType.Pay_WeChat){
				RentUtils.cardPayWxSign(noBuyCardData.mCardId, noBuyCardData.faceValue, new RentUtils.CardPayWxSignCallBack() {
					@Override
					public void onSuccess(WXPay wxPay) {
						if(wxPay!=null){
							// Creates and registers the WeChat API object on every click, then
							// fills PayReq from the server-signed fields and sends the fixed
							// package value unchanged.
							IWXAPI iwxapi= WXAPIFactory.createWXAPI(BuyCardActivity.this, Constants.WX_APPID);
							iwxapi.registerApp(Constants.WX_APPID);

							PayReq payReq = new PayReq();
							payReq.appId = Constants.WX_APPID;
							payReq.partnerId =wxPay.partnerid;
							payReq.prepayId = wxPay.prepayid;
							payReq.packageValue ="Sign=WXPay";
							payReq.nonceStr = wxPay.noncestr;
							payReq.timeStamp =wxPay.timestamp;
							payReq.sign =wxPay.sign;
							boolean callWXSuccess =iwxapi.sendReq(payReq);//唤起微信支付界面
							if (!callWXSuccess) { //唤起失败时提示安装微信
								CommonToast.createToast().ToastShow(2, "请先安装微信!");
							}
						}
					}

					@Override
					public void onFailed() {
						ToastUtils.show(BuyCardActivity.this, "购买失败");
					}
				});
			}else if(payWayStyle==CardType.Pay_ZhiFB){
				// Alipay path. A signing failure shows nothing to the user.
				RentUtils.cardPayZfbSign(noBuyCardData.mCardId, noBuyCardData.faceValue, new RentUtils.CardPayZfbSignCallBack() {
					@Override
					public void onSuccess(final String PaySign) {
						if(PaySign!=null){
							//						拉起支付
							Runnable payRunnable = new Runnable() {

								@Override
								public void run() {
									// PayTask.pay blocks until the Alipay flow ends, which is why
									// it runs on a new thread and not on the main thread.
									PayTask alipay = new PayTask(BuyCardActivity.this);
									String result = alipay.pay(PaySign, true);
									Message msg = new Message();
									msg.what = SDK_PAY_FLAG;
									msg.obj = result;
									// Sending through mHandler moves the result back to the thread
									// that owns the handler.
									mHandler.sendMessage(msg);
								}
							};
							// 在子线程中调用，结果通过 mHandler 返回
							Thread payThread = new Thread(payRunnable);
							payThread.start();
						}
					}

					@Override
					public void onFailed() {
					}
				});

			}
		}
	}


	private static final int SDK_PAY_FLAG = 1;
	/**
	 * Created without a Looper argument while the activity's fields are set up, so it is bound to
	 * the main thread's looper and can touch views and finish the activity.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SDK_PAY_FLAG: {
					// PayResult parses the raw string that PayTask returned; only its status is
					// used here.
					PayResult payResult = new PayResult((String) msg.obj);
					payResult.getResult();
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为“9000”则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						paySuccess();
						// finish() only schedules the close, so the toast and the log line after
						// it still run.
						CommonToast.createToast().ToastShow(1, "购买成功");
						Log.d("pay","" + resultStatus);
					} else {
						// 非“9000”时只记录状态码
						if (TextUtils.equals(resultStatus, "8000")) {
							Log.d("pay","" + resultStatus);
						} else {
							Log.d("pay","" + resultStatus);
						}
					}
					break;
				}

				default:
					break;
			}
		}
	};



	/**
	 *
	 * 选择支付方式
	 *
	 */

	@OnClick(R.id.pay_way_layout)
	void selectPayWayLayout() {
		// The dialog receives the current pay way, and its callback stores the new pick and
		// updates the icon and label to match.
		SelectPayWayDialog dialog = new SelectPayWayDialog(payWayStyle, new SelectPayWayDialog.SelectPayWayInterface() {
			@Override
			public void PayWay(int payWay) {
				payWayStyle=payWay;
				// A code other than the two known ones is stored but leaves the icon and label
				// unchanged.
				if(payWay==CardType.Pay_WeChat){
					payWayIcon.setImageResource(R.mipmap.weichat_icon);
					payWayTx.setText("微信支付");
				}else if(payWay==CardType.Pay_ZhiFB){
					payWayIcon.setImageResource(R.mipmap.zfb_icon);
					payWayTx.setText("支付宝支付");
				}
			}
		});
		// Shown with a null fragment tag.
		dialog.show(getSupportFragmentManager(), null);
	}






}
