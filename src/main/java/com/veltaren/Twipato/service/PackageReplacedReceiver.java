/*
 * Handles a package-replaced broadcast for this app's own package. It restarts TwipatoService,
 * resets a set of preferences and registers licensing data. The resets set several confirm flags
 * and the photo info flag to true, the current page to 4, and the photo display count to 0.
 * Broadcasts about other packages, or with other actions, do nothing.
 */
package com.veltaren.Twipato.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.veltaren.Twipato.TwipatoApp;
import com.veltaren.Twipato.util.Logger;
import com.veltaren.Twipato.util.Preferences;
import com.google.android.vending.licensing.s;

public class PackageReplacedReceiver extends BroadcastReceiver {
    private static final String TAG = PackageReplacedReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        // For package broadcasts the data is a package: URI, and its scheme-specific part is the
        // package name. getData() is used without a null check.
        final String scheme = intent.getData().getSchemeSpecificPart();
        Logger.logInfo(TAG, "PackageReplacedReceiver#onReceive() action=" + action + ", scheme=" + scheme);
        if (action.equals(Intent.ACTION_PACKAGE_REPLACED)) {
            if (context.getPackageName().equals(scheme)) {
                context.startService(new Intent(context, TwipatoService.class));
                // These flags are set back to true on every update of this app.
                Preferences.putBoolean(context, "key_home_stream_comfirm", true);
                Preferences.putBoolean(context, "key_filter_stream_comfirm", true);
                Preferences.putBoolean(context, "key_user_stream_comfirm", true);
                Preferences.putBoolean(context, "key_profile_search_comfirm", true);
                Preferences.putInt(context, "key_current_page", 4);

                Preferences.putBoolean(context, "key_saved_tweet_comfirm", true);

                Preferences.putBoolean(context, "key_photo_info", true);
                Preferences.putInt(context, "key_photo_disp_count", 0);

                // ライセンス項目設定
                final String deviceID = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
                // The seed is the package name followed directly by the device's ANDROID_ID, with
                // no separator, so it differs from one device to another.
                final String seed = context.getPackageName() + deviceID;
                s.a(context, new com.google.android.vending.licensing.a_2(TwipatoApp.keyData, seed));
            }
        }
    }
}
