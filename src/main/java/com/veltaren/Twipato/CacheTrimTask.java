/*
 * Trims the owner's cache folder in the background: it sums the sizes of the folder's entries,
 * returns while the sum is under the threshold, and otherwise deletes entries in the order set by
 * the owner's comparator until enough bytes are gone.
 */
package com.veltaren.Twipato;

import android.os.Environment;
import android.os.StatFs;

import com.veltaren.Twipato.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

class CacheTrimTask implements Runnable
{
	final CacheManager owner;
	CacheTrimTask(CacheManager cacheManager)
	{
		this.owner = cacheManager;
	}

	
    public void run() {
		File[] fs = owner.directory.listFiles();
		if (fs == null) {
			return;
		}

		ArrayList<File> fileList = new ArrayList<File>();
		for (File f : fs) {
			fileList.add(f);
		}

		long totalLength = 0;
		for (int i = 0; i < fileList.size(); ++i) {
			File f = fileList.get(i);
			totalLength += f.length();
			
			if (Logger.isDebugLogging()) {
				Logger.logDebug(CacheManager.TAG, f.getName() + ", " + CacheManager.formatModifiedTime(f) + ", f.length()=" + f.length());
			}
			
		}
		
		// Storage figures are only logged and play no part in the decision.
		if (Logger.isDebugLogging()) {
		      File path = Environment.getDataDirectory();
		      StatFs stat = new StatFs(path.getPath());
		      int size =  stat.getBlockSize() / 1000;
		      long memSize =  stat.getBlockCount() * size / 1000;
			Logger.logDebug(CacheManager.TAG, owner.directory.getPath() + " totalLength=" + totalLength);
			Logger.logDebug(CacheManager.TAG, "stat.getBlockCount()=" + stat.getBlockCount());
			Logger.logDebug(CacheManager.TAG, "stat.getBlockSize()="+stat.getBlockSize());
			Logger.logDebug(CacheManager.TAG, "size(KB)="+size);
			Logger.logDebug(CacheManager.TAG, "memSize(MB)="+memSize);
		}
		// trim only once the cache reaches 20 MB, deleting until about 5 MB remain
		if (totalLength < 20000000L) {
			return;
		}

		// If sorting throws, only the trace is printed and deletion goes on in listing order.
		try {
		Collections.sort(fileList, owner.modifiedComparator);
		} catch (Exception e) {
			
	    	e.printStackTrace();
			
		}

		long deleteLength = 0;
		// Example: 23,000,000 bytes gives a limit of 18,000,000; the file whose size brings the
		// sum to that point is still deleted, so at most about 5,000,000 bytes remain.
		long limit = totalLength - 5000000L;
		for (File f : fileList) {
			deleteLength += f.length();
			f.delete();
			if (deleteLength >= limit) {
				break;
			}
		}
		
		if (Logger.isDebugLogging()) {
			Logger.logDebug(CacheManager.TAG, owner.directory.getPath() + " deleteLength=" + deleteLength);
		}
	}
	
}
