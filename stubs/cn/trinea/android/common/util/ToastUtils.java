// Stand-in for cn.trinea.android.common.util.ToastUtils (not served): shows a short toast.
package cn.trinea.android.common.util;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {
    private ToastUtils() {
    }

    public static void show(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
