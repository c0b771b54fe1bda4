/*
 * Shows a borderless dialog with a title and an image picked from state: ERROR_CAR shows the fix
 * image, and any other value shows the renting image. Call setData before the dialog is shown,
 * because the views are filled in onActivityCreated. Title and state are saved to the instance
 * bundle, so a recreated dialog shows the same content. Both the close icon and the change-other
 * text just dismiss it.
 */
package com.mirelix.passenger.ui.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mirelix.passenger.R;

/**
 * 1.租车中只有一辆车
 * 2.故障扫描车辆
 */
public class ErrorDialog extends DialogFragment {
    /**
     * Mutable statics; only ERROR_CAR is compared, so RENTING, like any value other than 1, falls
     * to the renting image.
     */
    public static int RENTING = 0;
    public static int ERROR_CAR = 1;
    @BindView(R.id.error_title)
    TextView errorTx;
    @BindView(R.id.change_other_tx)
    TextView changeOtherTx;
    @BindView(R.id.error_img)
    ImageView errorImg;

    private int state;
    private String title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Runs before inflation because a window feature has to be requested before the dialog
        // gets its content.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_error_layout, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * @param tiltes 标题
     * @param state  0.租车 1.车辆故障
     */
    public void setData(String tiltes, int state) {
        this.title = tiltes;
        this.state = state;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A dialog re-created by the fragment manager, e.g. on a rotation, takes back its data.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            state = savedInstanceState.getInt("state");
        }
        initView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        outState.putInt("state", state);
    }

    private void initView() {
        // Concatenation turns a null title into the text "null", which is what shows if setData
        // was never called.
        errorTx.setText("" + title);
        if (state == ERROR_CAR) {
            errorImg.setImageResource(R.mipmap.fix_img);

        } else {
            errorImg.setImageResource(R.mipmap.renting_img);
        }
    }

    @OnClick({R.id.error_x_img, R.id.change_other_tx})
    void clickClose() {
        dismiss();
    }
}
