/*
 * Builds a horizontal row of buttons in code, without a layout file, from
 * TwipatoApp.getAccountRows. Each button gets its own AccountClickListener holding its row. That
 * listener calls back through the listener field at click time, so the host may set it before or
 * after the view is created.
 */
package com.veltaren.Twipato.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.veltaren.Twipato.Row.UserRow;
import com.veltaren.Twipato.TwipatoApp;

/**
 * One button per own account; a click hands that account to the listener the host sets.
 */
public class AccountPickerFragment extends Fragment {

	/**
	 * Package-visible so AccountClickListener can read it; null until the host calls
	 * setOnUserSelectListener.
	 */
	OnUserSelectListener listener;

	public void setOnUserSelectListener(OnUserSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TwipatoApp app = (TwipatoApp) getActivity().getApplication();
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.HORIZONTAL);

		// Buttons are made once per view creation, so accounts added later only appear when the
		// view is built again.
		for (UserRow row : app.getAccountRows()) {
			Button button = new Button(getActivity());
			button.setText("@" + row.screenName);
			button.setOnClickListener(new AccountClickListener(this, row));
			layout.addView(button);
		}
		return layout;
	}
}
