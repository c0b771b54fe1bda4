/*
 * Shows the screen after a rental payment, with the paid amount, a star rating with a comment box,
 * and actions to share or call the driver. The amount, the phone number and the trip id all come
 * from the launching Intent's extras. The rating bar listener keeps the star count in ratingindex,
 * and only clickConfirm sends it, through uploadEvlauateMsg. The back key leaves without sending
 * it. Both exits post ToMainUIEvent on the default EventBus.
 */
package com.mirelix.passenger.passengerrent;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.xlhratingbar_lib.XLHRatingBar;
import com.mirelix.passenger.R;
import com.mirelix.passenger.event.ToMainUIEvent;
import com.mirelix.passenger.utils.BitmapUtils;
import com.mirelix.passenger.utils.CommonToast;
import com.mirelix.passenger.utils.RentUtils;
import com.mirelix.passenger.utils.ShareUtils;
import com.tbruyelle.rxpermissions.RxPermissions;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;

import rx.functions.Action1;

public class RentPayResultActivity extends AppCompatActivity {
    @BindView(R.id.total_money_txt)
    TextView totalMoney;
    @BindView(R.id.share_btn)
    ImageView share;
    @BindView(R.id.confirm_btn)
    TextView confirm;
    @BindView(R.id.evlauate_msg)
    TextView evaluateMsg;
    @BindView(R.id.rating_state)
    XLHRatingBar ratingBar;
    @BindView(R.id.evlauate_text)
    EditText evaluatetx;
    /**
     * Phone number read from the "mobile" extra in onCreate; the dial dialog in showPop only opens
     * when it is non-null and non-empty.
     */
    private  String mobile;
    /**
     * Last star count reported by the rating bar; it stays 0 if the rider never touches the stars,
     * and that 0 is what gets uploaded.
     */
    private int ratingindex = 0;

    /**
     * Replaced by a fresh PopupWindow on every showPop call.
     */
    private PopupWindow popupWindow;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rent_pay_result);
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        // Falls back to "0.0" when the value extra is absent, so the label reads ¥0.0; a value of
        // "25.5" shows as ¥25.5.
        String value = bundle.getString("value" , "0.0");
        mobile = bundle.getString("mobile");
        totalMoney.setText("¥"+value);
         // Each change records the count for upload and swaps the caption under the stars. Counts
         // 1 to 5 each get their own message, 0 clears the caption, and any other count leaves the
         // previous text in place.
         ratingBar.setOnRatingChangeListener(new XLHRatingBar.OnRatingChangeListener() {
             @Override
             public void onChange(int countSelected) {
                 ratingindex = countSelected;
                 switch (countSelected) {
                     case 0:
                         evaluateMsg.setText("");
                         break;
                     case 1:
                         evaluateMsg.setText("非常不满意，各方面都很差");
                         break;
                     case 2:
                         evaluateMsg.setText("不满意，比较差");
                         break;
                     case 3:
                         evaluateMsg.setText("一般，需要改善");
                         break;
                     case 4:
                         evaluateMsg.setText("较满意，但仍可改善");
                         break;
                     case 5:
                         evaluateMsg.setText("非常满意，无可挑剔");
                         break;
                 }

             }
         });

    }
    @OnClick(R.id.share_btn)
    void clickShare(){
        String title = getString(R.string.route_share_title);
        String content = getString(R.string.route_share_content);
        Bitmap bitmap = null;
        // Decodes the app icon to use as the share thumbnail; try-with-resources closes the raw
        // stream.
        try (InputStream is = this.getResources().openRawResource(R.drawable.icon)) {
            bitmap = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            // Only closing the stream throws here, after the bitmap was decoded.
        }
        // If decoding yields no bitmap, the share is skipped without any message.
        if (bitmap != null) {
            ShareUtils.doPaySharePoat(BitmapUtils.bitmapToBytes(bitmap), title, content,this, this);
        }
    }
    @OnClick(R.id.confirm_btn)
    void clickConfirm(){
        EventBus.getDefault().post(new ToMainUIEvent());
        uploadEvlauateMsg();
        finish();
    }

    @OnClick(R.id.more_txt)
    void clickMore(View view){
        showPop(view);
    }
    @Override
    public void onBackPressed() {
        finish();
        EventBus.getDefault().post(new ToMainUIEvent());
    }
    /**
     * Inflates the "more" menu and places it 20 px from the left edge, just below the tapped view:
     * a view whose top is at y=300 with height 40 puts the popup's top at y=340.
     */
    private void showPop(View v) {

        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_rent_more,null);
        popupWindow=new PopupWindow(layout, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // The popup is non-focusable but outside-touchable and has a background set, so a tap
        // outside closes it and it never takes keyboard focus.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int height = v.getHeight();
        popupWindow.showAtLocation(v, Gravity.TOP | Gravity.LEFT, 20, location[1]+height);

        /**
         * 拨打电话
         */
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RxPermissions rxPermissions = new RxPermissions(RentPayResultActivity.this);
                rxPermissions.request(Manifest.permission.CALL_PHONE).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            // If permission is granted but there is no number, the tap does
                            // nothing.
                            if (mobile != null && !mobile.isEmpty()) {
                                final AlertDialog dialog = new AlertDialog.Builder(RentPayResultActivity.this, R.style.custom_dialog_style).create();
                                dialog.show();
                                Window window = dialog.getWindow();
                                window.setContentView(R.layout.common_dialog_layout);
                                TextView content = window.findViewById(R.id.content);
                                TextView cancel = window.findViewById(R.id.cancel);
                                TextView ensure = window.findViewById(R.id.ensure);
                                content.setText("确定拨打" + mobile + "?");
                                cancel.setText("取消");
                                ensure.setText("确定");
                                cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });
                                ensure.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                        // ACTION_CALL dials straight away, so the permission
                                        // request and the confirm dialog both come before it.
                                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));
                                        startActivity(intent);
                                    }
                                });
                            }
                        }else {
                            CommonToast.createToast().ToastShow(2,"请到设置页面开启拨打电话权限");
                        }
                    }
                });
            }

        });

    }
    /**
     * Sends the star count (0 to 5), the "tripId" extra (null if absent) and the typed comment
     * through RentUtils.
     */
    private void uploadEvlauateMsg(){
        String tripId  = getIntent().getStringExtra("tripId");
        RentUtils.EvaluateMsg(ratingindex , tripId,evaluatetx.getText().toString());
    }
}
