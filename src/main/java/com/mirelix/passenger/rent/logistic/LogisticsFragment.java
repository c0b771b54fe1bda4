/*
 * Fragment whose layout has a pay-deposit text. Tapping it, through ButterKnife binding, opens a
 * two-button RentDialog about paying a deposit.
 */
package com.mirelix.passenger.rent.logistic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mirelix.passenger.R;
import com.mirelix.passenger.ui.view.RentDialog;

public class LogisticsFragment extends Fragment {


    public LogisticsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View convertView = inflater.inflate(R.layout.fragment_logistics, container, false);
        // Binds against the inflated view rather than an activity, since this fragment's views
        // live under convertView.
        ButterKnife.bind(this,convertView);
        return convertView;
    }


    @OnClick(R.id.pay_deposit_tx)
    void payDepositClick(){
        showPayDeposit();

    }

    private void showPayDeposit(){
        RentDialog rentDialog = new RentDialog();
        // The strings ask whether to go pay the deposit, state that renting needs a deposit of
        // 1000 yuan, and label the two buttons cancel and pay deposit.
        rentDialog.setDialogString("押金不足,去交押金?", "押金满1000元才可租车", "取消", "交押金");
        rentDialog.setListener(new RentDialog.DialogListener() {
            @Override
            public void leftClick() {

            }

            @Override
            public void rightClick() {

            }
        });
        // Uses the child fragment manager so the dialog belongs to this fragment; no tag is given.
        rentDialog.show(getChildFragmentManager(), null);
    }
}
