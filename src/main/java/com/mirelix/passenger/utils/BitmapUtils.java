/*
 * Bitmap helpers: scale a bitmap, render an off-screen view into a new ARGB_8888 bitmap, and
 * encode a bitmap as PNG bytes.
 */
package com.mirelix.passenger.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {
    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        // The true flag asks for filtered scaling.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Lays out a view that is not on screen at its wanted size and draws it.
     */
    public static Bitmap convertViewToBitmap(View view) {
        // UNSPECIFIED with size 0 lets the view take whatever size its content wants.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // createBitmap throws for a zero width or height, so an empty view still gets a 1 by 1
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()),
                Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
