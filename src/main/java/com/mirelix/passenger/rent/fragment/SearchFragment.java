/*
 * Lets the user look up cars by plate number and pick one to rent. Search text goes through
 * RentUtils.RequestPlantform, and the returned cars fill a SearchCarListAdapter. Tapping a car
 * checks canRent and state, then does one of three things: it reports the car through
 * OnRentCarListener.onConfirmCar, shows an error dialog through the hosting RentActivity, or, when
 * the car's area differs from areaCode, offers to switch area before confirming. The host should
 * call setAreaCode and setOnRentCarListener, since a null area blocks every confirmation and a
 * null listener silently drops it. Views are bound in onCreateView and the list and input are set
 * up in onActivityCreated, so both are ready before any click.
 */
package com.mirelix.passenger.rent.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mirelix.passenger.R;
import com.mirelix.passenger.passengerperinfo.adapter.SearchCarListAdapter;
import com.mirelix.passenger.rent.RentActivity;
import com.mirelix.passenger.rest.model.Car;
import com.mirelix.passenger.ui.view.ErrorDialog;
import com.mirelix.passenger.ui.view.LoadingProgressDialog;
import com.mirelix.passenger.ui.view.RentDialog;
import com.mirelix.passenger.utils.CommonToast;
import com.mirelix.passenger.utils.RentUtils;
import com.mirelix.passenger.utils.SoftKeyBoardUtils;

import java.util.List;

public class SearchFragment extends Fragment {

    @BindView(R.id.search_list_tx)
    TextView searchBtn;
    @BindView(R.id.clean_input_tx)
    ImageView clearImg;
    @BindView(R.id.search_list)
    RecyclerView searchListView;
    @BindView(R.id.input_car_numbers)
    EditText inputCarNumber;
    @BindView(R.id.example_bg)
    ImageView exampleBg;

    /**
     * Area code of the user's current region, compared with each picked car's areaCode; when it is
     * null or empty, a free car cannot be chosen.
     */
    private String areaCode;

    private SearchCarListAdapter listAdapter;
    private RentActivity mActivity;
    private OnRentCarListener listener;

    /**
     * Carries the delayed confirmation posted after an area switch, so that onDestroy can cancel
     * it.
     */
    private Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_layout, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * A switch confirmed just before the screen is left must not finish on the destroyed screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    public void setAreaCode(String area){
        this.areaCode = area;
        Log.e("code",""+area);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to any other activity, so
        // this fragment works only inside RentActivity.
        mActivity = (RentActivity) context;
    }

    public void setOnRentCarListener(OnRentCarListener onRentListener){
        this.listener = onRentListener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Setup needs the bound views, which exist once onCreateView has returned.
        init();
    }


    private void init(){

        InitSearchList();

        InitInputEdit();
    }

    @OnClick(R.id.search_list_tx)
    void searchListClick(){

        String inputkey = inputCarNumber.getText().toString();


        // An empty key shows a toast and returns before the keyboard is hidden or a request is
        // made.
        if (TextUtils.isEmpty(inputkey)){
            CommonToast.createToast().ToastShow(2,"请输入车牌号租车");
            return;
        }

        hintSoftBoard();

        InitSearchData(inputkey);
    }

    @OnClick(R.id.clean_input_tx)
    void cleanInputClick(){
        hintSoftBoard();
        listAdapter.setNewData(null);
        // Emptying the text also fires the watcher from InitInputEdit, which clears the list again
        // and shows the example image.
        inputCarNumber.setText("");

    }

    public void hintSoftBoard(){
        SoftKeyBoardUtils.HintSoftKeyBoard(getActivity(),getView());
    }


