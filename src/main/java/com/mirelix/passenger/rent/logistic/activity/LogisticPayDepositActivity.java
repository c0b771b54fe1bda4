/*
 * Deposit screen for logistics vehicles. After inflating its layout and binding five views, it
 * sets the toolbar title; two helpers restyle the deposit description and its line in gray or in
 * yellow.
 */
package com.mirelix.passenger.rent.logistic.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirelix.passenger.R;
import com.mirelix.passenger.ui.activity.ActivityBase;

public class LogisticPayDepositActivity extends ActivityBase {

    @BindView(R.id.line)
    View line;

    @BindView(R.id.desposit_des_tx)
    TextView despotistDesTx;

    @BindView(R.id.desposit_number_tx)
    TextView despositNumber;

    @BindView(R.id.arrow_img)
    ImageView arrowImg;

    @BindView(R.id.desposit_pay_tx)
    TextView despositPayTx;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistic_deposit);
        ButterKnife.bind(this);
        init();
    }

    private void init(){
        // The title reads "logistics vehicle deposit".
        initToolbar("物流车押金");
    }

    /**
     * Sets the description text and gives both the line and the text the same gray, so they read
     * as one state.
     */
    private void setDespositDesUIGRAY(String des){
        despotistDesTx.setText(des);
        line.setBackgroundColor(ContextCompat.getColor(this, R.color.qiqi_tx_gray_959595));
        despotistDesTx.setTextColor(ContextCompat.getColor(this, R.color.qiqi_tx_gray_959595));

    }

    /**
     * Works like the gray helper but uses the yellow text color; both helpers must run after
     * binding, since they use the bound views.
     */
    private void setDespositDesUIYELLOW(String DES){
        despotistDesTx.setText(DES);
        line.setBackgroundColor(ContextCompat.getColor(this, R.color.new_common_text_color_yellow));
        despotistDesTx.setTextColor(ContextCompat.getColor(this, R.color.new_common_text_color_yellow));
    }

}
