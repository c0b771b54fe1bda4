/*
 * Checks that the money-detail screen lists every trade the server recorded, newest first, each as
 * a title, an amount and a pay way. The test makes three trades before the screen opens: a deposit
 * through WalletTestBase, then a top-up and a refund through the REST service. It then waits for
 * the adapter to fill and compares each row, flattened by row(). The trades were made in the order
 * deposit, top-up, refund, so the refund must appear at position 0.
 */
package com.mirelix.passenger.passengerrent.recharge;

import static org.junit.Assert.assertEquals;

import android.widget.ListAdapter;

import com.mirelix.passenger.Waits;
import com.mirelix.passenger.rest.RestClient;
import com.mirelix.passenger.rest.model.request.AliRefundRequest;
import com.mirelix.passenger.rest.model.request.BalanceRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MoneyDetailActivityTest extends WalletTestBase {

    /**
     * Flattens one adapter item, which must be a Map, into "title|value|payway"; a missing key
     * prints as null, which is how row 1 shows the absent pay type.
     */
    private static String row(ListAdapter adapter, int position) {
        Map<?, ?> row = (Map<?, ?>) adapter.getItem(position);
        return row.get("title") + "|" + row.get("value") + "|" + row.get("payway");
    }

    @Test
    public void listsEachTradeWithItsTitleAndPayWay() throws Exception {
        depositPaidByAlipay();
        // a top-up confirmed with no signed order: the server records no pay type
        RestClient.getRestService().balanceSuccess(new BalanceRequest(userId, "5")).execute();
        RestClient.getRestService().refundDeposit(new AliRefundRequest(userId, "", "")).execute();

        MoneyDetailActivity activity = Robolectric.buildActivity(MoneyDetailActivity.class).setup().get();
        // The list loads asynchronously, so the test polls until all three rows are in before it
        // reads any of them.
        Waits.until(() -> activity.detailList.getAdapter().getCount() == 3);
        ListAdapter adapter = activity.detailList.getAdapter();
        assertEquals("押金退款成功|99.0元|支付宝退款", row(adapter, 0));
        assertEquals("余额充值|5.0元|null", row(adapter, 1));
        assertEquals("押金充值|99.0元|支付宝支付", row(adapter, 2));
    }
}
