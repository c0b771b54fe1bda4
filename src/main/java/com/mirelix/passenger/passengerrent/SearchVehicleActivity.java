/*
 * Lets the rider look up a vehicle by plate number and pick one from the results. The screen opens
 * with the "SearchWord" extra prefilled, but no search runs until the search button is tapped.
 * OnSearchList rejects empty input and otherwise calls InitSearchData, which asks
 * RentUtils.RequestPlantform for matching cars while a loading dialog shows. Picking a row posts
 * that Car on the default EventBus and closes the screen, so the choice reaches whichever
 * subscriber is registered.
 */
package com.mirelix.passenger.passengerrent;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mirelix.passenger.R;
import com.mirelix.passenger.passengerperinfo.adapter.SearchCarListAdapter;
import com.mirelix.passenger.rest.model.Car;
import com.mirelix.passenger.ui.activity.ActivityBase;
import com.mirelix.passenger.ui.view.LoadingProgressDialog;
import com.mirelix.passenger.utils.CommonToast;
import com.mirelix.passenger.utils.RentUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SearchVehicleActivity extends ActivityBase {
    @BindView(R.id.input_car_number )
     EditText inputTx;
    @BindView(R.id.search_list)
     RecyclerView searchList;

    /**
     * Starts with null data, so the list is empty until a search result arrives.
     */
    private SearchCarListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchvehicle_activity);
        ButterKnife.bind(this);
        String data = getIntent().getStringExtra("SearchWord");
        inputTx.setText(data);
        adapter = new SearchCarListAdapter(R.layout.search_item_layout,null);
        searchList.setLayoutManager(new LinearLayoutManager(this));
        searchList.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Car car = (Car)adapter.getItem(position);
                EventBus.getDefault().post(car);
                finish();
            }
        });

    }
    /**
     * 根据关键字搜索车辆
     */
    private void InitSearchData(String searchKey){
        // Both callbacks dismiss this dialog; on failure the previous results stay on screen.
        final LoadingProgressDialog loadingProgressDialog = new LoadingProgressDialog(this, "搜索中...", 0);
        loadingProgressDialog.show();
        RentUtils.RequestPlantform(searchKey, new RentUtils.RequestPlantformCallback() {
            @Override
            public void getPlantFormList(List<Car> list) {
                loadingProgressDialog.dismiss();
                // Replaces the list rather than adding to it, so each search shows only its own
                // results.
                adapter.setNewData(list);
            }

            @Override
            public void onFailed() {
                loadingProgressDialog.dismiss();
            }
        });
    }
    @OnClick(R.id.btn_back)
    void OnClickFinishPage() {
        finish();
    }
    @OnClick(R.id.search_list_tx)
    void OnSearchList(){

        String inputkey = inputTx.getText().toString();
        // Only null or zero-length input is rejected; input of only spaces still goes to the
        // search.
        if( TextUtils.isEmpty(inputkey))
        {
            CommonToast.createToast().ToastShow(2,"请输入车牌号");
            return;
        }
        else
        {
            InitSearchData(inputkey);
        }
    }
    @OnClick(R.id.clean_input_tx)
    void OnCleanSearchList(){
        inputTx.setText("");
    }

}
