/*
 * Plain mutable pair of two strings; unlike its neighbours it is not Serializable.
 */
package com.veltaren.Twipato.Row;

public class StringPair {
	public String first;
	public String second;
}
