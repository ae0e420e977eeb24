/*
 * Plays the game the way a user does: cycling categories on the category screen, picking several
 * on the advanced screen, running a timed round, scoring until a team wins, showing the ad only in
 * lite and bringing back a round saved in a Bundle. Tests reach the main screen through
 * categoryScreen and play, and check Common's game state and the views' text. choose is shared
 * with other tests to select a category by pressing Change until it is shown.
 */
package com.dev.games.phraseparty;

import static com.dev.games.phraseparty.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.widget.CheckBox;
import android.widget.ListView;

import com.dev.games.phraseparty.activities.AdvancedCategoryActivity;
import com.dev.games.phraseparty.activities.CategorySelectionActivity;
import com.dev.games.phraseparty.activities.InfoActivity;
import com.dev.games.phraseparty.activities.IntroScreenActivity;
import com.dev.games.phraseparty.activities.MainScreenActivity;
import com.dev.games.phraseparty.purchasing.PurchaseActivity;
import com.dev.games.phraseparty.vo.GameStateVO;
import com.facebook.android.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	/**
	 * Fresh start, then Play on the intro screen, giving the category screen.
	 */
	private CategorySelectionActivity categoryScreen() {
		IntroScreenActivity intro = startApp();
		click(intro, R.id.PlayButton);
		return next(intro, CategorySelectionActivity.class);
	}

	//cycles the category screen to a category
	static void choose(CategorySelectionActivity screen, String category) {
		// Presses Change at most 30 times, so a category that never comes round ends in a failed
		// assertion rather than an endless loop.
		for (int i = 0; i < 30 && !category.equals(text(screen, R.id.CategoryText)); i++) {
			click(screen, R.id.ChangeCategoryButton);
		}
		assertEquals(category, text(screen, R.id.CategoryText));
	}

	private MainScreenActivity play(String category) {
		CategorySelectionActivity screen = categoryScreen();
		choose(screen, category);
		click(screen, R.id.PlayButton);
		return next(screen, MainScreenActivity.class);
	}

	@Test
	public void changeCyclesTheCategoriesAndLockedOnesLeadToPurchases() {
		// The cycle starts at "Everything" then "Entertainment"; locked categories show the lock
		// button, and after "Stars And Stripes" the cycle wraps back to "Everything".
		CategorySelectionActivity screen = categoryScreen();
		assertEquals("Everything", text(screen, R.id.CategoryText));
		click(screen, R.id.ChangeCategoryButton);
		assertEquals("Entertainment", text(screen, R.id.CategoryText));
		assertFalse(shown(screen, R.id.Category_LockButton));
		choose(screen, "Stars And Stripes");
		assertTrue(shown(screen, R.id.Category_LockButton));
		click(screen, R.id.ChangeCategoryButton);
		assertEquals("Everything", text(screen, R.id.CategoryText));
		choose(screen, "World");
		click(screen, R.id.PlayButton);
		// Play on the locked "World" opens the purchase screen instead of a game.
		next(screen, PurchaseActivity.class);
		choose(screen, "Science");
		click(screen, R.id.PlayButton);
		next(screen, MainScreenActivity.class);
		// Play on an unlocked category starts a game with that category alone.
		assertEquals(Arrays.asList("Science"), common().getGameState().getCategories());
	}

	@Test
	public void everythingPlaysTheUnlockedCategoriesAndMisc() {
		play("Everything");
		// "Everything" plays the unlocked categories followed by "Misc", in this order.
		assertEquals(Arrays.asList("Entertainment", "Science", "Places", "Misc"), common().getGameState().getCategories());
	}

	@Test
	public void advancedChoicePlaysTheCheckedCategories() {
		CategorySelectionActivity screen = categoryScreen();
		click(screen, R.id.AdvancedCategoryButton);
		AdvancedCategoryActivity advanced = next(screen, AdvancedCategoryActivity.class);
		// Play with nothing checked shows a toast and starts no screen.
		advanced.playPressed(null);
		assertEquals("You must select at least one category!", toast());
		assertNull(shadowOf(advanced).getNextStartedActivity());
		ListView list = (ListView) advanced.findViewById(R.id.AdvancedCategoryList);
		// Rows 0 and 2 are checked, which the check below maps to "Entertainment" and "Places".
		for (int row : new int[] { 0, 2 }) {
			((CheckBox) list.getAdapter().getView(row, null, list).findViewById(R.id.CategoryCheckbox)).performClick();
		}
		advanced.playPressed(null);
		next(advanced, MainScreenActivity.class);
		assertEquals(Arrays.asList("Entertainment", "Places"), common().getGameState().getCategories());
	}

	@Test
	public void aRoundShowsPhrasesAndEndsAtTheTimerLength() {
		MainScreenActivity main = play("Science");
		click(main, R.id.StartButton);
		String first = text(main, R.id.PhraseText);
		// The first phrase comes from the Science phrases; the list is the assertion message on
		// failure.
		assertTrue(first, Arrays.asList("Gravity", "Periodic Table", "Microscope", "Black Hole", "Photosynthesis").contains(first));
		assertEquals("Stop", text(main, R.id.StartButton));
		click(main, R.id.SkipButton);
		assertNotEquals(first, text(main, R.id.PhraseText));
		// Stop clears the phrase and sets the button back to Start.
		click(main, R.id.StartButton);
		assertEquals("", text(main, R.id.PhraseText));
		assertEquals("Start", text(main, R.id.StartButton));
		click(main, R.id.StartButton);
		// The default timer is 90 seconds: after 89 seconds of looper time the round is still
		// running and the 90th second ends it, clearing the phrase.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(89));
		assertEquals("Stop", text(main, R.id.StartButton));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("Start", text(main, R.id.StartButton));
		assertEquals("", text(main, R.id.PhraseText));

		click(main, R.id.InfoButton);
		next(main, InfoActivity.class);
	}

	@Test
	public void aTeamReachingThePointsToWinWinsAndResetZeroesTheScores() {
		MainScreenActivity main = play("Science");
		// Two teams by default, so team two's button shows and the team three and four views do
		// not.
		assertTrue(shown(main, R.id.TeamTwoButton));
		assertFalse(shown(main, R.id.TeamThreeButton));
		assertFalse(shown(main, R.id.TeamFourScore));
		click(main, R.id.TeamTwoButton);
		assertEquals("1", text(main, R.id.TeamTwoScore));
		// Seven points win by default: six taps leave team one at 6, the seventh wins, and the
		// start button turns into Reset, which zeroes both scores.
		for (int i = 0; i < 6; i++) {
			click(main, R.id.TeamOneButton);
		}
		assertEquals("6", text(main, R.id.TeamOneScore));
		click(main, R.id.TeamOneButton);
		assertEquals("Congrats Team 1. You Win!", text(main, R.id.PhraseText));
		assertEquals("Reset", text(main, R.id.StartButton));
		click(main, R.id.StartButton);
		assertEquals("0", text(main, R.id.TeamOneScore));
		assertEquals("0", text(main, R.id.TeamTwoScore));
		assertEquals("Start", text(main, R.id.StartButton));
	}

	@Test
	public void theAdShowsInLiteAndHidesWithTheUpgrade() {
		// A game in lite shows the ad; after the upgrade is owned a new game hides it.
		assertTrue(shown(play("Science"), R.id.ad));
		own("paidupgrade");
		assertFalse(shown(play("World"), R.id.ad));
	}

	@Test
	public void aMainScreenRecreatedInAFreshAppBringsTheRoundBack() {
		// The state goes through a real Parcel so GameStateVO is written and read by its
		// Parcelable code, as when the process is recreated.
		GameStateVO state = new GameStateVO();
		state.teamOneScore = 3;
		state.teamTwoScore = 5;
		state.setCategories(new ArrayList<String>(Arrays.asList("Places")));
		Bundle saved = new Bundle();
		saved.putParcelable("gameStateVO", state);
		Parcel parcel = Parcel.obtain();
		saved.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		// Reading needs GameStateVO's class loader to unmarshal the parcelable.
		Bundle restored = parcel.readBundle(GameStateVO.class.getClassLoader());

		// Sounds are registered here because the activity is built directly rather than through
		// startApp.
		HostMedia.register();
		// The main screen is built with no intro or category screen before it, and the restored
		// Bundle is passed to both create and postCreate.
		MainScreenActivity main = Robolectric.buildActivity(MainScreenActivity.class)
				.create(restored).start().postCreate(restored).resume().visible().get();
		assertEquals("3", text(main, R.id.TeamOneScore));
		assertEquals("5", text(main, R.id.TeamTwoScore));
		click(main, R.id.StartButton);
		// The restored category list has only "Places", so the first phrase must be one of its
		// phrases.
		assertTrue(Arrays.asList("Grand Canyon", "Eiffel Tower", "Times Square", "Niagara Falls", "Great Wall")
				.contains(text(main, R.id.PhraseText)));
	}
}
