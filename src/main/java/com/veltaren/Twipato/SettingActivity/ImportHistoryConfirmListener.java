/*
 * Starts an ImportHistoryTask for the search settings activity when OK is pressed in the import
 * dialog.
 */
package com.veltaren.Twipato.SettingActivity;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;

class ImportHistoryConfirmListener implements DialogInterface.OnClickListener
{
	final ImportHistoryClickListener	importHistoryClickListener;

	ImportHistoryConfirmListener(ImportHistoryClickListener importHistoryClickListener)
	{
		this.importHistoryClickListener = importHistoryClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// On API 11 and later the task runs on the shared thread pool, so it does not wait behind
		// other AsyncTasks. Older releases lack executeOnExecutor and use execute().
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			new com.veltaren.Twipato.task.ImportHistoryTask(
					importHistoryClickListener.searchSettingFragment.getActivity()).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR);
		}
		else new com.veltaren.Twipato.task.ImportHistoryTask(
				importHistoryClickListener.searchSettingFragment.getActivity()).execute();
	}
}
