/*
 * Stand-in for the size holder of the loopj smart image library, under the shrunk name the app
 * calls; that library isn't served under this name.
 */
package com.loopj.android.image;

public class b {
	/** width */
	public int a;
	/** height */
	public int b;

	public b() {
	}

	public b(int width, int height) {
		a = width;
		b = height;
	}
}
