/*
 * Displays its message in a long toast on the app context; run it where a Looper exists, e.g.
 * main.
 */
package com.veltaren.Twipato;

import android.widget.Toast;

class ToastNoticeTask implements Runnable {
    final TwipatoApp app;
    private final String message;

    ToastNoticeTask(TwipatoApp app, String message) {
        this.app = app;
        this.message = message;
    }

    
    public void run() {
        Toast.makeText(app.appContext, message, Toast.LENGTH_LONG).show();
    }
}
