/*
 * Manages a cache folder: clearCache deletes its entries at once and shows a toast, while
 * trimInBackground runs CacheTrimTask on a new thread, which reads this object's directory,
 * comparator and formatter.
 */
package com.veltaren.Twipato;

import android.content.Context;
import android.widget.Toast;

import com.veltaren.Twipato.util.Logger;

import java.io.File;
import java.util.Calendar;
import java.util.Comparator;

public class CacheManager {

	final static String TAG = CacheManager.class.getSimpleName();

	File directory;

	/**
	 * Order that CacheTrimTask uses to pick which files to delete first.
	 */
	Comparator modifiedComparator = new CacheFileComparator(this);

	public CacheManager(File directory) {
		this.directory = directory;
	}

	static String formatModifiedTime(File file) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(file.lastModified());
		return cal.getTime().toLocaleString();
	}

	public void trimInBackground() {
		new Thread(new CacheTrimTask(this)).start();
	}

	public void clearCache(Context context ) {
		File[] fs = directory.listFiles();
		// A null listing returns early, so no toast is shown.
		if (fs == null) {
			return;
		}

		for (File f : fs) {
			if (Logger.isDebugLogging()) {
				Logger.logDebug(TAG, "delete cache path = " + f.getPath());
			}
			f.delete();
		}
		
        Toast.makeText(context, R.string.cache_removed,Toast.LENGTH_SHORT).show();
	}
}
