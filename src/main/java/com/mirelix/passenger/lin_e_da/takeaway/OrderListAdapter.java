/*
 * Binds order rows. The common fields are copied as text, with fees given the 元 suffix, and the
 * state string chooses the action label and styling. Only state "0" offers 接单 and registers
 * R.id.state_tx as a child click, so the adapter's child-click listener receives it. State "1"
 * shows 收款码, and "2" or any other value, including null, shows 已完成 on white.
 */
package com.mirelix.passenger.lin_e_da.takeaway;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mirelix.passenger.R;
import com.mirelix.passenger.rest.model.response.OrderData;

import java.util.List;

public class OrderListAdapter extends BaseQuickAdapter<OrderData.OrderList, BaseViewHolder> {


    public OrderListAdapter(int layoutResId, List<OrderData.OrderList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderData.OrderList item) {
        // Joining with "" turns any createTime value into text, so a null prints as "null".
        helper.setText(R.id.order_time, "" + item.createTime);
        helper.setText(R.id.goodsFree, item.goodsFee + "元");
        helper.setText(R.id.deliveryFree, item.empDeliFee + "元");
        helper.setText(R.id.send_ads, item.sendAddr);
        helper.setText(R.id.sendName, item.sendCustName);
        helper.setText(R.id.sendPhone, item.sendMobile);
        helper.setText(R.id.rec_Ads, item.recAddr);
        helper.setText(R.id.recName, item.recCustName);
        helper.setText(R.id.recPhone, item.recMobile);
        // The literal is compared first, so a null state falls through to the last branch.
        if ("0".equals(item.state)) {
            helper.setBackgroundRes(R.id.state_tx, R.drawable.order_take_style);
            helper.setBackgroundRes(R.id.item_view, R.drawable.order_empty_style);
            helper.setTextColor(R.id.state_tx, ContextCompat.getColor(mContext, R.color.theme_color_yellow));
            // Only this branch registers the child click on state_tx.
            helper.addOnClickListener(R.id.state_tx);
            helper.setText(R.id.state_tx, "接单");
        } else if ("1".equals(item.state)) {
            helper.setBackgroundRes(R.id.state_tx, R.drawable.order_pay_style);
            helper.setBackgroundRes(R.id.item_view, R.drawable.order_item_style);
            helper.setTextColor(R.id.state_tx, ContextCompat.getColor(mContext, R.color.black));
            helper.setText(R.id.state_tx, "收款码");
        } else if ("2".equals(item.state)) {
            helper.setText(R.id.state_tx, "已完成");
            helper.setBackgroundRes(R.id.item_view, R.drawable.order_empty_style);
            helper.setBackgroundColor(R.id.state_tx, ContextCompat.getColor(mContext, R.color.white));
            helper.setTextColor(R.id.state_tx, ContextCompat.getColor(mContext, R.color.black));
        } else {
            helper.setText(R.id.state_tx, "已完成");
            helper.setBackgroundRes(R.id.item_view, R.drawable.order_empty_style);
            helper.setBackgroundColor(R.id.state_tx, ContextCompat.getColor(mContext, R.color.white));
            helper.setTextColor(R.id.state_tx, ContextCompat.getColor(mContext, R.color.black));
        }

    }

}
