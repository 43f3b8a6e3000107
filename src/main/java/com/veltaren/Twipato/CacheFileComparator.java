/*
 * Sorting with it puts files with smaller lastModified values first.
 */
package com.veltaren.Twipato;

import java.io.File;
import java.util.Comparator;

/**
 * Oldest lastModified first, so CacheTrimTask deletes the oldest cache files first.
 */
class CacheFileComparator implements Comparator<File> {
	final CacheManager owner;

	CacheFileComparator(CacheManager cacheManager) {
		this.owner = cacheManager;
	}

	@Override
	public int compare(File lhs, File rhs) {
		// Long.compare avoids the overflow that subtracting the two times and casting to int could
		// cause.
		return Long.compare(lhs.lastModified(), rhs.lastModified());
	}
}
