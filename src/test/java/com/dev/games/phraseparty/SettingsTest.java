/*
 * Checks the settings screen: that choices are saved on back and shown again after a restart, that
 * they reach the game, and that hidden categories leave the category cycle and come back when
 * unhidden. Tests move between screens through Screens; toggle uses the hide screen to flip one
 * category and cycled collects the names seen once around the category screen.
 */
package com.dev.games.phraseparty;

import static com.dev.games.phraseparty.Screens.*;
import static org.junit.Assert.*;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.dev.games.phraseparty.activities.CategorySelectionActivity;
import com.dev.games.phraseparty.activities.HideCategoryActivity;
import com.dev.games.phraseparty.activities.IntroScreenActivity;
import com.dev.games.phraseparty.activities.MainScreenActivity;
import com.dev.games.phraseparty.activities.SettingsActivity;
import com.facebook.android.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Intro, then the settings screen.
	 */
	static SettingsActivity settings(IntroScreenActivity intro) {
		click(intro, R.id.SettingsButton);
		return next(intro, SettingsActivity.class);
	}

	private static String selected(SettingsActivity screen, int id) {
		return (String) ((Spinner) screen.findViewById(id)).getSelectedItem();
	}

	@Test
	public void settingsAreSavedOnBackAndShownAfterARestart() {
		SettingsActivity screen = settings(startApp());
		// Defaults: a timer of "1.5" minutes and 7 points to win.
		assertEquals("1.5", selected(screen, R.id.timer_spinner));
		assertEquals("7", selected(screen, R.id.points_spinner));
		((Spinner) screen.findViewById(R.id.timer_spinner)).setSelection(0);
		((Spinner) screen.findViewById(R.id.teams_spinner)).setSelection(1);
		((Spinner) screen.findViewById(R.id.points_spinner)).setSelection(1);
		((EditText) screen.findViewById(R.id.team_one_text)).setText("Red");
		((EditText) screen.findViewById(R.id.team_four_text)).setText("Blue");
		// Back saves the choices and finishes the screen.
		screen.onBackPressed();
		assertTrue(screen.isFinishing());

		IntroScreenActivity intro = restartApp();
		// Timer entry 0 is "0.5" minutes, stored as 30 seconds.
		assertEquals(30, common().getSettings().getTimerLength());
		screen = settings(intro);
		assertEquals("0.5", selected(screen, R.id.timer_spinner));
		// Team entry 1 is "3" and points entry 1 is "5", and the team names typed before are read
		// back after the restart.
		assertEquals("3", selected(screen, R.id.teams_spinner));
		assertEquals("5", selected(screen, R.id.points_spinner));
		assertEquals("Red", text(screen, R.id.team_one_text));
		assertEquals("Blue", text(screen, R.id.team_four_text));

		click(intro, R.id.PlayButton);
		CategorySelectionActivity categories = next(intro, CategorySelectionActivity.class);
		click(categories, R.id.PlayButton);
		MainScreenActivity main = next(categories, MainScreenActivity.class);
		// The game uses the saved team one name and shows three teams, not four.
		assertEquals("Red", text(main, R.id.TeamOneButton));
		assertTrue(shown(main, R.id.TeamThreeButton));
		assertFalse(shown(main, R.id.TeamFourButton));
	}

	/**
	 * Opens the hide screen, clicks the checkbox whose label is the category, confirms with
	 * playPressed, which finishes that screen, and returns it.
	 */
	private static HideCategoryActivity toggle(SettingsActivity screen, String category) {
		screen.hidePressed(null);
		HideCategoryActivity hide = next(screen, HideCategoryActivity.class);
		ListView list = (ListView) hide.findViewById(R.id.AdvancedCategoryList);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			CheckBox box = (CheckBox) list.getAdapter().getView(i, null, list).findViewById(R.id.CategoryCheckbox);
			if (category.equals(box.getText().toString())) {
				box.performClick();
			}
		}
		hide.playPressed(null);
		assertTrue(hide.isFinishing());
		return hide;
	}

	/**
	 * Records each name shown from "Everything" once round the cycle, stopping when "Everything"
	 * comes back.
	 */
	private static ArrayList<String> cycled(IntroScreenActivity intro) {
		click(intro, R.id.PlayButton);
		CategorySelectionActivity screen = next(intro, CategorySelectionActivity.class);
		ArrayList<String> seen = new ArrayList<String>();
		do {
			seen.add(text(screen, R.id.CategoryText));
			click(screen, R.id.ChangeCategoryButton);
		} while (!"Everything".equals(text(screen, R.id.CategoryText)));
		return seen;
	}

	@Test
	public void hiddenCategoriesVanishAndComeBack() {
		IntroScreenActivity intro = startApp();
		SettingsActivity screen = settings(intro);
		// Hiding "Science" and "Vampires" removes both from the cycle while "Places" stays.
		toggle(screen, "Science");
		toggle(screen, "Vampires");
		screen.onBackPressed();
		ArrayList<String> seen = cycled(intro);
		assertFalse(seen.contains("Science"));
		assertFalse(seen.contains("Vampires"));
		assertTrue(seen.contains("Places"));

		screen = settings(restartApp());
		// After a restart only "Science" is toggled back, so it returns while "Vampires" stays
		// hidden, showing the hidden set was saved.
		toggle(screen, "Science");
		screen.onBackPressed();
		seen = cycled(intro);
		assertTrue(seen.contains("Science"));
		assertFalse(seen.contains("Vampires"));
	}
}
