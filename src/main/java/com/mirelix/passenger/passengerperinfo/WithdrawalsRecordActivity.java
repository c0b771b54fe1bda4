/*
 * Shows the user's withdrawal history in a list. A SimpleAdapter maps three map keys onto three
 * text views of each row. onCreate requests records from CallTaxiUtils.getWithdrawalsList. The
 * callback turns each record into one map with the amount, a review-status label and the apply
 * time, appends it to the adapter's list, and then refreshes the list once.
 */
package com.mirelix.passenger.passengerperinfo;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirelix.passenger.R;
import com.mirelix.passenger.rest.model.Withdrawals;
import com.mirelix.passenger.ui.activity.ActivityBase;
import com.mirelix.passenger.utils.CallTaxiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WithdrawalsRecordActivity extends ActivityBase {

    @BindView(R.id.withdrawals_list)
    ListView withdrawalsList;

    /**
     * Backing list shared with the adapter; rows must be added to this same instance for
     * notifyDataSetChanged to show them.
     */
    private ArrayList<HashMap<String, Object>> maplist = new ArrayList<>();
    private SimpleAdapter adapter;
    private List<Withdrawals> withdrawalses = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawals_record);
        ButterKnife.bind(this);
        initToolbar("提现记录");

        // Keys and ids pair up by position: "money" goes to R.id.money, "statue" to R.id.statue
        // and "time" to R.id.time.
        adapter = new SimpleAdapter(WithdrawalsRecordActivity.this,
                maplist, R.layout.item_withdrawals,
                new String[] {"money","statue","time"},
                new int[] {R.id.money,R.id.statue,R.id.time});
        withdrawalsList.setAdapter(adapter);

        CallTaxiUtils.getWithdrawalsList(new CallTaxiUtils.GetWithdrawalsListCallback() {
            @Override
            public void getWithdrawalsList(List<Withdrawals> withdrawalses) {
                // A null or empty result leaves the list blank, with no message shown.
                if (withdrawalses == null ||
                    withdrawalses.size() == 0) {
                    return;
                }

                WithdrawalsRecordActivity.this.withdrawalses = withdrawalses;

                if (WithdrawalsRecordActivity.this.withdrawalses == null ||
                    WithdrawalsRecordActivity.this.withdrawalses.size() == 0) {

                } else {
                    for (Withdrawals withdrawals : WithdrawalsRecordActivity.this.withdrawalses) {
                        HashMap<String, Object> map = new HashMap<>();
                        // The amount is joined to a text label by string concatenation.
                        map.put("money", "提现：" + withdrawals.money);
                        String statue = null;
                        // States 0, 1 and 2 map to in-review, rejected and approved labels. Any
                        // other state stays null, and SimpleAdapter shows null as empty text.
                        if (withdrawals.state == 0) {
                            statue = "审核中";
                        } else if (withdrawals.state == 1) {
                            statue = "审核不通过";
                        } else if (withdrawals.state == 2) {
                            statue = "审核通过";
                        }
                        map.put("statue", statue);
                        map.put("time", withdrawals.applyTime);
                        maplist.add(map);
                    }
                    // Refreshes once, after all rows are added, rather than once per record.
                    adapter.notifyDataSetChanged();
                }

            }
        });

    }
}
