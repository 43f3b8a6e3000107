package com.veltaren.Twipato;

import android.widget.Toast;

/**
 * Shows a long toast; run on a thread with a Looper, usually main.
 */
class ToastMessageTask implements Runnable {
    final TwipatoApp activity;
    private final String message;

    ToastMessageTask(TwipatoApp activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    
    public void run() {
        Toast.makeText(activity.appContext, message, Toast.LENGTH_LONG).show();
    }
}
