/*
 * Each test opens SettingsActivity with a settingKind extra, which puts a PreferenceFragment in
 * android.R.id.content, and works it as a user would. tap clicks a preference's row in the list,
 * choose picks an entry in the dialog that opens, and confirm presses the positive button. Each of
 * these idles the main looper so click handlers, dialogs and toasts have run before anything is
 * asserted. screen() stores the activity in host, which later assertions use for strings and
 * started intents.
 */
package com.veltaren.Twipato.SettingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.TwoStatePreference;
import android.view.ViewGroup;
import android.widget.ListView;

import com.veltaren.Twipato.AppDatabase;
import com.veltaren.Twipato.R;
import com.veltaren.Twipato.TwipatoTestCase;
import com.veltaren.Twipato.Activity.ChoiceDirectory;
import com.veltaren.Twipato.db.PhotoTable;
import com.veltaren.Twipato.service.TwipatoService;

/** Settings, choosing a directory and search history. */
public class SettingsTest extends TwipatoTestCase {
	private Activity host;

	private PreferenceFragment screen(int kind) {
		// host is replaced on every call, so it always refers to the screen opened most recently.
		host = Robolectric.buildActivity(SettingsActivity.class,
				new Intent(app, SettingsActivity.class).putExtra("settingKind", kind)).setup().get();
		return (PreferenceFragment) host.getFragmentManager().findFragmentById(android.R.id.content);
	}

