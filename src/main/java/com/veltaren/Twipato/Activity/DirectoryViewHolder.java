/*
 * A plain holder with a single package-visible field and no behaviour.
 */
package com.veltaren.Twipato.Activity;

import android.widget.TextView;

/**
 * The view of one DirectoryAdapter row, kept in the row's tag.
 */
class DirectoryViewHolder {
	TextView nameView;
}
