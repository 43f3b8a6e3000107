/*
 * Stand-in for the licence checker of Google's licence verification library, under the shrunk name
 * the app calls. Google's licence service can't be had here, so every check is refused: the
 * callback always hears dontAllow(NOT_LICENSED).
 */
package com.google.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class s {
	/** Policy.NOT_LICENSED */
	public static final int NOT_LICENSED = 561;

	static a_2 obfuscator;

	/** Keeps the obfuscator for the next check. */
	public static void a(Context context, a_2 newObfuscator) {
		obfuscator = newObfuscator;
	}

	/** Checks the licence and answers on the main thread: always refused. */
	public static void checkAccess(Context context, final l callback) {
		// Unlike Google's checker, no licence service is contacted and the context goes unused;
		// the refusal comes only after checkAccess returns.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.a(NOT_LICENSED);
			}
		});
	}
}
