/*
 * Serializable set of thumbnail, large-image and direct URLs; the AppendedData constructor copies
 * all three, and the empty constructor leaves them null.
 */
package com.veltaren.Twipato.Row;

import com.veltaren.Twipato.db.AppendedData;

import java.io.Serializable;

public class AppendedImage implements Serializable {
	private static final long serialVersionUID = -16873620238435911L;
	
	public String thumbnailUrl;
	public String largeImageUrl;
	public String directUrl;

	public AppendedImage() {
	}
	
	public AppendedImage(AppendedData append) {
		this.thumbnailUrl = append.thumbnailUrl;
		this.largeImageUrl = append.largeImageUrl;
		this.directUrl = append.directUrl;
	}
}
