/*
 * Binds each UserCardResponse to a card row, choosing the image URL and status text by whether the
 * card was bought. Unbought cards load cardNPpic and get blank text and no arrow. Bought cards
 * load cardPpic and may take status text and color from remainAvail.
 */
package com.mirelix.passenger.rent.card.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mirelix.passenger.R;
import com.mirelix.passenger.rest.model.response.UserCardResponse;

import java.util.List;

public class CardAdapter extends BaseQuickAdapter<UserCardResponse, BaseViewHolder> {
    public CardAdapter(int layoutResId, @Nullable List<UserCardResponse> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserCardResponse item) {
        ImageView bgImg = helper.getView(R.id.card_id);
        // Follows the same buyState rule as the click handler in CardVolumeActivity: 0 is unbought
        // and anything else is bought.
        if(item.buyState == 0){
            Glide.with(mContext).load(item.cardNPpic).into(bgImg);
            // A recycled row may still hold a bought card's status and arrow.
            helper.setText(R.id.card_msg_tx,"");
            helper.setImageResource(R.id.arrow_img,0);
        }else{
            Glide.with(mContext).load(item.cardPpic).into(bgImg);
            // remainAvail packs display text and a color keyword as text|keyword. For example, "5
            // rides|yellow" shows "5 rides" in the theme yellow with a white arrow.
            String msg = item.remainAvail;
            if(!TextUtils.isEmpty(msg) && msg.contains("|")){
                String[] msgs = msg.split("\\|");
                // Only exactly two parts are used. For example, "a|b|c" gives three parts and "a|"
                // gives one, because split drops the trailing empty part, and neither changes the
                // row.
                if(msgs.length == 2){
                    helper.setText(R.id.card_msg_tx,msgs[0]);
                    // "black" sets white text and "yellow" sets the theme yellow, both with the
                    // white arrow. Any other keyword keeps the text but leaves color and arrow as
                    // they were.
                    if("black".equals(msgs[1])){
                        helper.setTextColor(R.id.card_msg_tx, ContextCompat.getColor(mContext,R.color.white));
                        helper.setImageResource(R.id.arrow_img,R.mipmap.white_arrow_right_img);
                    }else if("yellow".equals(msgs[1])){
                        helper.setTextColor(R.id.card_msg_tx, ContextCompat.getColor(mContext,R.color.theme_color_yellow));
                        helper.setImageResource(R.id.arrow_img,R.mipmap.white_arrow_right_img);
                    }
                }
            }
        }
    }
}
