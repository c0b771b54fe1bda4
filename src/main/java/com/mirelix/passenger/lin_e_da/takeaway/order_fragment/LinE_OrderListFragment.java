/*
 * Lists delivery orders of one request type in a RecyclerView. The list is fetched on every
 * resume, and again after an order is taken. The server's data is turned into OrderData and handed
 * to the adapter. A tap on a row's state button takes an order in state "0" and otherwise opens
 * the payment code. A tap on the row itself only opens the payment code. Every failure, whether a
 * network error or a non-success code, ends in one toast.
 */
package com.mirelix.passenger.lin_e_da.takeaway.order_fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mirelix.passenger.ErrorCode;
import com.mirelix.passenger.R;
import com.mirelix.passenger.lin_e_da.takeaway.OrderDetailsActivity;
import com.mirelix.passenger.lin_e_da.takeaway.OrderListAdapter;
import com.mirelix.passenger.rest.AppRestCallBack;
import com.mirelix.passenger.rest.QIQIHttpListener;
import com.mirelix.passenger.rest.RestClient;
import com.mirelix.passenger.rest.model.RestResponse;
import com.mirelix.passenger.rest.model.request.Graporder;
import com.mirelix.passenger.rest.model.request.OrderListRequest;
import com.mirelix.passenger.rest.model.response.OrderData;
import com.mirelix.passenger.utils.CommonToast;
import com.mirelix.passenger.utils.PersistUtils;

import java.util.ArrayList;

/**
 * 邻e达配送订单列表: the orders of one request type ("0" new orders, "1" the rider's taken ones).
 * A new order's state button takes it; a taken order opens its payment code.
 */
public class LinE_OrderListFragment extends Fragment {

    /**
     * Held only in this field, so the host must call setRequestType before the fragment resumes.
     */
    private String requestType;
    private OrderListAdapter adapter;

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView orderList = (RecyclerView) inflater.inflate(R.layout.fragment_lineda_order_list, container, false);
        orderList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts empty. loadOrders replaces the whole list on each success.
        adapter = new OrderListAdapter(R.layout.item_lineda_order, new ArrayList<OrderData.OrderList>());
        orderList.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                OrderData.OrderList order = adapter.getItem(position);
                // A null item falls through to showPayCode, which ignores it.
                if (order != null && "0".equals(order.state)) {
                    takeOrder(order.orderId);
                } else {
                    showPayCode(order);
                }
            }
        });
        // On a row in state "0", a row tap does nothing, because showPayCode accepts only state
        // "1".
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                showPayCode(adapter.getItem(position));
            }
        });
        return orderList;
    }

    /**
     * Loaded on every resume, so the list is fresh again when the payment code screen closes.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadOrders();
    }

    private String userId() {
        // The current user's account id as text serves both as the list filter and as the rider
        // who takes an order.
        return String.valueOf(PersistUtils.getCurrentUser().getAccountId());
    }

    private void loadOrders() {
        OrderListRequest request = new OrderListRequest();
        request.userId = userId();
        request.requestType = requestType;
        RestClient.getRestService().getOrderList(request).enqueue(new AppRestCallBack(new QIQIHttpListener() {
            @Override
            public void onSuccess(RestResponse response) {
                if (ErrorCode.SUCCESS.equals(response.mErrorCode)) {
                    // mData is serialized back to JSON and parsed as OrderData, which turns
                    // whatever Gson built for the untyped field into the typed model.
                    OrderData data = RestClient.getGson().fromJson(RestClient.getGson().toJson(response.mData), OrderData.class);
                    // A missing body passes null, which clears the list.
                    adapter.setNewData(data == null ? null : data.orderList);
                } else {
                    // A response with any code other than SUCCESS is handled like a network error.
                    onFailed();
                }
            }

            @Override
            public void onError(RestResponse response) {
                onFailed();
            }

            @Override
            public void onFailed() {
                CommonToast.createToast().ToastShow(0, "订单获取失败");
            }
        }));
    }

    /**
     * 接单
     */
    private void takeOrder(String orderId) {
        // The request pairs the current user with the order to take.
        RestClient.getRestService().empGraporDer(new Graporder(userId(), orderId)).enqueue(new AppRestCallBack(new QIQIHttpListener() {
            @Override
            public void onSuccess(RestResponse response) {
                if (ErrorCode.SUCCESS.equals(response.mErrorCode)) {
                    CommonToast.createToast().ToastShow(1, "接单成功");
                    // The list is reloaded so the taken order shows its new state.
                    loadOrders();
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
                CommonToast.createToast().ToastShow(0, "接单失败");
            }
        }));
    }

    /**
     * 收款码, for a taken order only.
     */
    private void showPayCode(OrderData.OrderList order) {
        // Only taken orders (state "1") open the payment code. getActivity is null once the
        // fragment is detached, and then nothing opens.
        if (order != null && "1".equals(order.state) && getActivity() != null) {
            // Started for the details activity's request_code, so the host activity receives its
            // result.
            OrderDetailsActivity.JumpToDetailsActivity(getActivity(), order.orderId, OrderDetailsActivity.request_code);
        }
    }
}
