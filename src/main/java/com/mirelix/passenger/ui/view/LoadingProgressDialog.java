/*
 * Draws a progress dialog from its own layout: a frame animation plus a line of text. onCreate,
 * which runs on the first show, finds the views and picks the loading animation (type 0) or the
 * Bluetooth animation (type 1). For type 0 with the refresh-vehicle message, an 11-second
 * countdown appends the remaining seconds to the text and dismisses the dialog when it ends.
 * dismiss stops both the animation and any countdown.
 */
package com.mirelix.passenger.ui.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirelix.passenger.R;
import com.mirelix.passenger.support.GlobalContext;

public class LoadingProgressDialog extends ProgressDialog {

    private AnimationDrawable mAnimation;
    private ImageView mImageView;
    private TextView mLoadingTv;
    private String mLoadingTip;
    //加载类型：0、loading；1、打开蓝牙
    private int type;
    private CountDownTimer  timer ;


    public LoadingProgressDialog(Context context, String content,int type
    ) {
        super(context, R.style.loading_dialog);
        mLoadingTip = content;
        this.type = type;
        // Taps outside the dialog do not close it.
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mAnimation != null) mAnimation.stop();
        if (timer != null){
            timer.cancel();
        }
    }

    @Override
    public void show() {
        super.show();
    }


    private void initData() {
        switch (type){
            case 0:
                mImageView
                        .setImageResource(R.drawable.loading_animation);
                // content must be non-null here, since equals is called on it for type 0.
                if (mLoadingTip
                        .equals(GlobalContext.getGlobalContext().getString(R.string.refresh_vehicle_msg))) {
                    timer = new CountDownTimer(11 * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Integer division drops the fraction: with 7400 ms left, the text
                            // becomes the tip followed by "7s".
                            mLoadingTv.setText(
                                    mLoadingTip
                                            + millisUntilFinished / 1000
                                            + "s");
                        }

                        @Override
                        public void onFinish() {
                            LoadingProgressDialog.this.dismiss();
                            timer.cancel();

                        }
                    };
                    timer.start();
                }
                break;
            case 1:
                mImageView
                        .setImageResource(R.drawable.blue_tooth_animation);
                break;
        }

        mAnimation = (AnimationDrawable) mImageView.getDrawable();

        // Starting is posted so it runs after the view is attached and laid out.
        mImageView.post(new Runnable() {

            @Override
            public void run() {
                // 帧动画
                mAnimation.start();
            }
        });

        // Set synchronously after timer.start(), so the plain tip shows until the first tick
        // replaces it.
        mLoadingTv.setText(mLoadingTip);
    }

    /**
     * mLoadingTv is found in onCreate, so call this only after the dialog has been shown.
     */
    public void setContent(String content) {
        mLoadingTv.setText(content);
    }

    private void initView() {
        setContentView(R.layout.loading_progress_dialog);
        mLoadingTv = findViewById(R.id.loading_txt);
        mImageView = findViewById(R.id.loading_img);
    }
}
