/*
 * Stand-in for the obfuscator of Google's licence verification library, under the shrunk name the
 * app calls. It only holds what it is given; it unlocks nothing.
 */
package com.google.android.vending.licensing;

public class a_2 {
	final byte[] salt;
	final String seed;

	public a_2(byte[] salt, String seed) {
		this.salt = salt;
		this.seed = seed;
	}
}
