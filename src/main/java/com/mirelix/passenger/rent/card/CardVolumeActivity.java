/*
 * Shows the user's cards and a ticket summary on one screen, and fetches both again from RentUtils
 * every time the screen resumes. onCreate inflates the layout, binds the views and sets up an
 * empty card list. onResume then sends two independent requests whose callbacks fill the list and
 * show or hide the ticket row. Tapping an unbought card opens the purchase page when
 * RentActivity.BUY_INSURANCE is 1 and shows a toast otherwise, while a bought card opens its
 * detail page. The ticket row opens ticket details with the last ticket data stored by a response
 * whose size was positive.
 */
package com.mirelix.passenger.rent.card;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mirelix.passenger.R;
import com.mirelix.passenger.rent.RentActivity;
import com.mirelix.passenger.rent.TicketDetailsActivity;
import com.mirelix.passenger.rent.card.adapter.CardAdapter;
import com.mirelix.passenger.rest.model.response.TicketData;
import com.mirelix.passenger.rest.model.response.UserCardResponse;
import com.mirelix.passenger.ui.activity.ActivityBase;
import com.mirelix.passenger.utils.CommonToast;
import com.mirelix.passenger.utils.RentUtils;

import java.util.List;

public class CardVolumeActivity extends ActivityBase {

    @BindView(R.id.card_list_view)
    RecyclerView cardList;
    @BindView(R.id.card_id)
    ImageView ticketImgBg;
    @BindView(R.id.card_msg_tx)
    TextView ticketIndex;
    @BindView(R.id.arrow_img)
    ImageView ticketArrow;
    @BindView(R.id.card_layouts)
    RelativeLayout ticketCardLayout;

    /**
     * Holds the card rows; it is created in initView and refilled by each card response.
     */
    private CardAdapter cardAdapter;
    /**
     * Last ticket response with a positive size. clickTicketLayout reads it and does nothing while
     * it is null.
     */
    private TicketData ticketData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_volume);
        // Must come after setContentView, because binding looks up the annotated views in the
        // window's view tree.
        ButterKnife.bind(this);
        initToolbar("我的卡券");
        initView();

    }

    private void initView(){
        cardList.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no rows; setNewData in initList supplies them.
        cardAdapter = new CardAdapter(R.layout.item_card_layout,null);
        cardList.setAdapter(cardAdapter);
        ticketData = null;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate refreshes cards and tickets each time the user
        // comes back, for example from a purchase or detail page.
        initList();
    }

    private void initList(){
        RentUtils.getUserCards(new RentUtils.UserCardsCallBack() {
            @Override
            public void onSuccess(List<UserCardResponse> data) {
                // Replaces the whole list with the response, so rows no longer returned disappear
                // too.
                cardAdapter.setNewData(data);
                // The listener reads the row from the adapter's current data at click time, so the
                // row matches whatever list is showing.
                cardAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        List<UserCardResponse> datas = adapter.getData();
                        if(data != null){
                            UserCardResponse cardResponse = datas.get(position);
                            // buyState 0 marks a card not yet bought; any other value counts as
                            // bought and goes to the detail page.
                            if(cardResponse.buyState == 0){
                                /* 购买骑行卡 */
                                //用于暂时屏蔽 护照认证客户购买骑行卡
                                if(RentActivity.BUY_INSURANCE == 1){
                                    BuyCardActivity.JumpToBuyCardActivity(
                                            CardVolumeActivity.this,
                                            cardResponse.mCardId,
                                            cardResponse.mCardName,
                                            cardResponse.buyState);
                                }else{
                                    CommonToast.createToast().ToastShow(Toast.LENGTH_LONG, "暂不支持护照认证客户购买骑行卡");
                                }
                            }else {
                                // Passes type, name, id and buyState, so the detail page gets the
                                // same id and name as the purchase page plus the card type.
                                CardDetailActivity.JumpToCardDetailPage(
                                        CardVolumeActivity.this,
                                        cardResponse.cardType,
                                        cardResponse.mCardName,
                                        cardResponse.mCardId,
                                        cardResponse.buyState);
                            }
                        }
                    }
                });
            }

            // A failed request leaves the list and the click listener as they were.
            @Override
            public void onFailed() {

            }
        });

        RentUtils.getUserTicketCard(new RentUtils.UserTicketCallBack() {
            @Override
            public void onSuccess(TicketData data) {
                if(data != null){
                    // A size of zero or less hides the row, so an empty ticket set is never shown.
                    // For example, size 3 shows the row with text that starts with 3.
                    if(data.size > 0){
                        ticketData = data;
                        ticketCardLayout.setVisibility(View.VISIBLE);
                        // Background, arrow, count text and black text color are all set together
                        // each time the row is shown.
                        ticketImgBg.setImageResource(R.mipmap.ticket_bg);
                        ticketArrow.setImageResource(R.mipmap.black_right_arrow_img);
                        ticketIndex.setText(data.size + "张可用");
                        ticketIndex.setTextColor(ContextCompat.getColor(CardVolumeActivity.this,R.color.black));
                    }else{
                        ticketCardLayout.setVisibility(View.GONE);
                    }
                }else{
                    ticketCardLayout.setVisibility(View.GONE);
                }
            }

            // A failure leaves the ticket row and ticketData unchanged.
            @Override
            public void onFailed() {

            }
        });
    }


    @OnClick(R.id.card_layouts)
    void clickTicketLayout(){
        if(ticketData != null){
            TicketDetailsActivity.JumpToTicketDetailsPage(CardVolumeActivity.this,ticketData);
        }
    }

}
