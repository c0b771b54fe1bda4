/*
 * Checks that BleUtils.getInstance hands out one shared BleManager, and that its isBlueEnable
 * follows the default Bluetooth adapter as Robolectric's shadow switches it off and on.
 */
package com.mirelix.passenger.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;

import com.clj.fastble.BleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BleUtilsTest {

    @Test
    public void theScreensManagerSeesWhetherBluetoothIsOn() {
        BleManager manager = BleUtils.getInstance();
        assertSame(manager, BleUtils.getInstance());
        // Off and then on, so a fixed answer could not pass both checks.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        assertFalse(manager.isBlueEnable());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        assertTrue(manager.isBlueEnable());
    }
}
