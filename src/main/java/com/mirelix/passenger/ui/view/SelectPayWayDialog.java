/*
 * Shows a centered pay-method picker with two rows, marks the current choice with a filled
 * indicator, reports a tap through the callback and then closes. The two-argument constructor
 * supplies the starting choice and the callback. ButterKnife binds the views and click handlers in
 * onCreateView. onActivityCreated runs after that, so it can size the window and set the indicator
 * images.
 */
package com.mirelix.passenger.ui.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mirelix.passenger.R;
import com.mirelix.passenger.utils.DensityUtils;

public class SelectPayWayDialog extends DialogFragment {
    /**
     * 0 marks the weichat row and 1 marks the zfb row. Any other value leaves both images as the
     * layout sets them.
     */
    private int payWayStyle = 0;
    /**
     * Null after re-creation through the no-argument constructor. Then both click handlers do
     * nothing and onActivityCreated closes the dialog.
     */
    private SelectPayWayInterface callback;

    @BindView(R.id.weichat_way)
    LinearLayout weichatWay;
    @BindView(R.id.zfb_way)
    LinearLayout zfbWay;
    @BindView(R.id.select_zfb_way)
    ImageView selectZfbWay;
    @BindView(R.id.select_weichat_way)
    ImageView selectwChatWay;

    /**
     * Used by the fragment manager when it re-creates the dialog, e.g. on a rotation. The caller's
     * callback is gone then, so the dialog closes.
     */
    public SelectPayWayDialog() {
    }

    public SelectPayWayDialog(int payWayStyles, SelectPayWayInterface callbacks) {
        this.callback = callbacks;
        this.payWayStyle = payWayStyles;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ColorDrawable(0) is fully transparent, so only the inflated layout is drawn.
        // requestFeature has to come before the dialog gets its content, which is why it sits here
        // and not in onActivityCreated.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.select_pay_way_layout, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    /**
     * Gets 0 for the weichat row or 1 for the zfb row. It is called once, just before the dialog
     * closes.
     */
    public interface SelectPayWayInterface {
        void PayWay(int payWay);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle saveInstanceState) {
        super.onActivityCreated(saveInstanceState);
        if (callback == null) {
            dismiss();
            return;
        }
        initDialog();
        // For example, payWayStyle 1 gives the zfb row the filled image and the weichat row the
        // plain one.
        if (payWayStyle == 1) {
            selectZfbWay.setImageResource(R.mipmap.pay_circle_way);
            selectwChatWay.setImageResource(R.mipmap.pay_circle);
        } else if (payWayStyle == 0) {
            selectwChatWay.setImageResource(R.mipmap.pay_circle_way);
            selectZfbWay.setImageResource(R.mipmap.pay_circle);
        }
    }

    private void initDialog() {
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // The window is 308 wide by 184 high in dp, passed through DensityUtils.dip2px, and
        // centered.
        p.height = DensityUtils.dip2px(getContext(), 184);
        p.width = DensityUtils.dip2px(getContext(), 308);
        p.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(p);
    }

    @OnClick(R.id.weichat_way)
    void selectWChayWay() {
        // Nothing happens without a callback, so the dialog stays open.
        if (callback != null) {
            payWayStyle = 0;
            selectwChatWay.setImageResource(R.mipmap.pay_circle_way);
            selectZfbWay.setImageResource(R.mipmap.pay_circle);
            // The caller is notified before dismiss, while the views are still bound.
            callback.PayWay(payWayStyle);
            this.dismiss();
        }
    }

    @OnClick(R.id.zfb_way)
    void selectZfbWay() {
        if (callback != null) {
            payWayStyle = 1;
            selectZfbWay.setImageResource(R.mipmap.pay_circle_way);
            selectwChatWay.setImageResource(R.mipmap.pay_circle);
            callback.PayWay(payWayStyle);
            this.dismiss();
        }
    }
}
