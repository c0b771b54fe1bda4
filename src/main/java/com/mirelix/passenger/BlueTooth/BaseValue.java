/*
 * Keeps app-wide static state (connection and lock flags, current name and password) and reads the
 * screen's pixel size from the context's display metrics.
 */
package com.mirelix.passenger.BlueTooth;

import android.content.Context;
import android.util.DisplayMetrics;

public class BaseValue {

    public static boolean BlueConnection=false;
    public static boolean lockstatus = true;//设备状态，默认是关闭
    public static String nowName;
    public static String nowPass;
    /**
     * 得到手机分辨率
     * @param context 上下文
     * @param Heigh   是否得到高度分辨率
     * @return 高度或宽度的像素数
     */
    public static int getPhonesize(Context context,boolean Heigh){//得到分辨率
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int height= dm.heightPixels;
        int width = dm.widthPixels;
        // Width is the default; on a 1080x1920 screen, Heigh true gives 1920.
        int temp=width;
        if (Heigh)
            temp=height;
        return temp;
    }
}
