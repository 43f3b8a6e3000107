/*
 * Turns twitter4j's connect and disconnect callbacks into a toast and a startUri change. It keeps
 * one connected flag per listener, and the synchronized callbacks make each state change report
 * once. The toast is posted to the service's main-thread handler, because the callbacks arrive on
 * twitter4j's threads.
 */
package com.veltaren.Twipato.service;

import android.content.Context;
import android.widget.Toast;

import com.veltaren.Twipato.R;
import com.veltaren.Twipato.util.Logger;

import twitter4j.ConnectionLifeCycleListener;

/**
 * Reports the stream's connection. Only the listener made with isLast reports, so the home stream
 * tells once for all its accounts; a state already reported is not reported again, as twitter4j
 * can call onDisconnect twice for one loss.
 */
class StreamConnectionListener implements ConnectionLifeCycleListener {
    private static final String TAG = StreamConnectionListener.class.getSimpleName();
    final BaseStreamService service;
    final Context context;
    final boolean isLast;
    /**
     * Starts false, so the first onConnect reports and an onDisconnect before any connect reports
     * nothing.
     */
    private boolean connected = false;

    StreamConnectionListener(BaseStreamService service, Context context, boolean isLast) {
        this.service = service;
        this.context = context;
        this.isLast = isLast;
    }

    @Override
    public synchronized void onConnect() {
        Logger.logDebug(TAG, "onConnect() isLast=" + isLast);
        // For example, the calls connect, disconnect, disconnect give one "connected" message and
        // one "disconnected" message; listeners made without isLast never report.
        if (isLast && !connected) {
            connected = true;
            report(R.string.stream_connected);
        }
    }

    @Override
    public synchronized void onDisconnect() {
        Logger.logDebug(TAG, "onDisconnect() isLast=" + isLast);
        if (isLast && connected) {
            connected = false;
            report(R.string.stream_disconnected);
        }
    }

    @Override
    public void onCleanUp() {
        Logger.logDebug(TAG, "onCleanUp() isLast=" + isLast);
    }

    private void report(int messageId) {
        // The message is formatted with the service's title, so it names the stream.
        final String message = context.getString(messageId, service.title);
        context.getContentResolver().notifyChange(service.startUri, null);
        // Toasts need a looper thread, so the text is built here and shown on the main thread.
        service.handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
