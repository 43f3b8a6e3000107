/*
 * Passes an alarm broadcast on to TwipatoService and copies the alarm's startKind value into the
 * service intent.
 */
package com.veltaren.Twipato.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veltaren.Twipato.util.Logger;

public class AlarmReceiver extends BroadcastReceiver {
    private static final String TAG = AlarmReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.logDebug(TAG, "AlarmReceiver()#onReceive start");
        // A null intent starts nothing.
        if (intent != null) {
            // An alarm intent without a startKind extra starts the service with startKind 1.
            int startKind = intent.getIntExtra("startKind", 1);
            Intent serviceIntent = new Intent(context, TwipatoService.class);
            serviceIntent.putExtra("startKind", startKind);
            context.startService(serviceIntent);
        }
    }
}
