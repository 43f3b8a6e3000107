/*
 * Checks cache trimming against a cache directory that fill() sets up with files of exact sizes
 * and modification times a minute apart, so removal order is known in advance. App start trims the
 * cache in the background, and it also drops stored photos whose user is not stored. Running
 * CacheTrimTask directly shows the bound that starts a trim and the size it trims down to.
 */
package com.veltaren.Twipato;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.veltaren.Twipato.Row.AppendedImage;
import com.veltaren.Twipato.Row.TweetRow;
import com.veltaren.Twipato.db.PhotoData;
import com.veltaren.Twipato.db.UserData;

public class CacheTest extends TwipatoTestCase {
	/** Files named 0, 1, ... of the given sizes in the cache directory, each older than the next. */
	private File fill(long... sizes) throws Exception {
		File dir = app.getCacheDir();
		for (int i = 0; i < sizes.length; i++) {
			File f = new File(dir, String.valueOf(i));
			try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
				// setLength gives the file its exact size without writing any content.
				raf.setLength(sizes[i]);
			}
			// Each file is one minute newer than the one before, so file 0 is always the first to
			// be removed.
			f.setLastModified(1000000000000L + i * 60000L);
		}
		return dir;
	}

	private static String[] names(File dir) {
		String[] names = dir.list();
		// File.list returns names in no set order, so they are sorted before an array comparison.
		Arrays.sort(names);
		return names;
	}

	private static PhotoData photo(long userId) {
		TweetRow row = new TweetRow();
		row.tweetId = 100 + userId;
		row.userId = userId;
		return new PhotoData(row, 0, new AppendedImage());
	}

	@Test
	public void startTrimsAFullCacheToTheNewestAndDropsUnlinkedPhotos() throws Exception {
		UserData known = new UserData();
		known.userId = 2003;
		app.addUserDataNoCheck(known);
		AppDatabase.insertPhotoIfAbsent(app, photo(2003));
		AppDatabase.insertPhotoIfAbsent(app, photo(2004));
		// Together 24,000,000 bytes. Only file 4 (4,000,000) can stay, because keeping file 3 as
		// well would make 9,000,000.
		final File dir = fill(5000000, 5000000, 5000000, 5000000, 4000000);

		app.onCreate();
		// The trim runs off the test thread, so the test waits for both the directory and the
		// photo table to settle. The photo for user 2004 goes because only user 2003 was stored.
		waitUntil(() -> dir.list().length == 1 && AppDatabase.selectPhotos(app).size() == 1);
		assertArrayEquals(new String[] { "4" }, names(dir));
		assertEquals(2003, ((PhotoData) AppDatabase.selectPhotos(app).get(0)).userId);

		app.cacheManager.clearCache(app);
		assertEquals(0, dir.list().length);
		assertEquals(app.getString(R.string.cache_removed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void trimStartsAt20MegabytesAndLeavesAbout5() throws Exception {
		// Together 19,999,999 bytes, one below the 20,000,000 that starts a trim, so all four
		// files stay.
		File dir = fill(5000000, 5000000, 5000000, 4999999);
		new CacheTrimTask(app.cacheManager).run();
		assertEquals(4, dir.list().length);

		// one byte more: the oldest go until no more than 5,000,000 bytes remain
		fill(5000000, 5000000, 5000000, 5000000);
		new CacheTrimTask(app.cacheManager).run();
		// Removing 0, 1 and 2 leaves file 3 alone at exactly 5,000,000 bytes, which meets the
		// limit.
		assertArrayEquals(new String[] { "3" }, names(dir));
	}
}
