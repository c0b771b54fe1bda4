/*
 * Singleton holding the last Toast it showed; each show cancels that toast first and builds the
 * next from GlobalContext, so it works from any screen once the application has started.
 */
package com.mirelix.passenger.utils;

import android.view.Gravity;
import android.widget.Toast;

import com.mirelix.passenger.support.GlobalContext;

/**
 * One toast at a time: a new message replaces the one still showing.
 * The type is 0 failure, 1 success, 2 notice; all three show as plain text here.
 */
public class CommonToast {
    private static CommonToast sInstance;
    private Toast mToast;

    public static CommonToast createToast() {
        if (sInstance == null) {
            sInstance = new CommonToast();
        }
        return sInstance;
    }

    /**
     * type is ignored; the message shows at the system's default position.
     */
    public void ToastShow(int type, String msg) {
        show(msg, false);
    }

    public void ToastShowTop(int type, String msg) {
        show(msg, true);
    }

    public void cancleToast() {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
    }

    private void show(String msg, boolean top) {
        cancleToast();
        mToast = Toast.makeText(GlobalContext.getGlobalContext(), msg, Toast.LENGTH_SHORT);
        if (top) {
            // Top-centred, 200 px below the top edge; the offset is raw pixels, not dp.
            mToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 200);
        }
        mToast.show();
    }
}
