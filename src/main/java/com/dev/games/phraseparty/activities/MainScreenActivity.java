/*
 * Runs the scoring and timing screen of a team phrase game: up to four team buttons with scores, a
 * phrase display, and a round clock with looping tick sounds that change as time runs down. Game
 * state and settings come from the application object (Common) and are kept in fields, so score
 * changes here update that shared state. Start calls changeState, which posts run() once a second
 * on a Handler; run() counts seconds, swaps tick loops, and at the limit stops the round with a
 * buzzer and vibration. Tapping a team between rounds raises its score through increaseScore,
 * which calls endRound once any score reaches the point goal.
 */
package com.dev.games.phraseparty.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.admob.android.ads.AdView;
import com.dev.games.phraseparty.Common;
import com.dev.games.phraseparty.utils.Constants;
import com.dev.games.phraseparty.vo.GameStateVO;
import com.dev.games.phraseparty.vo.SettingsVO;
import com.facebook.android.R;

/**
 * One instance handles three kinds of callback: button clicks, the timer Runnable posted to its
 * own Handler, and completion of one-shot sounds.
 */
public class MainScreenActivity extends Activity implements View.OnClickListener, Runnable, MediaPlayer.OnCompletionListener {

	/**
	 * Taken from Common in onCreate, so increments here change the application's game state object
	 * rather than a copy held by this screen.
	 */
	private GameStateVO gameState;
	private SettingsVO settings;
	
