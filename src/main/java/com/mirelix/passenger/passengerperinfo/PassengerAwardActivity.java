/*
 * Sends two independent requests built from the same account-id request object. The balance fills
 * award_overage, and the recommendation list becomes SimpleAdapter rows of mobile and time. Both
 * go through Answer, which checks the error code, so either can fail alone and show the shared
 * failure toast. The two may finish in either order.
 */
package com.mirelix.passenger.passengerperinfo;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.mirelix.passenger.ErrorCode;
import com.mirelix.passenger.R;
import com.mirelix.passenger.rest.AppRestCallBack;
import com.mirelix.passenger.rest.QIQIHttpListener;
import com.mirelix.passenger.rest.RestClient;
import com.mirelix.passenger.rest.model.Money;
import com.mirelix.passenger.rest.model.RecommendPerson;
import com.mirelix.passenger.rest.model.RestResponse;
import com.mirelix.passenger.rest.model.request.GetOverageRequest;
import com.mirelix.passenger.ui.activity.ActivityBase;
import com.mirelix.passenger.utils.CommonToast;
import com.mirelix.passenger.utils.PersistUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The recommendation award: the award balance (RestService.getOverage, read as Money) and the
 * users this one recommended (RestService.getRecommendList).
 */
public class PassengerAwardActivity extends ActivityBase {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passenger_award);
        initToolbar("推荐奖励");
        // One request object serves both calls; only the service method differs.
        GetOverageRequest request = new GetOverageRequest(String.valueOf(PersistUtils.getCurrentUser().getAccountId()));
        RestClient.getRestService().getOverage(request).enqueue(new AppRestCallBack(new Answer() {
            @Override
            void ok(Object data) {
                // Money is read by passing mData through Gson. String.valueOf on the double shows
                // 12.5 as "12.5" and 12 as "12.0".
                double overage = RestClient.getGson().fromJson(RestClient.getGson().toJson(data), Money.class).money;
                ((TextView) $(R.id.award_overage)).setText(String.valueOf(overage));
            }
        }));
        RestClient.getRestService().getRecommendList(request).enqueue(new AppRestCallBack(new Answer() {
            @Override
            void ok(Object data) {
                List<RecommendPerson> persons = RestClient.getGson().fromJson(RestClient.getGson().toJson(data),
                        new TypeToken<List<RecommendPerson>>() {}.getType());
                // The keys "mobile" and "time" must match the from array, which maps them in order
                // onto the two TextViews of item_recommend.
                ArrayList<HashMap<String, Object>> maplist = new ArrayList<>();
                for (RecommendPerson person : persons) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("mobile", person.mobile);
                    map.put("time", person.createTime);
                    maplist.add(map);
                }
                ((ListView) $(R.id.award_list)).setAdapter(new SimpleAdapter(PassengerAwardActivity.this, maplist,
                        R.layout.item_recommend, new String[] {"mobile", "time"},
                        new int[] {R.id.recommend_mobile, R.id.recommend_time}));
            }
        }));
    }

    /**
     * errorCode "0" hands the data to ok; any other answer shows one failure toast.
     */
    private abstract static class Answer implements QIQIHttpListener {
        /**
         * Receives mData only when the error code is success.
         */
        abstract void ok(Object data);

        @Override
        public void onSuccess(RestResponse response) {
            if (ErrorCode.SUCCESS.equals(response.mErrorCode)) {
                ok(response.mData);
            } else {
                onFailed();
            }
        }

        @Override
        public void onError(RestResponse response) {
            onFailed();
        }

        @Override
        public void onFailed() {
            CommonToast.createToast().ToastShow(0, "推荐奖励获取失败");
        }
    }
}
