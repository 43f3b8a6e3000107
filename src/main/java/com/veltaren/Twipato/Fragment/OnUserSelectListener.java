/*
 * Implemented by hosts of AccountPickerFragment, such as DmUserSelectListener, to react to an
 * account choice.
 */
package com.veltaren.Twipato.Fragment;

import com.veltaren.Twipato.Row.UserRow;

/**
 * Called by the account picker with the own account the user chose.
 */
public interface OnUserSelectListener {
	void onUserSelected(UserRow account);
}