	/**
	 * Non-null only while a round is being timed; run() and onBackPressed test it to see whether
	 * the clock is live, and changeState(false) nulls it to stop rescheduling.
	 */
	private Handler timer;
	/**
	 * Compared with "<" against the tick-stage constants so each stage builds its looping sound
	 * only once; changeState(false) sets it back to OFF.
	 */
	private int timerState = Constants.SOUND_STATE_OFF; 	// 0 = not running, 
									//1-4 Timer is running, 1 = full 2 = half 3 = quarter 4 = last eighth
	private MediaPlayer player = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainscreengrid);
		final Common gs = (Common) getApplication();	
		
		//retrieve data if phone kills app and starts over.
		if(gs.getSettings() == null) {
			// Missing settings means the process was recreated, so settings are restored first and
			// the game state is read back under the same key that onSaveInstanceState writes.
			gs.restore(getApplicationContext());
			GameStateVO savedState = (GameStateVO) savedInstanceState.getParcelable("gameStateVO");
			if(savedState != null) {
				gs.setGameState(savedState);
				Log.i("", "loaded state");
			}
		}

		AdView ad = (AdView)findViewById(R.id.ad);
		// The ad is made invisible, not removed; onClick checks this visibility before requesting
		// a fresh ad.
		if(gs.getPurchaseManager().isItemOwned("paidupgrade")) {
			ad.setVisibility(View.INVISIBLE);
		}
		

		// Capture our button from layout
		final Button playerOneButton = (Button)findViewById(R.id.TeamOneButton);
		final Button playerTwoButton = (Button)findViewById(R.id.TeamTwoButton);
		final Button playerThreeButton = (Button)findViewById(R.id.TeamThreeButton);
		final Button playerFourButton = (Button)findViewById(R.id.TeamFourButton);
		final Button backButton = (Button)findViewById(R.id.BackButton);
		final Button startButton = (Button)findViewById(R.id.StartButton);	
		final Button nextButton = (Button)findViewById(R.id.SkipButton);
		final Button infoButton = (Button)findViewById(R.id.InfoButton);
		final TextView teamOneScore = (TextView)findViewById(R.id.TeamOneScore);
		// Keeps the display awake while this layout is shown, so the screen doesn't dim during a
		// timed round.
		teamOneScore.setKeepScreenOn(true);
		final TextView teamTwoScore = (TextView)findViewById(R.id.TeamTwoScore);
		final TextView teamThreeScore = (TextView)findViewById(R.id.TeamThreeScore);
		final TextView teamFourScore = (TextView)findViewById(R.id.TeamFourScore);		
			
		// These cached references are what run(), increaseScore and endRound read and change.
		gameState = gs.getGameState();
		settings = gs.getSettings();
		// Register the onClick listener
		backButton.setOnClickListener(this);
		startButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		playerOneButton.setOnClickListener(this);
		playerTwoButton.setOnClickListener(this);
		playerThreeButton.setOnClickListener(this);
		playerFourButton.setOnClickListener(this);
		infoButton.setOnClickListener(this);

		playerOneButton.setText(gs.getSettings().getTeamOneName());
		playerTwoButton.setText(gs.getSettings().getTeamTwoName());
		playerThreeButton.setText(gs.getSettings().getTeamThreeName());
		playerFourButton.setText(gs.getSettings().getTeamFourName());
							
		teamOneScore.setText(String.valueOf(gameState.teamOneScore));
		teamTwoScore.setText(String.valueOf(gameState.teamTwoScore));
		teamThreeScore.setText(String.valueOf(gameState.teamThreeScore));
		teamFourScore.setText(String.valueOf(gameState.teamFourScore));

		// Skip only makes sense during a round; changeState shows and hides it.
		nextButton.setVisibility(View.INVISIBLE);
		
		// A team count of 2 hides teams three and four, and 3 hides only team four; hidden buttons
		// still get enable toggles from changeState but cannot be tapped.
		if(settings.getTeamCount() < 3) {
			teamThreeScore.setVisibility(View.INVISIBLE);
			playerThreeButton.setVisibility(View.INVISIBLE);
		}
		if(settings.getTeamCount() < 4) {
			teamFourScore.setVisibility(View.INVISIBLE);
			playerFourButton.setVisibility(View.INVISIBLE);
		}
		

}
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Parcels the shared game state so onCreate can put it back into Common after the process
		// is recreated.
		savedInstanceState.putParcelable("gameStateVO", ((Common)getApplication()).getGameState());
		Log.i("", "saving state");
	}
	

	@Override
	public void onBackPressed() {
		// Ends a running round first so the tick loop and timer callbacks stop, then reuses the
		// Back button's handler to vibrate and finish.
		if(timer != null) changeState(false);
		Button backButton = (Button)findViewById(R.id.BackButton);    	
    	backButton.performClick();
	}

	/**
	 * Views are looked up again on each click rather than kept in fields, and each branch
	 * identifies the source by comparing v with them.
	 */
	public void onClick(View v) {
		final Common gs = (Common) getApplication();
		final Button playerOneButton = (Button)findViewById(R.id.TeamOneButton);
		final Button playerTwoButton = (Button)findViewById(R.id.TeamTwoButton);
		final Button playerThreeButton = (Button)findViewById(R.id.TeamThreeButton);
		final Button playerFourButton = (Button)findViewById(R.id.TeamFourButton);
		final Button backButton = (Button)findViewById(R.id.BackButton);
		final Button startButton = (Button)findViewById(R.id.StartButton);	
		final Button nextButton = (Button)findViewById(R.id.SkipButton);
		final Button infoButton = (Button)findViewById(R.id.InfoButton);
		final TextView teamOneScore = (TextView)findViewById(R.id.TeamOneScore);
		final TextView teamTwoScore = (TextView)findViewById(R.id.TeamTwoScore);
		final TextView teamThreeScore = (TextView)findViewById(R.id.TeamThreeScore);
		final TextView teamFourScore = (TextView)findViewById(R.id.TeamFourScore);
		final TextView phraseText = (TextView)findViewById(R.id.PhraseText);
				
		if(v.equals(backButton)) {       		
	    	final Vibrator vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
	    	vibe.vibrate(100);
	        finish();
	        overridePendingTransition(0, 0);
				        
		} else if(v.equals(startButton)) { 
			gs.playBeep();
			
			// The Start button's label holds the mode: START begins a round, STOP ends it, and
			// RESET, set by endRound, clears the scores; changeState gets true only when the label
			// reads START.
			if(!Constants.BUTTON_LABEL_RESET.equals(startButton.getText()))
			{
				changeState(Constants.BUTTON_LABEL_START.equals(startButton.getText()));
			}
			else
			{
				// Nothing binds the score labels to the state, so after reset they are redrawn by
				// hand; changeState(false) then puts back the START label and re-enables the team
				// buttons.
				gameState.reset();
								
				teamOneScore.setText(String.valueOf(gameState.teamOneScore));
				teamTwoScore.setText(String.valueOf(gameState.teamTwoScore));
				teamThreeScore.setText(String.valueOf(gameState.teamThreeScore));
				teamFourScore.setText(String.valueOf(gameState.teamFourScore));
				
				changeState(false);
			}
					
				// Runs after every Start-button press, whichever mode, and asks for a new ad only
				// when the ad is shown.
				AdView ad = (AdView)findViewById(R.id.ad);
				if(ad.getVisibility() == View.VISIBLE)
				{
					ad.requestFreshAd();										
				}
		} else if(v.equals(nextButton)) {
			String newPhrase = gs.getNewPhrase();
			phraseText.setText(newPhrase);					
		} else if(v.equals(playerOneButton) || v.equals(playerTwoButton) || v.equals(playerThreeButton) || v.equals(playerFourButton)) {
			increaseScore((Button) v);
		} else if(v.equals(infoButton)) {
			Intent myIntent = new Intent(this, InfoActivity.class);
			myIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			this.startActivity(myIntent);
		}
	}

	
