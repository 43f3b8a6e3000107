/*
 * Loads, rescales and stores bitmaps. resizeBitmapFile decodes a file in two passes, reading only
 * its size first, then decoding with a sample size and finishing with a rotate-and-scale matrix so
 * the image fits the box upright. resizeBitmap does the same fit for a bitmap already in memory,
 * and the URL loaders pass a downloadBitmap result to it. Most failures are logged or swallowed
 * and come back as null.
 */
package com.veltaren.Twipato.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.view.Display;
import android.view.WindowManager;

import com.veltaren.Twipato.AppDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BitmapUtil
{
	public static final String TAG = BitmapUtil.class.getSimpleName();
	
	/**
	 * width and height bound the upright image, so for a 90 or 270 degree file they are compared
	 * against the stored height and width. Returns null if reading, decoding or transforming
	 * fails.
	 */
	public static Bitmap resizeBitmapFile(Context context, String pathname, int width, int height)
	{
		Logger.logDebug(TAG, "bitmapResize() start path=" + pathname + ", width=" + width + ", height=" + height);
		Bitmap resizedBitmap = null;
		try {
			ExifInterface exif = new ExifInterface(pathname);
			int rotateDegree = 0;
			// Quarter turns swap the axes; 180 keeps them, and any other orientation leaves
			// rotateDegree at 0.
			boolean isSwap = false;
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotateDegree = 90;
					isSwap = true;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					rotateDegree = 180;
					isSwap = false;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					rotateDegree = 270;
					isSwap = true;
					break;
			}
			Matrix matrix = new Matrix();
			if (rotateDegree != 0) {
				matrix.preRotate(rotateDegree);
			}
 
			//画像の読み込み。
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// A bounds-only decode fills outWidth and outHeight without allocating pixels.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(pathname, opts);
			Logger.logDebug(TAG, "opts.outWidth=" + opts.outWidth);
			Logger.logDebug(TAG, "opts.outHeight=" + opts.outHeight);

			//画像のリサイズ。
			int denominatorW = 1;
			int denominatorH = 1;
			if (isSwap) {
				// For a file stored 3000x4000 with a 90 degree tag and an 800x600 box, this gives
				// 4000/800 = 5 and 3000/600 = 5.
				denominatorW = (int)Math.floor((float)opts.outHeight/width);
				denominatorH = (int)Math.floor((float)opts.outWidth/height);
			} else {
				denominatorW = (int)Math.floor((float)opts.outWidth/width);
				denominatorH = (int)Math.floor((float)opts.outHeight/height);
			}
			Logger.logDebug(TAG, "scaleW=" + denominatorW);
			Logger.logDebug(TAG, "scaleH=" + denominatorH);
			int denominator = 1;
			// A ratio of 0 means the image is smaller than the box on that axis, so sampling stays
			// at 1. Otherwise the smaller ratio keeps the sampled image at least as large as the
			// box. BitmapFactory uses only powers of two, so 5 decodes like 4.
			if (denominatorW >= 1 && denominatorH >= 1)
				denominator = Math.min(denominatorW, denominatorH);
			Logger.logDebug(TAG, "denominator=" + denominator);
			opts.inSampleSize = denominator;
			opts.inJustDecodeBounds = false;
			// If this decode returns null, getWidth throws and the catch returns null.
			Bitmap sampledBitmap = BitmapFactory.decodeFile(pathname, opts);

			int w = sampledBitmap.getWidth();
			int h = sampledBitmap.getHeight();
			Logger.logDebug(TAG, "getWidth=" + w);
			Logger.logDebug(TAG, "getHeight=" + h);
 
			// Sampling only comes close to the target. The matrix scale finishes the fit and keeps
			// the aspect ratio by taking the smaller rate. A turned image is measured turned.
			if (isSwap ? (h > width || w > height) : (w > width || h > height)) {
				float rateWidth = 1.0F;
				float rateHight = 1.0F;
				if (isSwap) {
					// In the example, a sample of 4 gives w = 750 and h = 1000, so both rates are
					// 0.8 and the turned result is 800x600.
					rateWidth = width/(float)h;
					rateHight = height/(float)w;
				} else {
					rateWidth = width/(float)w;
					rateHight = height/(float)h;
				}
				Logger.logDebug(TAG, "rateWidth=" + rateWidth);
				Logger.logDebug(TAG, "rateHight=" + rateHight);
				float rate = Math.min(rateWidth, rateHight);
				Logger.logDebug(TAG, "rate=" + rate);
				// The scale is uniform, so applying it after the rotation gives the same size as
				// before.
				matrix.postScale(rate, rate);
				resizedBitmap = Bitmap.createBitmap(sampledBitmap, 0, 0, w, h, matrix, true);
				Logger.logDebug(TAG, "resizeBitmap.getWidth()=" + resizedBitmap.getWidth());
				Logger.logDebug(TAG, "resizeBitmap.getHeight()=" + resizedBitmap.getHeight());
			} else	{
				// The matrix is still applied, so a tagged image comes back upright even when no
				// scaling is needed.
				resizedBitmap = Bitmap.createBitmap(sampledBitmap, 0 , 0, sampledBitmap.getWidth(), sampledBitmap.getHeight(), matrix, true);
			}
		} catch (Exception e) {
			Logger.logDebug(TAG, "bitmapResize Error : " + e.getMessage());
		}
		return resizedBitmap;
	}

	/**
	 * The factor can exceed 1, so small images are enlarged. For a 120x80 source and a 60x60 box,
	 * the rates are 0.5 and 0.75, giving 60x40. Exceptions yield null.
	 */
	public static Bitmap resizeBitmap(Bitmap srcbitmap, int width, int height)
	{
		Logger.logDebug(TAG, "bitmapResizeForBitmap() start  width=" + width + ", height=" + height);
		Bitmap resizedBitmap = null;
		try {
			int w = srcbitmap.getWidth();
			int h = srcbitmap.getHeight();
			Logger.logDebug(TAG, "getWidth=" + w);
			Logger.logDebug(TAG, "getHeight=" + h);
			Matrix matrix = new Matrix();
			float rateWidth = width/(float)w;
			float rateHight = height/(float)h;
			Logger.logDebug(TAG, "rateWidth=" + rateWidth);
			Logger.logDebug(TAG, "rateHight=" + rateHight);
			float rate = Math.min(rateWidth, rateHight);
			Logger.logDebug(TAG, "rate=" + rate);
			matrix.postScale(rate, rate);
			resizedBitmap = Bitmap.createBitmap(srcbitmap, 0, 0, w, h, matrix, true);
			Logger.logDebug(TAG, "resizeBitmap.getWidth()=" + resizedBitmap.getWidth());
			Logger.logDebug(TAG, "resizeBitmap.getHeight()=" + resizedBitmap.getHeight());
		} catch (Exception e) {
			Logger.logDebug(TAG, "bitmapResize Error : " + e.getMessage());
		}
		return resizedBitmap;
	}
	
	/**
	 * Uses a fixed 60 by 60 box. A malformed URL or a failed download gives null.
	 */
	public static Bitmap loadBitmapFromUrl(String strUrl)
	{
		URL url = null;
		try {
			url = new URL(strUrl);
		} catch (MalformedURLException e) {
			return null;
		}
		Bitmap bitmap = downloadBitmap(url);
		Bitmap resizeBitmap = null;
		if (bitmap != null) {
			resizeBitmap = resizeBitmap(bitmap, 60, 60);
		}
		return resizeBitmap;
	}
	
	public static Bitmap loadBitmapFromUrlSized(String strUrl, int width, int height)
	{
		URL url = null;
		try {
			url = new URL(strUrl);
		} catch (MalformedURLException e) {
			return null;
		}
		Bitmap bitmap = downloadBitmap(url);
		Bitmap resizeBitmap = null;
		if (bitmap != null) {
			resizeBitmap = resizeBitmap(bitmap, width, height);
		}
		return resizeBitmap;
	}
	
	/**
	 * Returns null for any status but 200, for any exception, or for data BitmapFactory cannot
	 * decode. The finally block disconnects on every path, including the early return.
	 */
	public static Bitmap downloadBitmap(URL url)
	{
		Bitmap bitmap = null;
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection)url.openConnection();
			connection.connect();
			int responseCode = connection.getResponseCode();
			if (responseCode != HttpURLConnection.HTTP_OK) {
				return null;
			} else {
				bitmap = BitmapFactory.decodeStream(connection.getInputStream());
			}
		} catch (Exception e) {
			bitmap = null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return bitmap;
	}

	/**
	 * Falls back to AppDatabase.getSdPath when key_image_save_path is empty or unset. mkdir
	 * creates only the last path element, so a missing parent is logged and the path is still
	 * returned.
	 */
	public static String getImagePath(Context context)
	{
		Logger.logDebug(TAG, "getImagePath() start");
		String path = Preferences.getString(context, "key_image_save_path", "");
		if (path.equals("")) {
			path = AppDatabase.getSdPath(context);
		}
		File imageDir = new File(path);
		if (!imageDir.exists()) {
			if (!imageDir.mkdir()) {
				Logger.logError(TAG, "Unable to create directory. path=" + imageDir.getPath());
			}
		}
		Logger.logDebug(TAG, "getImagePath() end path= " + path);
		return path;
	}
	
	/**
	 * Returns the written file's path, or null on failure. Names have one-second resolution, so a
	 * second save in the same second reuses the name and overwrites the file.
	 */
	public static String saveBitmapToCache(Context context, Bitmap bitmap)
	{
		String pathname = null;
        try {
    	    String cachePath = context.getCacheDir().getAbsolutePath();
            Date date = new Date();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String fileName = simpleDateFormat.format(date) + ".jpg";
            File file = new File(cachePath, fileName);
    	    FileOutputStream fileOutputStream = new FileOutputStream(file);
    	    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
    	    pathname = file.getPath();
    	    fileOutputStream.close();
        } catch (Exception e) {
            Logger.logError("Error", "" + e.toString());
        }
        return pathname;
	}
	
	public static com.loopj.android.image.b getDisplaySize(Context context)
	{
		Point size = getDisplayPoint(context);
		return new com.loopj.android.image.b(size.x, size.y);
	}
	
	/**
	 * Gives the size in pixels that Display.getSize reports, which can exclude system decoration
	 * areas.
	 */
	public static Point getDisplayPoint(Context context)
	{
	    WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
	    Display display = wm.getDefaultDisplay();
	    Point size = new Point();
	    display.getSize(size);
	    Logger.logDebug(TAG, "Window width=" + size.x + ", height=" + size.y);
	    return size;
	}
}