    private void InitSearchList(){
        // The adapter starts with no data; InitSearchData replaces it with results, and empty
        // input clears it.
        listAdapter = new SearchCarListAdapter(R.layout.search_item_layout,null);
        searchListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        searchListView.setAdapter(listAdapter);

        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                final Car searchCar = (Car) adapter.getItem(position);
                if (searchCar != null){

                    // Any non-zero canRent marks the car unavailable and is checked before state,
                    // so a car that is unrentable but idle still gets the maintenance dialog.
                    if (searchCar.canRent != 0){
                        if (mActivity!=null){
                            mActivity.showErrorDialog("车辆维护中，换一辆试试", ErrorDialog.ERROR_CAR);
                        }
                        return;
                    }

                    // State 0 is the only rentable case; states 1 to 3 show the renting dialog and
                    // any other value shows the maintenance dialog. For example, a car with
                    // canRent 0, state 0 and the same areaCode goes straight to onConfirmCar.
                    switch (searchCar.state){

                        case 0:
                            //判断区域车辆是否相同
                            if (!TextUtils.isEmpty(areaCode)){

                                //区域相同
                                if (areaCode.equals(searchCar.areaCode)){

                                    if (listener!=null)
                                        listener.onConfirmCar(searchCar);
                                }else {//区域不相同
                                    changeAreaDialog(searchCar);
                                }

                            }else {
                                CommonToast.createToast().ToastShow(0,"区域设置异常，请重新选择所属区域");
                            }


                            break;
                        case 1:
                        case 2:
                        case 3:
                            if (mActivity!=null){
                                mActivity.showErrorDialog("车辆租赁中，换一辆试试", ErrorDialog.RENTING);

                            }
                            break;
                        default:
                            if (mActivity!=null){
                                mActivity.showErrorDialog("车辆维护中，换一辆试试", ErrorDialog.ERROR_CAR);

                            }
                            break;
                    }

                }
            }
        });
    }

    private void changeAreaDialog(final Car searchCar){
        final RentDialog dialog = new RentDialog();
        // The left button only closes the dialog so the user can retype the plate; the right
        // button starts the area switch.
        dialog.setDialogString("车辆与您所在区域不符","请检查输入的车牌号是否有误\n再决定是否继续用车","重新输入","继续用车");
        dialog.setListener(new RentDialog.DialogListener() {
            @Override
            public void leftClick() {
                dialog.dismiss();
            }

            @Override
            public void rightClick() {
                dialog.dismiss();

                changeArea(searchCar);
            }
        });

        // Shown through the child fragment manager, so the dialog belongs to this fragment rather
        // than to the activity.
        dialog.show(getChildFragmentManager(),null);


    }

    //区域切换
    private void changeArea(final Car searchCar){

        // A car without an area code cannot be switched to, so the failure toast appears without
        // any request.
        if (!TextUtils.isEmpty(searchCar.areaCode)){

            final LoadingProgressDialog dialog = new LoadingProgressDialog(getActivity(),"加载中",0);
            dialog.show();

            RentUtils.areaChange(searchCar.areaCode, new RentUtils.AreaChangeCallBack() {
                @Override
                public void onSuccess() {

                    // The host refreshes its area first; the car is confirmed 2000 ms later, after
                    // the loading dialog closes, and only if the fragment has not been destroyed
                    // in the meantime.
                    if (listener!=null)
                        listener.onRefreshArea();

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();

                            if (listener!=null)
                                listener.onConfirmCar(searchCar);
                        }
                    },2000);
                }

                @Override
                public void onFailed() {
                    // On failure nothing is confirmed, and the user stays on the search list.
                    dialog.dismiss();

                    CommonToast.createToast().ToastShow(0,"地区切换失败,请重试");
                }
            });
        }else {

            CommonToast.createToast().ToastShow(0,"地区切换失败,请重试");
        }
    }


    private void InitSearchData(String searchKey){

        // Each callback dismisses this dialog before it touches the list or shows a toast.
        final LoadingProgressDialog loadingProgressDialog = new LoadingProgressDialog(getActivity(),"搜索车辆中...",0);
        loadingProgressDialog.show();

        RentUtils.RequestPlantform(searchKey, new RentUtils.RequestPlantformCallback() {
            @Override
            public void getPlantFormList(List<Car> carList) {
                loadingProgressDialog.dismiss();
                // Replaces any previous results, then hides the example image.
                listAdapter.setNewData(carList);

                exampleBg.setVisibility(View.GONE);
            }

            @Override
            public void onFailed() {
                loadingProgressDialog.dismiss();

                CommonToast.createToast().ToastShow(2,"未查询到该车辆");


            }
        });
    }

    private void InitInputEdit(){

        inputCarNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action starts a query; every branch returns false, which leaves
                // the editor's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String inputkey = inputCarNumber.getText().toString();

                    if (TextUtils.isEmpty(inputkey)){
                        CommonToast.createToast().ToastShow(2,"请输入车牌号");
                        exampleBg.setVisibility(View.VISIBLE);
                        return false;
                    }

                    InitSearchData(inputkey);
                }
                return false;
            }
        });

        inputCarNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Any edit that leaves the box empty clears the list and brings back the example
                // image; non-empty edits do nothing until the user searches.
                if (TextUtils.isEmpty(s.toString())){
                    if (listAdapter!=null){
                        listAdapter.setNewData(null);

                        exampleBg.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }



    /**
     * Implemented by the host. onConfirmCar receives the chosen rentable car, and onRefreshArea is
     * called after a successful area switch, before that car is confirmed.
     */
    public interface OnRentCarListener{
        void onConfirmCar(Car searchCar);

        void onRefreshArea();
    }
}