/*******************************************************************
* BEGIN TIMER CODE
*/
	
	/**
	 * Runnable method for overall timer
	 */
	public void run() {
		final Common gs = (Common) getApplication();
		
		// Posted once a second while a round runs; the null check stops any work after
		// changeState(false) has ended the round.
		if(timer != null) {
			// Whole seconds since the round began; changeState sets it to zero at both start and
			// stop.
			gameState.currentTime ++;
			try {
				// At the limit, changeState(false) ends the round and nulls timer, so no repost
				// happens below. The tick loop then gives way to a one-shot buzzer that
				// onCompletion releases, and a 1300 ms vibration is cancelled by StopVibrate after
				// the same delay.
				if(gameState.currentTime >= settings.getTimerLength()) {
					changeState(false);
					player.stop();
					player.release();
					MediaPlayer buzz = MediaPlayer.create(this, R.raw.buzzer);
					buzz.setOnCompletionListener(this);
					buzz.start();
					final Vibrator vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
					vibe.vibrate(1300);
					Handler myHandler = new StopVibrate();
					Message m = new Message();
					myHandler.sendMessageDelayed(m, 1300);
				}
				else {
					// Each threshold is the timer length times a stage constant, so stage changes
					// scale with the chosen round length; checking the latest stage first means
					// the furthest stage reached wins.
					if(gameState.currentTime >= settings.getTimerLength() * Constants.SOUND_EIGHTH_TICK_TIME) {
						if(timerState < Constants.SOUND_STATE_TICK_EIGHTH) {
							// The old loop is released before a new player is built; setDataSource
							// and prepare are synchronous, and any exception in this block falls
							// to the empty catch, with the timer still reposting.
							player.release();
							player = new MediaPlayer();
							player.setDataSource(this, gs.getURIForResourceId(R.raw.tickeighth));
							player.setLooping(true);
							player.prepare();
							player.start();
							timerState = Constants.SOUND_STATE_TICK_EIGHTH;
						}
					}
					else if(gameState.currentTime >= settings.getTimerLength() * Constants.SOUND_QUARTER_TICK_TIME) {
						if(timerState < Constants.SOUND_STATE_TICK_QUARTER) {
							player.release();
							player = new MediaPlayer();
							player.setDataSource(this, gs.getURIForResourceId(R.raw.tickquarter));
							player.setLooping(true);
							player.prepare();
							player.start();
							timerState = Constants.SOUND_STATE_TICK_QUARTER;
						}
					}
					else if(gameState.currentTime >= settings.getTimerLength() * Constants.SOUND_HALF_TICK_TIME) {
						if(timerState < Constants.SOUND_STATE_TICK_HALF) {
							player.release();
							player = new MediaPlayer();
							player.setDataSource(this, gs.getURIForResourceId(R.raw.tickhalf));							
							player.setLooping(true);
							player.prepare();
							player.start();
							timerState = Constants.SOUND_STATE_TICK_HALF;
						}
					}	
					else {
						if(timerState < Constants.SOUND_STATE_TICK) {
							// On the first round no player exists yet, so this first stage checks
							// for null before releasing.
							if(player != null) player.release();
							player = new MediaPlayer();							
							player.setDataSource(this, gs.getURIForResourceId(R.raw.tick));
							player.prepare();
							player.setLooping(true);
							player.start();
							timerState = Constants.SOUND_STATE_TICK;
						}
					}
				}
			}
			catch(Exception ex) {
				
			}
			
			// Reposts itself for the next second while the round is live, including after a caught
			// exception.
			if(timer != null) timer.postDelayed(this, 1000L);
		}
	}

	/**
	 * Created in run() on the UI thread; its single delayed message cancels the buzzer vibration.
	 */
	class StopVibrate extends Handler {
 	   public void handleMessage(Message msg) {
 	       final Vibrator vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
 	       vibe.cancel();
 	   }
 	};
		
