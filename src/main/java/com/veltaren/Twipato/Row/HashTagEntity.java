/*
 * Serializable holder for a single hashtag string, with no behaviour.
 */
package com.veltaren.Twipato.Row;

import java.io.Serializable;

public class HashTagEntity implements Serializable {
	private static final long serialVersionUID = -2839952423796932243L;
	
	public String hashtag;
}
