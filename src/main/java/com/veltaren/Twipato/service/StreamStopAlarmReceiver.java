/*
 * Turns a stop alarm into a startKind 2 command for one stream service. The intent's service extra
 * picks the service: 0 is home, 1 is user, 2 is filter. The command is sent only when AppDatabase
 * reports that service as running.
 */
package com.veltaren.Twipato.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veltaren.Twipato.AppDatabase;
import com.veltaren.Twipato.util.Logger;

/**
 * Streamサービス停止ブロードキャスト受信クラス。
 */
public class StreamStopAlarmReceiver extends BroadcastReceiver {
	private static final String TAG = StreamStopAlarmReceiver.class.getSimpleName();
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.logDebug(TAG, "onReceive start");
		// A missing service extra counts as 0, the home stream.
		int mode = intent.getIntExtra("service", 0);

		Intent streamIntent = null;
		// For a mode outside 0 to 2, streamIntent stays null while streamClass stays
		// HomeStreamService. If the home service is running in that case, putExtra throws
		// NullPointerException.
		Class streamClass = HomeStreamService.class;
		switch (mode) {
		case 0:
			Logger.logDebug(TAG, "MODE_HOME start");
			streamIntent = new Intent(context, HomeStreamService.class);
			streamClass = HomeStreamService.class;
			break;
		case 1:
			Logger.logDebug(TAG, "MODE_USER start");
			streamIntent = new Intent(context, UserStreamService.class);
			streamClass = UserStreamService.class;
			break;
		case 2:
			Logger.logDebug(TAG, "MODE_FILTER start");
			streamIntent = new Intent(context, FilterStreamService.class);
			streamClass = FilterStreamService.class;
			break;
		}
		
		if (AppDatabase.isServiceRunning(context, streamClass)) {
			// None of the three services handles startKind 2 in its own switch, so it always
			// reaches BaseStreamService.onStartCommand.
			streamIntent.putExtra("startKind", 2);
			context.startService(streamIntent);
		}
	}
}
