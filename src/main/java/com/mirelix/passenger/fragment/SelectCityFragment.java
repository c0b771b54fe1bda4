/*
 * Shows the selectable areas in a four-column grid and lets the user switch the current area. The
 * area list is fetched through RentUtils when the activity is ready and again each time the
 * fragment is shown, and the entry whose name equals GlobalContext.USER_AREA is highlighted.
 * Tapping an entry asks RentUtils to switch area. Only on success is the highlight moved, the new
 * name stored in GlobalContext and SpUtils, and the registered AreaSelectInterface told. The citys
 * list is shared by the fragment and its adapter, so both see the same entries and select flags.
 */
package com.mirelix.passenger.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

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

public class SelectCityFragment extends Fragment {

    /**
     * Optional listener; areaChange skips the notification when none was set.
     */
    private AreaSelectInterface anInterface;

    @BindView(R.id.city_list)
    RecyclerView cityList;

    /**
     * Backing list given to the adapter at construction; initAreaList refills it in place and
     * setCityListUI rewrites its select flags.
     */
    List<AreaListData> citys = new ArrayList<>();

    private CityAdapter cityAdapter;

    public SelectCityFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_city, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list view must be built first, because the area-list callback uses cityAdapter.
        initListView();
        initAreaList();
    }

    public void setAreaInterface(AreaSelectInterface anInterface) {
        this.anInterface = anInterface;
    }

    private void initListView() {
        cityList.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        cityAdapter = new CityAdapter(R.layout.city_item_layout, citys);
        // The header is inflated with no parent and is added to the adapter above the area
        // entries.
        TextView text = (TextView) View.inflate(getActivity(), R.layout.select_city_header, null);
        cityList.setAdapter(cityAdapter);
        cityAdapter.addHeaderView(text);
        cityAdapter.setHeaderViewAsFlow(true);
        cityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked entry is read from the adapter's data, which is the citys list.
                AreaListData data = (AreaListData) adapter.getData().get(position);
                areaChange(data, position);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refetching on every show keeps the highlight in step with the current
        // GlobalContext.USER_AREA.
        if (!hidden) {
            initAreaList();
        }
    }

    /**
     * Switches the current area to data through RentUtils.areaChange behind a loading dialog. The
     * dialog is dismissed on both success and failure, and on failure nothing else changes.
     */
    public void areaChange(AreaListData data, int position) {
        LoadingProgressDialog dialog = new LoadingProgressDialog(getActivity(), "", 0);
        dialog.show();
        RentUtils.areaChange(data.area_code, new RentUtils.AreaChangeCallBack() {
            @Override
            public void onSuccess() {
                dialog.dismiss();
                // Every flag is cleared first so that exactly one entry ends up selected.
                initListSelectUI(cityAdapter.getData());
                data.select = true;
                cityAdapter.notifyItemChanged(position);
                // USER_AREA holds the name rather than the code, because setCityListUI matches
                // entries by area_name.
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
     * Resets every entry's select flag and redraws the whole list.
     */
    private void initListSelectUI(List<AreaListData> data) {
        for (AreaListData datum : data) {
            datum.select = false;
        }
        cityAdapter.notifyDataSetChanged();
    }


    /**
     * Fetches the area list; on failure the current list and highlight are left as they were.
     */
    private void initAreaList() {
        RentUtils.initAreaList(new RentUtils.AreaListCallBack() {
            @Override
            public void onSuccess(List<AreaListData> datas) {
                // Clearing and refilling keeps the same list object the adapter was built with.
                citys.clear();
                citys.addAll(datas);
                //初始化当前进入的页面，看看所在市的列表，再刷新页面
                String nowcity = GlobalContext.USER_AREA;
                cityAdapter.setNewData(citys);
                setCityListUI(nowcity);
            }

            @Override
            public void onFailed() {
            }
        });
    }

    /**
     * Marks the entry whose name equals city and unmarks the rest, then redraws; an empty list
     * does nothing.
     */
    public void setCityListUI(String city) {
        if (citys != null && citys.size() > 0) {
            for (int i = 0; i < citys.size(); i++) {
                AreaListData itemData = citys.get(i);
                // Exact match, as the current area is stored as an area_name, so "Lin" marks "Lin"
                // but not "Linyi". A null city (no area known yet) marks none.
                if (city != null && itemData.area_name.equals(city)) {
                    itemData.select = true;
                } else {
                    itemData.select = false;
                }
            }
            // The adapter does not exist yet if this runs before onActivityCreated.
            if (cityAdapter != null)
                cityAdapter.notifyDataSetChanged();
        }

    }

    public class CityAdapter extends BaseQuickAdapter<AreaListData, BaseViewHolder> {

        public CityAdapter(int layoutResId, List<AreaListData> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, AreaListData item) {
            helper.setText(R.id.area_name, item.area_name);
            // Both branches set a background, so a recycled cell never keeps the previous item's
            // highlight.
            if (item.select) {
                helper.setBackgroundRes(R.id.area_name, R.drawable.corners_bg_yellow_2);
            } else {
                helper.setBackgroundRes(R.id.area_name, R.drawable.corners_bg_gray_2);
            }
        }
    }


}
