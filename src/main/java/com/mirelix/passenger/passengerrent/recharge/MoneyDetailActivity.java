/*
 * Shows the user's trade history as a list. onCreate binds the ListView, attaches a SimpleAdapter
 * over the shared list of row maps, and then asks RentUtils.tradeLog for the logs. The callback
 * turns each TradeLog into one map with "title", "payway", "value" and "time" keys and appends it
 * to that same list. It then calls notifyDataSetChanged once, so the adapter, which reads list
 * directly, redraws. The adapter is created before tradeLog is called because the callback
 * refreshes it.
 */
package com.mirelix.passenger.passengerrent.recharge;

import android.os.Bundle;
import android.util.Log;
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

    @BindView(R.id.detail_list)
    ListView detailList;
    /**
     * Holds a reference to list rather than a snapshot, so rows appended later appear once
     * notifyDataSetChanged is called.
     */
    private SimpleAdapter adapter;
    /**
     * Row store shared by the adapter and the trade-log callback; every map uses the same four
     * keys named in the adapter's from array.
     */
    private ArrayList<HashMap<String, Object>> list = new ArrayList<>();

    private List<String> objectList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        ButterKnife.bind(this);
        initToolbar("明细");

        // The from keys pair by position with the view ids: "title" goes to title_txt, "value" to
        // value_txt, "time" to time_txt and "payway" to payway_txt. A map without a key, such as
        // "payway" when payType is neither "6" nor "11", leaves that view's text empty, because
        // SimpleAdapter shows a missing value as "".
        adapter = new SimpleAdapter(this, list, R.layout.item_money_detail,
                new String[]{"title", "value", "time", "payway"},
                new int[]{R.id.title_txt, R.id.value_txt, R.id.time_txt, R.id.payway_txt});
        detailList.setAdapter(adapter);

        RentUtils.tradeLog(new RentUtils.GetTradeLogCallback() {
            @Override
            public void getTradeLogCallback(List<TradeLog> logs) {
                // A null logs list adds nothing and skips the refresh. An empty list also adds
                // nothing, but still refreshes.
                if (logs != null) {
                    for (TradeLog log : logs) {
                        HashMap<String, Object> map = new HashMap<>();
                        // tradeType chooses the title and, for payments, the channel label.
                        // payType "6" selects the Alipay label and "11" the WeChat label. Any
                        // other payType puts no "payway" key in the map.
                        switch (log.tradeType) {
                            case 4:
                                map.put("title", "租车支出");
                                map.put("payway", "余额支付");
                                break;
                            case 5:
                                map.put("title", "押金充值");
                                if ("6".equals(log.payType)) {
                                    map.put("payway", "支付宝支付");
                                } else if ("11".equals(log.payType)) {
                                    map.put("payway", "微信支付");
                                }
                                break;
                            case 6:
                                map.put("title", "余额充值");
                                if ("6".equals(log.payType)) {
                                    map.put("payway", "支付宝支付");
                                } else if ("11".equals(log.payType)) {
                                    map.put("payway", "微信支付");
                                }
                                break;
                            // For refunds (types 7 and 11), the title also depends on tradeState:
                            // 0 is processing, 1 is success and 2 is failure. Any other state sets
                            // no "title" key.
                            case 7:
                                switch (log.tradeState) {
                                    case 0:
                                        map.put("title", "押金退款处理中");
                                        break;
                                    case 1:
                                        map.put("title", "押金退款成功");
                                        break;
                                    case 2:
                                        map.put("title", "押金退款失败");
                                        break;
                                }
                                if ("6".equals(log.payType)) {
                                    map.put("payway", "支付宝退款");
                                } else if ("11".equals(log.payType)) {
                                    map.put("payway", "微信退款");
                                }
                                break;
                            case 11:
                                switch (log.tradeState) {
                                    case 0:
                                        map.put("title", "余额退款处理中");
                                        break;
                                    case 1:
                                        map.put("title", "余额退款成功");
                                        break;
                                    case 2:
                                        map.put("title", "余额退款失败");
                                        break;
                                }
                                if ("6".equals(log.payType)) {
                                    map.put("payway", "支付宝退款");
                                } else if ("11".equals(log.payType)) {
                                    map.put("payway", "微信退款");
                                }
                                break;
                            case 12:
                                map.put("title", "购买保险");
                                map.put("payway", "余额支付");
                                break;
                            // Types without a case fall back to the log's own info text as the
                            // title, with an empty channel.
                            default:
                                map.put("title", log.info);
                                map.put("payway", "");
                        }
                        // log.money is concatenated with the yuan sign as it stands, so the row
                        // shows whatever string form that field produces.
                        map.put("value", log.money + "元");
                        map.put("time", log.tradeTime);
                        list.add(map);
                        Log.e("明细", "payType" + log.payType);
                    }
                    // A single refresh after the loop, rather than one refresh per row.
                    adapter.notifyDataSetChanged();
                }
            }
        });

    }
}
