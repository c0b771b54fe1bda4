package com.mirelix.passenger.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.mirelix.passenger.R;
import com.mirelix.passenger.ui.view.RotateMenuView.MENU_ITEM;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RotateMenuViewTest {
    private RotateMenuView menu;
    private final List<MENU_ITEM> selected = new ArrayList<>();
    private int centre;

    /** Drawn at its background's own size, so at scale 1. */
    @Before
    public void drawTheMenu() {
        Context context = RuntimeEnvironment.getApplication();
        BitmapFactory.Options raw = new BitmapFactory.Options();
        // Without this, decodeResource scales the bitmap by screen density, and the side would not
        // equal the bitmap's own pixel width.
        raw.inScaled = false;
        int side = BitmapFactory.decodeResource(context.getResources(), R.mipmap.rotate_menu_item_1, raw).getWidth();
        menu = new RotateMenuView(context);
        new FrameLayout(context).addView(menu);
        menu.layout(0, 0, side, side);
        menu.draw(new Canvas(Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888)));
        menu.registerMenuListener(selected::add);
        // Integer division: an odd side puts the centre half a pixel up and to the left.
        centre = side / 2;
    }

    private void touch(int action, double x, double y) {
        // Down time, event time and meta state are all 0; only the action and the position change
        // between calls.
        menu.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, (float) x, (float) y, 0));
    }

    private void tap(double x, double y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** Item i sits 160 px from the centre, 5 + 40 i degrees up from the left. */
    private double itemX(int i) {
        // For i = 0 the angle is 5°, giving x ≈ centre − 159.4 and y ≈ centre − 13.9. For i = 1
        // the angle is 45°, which puts both at centre − 113.1. Subtracting the sine moves the
        // point up, since screen y grows downward.
        return centre - 160 * Math.cos(Math.toRadians(5 + 40 * i));
    }

    private double itemY(int i) {
        return centre - 160 * Math.sin(Math.toRadians(5 + 40 * i));
    }

    @Test
    public void aTapOnTheButtonOpensTheMenuAndTheNextClosesIt() {
        tap(centre, centre);
        assertEquals(RotateMenuView.MENU_STATUS.STATUS_SELECTED, menu.getSpeedStatus());
        tap(centre, centre);
        assertEquals(RotateMenuView.MENU_STATUS.STATUS_READY, menu.getSpeedStatus());
        // Each toggle of the button also reaches the listener, in the order it happened.
        assertEquals(Arrays.asList(MENU_ITEM.MENU_OPEN, MENU_ITEM.MENU_CLOSED), selected);
    }

    @Test
    public void anItemAnswersOnceAPressAndOnlyOnAnOpenMenu() {
        tap(itemX(0), itemY(0)); // closed: no item is drawn there
        assertTrue(selected.isEmpty());
        tap(centre, centre);
        touch(MotionEvent.ACTION_DOWN, itemX(1), itemY(1));
        // Moves of 2 and 4 px must keep the gesture a press, and the lift must still select the
        // item only once.
        touch(MotionEvent.ACTION_MOVE, itemX(1) + 2, itemY(1));
        touch(MotionEvent.ACTION_MOVE, itemX(1) + 4, itemY(1));
        touch(MotionEvent.ACTION_UP, itemX(1) + 4, itemY(1));
        // The item at index 1 is reported as ITEM_2, after the MENU_OPEN from the centre tap.
        assertEquals(Arrays.asList(MENU_ITEM.MENU_OPEN, MENU_ITEM.ITEM_2), selected);
    }
}
