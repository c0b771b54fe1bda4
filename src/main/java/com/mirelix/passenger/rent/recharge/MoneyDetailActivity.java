/*
 * Lists the user's transaction history. In onCreate, an empty backing list is bound to a
 * SimpleAdapter, and then RentUtils.tradeLog fetches the records asynchronously. The callback
 * turns each TradeLog into a map keyed by the adapter's four column names, appends it to that same
 * list and notifies the adapter once at the end.
 */
package com.mirelix.passenger.rent.recharge;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirelix.passenger.R;
import com.mirelix.passenger.rest.model.TradeLog;
import com.mirelix.passenger.ui.activity.ActivityBase;
import com.mirelix.passenger.utils.RentUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MoneyDetailActivity extends ActivityBase {

    @BindView(R.id.detail_list) ListView detailList;
    /**
     * The adapter holds this list by reference, so rows appear only by adding to it and then
     * calling notifyDataSetChanged.
     */
    private ArrayList<HashMap<String, Object>> list = new ArrayList<>();
    private List<String> objectList = new ArrayList<>();
    private SimpleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        ButterKnife.bind(this);
        initToolbar("明细");

        // The from keys and the to view ids pair up by position: title, value, time and payway
        // each fill the matching text view in item_money_detail.
        adapter = new SimpleAdapter(this, list, R.layout.item_money_detail,
                new String[] {"title", "value", "time", "payway"},
                new int[] {R.id.title_txt, R.id.value_txt, R.id.time_txt, R.id.payway_txt});
        detailList.setAdapter(adapter);

        RentUtils.tradeLog(new RentUtils.GetTradeLogCallback() {
            @Override
            public void getTradeLogCallback(List<TradeLog> tradeLogEntityList) {
                if (tradeLogEntityList != null) {
                    for (TradeLog tradeLog : tradeLogEntityList) {
                        HashMap<String, Object> map = new HashMap<>();
                        // tradeType picks the title, except for refunds (7), where tradeState
                        // decides it. Any other type or state leaves the map without a title
                        // entry.
                        switch (tradeLog.tradeType) {
                            case 4: // 租车支出
                                map.put("title", "租车支出");
                                break;
                            case 5: // 押金充值
                                map.put("title", "押金充值");
                                break;
                            case 6: // 余额充值
                                map.put("title", "余额充值");
                                break;
                            case 7: // 退款
                                switch (tradeLog.tradeState) {
                                    case 0: // 退款中
                                        map.put("title", "退款处理中");
                                        break;
                                    case 1: // 已退款
                                        map.put("title", "退款成功");
                                        break;
                                    case 2: // 退款失败
                                        map.put("title", "退款失败");
                                        break;
                                }
                                break;
                        }
                        // A null payType gets the balance-payment label, and codes "6" and "11"
                        // each get their own label. Any other code adds no payway entry.
                        if (tradeLog.payType == null) {
                            map.put("payway", "余额支付");
                        } else if (tradeLog.payType.equals("6")) {
                            map.put("payway", "支付宝支付");
                        } else if (tradeLog.payType.equals("11")) {
                            map.put("payway", "微信支付");
                        }
                        // Example: tradeType 7, tradeState 1, a null payType and money 20 give the
                        // refund-success title, the balance-payment label and the value "20元".
                        map.put("value", tradeLog.money + "元");
                        map.put("time", tradeLog.tradeTime);
                        list.add(map);
                    }
                    // Called once after the loop, so the list redraws a single time; a null
                    // response leaves the list empty.
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
