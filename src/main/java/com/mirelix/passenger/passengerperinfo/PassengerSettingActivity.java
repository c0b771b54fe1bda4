/*
 * One action: the logout view clears the stored user with saveUser(null), posts LogoutEvent and
 * closes this screen.
 */
package com.mirelix.passenger.passengerperinfo;

import android.os.Bundle;
import android.view.View;

import com.mirelix.passenger.R;
import com.mirelix.passenger.event.LogoutEvent;
import com.mirelix.passenger.ui.activity.ActivityBase;
import com.mirelix.passenger.utils.PersistUtils;

import de.greenrobot.event.EventBus;

/**
 * Settings: signing out forgets the stored user and posts LogoutEvent, which closes the screens
 * waiting for it.
 */
public class PassengerSettingActivity extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passenger_setting);
        initToolbar("设置");
        $(R.id.setting_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared before the event is posted, so any receiver handling LogoutEvent already
                // finds no stored user.
                PersistUtils.saveUser(null);
                EventBus.getDefault().post(new LogoutEvent());
                finish();
            }
        });
    }
}
