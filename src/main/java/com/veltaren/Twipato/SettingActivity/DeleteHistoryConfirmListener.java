/*
 * Runs when OK is pressed in the delete-history dialog: it clears the recent search suggestions
 * and then shows a short toast.
 */
package com.veltaren.Twipato.SettingActivity;

import android.content.DialogInterface;
import android.content.SearchRecentSuggestionsProvider;
import android.provider.SearchRecentSuggestions;
import android.widget.Toast;

import com.veltaren.Twipato.R;

class DeleteHistoryConfirmListener implements DialogInterface.OnClickListener
{
	final DeleteHistoryClickListener	deleteHistoryClickListener;

	DeleteHistoryConfirmListener(DeleteHistoryClickListener deleteHistoryClickListener)
	{
		this.deleteHistoryClickListener = deleteHistoryClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// The authority and DATABASE_MODE_QUERIES must match those of the suggestions provider
		// that stores the queries, or clearHistory will not reach them.
		final SearchRecentSuggestions suggestions = new SearchRecentSuggestions(
				deleteHistoryClickListener.searchSettingFragment.getActivity(), "com.veltaren.Twipato.search",
				SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);
		suggestions.clearHistory();
		Toast.makeText(deleteHistoryClickListener.searchSettingFragment.getActivity(),
				R.string.history_deleted, Toast.LENGTH_SHORT).show();
	}
}
