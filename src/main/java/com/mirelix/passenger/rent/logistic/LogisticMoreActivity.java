/*
 * Shows a screen with three tappable layouts whose clicks reach handler methods with no statements
 * through ButterKnife binding. Setup sets an empty toolbar title and hides the line view.
 */
package com.mirelix.passenger.rent.logistic;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mirelix.passenger.R;
import com.mirelix.passenger.ui.activity.ActivityBase;

public class LogisticMoreActivity extends ActivityBase {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistic_more);
        // Binding must follow setContentView so that the click targets exist in the inflated
        // layout.
        ButterKnife.bind(this);
        init();
    }


    private void init() {
        initToolbar("");
        hideLineView(View.GONE);
    }

    @OnClick(R.id.layout_apply_rentrun)
    void applyReturnLayout(){

    }

    @OnClick(R.id.layout_des_rent)
    void desRentLayout(){

    }

    @OnClick(R.id.layout_desposit)
    void despositLayout(){

    }
}
