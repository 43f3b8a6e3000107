/*
 * Wraps android.util.Log with per-level switches read from TwipatoApp.enabledLogLevels and an
 * optional shared tag applied the same way at every level.
 */
package com.veltaren.Twipato.util;

import android.util.Log;

import com.veltaren.Twipato.TwipatoApp;

/**
 * Each level is gated by one TwipatoApp.enabledLogLevels entry: 0 error, 1 warn, 2 info, 3 debug, 4
 * verbose. A disabled level returns 0 without logging.
 */
public class Logger
{
    /**
     * When non-null, every entry is logged under this tag and the caller's tag moves into the
     * text. Prefix "App", tag "Feed" and message "x" give tag "App" and text "Feed.x". When null,
     * the caller's tag is used unchanged.
     */
    static String tagPrefix = null;

    /**
     * The result is the value android.util.Log returns, the number of bytes written.
     */
    public static int logError(String tag, String message)
    {
        if (!TwipatoApp.enabledLogLevels[0]) return 0;
        // Built before tag is reassigned, because it needs the caller's original tag.
        message = (tagPrefix != null ? tag + "." : "") + message;
        tag = tagPrefix != null ? tagPrefix : tag;
        return Log.e(tag, message);
    }

    public static int logErrorWithThrowable(String tag, String message, Throwable throwable)
    {
        // A null throwable delegates to logError, which applies the same gate and prefix.
        if (throwable == null) {
            return logError(tag, message);
        }
        if (!TwipatoApp.enabledLogLevels[0]) return 0;
        message = (tagPrefix != null ? tag + "." : "") + message;
        tag = tagPrefix != null ? tagPrefix : tag;
        return Log.e(tag, message, throwable);
    }

    /**
     * Lets callers skip debug-only work, as LicenseChecker does before showing its on-screen
     * message.
     */
    public static boolean isDebugLogging()
    {
        return TwipatoApp.enabledLogLevels[3];
    }

    public static int logWarn(String tag, String message)
    {
        if (!TwipatoApp.enabledLogLevels[1]) return 0;
        message = (tagPrefix != null ? tag + "." : "") + message;
        tag = tagPrefix != null ? tagPrefix : tag;
        return Log.w(tag, message);
    }

    public static int logWarnWithThrowable(String tag, String message, Throwable throwable)
    {
        if (throwable == null) {
            return logWarn(tag, message);
        }
        if (!TwipatoApp.enabledLogLevels[1]) return 0;
        message = (tagPrefix != null ? tag + "." : "") + message;
        tag = tagPrefix != null ? tagPrefix : tag;
        return Log.w(tag, message, throwable);
    }

    public static int logInfo(String tag, String message)
    {
        if (!TwipatoApp.enabledLogLevels[2]) return 0;
        message = (tagPrefix != null ? tag + "." : "") + message;
        tag = tagPrefix != null ? tagPrefix : tag;
        return Log.i(tag, message);
    }

    public static int logDebug(String tag, String message)
    {
        if (!TwipatoApp.enabledLogLevels[3]) return 0;
        message = (tagPrefix != null ? tag + "." : "") + message;
        tag = tagPrefix != null ? tagPrefix : tag;
        return Log.d(tag, message);
    }

	public static int logVerbose(String tag, String message)
	{
        if (!TwipatoApp.enabledLogLevels[4]) return 0;
        message = (tagPrefix != null ? tag + "." : "") + message;
        tag = tagPrefix != null ? tagPrefix : tag;
        return Log.v(tag, message);
	}
}
