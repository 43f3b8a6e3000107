/*
 * Serializable holder for one expanded URL string, with no behaviour.
 */
package com.veltaren.Twipato.Row;

import java.io.Serializable;

public class UrlEntity implements Serializable {
	private static final long serialVersionUID = -5049596569903582445L;
	
	public String expandedUrl;
}