	/** Taps the preference's row as a user does. */
	private static void tap(PreferenceFragment screen, String key) {
		ListView list = (ListView) screen.getView().findViewById(android.R.id.list);
		android.widget.ListAdapter rows = screen.getPreferenceScreen().getRootAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			// The adapter item is compared by identity with the preference. A key that is not on
			// the screen clicks nothing, and nothing reports it.
			if (rows.getItem(i) == screen.findPreference(key)) {
				list.performItemClick(null, i, 0);
			}
		}
		idle();
	}

	/** Taps a list preference and picks the entry at index in its dialog. */
	private static void choose(PreferenceFragment screen, String key, int index) {
		tap(screen, key);
		// The index counts entries in the dialog that the tap just opened.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
		idle();
	}

	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String title(PreferenceFragment screen, String key) {
		return screen.findPreference(key).getTitle().toString();
	}

	@Test
	public void hostOpensAScreenWhereAListChangeRetitles() {
		SettingsActivity kinds = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		ListView list = (ListView) ((ViewGroup) kinds.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(7, list.getCount());
		// Opened with no kind, the activity lists the kinds, and clicking one only starts a new
		// activity. The test then opens that kind itself.
		list.performItemClick(null, 0, 0);
		Intent intent = shadowOf(kinds).getNextStartedActivity();
		assertEquals(0, intent.getIntExtra("settingKind", -1));

		PreferenceFragment screen = screen(intent.getIntExtra("settingKind", -1));
		assertEquals(host.getString(R.string.font_size_title, host.getString(R.string.font_size_middle)), title(screen, "key_font_size"));
		choose(screen, "key_font_size", 1);
		assertEquals(host.getString(R.string.font_size_title, host.getString(R.string.font_size_large)), title(screen, "key_font_size"));
		assertEquals(host.getString(R.string.app_restart), ShadowToast.getTextOfLatestToast());
		// The stored value is the one at the chosen position, not its label.
		assertEquals("19", PreferenceManager.getDefaultSharedPreferences(app).getString("key_font_size", null));
	}

	@Test
	public void intervalZeroDisablesTheItemsAndRestartsTheCheck() {
		PreferenceFragment screen = screen(1);
		String[] items = { "key_new_arrival_vibration", "key_new_arrival_led", "key_new_arrival_time_line_notify",
				"key_new_arrival_time_line_mark", "key_new_arrival_user_notify", "key_new_arrival_user_mark",
				"key_new_arrival_inrepry_notify", "key_new_arrival_dm_notify", "key_trend_update" };
		assertTrue(screen.findPreference(items[0]).isEnabled());
		choose(screen, "key_new_arrival_check_interval", 0);
		assertEquals(host.getString(R.string.key_new_arrival_check_interval_title, host.getString(R.string.interval_0)),
				title(screen, "key_new_arrival_check_interval"));
		for (String key : items) {
			assertFalse(key, screen.findPreference(key).isEnabled());
		}
		Intent service = shadowOf(host).getNextStartedService();
		assertEquals(TwipatoService.class.getName(), service.getComponent().getClassName());
		// The new-arrival check is started again once the interval changes.
		assertEquals(11, service.getIntExtra("startKind", 0));

		// Stored "0": disabled from the start; the collection screen is all off and asks.
		screen = screen(1);
		assertFalse(screen.findPreference("key_trend_update").isEnabled());
		screen = screen(2);
		assertFalse(screen.findPreference("key_image_collection").isEnabled());
		assertFalse(screen.findPreference("key_my_acount_auto_save").isEnabled());
		assertEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString(),
				host.getString(R.string.image_auto_save_comfirm, host.getString(R.string.menu_new_arrival),
						host.getString(R.string.key_new_arrival_check_interval_dialog_title)));
	}

	@Test
	public void collectionSwitchesAutoSaveAndDeletesImageData() throws Exception {
		signIn();
		for (int i = 0; i < 2; i++) {
			ContentValues photo = new ContentValues();
			photo.put("userId", ACCOUNT_ID);
			photo.put("tweetId", 3000 + i);
			app.getContentResolver().insert(PhotoTable.CONTENT_URI, photo);
		}
		assertEquals(2, photoCount());
		PreferenceFragment screen = screen(2);
		// No confirmation dialog opens, unlike the collection screen opened after storing interval
		// 0.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		tap(screen, "key_image_collection");
		// Switching collection off disables both of its dependent items. The second tap switches
		// it back on.
		assertFalse(screen.findPreference("key_image_auto_save").isEnabled());
		assertFalse(screen.findPreference("key_image_collection_when_wifi").isEnabled());
		tap(screen, "key_image_collection");
		assertTrue(screen.findPreference("key_my_acount_auto_save").isEnabled());
		choose(screen, "key_image_auto_save", 3);
		// Choosing auto-save entry 3 disables saving of the account's own images.
		assertFalse(screen.findPreference("key_my_acount_auto_save").isEnabled());
		assertEquals(host.getString(R.string.image_auto_save_title, host.getString(R.string.image_auto_save_rating_3)),
				title(screen, "key_image_auto_save"));

		tap(screen, "key_delete_image_data");
		// Deleting asks first, and the PhotoTable rows go only after the positive button.
		confirm();
		assertEquals(host.getString(R.string.image_data_deleted), ShadowToast.getTextOfLatestToast());
		assertEquals(0, photoCount());
	}

	private int photoCount() {
		Cursor photos = app.getContentResolver().query(PhotoTable.CONTENT_URI, null, null, null, null);
		int count = photos.getCount();
		// The cursor is closed so that each count leaves no query open.
		photos.close();
		return count;
	}

	@Test
	public void importFillsSuggestionsFromStandInAndDeleteClearsThem() throws Exception {
		signIn();
		PreferenceFragment screen = screen(3);
		tap(screen, "key_import_history");
		confirm();
		// The import finishes off the main thread, so the test waits for all three words.
		waitUntil(() -> AppDatabase.selectSuggestions(app, null, false).size() == 3);
		assertTrue(AppDatabase.selectSuggestions(app, null, false).containsAll(Arrays.asList("tokyo", "twitter4j", "sakura")));
		// A filter of "sak" keeps only "sakura".
		assertEquals(Arrays.asList("sakura"), AppDatabase.selectSuggestions(app, "sak", true));

		tap(screen, "key_delete_history");
		confirm();
		assertEquals(host.getString(R.string.history_deleted), ShadowToast.getTextOfLatestToast());
		assertEquals(0, AppDatabase.selectSuggestions(app, null, true).size());
		// The emptied history is then reported by a non_suggestion toast.
		assertEquals(host.getString(R.string.non_suggestion), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void choiceDirectorySavesTheChoiceTheCollectionScreenShows() throws Exception {
		File root = new File(app.getCacheDir(), "pictures");
		new File(root, "b/inner").mkdirs();
		new File(root, "a").mkdirs();
		ChoiceDirectory choice = Robolectric.buildActivity(ChoiceDirectory.class,
				new Intent(app, ChoiceDirectory.class).putExtra("fileName", root.getPath())).setup().get();
		ListView list = (ListView) choice.findViewById(R.id.directory_list);
		// ".." comes first, then the subdirectories in name order, so "b" is at index 2.
		assertEquals(Arrays.asList("..", "a", "b"), Arrays.asList(list.getAdapter().getItem(0), list.getAdapter().getItem(1), list.getAdapter().getItem(2)));
		list.performItemClick(null, 2, 0);
		// Clicking "b" moves into it, where "inner" follows "..".
		assertEquals("inner", list.getAdapter().getItem(1));
		choice.findViewById(R.id.choose_directory).performClick();
		// Choosing stores the current directory, "b", and finishes the activity.
		assertTrue(choice.isFinishing());

		String chosen = new File(root, "b").getPath();
		assertEquals(chosen, PreferenceManager.getDefaultSharedPreferences(app).getString("key_image_save_path", null));
		PreferenceFragment screen = screen(2);
		assertEquals(host.getString(R.string.image_file_save_path_summary, chosen),
				screen.findPreference("key_image_save_path").getSummary().toString());
	}

	@Test
	public void proOnlyItemsAreRefusedAndStreamChangesApplyNextStart() {
		PreferenceFragment screen = screen(0);
		TwoStatePreference translator = (TwoStatePreference) screen.findPreference("key_auto_translator");
		tap(screen, "key_auto_translator");
		// The click is refused, so the switch stays unchecked and an upgrade toast appears
		// instead.
		assertFalse(translator.isChecked());
		assertEquals(host.getString(R.string.pro_upgrade6), ShadowToast.getTextOfLatestToast());

		screen = screen(2);
		tap(screen, "key_image_save_path");
		assertEquals(host.getString(R.string.pro_upgrade7), ShadowToast.getTextOfLatestToast());
		// The refused tap starts no activity, so ChoiceDirectory does not open from this screen.
		assertNull(shadowOf(host).getNextStartedActivity());

		screen = screen(4);
		tap(screen, "key_home_stream_notify_icon");
		assertEquals(host.getString(R.string.next_start), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void titlesTakeTheLabelAtTheStoredValuesPosition() {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("key_media_provider", "5")
				.putString("key_new_arrival_led", app.getResources().getStringArray(R.array.new_arrival_led_values)[6]).commit();
		PreferenceFragment screen = screen(0);
		assertEquals(host.getString(R.string.media_provider_title, host.getString(R.string.media_provider_5)),
				title(screen, "key_media_provider"));
		choose(screen, "key_media_provider", 3);
		// The label comes from the stored value's position in the values array, not from the value
		// itself: entry 3 shows media_provider_7.
		assertEquals(host.getString(R.string.media_provider_title, host.getString(R.string.media_provider_7)),
				title(screen, "key_media_provider"));
		screen = screen(1);
		// The value at index 6 of new_arrival_led_values shows the label led_color_6.
		assertEquals(host.getString(R.string.new_arrival_led_title, host.getString(R.string.led_color_6)),
				title(screen, "key_new_arrival_led"));
	}
}