/*******************************************************************
* Start/Stop Helper Methods
*/

	/**
	 * Rather than duplicate code to turn on and off the 
	 * state of the timer/scoreboards. This change function is used.
	 * @param isOn True to turn on. False to turn off
	 */
	private void changeState(boolean isOn)  {
		final Common gs = (Common) getApplication();
		final TextView phraseText = (TextView)findViewById(R.id.PhraseText);
		final Button startButton = (Button)findViewById(R.id.StartButton);
		final Button playerOneButton = (Button)findViewById(R.id.TeamOneButton);
		final Button playerTwoButton = (Button)findViewById(R.id.TeamTwoButton);
		final Button playerThreeButton = (Button)findViewById(R.id.TeamThreeButton);
		final Button playerFourButton = (Button)findViewById(R.id.TeamFourButton);
		final Button backButton = (Button)findViewById(R.id.BackButton);
		final Button nextButton = (Button)findViewById(R.id.SkipButton);
		final Button infoButton = (Button)findViewById(R.id.InfoButton);
		
		if(isOn) {
			// Starting: zero the clock, make a fresh Handler and post the first tick one second
			// out, deal a phrase, and disable team buttons so scores can't change mid-round.
			gameState.currentTime = 0;
			timer = new Handler();      		
			timer.postDelayed(this, 1000);  
	    	
	    	String newPhrase = gs.getNewPhrase();
	    	phraseText.setText(newPhrase);	    
	            	
	    	startButton.setText(Constants.BUTTON_LABEL_STOP);
	    	playerOneButton.setEnabled(false);
	    	playerOneButton.setBackgroundDrawable(null);
	    	playerTwoButton.setEnabled(false);
	    	playerTwoButton.setBackgroundDrawable(null);
	    	playerThreeButton.setEnabled(false);
	    	playerThreeButton.setBackgroundDrawable(null);
	    	playerFourButton.setEnabled(false);
	    	playerFourButton.setBackgroundDrawable(null);
	    	nextButton.setVisibility(View.VISIBLE);
	    	backButton.setVisibility(View.INVISIBLE);
	    	infoButton.setVisibility(View.INVISIBLE);
			
		}
		else {
			// Stopping is also called from onPause, onBackPressed and run(), so it must tolerate
			// repeats: callbacks are removed only when a timer exists, and stop() on a player that
			// is already stopped or released throws IllegalStateException, which is swallowed.
			phraseText.setText("");
	    	startButton.setText(Constants.BUTTON_LABEL_START);
	    	if(timer != null) timer.removeCallbacks(this);
	    	timer = null;
	    	timerState = Constants.SOUND_STATE_OFF;
	    	gameState.currentTime = 0;
	    	// The player is stopped here but kept; onPause releases it, and run() releases it
	    	// before making the next one.
	    	if(player != null) {
	    		try {
	    			player.stop();	    			
	    		}
	    		catch(IllegalStateException ex) {
	    			//do nothing
	    		}
	    	}
	    	
	    	// Starting cleared the button backgrounds, so the white drawable is put back along
	    	// with the enabled state.
	    	playerOneButton.setEnabled(true);
	    	playerOneButton.setBackgroundResource(R.drawable.whitebutton);
	    	playerTwoButton.setEnabled(true);
	    	playerTwoButton.setBackgroundResource(R.drawable.whitebutton);
	    	playerThreeButton.setEnabled(true);
	    	playerThreeButton.setBackgroundResource(R.drawable.whitebutton);
	    	playerFourButton.setEnabled(true);
	    	playerFourButton.setBackgroundResource(R.drawable.whitebutton);
	    	
	    	nextButton.setVisibility(View.INVISIBLE);
	    	backButton.setVisibility(View.VISIBLE);
	    	infoButton.setVisibility(View.VISIBLE);
				    
		}
	}
	
	/**
	 * Add 1 to particular team score box
	 * @param teamButton the button clicked
	 */
	private void increaseScore(Button teamButton) {
    	final Vibrator vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    	vibe.vibrate(100);
    	final Button playerOneButton = (Button)findViewById(R.id.TeamOneButton);
		final Button playerTwoButton = (Button)findViewById(R.id.TeamTwoButton);
		final Button playerThreeButton = (Button)findViewById(R.id.TeamThreeButton);
		final Button playerFourButton = (Button)findViewById(R.id.TeamFourButton);
		final TextView teamOneScore = (TextView)findViewById(R.id.TeamOneScore);
		final TextView teamTwoScore = (TextView)findViewById(R.id.TeamTwoScore);
		final TextView teamThreeScore = (TextView)findViewById(R.id.TeamThreeScore);
		final TextView teamFourScore = (TextView)findViewById(R.id.TeamFourScore);
		
		// Matches the tapped button to its team field; each branch also redraws that team's label.
		if(teamButton.equals(playerOneButton)) {
			gameState.teamOneScore ++;
			teamOneScore.setText(String.valueOf(gameState.teamOneScore));
		}
		else if(teamButton.equals(playerTwoButton)) {
			gameState.teamTwoScore ++;
			teamTwoScore.setText(String.valueOf(gameState.teamTwoScore));
		}
		else if(teamButton.equals(playerThreeButton)) {
			gameState.teamThreeScore ++;
			teamThreeScore.setText(String.valueOf(gameState.teamThreeScore));
		}
		else if(teamButton.equals(playerFourButton)) {
			gameState.teamFourScore ++;
			teamFourScore.setText(String.valueOf(gameState.teamFourScore));
		}
		
		// Checked in team order after every tap, so only the first team at or above the goal is
		// announced; with maxPoints 10, team two going from 9 to 10 calls endRound with team two's
		// name.
		if(gameState.teamOneScore >= settings.getMaxPoints()) { endRound(settings.getTeamOneName());}
		else if(gameState.teamTwoScore >= settings.getMaxPoints()){ endRound(settings.getTeamTwoName());}
		else if(gameState.teamThreeScore >= settings.getMaxPoints()) { endRound(settings.getTeamThreeName());}
		else if(gameState.teamFourScore >= settings.getMaxPoints()) { endRound(settings.getTeamFourName());}
		
	}
	
	/**
	 * Ends the round play victor song
	 * @param winningTeamName the winning team name to make announcement
	 */
	private void endRound(String winningTeamName) {
		final TextView phraseText = (TextView)findViewById(R.id.PhraseText);
		final Button startButton = (Button)findViewById(R.id.StartButton);
		final Button playerOneButton = (Button)findViewById(R.id.TeamOneButton);
		final Button playerTwoButton = (Button)findViewById(R.id.TeamTwoButton);
		final Button playerThreeButton = (Button)findViewById(R.id.TeamThreeButton);
		final Button playerFourButton = (Button)findViewById(R.id.TeamFourButton);
		
		// Team buttons stay disabled until the RESET press runs changeState(false), so no points
		// can be added after a win.
		playerOneButton.setEnabled(false);
    	playerTwoButton.setEnabled(false);
    	playerThreeButton.setEnabled(false);
    	playerFourButton.setEnabled(false);
    	
		phraseText.setText("Congrats " + winningTeamName + ". You Win!");
    	startButton.setText(Constants.BUTTON_LABEL_RESET);	    
     	
    	// A one-shot player kept in no field; onCompletion releases it when the cheer ends.
    	MediaPlayer cheer = MediaPlayer.create(this, R.raw.cheer);
    	cheer.setOnCompletionListener(this);
    	cheer.start();
    	
    	// The state is cleared at once, but the score labels keep showing the final numbers until
    	// the RESET press redraws them.
    	gameState.reset();
		
	}

	@Override
	public void onPause(){
		
		// Leaving the screen always stops the round, then releases the tick player and nulls it so
		// run() builds a new one next round.
		changeState(false);
		if(player != null) {
			player.release();
			player = null;
		}
		super.onPause();
		
	}

	//lets go of a finished sound
	public void onCompletion(MediaPlayer mp) {
		// Releases the buzzer and cheer players, which are created locally and not kept anywhere
		// else.
		mp.release();
	}
}
