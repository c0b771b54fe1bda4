/*
 * Lists the cards of one type that the user has already bought and marks each one as usable, used
 * or expired. initData reads the type, id and buy state from the intent that JumpToCardDetailPage
 * fills, asks RentUtils for the card states and passes the returned list to CarDetailAdapter,
 * which starts empty. The rules button opens CardRuleActivity for the same card id and names it
 * from the intent's name extra.
 */
package com.mirelix.passenger.rent.card;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mirelix.passenger.R;
import com.mirelix.passenger.rest.model.request.CardDetailData;
import com.mirelix.passenger.rest.model.request.PdzResponseList;
import com.mirelix.passenger.ui.activity.ActivityBase;
import com.mirelix.passenger.utils.RentUtils;

import java.util.List;

public class CardDetailActivity extends ActivityBase {


	@BindView(R.id.card_state_list)
	RecyclerView cardListView;

	private CarDetailAdapter carDetailAdapter;
	private String type;
	private String cardId;
	private int buyState=0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_detail_layout);
		ButterKnife.bind(this);
		initToolbar("卡卷列表");
		this.initView();
		this.initData();
	}

	private void  initView(){
		// The adapter starts with no data; initView must run before initData so that the callback
		// finds the adapter.
		carDetailAdapter = new CarDetailAdapter(R.layout.item_card_detail_layout, null);
		cardListView.setLayoutManager(new LinearLayoutManager(this));
		cardListView.setAdapter(carDetailAdapter);

	}

	private void initData(){
		buyState=getIntent().getIntExtra("buyState",0);
		cardId=getIntent().getStringExtra("id");
		type=getIntent().getStringExtra("type");
		RentUtils.getCardState(type,cardId, new RentUtils.HasPayCardCallBack() {
			@Override
			public void onSuccess(CardDetailData data) {
				if(data!=null){
					// Replaces the whole list; a null result or a failure leaves it empty.
					carDetailAdapter.setNewData(data.pdzResponseList);
				}

			}

			@Override
			public void onFailed() {

			}
		});
	}

	/**
	 * The keys must match the ones read in initData and clickCardRules; name is read only when the
	 * rules button is clicked.
	 */
	public static void JumpToCardDetailPage(Activity activity,String type,String name,String id,int buyState){
		Intent intent = new Intent(activity, CardDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("buyState", buyState);
		bundle.putString("type", type);
		bundle.putString("id", id);
		bundle.putString("name",name);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}




	/**
	 * Shared by every row, but each convert call rewrites it before reading it, so it only ever
	 * describes the row being bound.
	 */
	boolean expireTimeFlag;
	//已经购买列表(可使用 不可使用)
	public class CarDetailAdapter extends BaseQuickAdapter<PdzResponseList, BaseViewHolder> {

		public CarDetailAdapter(int layoutResId, List<PdzResponseList> data) {
			super(layoutResId, data);
		}

		/**
		 * Fills one bought card's row with its name, expiry, value and number, then picks the
		 * background, the insurance mark and the state tip.
		 */
		@Override
		protected void convert(BaseViewHolder helper, PdzResponseList item) {
			helper.setText(R.id.card_name_tx, item.mCardName);
			helper.setText(R.id.card_nouse_time_tx, "有效期至" + item.vaildPeriod);
			helper.setText(R.id.one_card_money, "¥ " + item.mSubfv);
			helper.setText(R.id.card_cardID_tx, "No." + item.mSubCardId);

			// The card counts as expired when its expiry time in milliseconds is before now; for
			// example, expireTimel 1000 with the clock at 2000 gives -1000, so the flag is true.
			expireTimeFlag=(item.expireTimel-System.currentTimeMillis()) < 0 ?true  :false;
			//卡卷处于未使用且未过期状态
			if(item.mCardState.equals("0")&&expireTimeFlag==false){
				helper.setBackgroundRes(R.id.card_item_bg, R.mipmap.car_detail_canuse_bg);
			}else {
				helper.setBackgroundRes(R.id.card_item_bg, R.mipmap.car_detail_nouse_bg);
			}

			//赠送保险时显示标识
			if(item.ifGiftInsurance.equals("0")){
				helper.setVisible(R.id.card_free_insurcance,false);
			}else {
				helper.setVisible(R.id.card_free_insurcance,true);
			}

			//已使用
			if(item.mCardState.equals("1")){
				helper.setVisible(R.id.card_state_tip, true);
				helper.setImageResource(R.id.card_state_tip, R.mipmap.card_hasuse_tip);

			}else if(item.mCardState.equals("2")||expireTimeFlag){//已过期 提示
				helper.setVisible(R.id.card_state_tip, true);
				helper.setImageResource(R.id.card_state_tip, R.mipmap.card_nouse_tip);
			}else {  //其他不显示
				helper.setVisible(R.id.card_state_tip, false);
			}
		}
	}


	@OnClick(R.id.card_rules)
	void clickCardRules() {
		// Read from the intent at click time; an empty or missing name falls back to a fixed
		// label.
		String name=getIntent().getStringExtra("name");
		if(TextUtils.isEmpty(name)){
			CardRuleActivity.JumpToRulePage(this,cardId,"骑行卡");
		}else {
			CardRuleActivity.JumpToRulePage(this,cardId,name);
		}

	}


}
