/*
 * Shows the usage rules of one card, fetched from the server by card id. initView reads the id and
 * name from the extras that JumpToRulePage fills, puts the name in the rule header and starts the
 * request. The reply fills the rule text in the same "1," plus rules plus fixed text format that
 * BuyCardActivity uses, and network errors or an empty body show a toast.
 */
package com.mirelix.passenger.rent.card;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirelix.passenger.R;
import com.mirelix.passenger.rest.AppRestCallBack;
import com.mirelix.passenger.rest.QIQIHttpListener;
import com.mirelix.passenger.rest.RestClient;
import com.mirelix.passenger.rest.model.RestResponse;
import com.mirelix.passenger.rest.model.request.CardRuleRequest;
import com.mirelix.passenger.ui.activity.ActivityBase;
import com.mirelix.passenger.utils.CommonToast;

/**
 *
 *
 * 卡卷使用规则页面
 */


public class CardRuleActivity extends ActivityBase {

	@BindView(R.id.rule_detail_tx)
	TextView cardRule;
	@BindView(R.id.card_rule_tx)
	TextView nameTx;



	private String cardID;
	private String cardName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_rule_activity);
		ButterKnife.bind(this);
		initView();
	}

	private void initView(){
		// The toolbar title is left empty; the card name goes into nameTx instead.
		initToolbar("");
		cardID=this.getIntent().getStringExtra("cardID");
		cardName=this.getIntent().getStringExtra("cardName");
		// Without a name the header keeps its layout text.
		if(!TextUtils.isEmpty(cardName)){
			nameTx.setText(cardName+"使用规则");
		}

		getCardRule(cardID);
	}

	public static void JumpToRulePage(Activity activity,String cardID,String name){
		Intent intent=new Intent(activity,CardRuleActivity.class);
		Bundle  bundle=new Bundle();
		bundle.putString("cardID",cardID);
		bundle.putString("cardName",name);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}



	/***
	 *网络请求
	 *
	 *
	 */
	private void getCardRule( String cardID) {
		// Without an id no request is made, and the rule view keeps its layout text.
		if (cardID != null) {
			CardRuleRequest ruleRequest=new CardRuleRequest();
			ruleRequest.mCardId=cardID;
			RestClient.getRestService().getMembercardRules(ruleRequest).enqueue(new AppRestCallBack(new QIQIHttpListener() {
				@Override
				public void onSuccess(RestResponse body) {
					if (body != null) {
						// Any error code other than "0" leaves the view unchanged and shows no
						// toast.
						if ("0".equals(body.mErrorCode)) {
							// mData arrives as an untyped object, so it is written back to JSON
							// and read as a String; this gives the rules text when the server
							// sends them as a JSON string.
							String data = RestClient.getGson().toJson(body.mData);
							String rules = RestClient.getGson().fromJson(data, String.class);
							cardRule.setText("1,"+rules+"\n"+getString(R.string.card_use_rule_msg));
						}
					} else {
						CommonToast.createToast().ToastShow(0, "数据获取失败");
					}
				}

				@Override
				public void onError(RestResponse body) {
					CommonToast.createToast().ToastShow(0, "数据获取失败");
				}

				@Override
				public void onFailed() {
					CommonToast.createToast().ToastShow(0, "数据获取失败");
				}
			}));
		}
	}
}
