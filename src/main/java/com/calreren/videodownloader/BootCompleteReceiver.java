/*
 * When the boot-completed broadcast arrives, starts MainActivity in a new task with the extra
 * fromService set to true. Any other action is only logged.
 */
package com.calreren.videodownloader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BootCompleteReceiver extends BroadcastReceiver {
    private static final String TAG = "BootCompleteReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e(TAG, "onReceive: called");
        // The receiver can be called with other actions, so only boot completion launches the
        // activity.
        if (Intent.ACTION_BOOT_COMPLETED
                .equals(intent.getAction())) {
            Log.e(TAG, "onReceive: called inside");
            Intent it = new Intent(context, MainActivity.class);
            it.putExtra("fromService",true);
            // Starting an activity from a non-activity context needs a new task
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(it);
        }
    }
}
