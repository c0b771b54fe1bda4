/*
 * Shows a two-button confirmation dialog. Its title, content and button labels are set through the
 * setters before showing and copied into the views in onActivityCreated. Taps on either button go
 * to the DialogListener. The dialog never dismisses itself, so the listener decides whether to
 * close it. The texts are held only in fields and are not written to the instance state.
 */
package com.mirelix.passenger.ui.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mirelix.passenger.R;

public class RentDialog extends DialogFragment {
    @BindView(R.id.dialog_title_tx)
    TextView titleTx;
    @BindView(R.id.dialog_content_tx)
    TextView contentTx;
    @BindView(R.id.left_btn)
    TextView leftTx;
    @BindView(R.id.right_btn)
    TextView rightTx;
    /**
     * Optional; when null, both buttons do nothing.
     */
    private DialogListener listener;
    private String contentString;
    private String leftString;
    private String rightString;
    private String titleString;

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_rent, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    private void initData() {
        // Each field is concatenated with "", so an unset text shows as "null".
        titleTx.setText("" + titleString);
        contentTx.setText("" + contentString);
        leftTx.setText("" + leftString);
        rightTx.setText("" + rightString);
    }

    public void setLeftString(String leftString) {
        this.leftString = leftString;
    }

    public void setRightString(String rightString) {
        this.rightString = rightString;
    }

    public void setTitleString(String titleString) {
        this.titleString = titleString;
    }

    public void setContentString(String contentString) {
        this.contentString = contentString;
    }

    /**
     * Argument order is title, content, left label, right label.
     */
    public void setDialogString(String titleString, String contentString, String leftString, String rightString) {
        setTitleString(titleString);
        setContentString(contentString);
        setLeftString(leftString);
        setRightString(rightString);
    }

    @OnClick(R.id.left_btn)
    void leftListener() {
        if (listener != null) listener.leftClick();
    }

    @OnClick(R.id.right_btn)
    void rightListener() {
        if (listener != null) listener.rightClick();
    }

    /**
     * Implemented by the caller; leftClick and rightClick correspond to the left_btn and right_btn
     * views.
     */
    public interface DialogListener {
        void leftClick();

        void rightClick();
    }
}
