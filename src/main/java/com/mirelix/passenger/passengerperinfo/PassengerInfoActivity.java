/*
 * Fills the form from the "account" extra when present, otherwise from the stored user, and loads
 * the avatar only from the extra. Saving trims the nickname, rejects empty input, and posts userId
 * and nickName as JSON. On a success code it copies the returned nickname and avatar into the
 * stored user, posts UpdateProfileEvent and closes. Any other result shows a failure toast and
 * stays open.
 */
package com.mirelix.passenger.passengerperinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mirelix.passenger.ErrorCode;
import com.mirelix.passenger.R;
import com.mirelix.passenger.event.UpdateProfileEvent;
import com.mirelix.passenger.persistence.User;
import com.mirelix.passenger.rest.AppRestCallBack;
import com.mirelix.passenger.rest.QIQIHttpListener;
import com.mirelix.passenger.rest.RestClient;
import com.mirelix.passenger.rest.model.Account;
import com.mirelix.passenger.rest.model.RestResponse;
import com.mirelix.passenger.ui.activity.ActivityBase;
import com.mirelix.passenger.utils.CommonToast;
import com.mirelix.passenger.utils.PersistUtils;
import com.mirelix.passenger.utils.QiQiRequestOptions;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The profile: avatar, nickname and mobile of the "account" extra, or of the stored user while
 * PersonalInfoActivity has none yet. The nickname is saved through RestService.updateProfile; the
 * saved profile goes into the stored user and, as UpdateProfileEvent, to the screens showing it.
 */
public class PassengerInfoActivity extends ActivityBase {
    private EditText nickName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passenger_info);
        initToolbar("个人资料");
        nickName = (EditText) $(R.id.info_nickname);
        // May be null; each displayed field then falls back to the stored user on its own.
        Account account = (Account) getIntent().getSerializableExtra("account");
        User user = PersistUtils.getCurrentUser();
        nickName.setText(account != null ? account.getNickName() : user.getNickName());
        ((TextView) $(R.id.info_mobile)).setText(account != null ? account.getMobile() : user.getMobile());
        // Without the extra the avatar view keeps whatever the layout gives it.
        if (account != null) {
            Glide.with(this).load(account.getAvatar())
                    .apply(QiQiRequestOptions.options(R.mipmap.head_icon))
                    .into((ImageView) $(R.id.info_avatar));
        }
        $(R.id.info_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveProfile();
            }
        });
    }

    private void saveProfile() {
        // Trimming makes input of spaces alone count as empty.
        String name = nickName.getText().toString().trim();
        if (name.isEmpty()) {
            CommonToast.createToast().ToastShow(2, "请输入昵称");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // The account id is sent as text, for example 42 becomes "42".
        params.put("userId", String.valueOf(PersistUtils.getCurrentUser().getAccountId()));
        params.put("nickName", name);
        // Gson turns the map into a JSON object with the two keys.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                RestClient.getGson().toJson(params));
        RestClient.getRestService().updateProfile(null, body).enqueue(new AppRestCallBack(new QIQIHttpListener() {
            @Override
            public void onSuccess(RestResponse response) {
                if (!ErrorCode.SUCCESS.equals(response.mErrorCode)) {
                    onFailed();
                    return;
                }
                // The server's returned account, not the typed name, goes into the stored user, so
                // the saved values come from the server.
                Account account = RestClient.getGson().fromJson(RestClient.getGson().toJson(response.mData), Account.class);
                User user = PersistUtils.getCurrentUser();
                user.setNickName(account.getNickName());
                user.setAvatar(account.getAvatar());
                // Saved before the event is posted, so receivers that read PersistUtils during the
                // event already find the new values.
                PersistUtils.saveUser(user);
                EventBus.getDefault().post(new UpdateProfileEvent(account));
                CommonToast.createToast().ToastShow(1, "资料已保存");
                finish();
            }

            @Override
            public void onError(RestResponse response) {
                onFailed();
            }

            @Override
            public void onFailed() {
                CommonToast.createToast().ToastShow(0, "资料保存失败");
            }
        }));
    }
}
