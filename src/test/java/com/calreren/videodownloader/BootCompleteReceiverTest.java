/*
 * Checks BootCompleteReceiver in two ways: through a real broadcast of ACTION_BOOT_COMPLETED, and
 * by calling onReceive directly with an unrelated action. On boot it must start MainActivity with
 * a true fromService extra and the NEW_TASK flag, which starting an activity from outside an
 * activity needs.
 */
package com.calreren.videodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BootCompleteReceiverTest {

    @Test
    public void bootStartsMainActivityInANewTaskAndOtherActionsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Broadcasts are delivered on the main looper, so it must be idled before the receiver has
        // run.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("fromService", false));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        // Calls onReceive directly with another action; nothing may be started, so the started
        // queue stays empty.
        new BootCompleteReceiver().onReceive(app, new Intent(Intent.ACTION_BATTERY_LOW));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
