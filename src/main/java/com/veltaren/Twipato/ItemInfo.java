/*
 * Plain holder of a position, name, type and description, with public unchecked fields.
 */
package com.veltaren.Twipato;

public class ItemInfo {
	
	public int position;

	public String name;
	
	public int type;

	public String description;
	
}
