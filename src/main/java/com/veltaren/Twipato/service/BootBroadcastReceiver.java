/*
 * Starts TwipatoService with no extras whenever this receiver gets a broadcast.
 */
package com.veltaren.Twipato.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veltaren.Twipato.util.Logger;

public class BootBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = BootBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.logDebug(TAG, "BootBroadcastReceiver#onReceive() start");
        // The intent's action is never checked, so any broadcast that reaches this receiver starts
        // the service.
        context.startService(new Intent(context, TwipatoService.class));
    }
}
