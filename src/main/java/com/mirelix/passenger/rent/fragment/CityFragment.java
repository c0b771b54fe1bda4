/*
 * Shows the rental areas in a three-column grid and highlights the one whose name equals
 * GlobalContext.USER_AREA. The list comes from RentUtils.initAreaList and is refilled in place in
 * citys, the same list object the adapter draws from, each time the fragment is created or shown
 * again. Tapping a cell asks RentUtils.areaChange to switch to that area's code. On success the
 * fragment moves the highlight, stores the name in GlobalContext and SpUtils, and passes code,
 * name and deposit mode to the AreaSelectInterface listener. The close icon only forwards to that
 * listener's onFinishPage.
 */
package com.mirelix.passenger.rent.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mirelix.passenger.BlueTooth.SpUtils;
import com.mirelix.passenger.R;
import com.mirelix.passenger.cominterface.AreaSelectInterface;
import com.mirelix.passenger.rest.model.response.AreaListData;
import com.mirelix.passenger.support.GlobalContext;
import com.mirelix.passenger.ui.view.LoadingProgressDialog;
import com.mirelix.passenger.utils.RentUtils;

import java.util.ArrayList;
import java.util.List;

public class CityFragment extends Fragment {
    /**
     * Both views are filled by ButterKnife.bind in onCreateView, so they are null before that
     * call.
     */
    @BindView(R.id.city_list)
    RecyclerView cityList;
    @BindView(R.id.finish_select_fragment)
    ImageView finishFragment;

    /**
     * The adapter holds this same list, so clearing and refilling it in initAreaList, or flipping
     * select flags here, changes what the grid draws once it is notified.
     */
    List<AreaListData> citys = new ArrayList<>();

    private CityAdapter cityAdapter;
    /**
     * May stay null; every use checks it first, so without a listener a switch is still stored but
     * not reported.
     */
    private AreaSelectInterface anInterface;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_city_layout, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initListView must run first: initAreaList's success callback calls setNewData on
        // cityAdapter, which does not exist until initListView creates it.
        initListView();
        initAreaList();

    }

    private void initListView() {
        cityList.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        cityAdapter = new CityAdapter(R.layout.city_item_layout, citys);
        TextView headerView = (TextView) View.inflate(getActivity(), R.layout.select_city_header, null);
        cityList.setAdapter(cityAdapter);
        cityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The adapter's data is the citys list, so position indexes straight into it.
                AreaListData data = (AreaListData) baseQuickAdapter.getData().get(position);
                areaChange(data, position);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloading on each show lets the highlight follow a USER_AREA that changed while the
        // fragment was hidden.
        if (!hidden) {
            initAreaList();
        }
    }


    public void setAreaInterface(AreaSelectInterface areaSelectInterface) {
        this.anInterface = areaSelectInterface;
    }

    /**
     * Keeps a progress dialog up while the server switches areas; failure only closes the dialog,
     * leaving flags and stored name as they were. On success, tapping position 4 clears every flag
     * and redraws the grid, sets item 4's flag and redraws cell 4, so exactly one cell stays
     * highlighted.
     */
    public void areaChange(AreaListData data, int position) {
        LoadingProgressDialog dialog = new LoadingProgressDialog(getActivity(), "", 0);
        dialog.show();
        RentUtils.areaChange(data.area_code, new RentUtils.AreaChangeCallBack() {
            @Override
            public void onSuccess() {
                dialog.dismiss();
                initListSelectUI(cityAdapter.getData());
                data.select = true;
                cityAdapter.notifyItemChanged(position);
                // The name, not the code, is what setCityListUI later matches against, so this
                // value decides the highlight after the next reload.
                GlobalContext.USER_AREA = data.area_name;
                SpUtils.saveAreaName(data.area_name);
                if (anInterface != null) {
                    anInterface.onChange(data.area_code, data.area_name, data.deposit_mode);
                }

            }

            @Override
            public void onFailed() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Clears every flag and redraws the whole grid; areaChange then sets the one new flag.
     */
    private void initListSelectUI(List<AreaListData> data) {
        for (AreaListData d : data) {
            d.select = false;
        }
        cityAdapter.notifyDataSetChanged();
    }

    private void initAreaList() {

        // On failure the previous list and highlight stay as they were.
        RentUtils.initAreaList(new RentUtils.AreaListCallBack() {
            @Override
            public void onSuccess(List<AreaListData> datas) {
                citys.clear();
                citys.addAll(datas);

                String nowcity = GlobalContext.USER_AREA;
                // Passes the same list the adapter already holds, which makes it redraw with the
                // new contents.
                cityAdapter.setNewData(citys);

                setCityListUI(nowcity);
            }

            @Override
            public void onFailed() {

            }
        });

    }

    /**
     * Marks the item whose area_name equals city, the name the current area is stored under. A
     * null or empty city leaves the flags unchanged, but the grid is still redrawn.
     */
    public void setCityListUI(String city) {
        // An empty list skips the redraw as well as the marking.
        if (citys != null && citys.size() > 0) {
            for (int i = 0; i < citys.size(); i++) {
                AreaListData itemData = citys.get(i);
                if (!TextUtils.isEmpty(city)) {
                    // String.equals makes the match exact and case-sensitive; every item that does
                    // not match is cleared, so at most the equal names stay marked.
                    if (itemData.area_name.equals(city)) {
                        itemData.select = true;
                    } else {
                        itemData.select = false;
                    }
                }
            }
            if (cityAdapter != null) {
                cityAdapter.notifyDataSetChanged();
            }
        }

    }

    @OnClick(R.id.finish_select_fragment)
    void finishSelectFragment() {
        if (anInterface != null) {
            anInterface.onFinishPage();
        }
    }

    /**
     * Each cell shows the area name over the corners_bg_yellow_2 background when its select flag
     * is set, and corners_bg_gray_2 otherwise.
     */
    public class CityAdapter extends BaseQuickAdapter<AreaListData, BaseViewHolder> {

        public CityAdapter(int layoutResId, @Nullable List<AreaListData> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, AreaListData item) {
            helper.setText(R.id.area_name, item.area_name);
            if (item.select) {
                helper.setBackgroundRes(R.id.area_name, R.drawable.corners_bg_yellow_2);
            } else {
                helper.setBackgroundRes(R.id.area_name, R.drawable.corners_bg_gray_2);
            }
        }


    }
}
