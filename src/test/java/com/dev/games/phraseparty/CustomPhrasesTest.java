/*
 * Exercises custom categories through the app's own screens: adding, editing, playing and deleting
 * categories, exporting them to a file and importing them from one, both in lite mode and with the
 * "paidupgrade" product owned. Each test starts the app with Screens, moves from screen to screen
 * by building the activity that the previous one asked to start, and checks the outcome in the
 * Common application's custom categories, in toasts and in dialogs. The helpers below set text,
 * build list rows and reach the category list, so the tests need no layout pass.
 */
package com.dev.games.phraseparty;

import static com.dev.games.phraseparty.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dev.games.phraseparty.activities.CategorySelectionActivity;
import com.dev.games.phraseparty.activities.CustomCategoryEditActivity;
import com.dev.games.phraseparty.activities.CustomCategoryListActivity;
import com.dev.games.phraseparty.activities.IntroScreenActivity;
import com.dev.games.phraseparty.activities.MainScreenActivity;
import com.dev.games.phraseparty.activities.SettingsActivity;
import com.dev.games.phraseparty.vo.CustomPhraseListVO;
import com.facebook.android.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomPhrasesTest {
	/**
	 * Exact toast shown when a lite user tries a custom phrase feature; the add test and the
	 * import test both compare against it.
	 */
	private static final String LITE_MESSAGE = "Custom Phrases are not available in the lite version of Phrase Party. Please Upgrade to gain access to this feature.";

	/**
	 * Sets the field's text directly, as if typed, with no key events.
	 */
	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/**
	 * Builds the row view straight from the adapter with no view to reuse, so buttons inside it
	 * can be clicked without laying out the ListView; each call makes a new row view.
	 */
	private static View row(Activity screen, int listId, int position) {
		ListView list = (ListView) screen.findViewById(listId);
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * Intro, then settings, then the custom category list; the handler is called with a null view
	 * because it is invoked directly rather than by a click.
	 */
	private static CustomCategoryListActivity customCategories(IntroScreenActivity intro) {
		SettingsActivity settings = SettingsTest.settings(intro);
		settings.customCategoriesPressed(null);
		return next(settings, CustomCategoryListActivity.class);
	}

	/**
	 * In lite the add is refused with the lite toast and no category is stored.
	 */
	@Test
	public void liteCannotAddACustomCategory() {
		CustomCategoryListActivity list = customCategories(startApp());
		type(list, R.id.AddCategoryText, "Office");
		list.addPressed(null);
		assertEquals(LITE_MESSAGE, toast());
		assertTrue(common().getCustomCategories().getAllCategories().isEmpty());
	}

	@Test
	public void withTheUpgradeCategoriesAreAddedEditedPlayedAndDeleted() {
		own("paidupgrade");
		IntroScreenActivity intro = startApp();
		CustomCategoryListActivity list = customCategories(intro);
		// Both an empty name and the name of a built-in category ("Entertainment") are refused
		// with the same toast.
		for (String name : new String[] { "", "Entertainment" }) {
			type(list, R.id.AddCategoryText, name);
			list.addPressed(null);
			assertEquals("Invalid category name", toast());
		}
		type(list, R.id.AddCategoryText, "Office");
		list.addPressed(null);
		// A new category's row shows its phrase count, 0 here because nothing has been added to it
		// yet.
		assertEquals("Office ( 0 phrases )", ((TextView) row(list, R.id.CustomCategoryList, 0)
				.findViewById(R.id.CategoryListRowText)).getText().toString());

		row(list, R.id.CustomCategoryList, 0).findViewById(R.id.CategoryListEditButton).performClick();
		CustomCategoryEditActivity edit = next(list, CustomCategoryEditActivity.class);
		type(edit, R.id.AddPhraseText, "Stapler");
		edit.addPressed(null);
		// The second add repeats "Stapler" and adds blank lines; the check below proves the
		// category ends up with exactly two phrases, "Water Cooler" before "Stapler", so neither
		// the repeat nor the blank lines add entries.
		type(edit, R.id.AddPhraseText, "Stapler\nWater Cooler\n\n");
		edit.addPressed(null);
		assertEquals(Arrays.asList("Water Cooler", "Stapler"), common().getCustomCategories().getPhrasesForCategory("Office"));
		// Row 1 is deleted, and the check after it shows that "Stapler" is the phrase that went.
		row(edit, R.id.CustomPhraseList, 1).findViewById(R.id.PhraseListDeleteButton).performClick();
		assertEquals(Arrays.asList("Water Cooler"), common().getCustomCategories().getPhrasesForCategory("Office"));
		// Backing out of both screens returns to the intro screen, which the play steps below
		// start from.
		edit.onBackPressed();
		list.onBackPressed();

		click(intro, R.id.PlayButton);
		CategorySelectionActivity categories = next(intro, CategorySelectionActivity.class);
		GameTest.choose(categories, "Office");
		click(categories, R.id.PlayButton);
		MainScreenActivity main = next(categories, MainScreenActivity.class);
		click(main, R.id.StartButton);
		// With "Office" as the only category chosen, "Water Cooler" is its only phrase, so it must
		// be the first one shown.
		assertEquals("Water Cooler", text(main, R.id.PhraseText));

		list = customCategories(intro);
		// Deleting asks first in a "Warning" dialog; the category is gone only after the positive
		// button is clicked and the looper is idled so its handler runs.
		row(list, R.id.CustomCategoryList, 0).findViewById(R.id.CategoryListDeleteButton).performClick();
		AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Warning", shadowOf(warning).getTitle());
		warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(common().getCustomCategories().doesCategoryExist("Office"));
	}

	@Test
	public void exportWritesThePlistAndOpensAMailChooser() throws Exception {
		// Export is tried three times: with no custom phrases, with storage unmounted and with
		// storage mounted, and each attempt is checked by its toast or its output.
		SettingsActivity settings = SettingsTest.settings(startApp());
		settings.exportCategoriesPressed(null);
		assertEquals("You have no custom phrases to export.", toast());

		common().getCustomCategories().addPhrasesToCategory("Kitchen", new String[] { "Salt & Pepper" });
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		settings.exportCategoriesPressed(null);
		assertEquals("Error exporting file. Ensure you have your external drive mounted.", toast());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		settings.exportCategoriesPressed(null);
		// The export goes to this fixed name in the root of external storage.
		File file = new File(Environment.getExternalStorageDirectory(), "PhrasePartyExport.xml");
		String xml = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		// Checks the plist layout and that "&" is written as "&amp;"; the whole XML is the failure
		// message.
		assertTrue(xml, xml.contains("<key>Kitchen</key>\n\t<array>\n\t\t<string>Salt &amp; Pepper</string>"));
		// The export opens a chooser that wraps an ACTION_SEND intent whose stream is the exported
		// file's URI.
		Intent chooser = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(Uri.fromFile(file), mail.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	/**
	 * Starts the app as if another app had opened the file, with a VIEW intent carrying its file
	 * URI.
	 */
	private static IntroScreenActivity open(File file) {
		return startApp(new Intent(Intent.ACTION_VIEW, Uri.fromFile(file)));
	}

	@Test
	public void importingAPhraseFileKeepsItsPhrasesWithTheUpgrade() throws Exception {
		CustomPhraseListVO exported = new CustomPhraseListVO();
		exported.addPhrasesToCategory("Kitchen", new String[] { "Salt & Pepper", "Fork" });
		File file = File.createTempFile("phrases", ".xml");
		// The file is written by the same toXml the app's data uses, so the import reads the app's
		// own format.
		Files.write(file.toPath(), exported.toXml().getBytes(StandardCharsets.UTF_8));

		// Without the upgrade the import is refused with the lite toast.
		open(file);
		assertEquals(LITE_MESSAGE, toast());

		own("paidupgrade");
		open(file);
		assertEquals("Sucessfully imported 2 phrases.", toast());
		// After a restart both phrases are still under "Kitchen", in the file's order.
		restartApp();
		assertEquals(Arrays.asList("Salt & Pepper", "Fork"), common().getCustomCategories().getPhrasesForCategory("Kitchen"));

		// The same file, overwritten with text that is not a phrase list, makes the import report
		// failure.
		Files.write(file.toPath(), "not a phrase file".getBytes(StandardCharsets.UTF_8));
		open(file);
		assertEquals("Import failed.", toast());
	}
}
