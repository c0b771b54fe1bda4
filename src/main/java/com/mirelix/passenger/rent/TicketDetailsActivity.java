/*
 * Lists the coupons passed in the intent. onCreate binds the RecyclerView, initView builds an
 * empty adapter, and initData then fills it from the "dataList" extra. That order matters because
 * initData uses the adapter that initView creates. JumpToTicketDetailsPage is the entry point that
 * puts the TicketData under that same key.
 */
package com.mirelix.passenger.rent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mirelix.passenger.R;
import com.mirelix.passenger.rest.model.response.TicketData;
import com.mirelix.passenger.rest.model.response.TicketResponse;
import com.mirelix.passenger.ui.activity.ActivityBase;

import java.util.List;

public class TicketDetailsActivity extends ActivityBase {

    @BindView(R.id.ticket_list_view)
    RecyclerView ticketList;

    private TicketPageAdapter adapter;

    private TicketData ticketData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_details);
        ButterKnife.bind(this);
        initToolbar("我的优惠券");
        initView();
        initData();
    }

    private void initData() {
        ticketData = (TicketData) getIntent().getSerializableExtra("dataList");
        if (ticketData != null) {
            // With no extra the list stays empty; otherwise ticketinfoList replaces the adapter's
            // data.
            adapter.setNewData(ticketData.ticketinfoList);
        }
    }

    private void initView() {
        adapter = new TicketPageAdapter(R.layout.item_ticket_details_layout, null);
        ticketList.setLayoutManager(new LinearLayoutManager(this));
        ticketList.setAdapter(adapter);
    }

    public class TicketPageAdapter extends BaseQuickAdapter<TicketResponse, BaseViewHolder> {
        public TicketPageAdapter(int layoutResId, List<TicketResponse> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, TicketResponse item) {
            // Each row shows the coupon value with 元 appended, so a value of 10 gives "10元", and
            // the end_time_str after a valid-until label.
            helper.setText(R.id.ticket_value_tx, item.ticket_value + "元");
            helper.setText(R.id.ticket_use_time,"有效期至" + item.end_time_str);
        }
    }

    public static void JumpToTicketDetailsPage(Activity activity, TicketData data) {
        Intent intent = new Intent(activity, TicketDetailsActivity.class);
        Bundle bundle = new Bundle();
        // This key must match the one initData reads.
        bundle.putSerializable("dataList", data);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

}
