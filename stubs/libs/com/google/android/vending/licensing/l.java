/*
 * Stand-in for the callback interface of Google's licence verification library, under the shrunk
 * name the app calls. Google's licence service can't be had here.
 */
package com.google.android.vending.licensing;

public interface l {
	/** allow */
	void a(int reason, String lastResponse);

	/** dontAllow */
	void a(int reason);

	/** applicationError */
	void b(int errorCode);
}
