/*
 * Robolectric tests drive the menu activity Main through startup, taps and focus changes, and
 * check the screens it opens, the files it reads or leaves and the static state it fills in
 * BattleData, Game and GameConfig. Input files are written to app-private storage before an
 * activity is built, because startup reads them. Background work from SavedGameLoadTask and
 * ResourceLoadTask is drained with finishTasks before its effects are asserted. The helper opened
 * pops started intents one by one, so the checks follow the order in which screens were opened.
 */
package com.galvozo.koreanwar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvozo.koreanwar_free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	/**
	 * Start of the series banner, which shows when TUC.txt is absent or its first field is 18.
	 */
	static final String SERIES = "This campaign is part of the strategy game series";

	/**
	 * Static fields outlive each built activity, so every test starts from the defaults:
	 * saved-game loading on, no battle and no saved game.
	 */
	@Before
	public void reset() {
		GameConfig.loadSavedGame = 1;
		BattleData.battleX = BattleData.battleY = 0;
		BattleData.battleName = null;
		Game.savedGame = null;
	}

	/** Waits for the AsyncTasks started so far, then runs their onPostExecute. */
	static void finishTasks() throws Exception {
		// SERIAL_EXECUTOR runs tasks one at a time in submission order, so once this empty task
		// finishes, every AsyncTask queued before it has finished doInBackground; idling the main
		// looper then runs their onPostExecute callbacks.
		FutureTask<Void> last = new FutureTask<Void>(new Runnable() { public void run() {} }, null);
		AsyncTask.SERIAL_EXECUTOR.execute(last);
		last.get();
		ShadowLooper.idleMainLooper();
	}

	static void write(String name, String text) throws Exception {
		FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput(name, Context.MODE_PRIVATE);
		out.write(text.getBytes());
		out.close();
	}

	static Main start() {
		return Robolectric.buildActivity(Main.class).setup().get();
	}

	static boolean exists(String name) {
		return RuntimeEnvironment.getApplication().getFileStreamPath(name).exists();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The intent of the screen that was opened last from this one. */
	static Intent opened(Activity screen) {
		// getNextStartedActivity removes the intent it returns, so repeated calls walk the opened
		// screens in order and give null when none are left.
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void startShowsMenuAndDemoNotice() {
		Main main = start();
		assertEquals("\nKOREAN WAR\n(1950)", text(main, R.id.main_headline));
		// With no username.txt the name shows as NoName followed by digits.
		assertTrue(text(main, R.id.main_version).matches("v3\\.1\\.2\\.0    @NoName\\d+   \\(tap to change\\)"));
		assertTrue(text(main, R.id.main_conflict_series).startsWith(SERIES));
		Intent notice = opened(main);
		assertEquals(Anyview.class.getName(), notice.getComponent().getClassName());
		assertTrue(notice.getStringExtra("iiString").startsWith("FREE TURN-LIMITED DEMO VERSION"));
		// Only the demo notice is opened at start.
		assertNull(opened(main));
	}

	@Test
	public void unfinishedLoadShowsWarning() throws Exception {
		write("loadgameinprogress.txt", "");
		Main main = start();
		// The demo notice comes first and the warning about the unfinished load second.
		assertTrue(opened(main).getStringExtra("iiString").startsWith("FREE TURN-LIMITED"));
		assertTrue(opened(main).getStringExtra("iiString").startsWith("WARNING"));
	}

	@Test
	public void bannerFollowsTimeUnit() throws Exception {
		// A first field of 25 switches the banner; 18 keeps the series text.
		write("TUC.txt", "25|x\n");
		assertTrue(text(start(), R.id.main_conflict_series).startsWith("Four latest games"));
		write("TUC.txt", "18|x\n");
		assertTrue(text(start(), R.id.main_conflict_series).startsWith(SERIES));
	}

	@Test
	public void lastBattleIsReadInBothLayouts() throws Exception {
		// In this layout x, y and name sit at fields 6, 7 and 21 (12, 34, Pusan).
		write("battlexy.txt", "1001|1|2|3|4|5|12|34|8|9|10|11|12|13|14|15|16|17|18|19|20|Pusan|22\n");
		start();
		assertEquals(12, BattleData.battleX);
		assertEquals(34, BattleData.battleY);
		assertEquals("Pusan", BattleData.battleName);
		// In this shorter layout they sit at fields 1, 2 and 3.
		write("battlexy.txt", "3350|5|6|Seoul|\n");
		Main main = start();
		assertEquals(5, BattleData.battleX);
		assertEquals(6, BattleData.battleY);
		assertEquals("Seoul", BattleData.battleName);
		main.findViewById(R.id.main_play).performClick();
		// The intent from the play tap is used to build Game, which shows the battle just read.
		Game game = Robolectric.buildActivity(Game.class, opened(main)).setup().get();
		assertEquals("Last battle: Seoul (5, 6)\nNo saved game is loaded.", text(game, R.id.game_text));
		// An empty y field reads as 0.
		write("battlexy.txt", "3350|||Inchon|\n");
		start();
		assertEquals(0, BattleData.battleY);
		assertEquals("Inchon", BattleData.battleName);
	}

	@Test
	public void changeLogTapShowsChangeLog() {
		Main main = start();
		main.findViewById(R.id.main_recentchanges).performClick();
		assertTrue(opened(main).getStringExtra("iiString").startsWith("CHANGE LOG & CAMPAIGN NOTES"));
	}

	@Test
	public void developerTapSendsFeedbackOrSaysNoMailApp() {
		Main main = start();
		main.findViewById(R.id.main_developer).performClick();
		Intent mail = opened(main);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("text/plain", mail.getType());
		assertArrayEquals(new String[]{"feedback@wargames.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Feedback: Korean War 1950-1953 (Conflict-series)", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("\nv3120"));
		// checkActivities(true) makes startActivity throw when no activity resolves the intent, so
		// the second tap takes the no-mail-app path and shows an EMAIL notice instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		main.findViewById(R.id.main_developer).performClick();
		assertTrue(opened(main).getStringExtra("iiString").startsWith("EMAIL\n"));
	}

	@Test
	public void hallOfFameTapOpensBrowserOrNothing() {
		Main main = start();
		// Drops the demo notice so that opened returns the browser intent.
		shadowOf(main).clearNextStartedActivities();
		main.findViewById(R.id.main_hof_button).performClick();
		Intent web = opened(main);
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("https://www.wargames.example/HOF/hof.php?GI=YOUR_GAME_ID", web.getDataString());
		// With activity checks on and no browser, the tap starts no screen at all.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		main.findViewById(R.id.main_hof_button).performClick();
		assertNull(opened(main));
	}

	@Test
	public void playOpensGameAndReloadsOnReturnOrAsksForName() throws Exception {
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		Main main = controller.get();
		// Drains the startup load, so it is done before savedgame.txt appears and only the reload
		// on regained focus can read the file.
		finishTasks();
		write("savedgame.txt", "turn 7\nunits\n");
		main.findViewById(R.id.main_play).performClick();
		assertEquals(Game.class.getName(), opened(main).getComponent().getClassName());
		controller.windowFocusChanged(true);
		finishTasks();
		assertEquals("turn 7\nunits\n", Game.savedGame);
		// A one-letter name makes play open the name editor instead of Game, handing it the
		// current name.
		write("username.txt", "A\n");
		controller.windowFocusChanged(true);
		main.findViewById(R.id.main_play).performClick();
		Intent name = opened(main);
		assertEquals(Username.class.getName(), name.getComponent().getClassName());
		assertEquals("A", name.getStringExtra("iUN"));
		// An empty file gives the name "username" to the editor.
		write("username.txt", "");
		controller.windowFocusChanged(true);
		main.findViewById(R.id.main_play).performClick();
		assertEquals("username", opened(main).getStringExtra("iUN"));
	}

	@Test
	public void nameEditorSavesNameThatMenuShows() {
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		Main main = controller.get();
		main.findViewById(R.id.main_version).performClick();
		Username username = Robolectric.buildActivity(Username.class, opened(main)).setup().get();
		EditText name = (EditText) username.findViewById(R.id.username_name);
		assertTrue(name.getText().toString().startsWith("NoName"));
		name.setText("Kim");
		username.findViewById(R.id.username_save).performClick();
		assertTrue(username.isFinishing());
		// Four bytes: "Kim" and the newline.
		assertEquals(4, RuntimeEnvironment.getApplication().getFileStreamPath("username.txt").length());
		// Regaining focus rereads username.txt, so the version line shows the new name.
		controller.windowFocusChanged(true);
		assertEquals("v3.1.2.0           @Kim", text(main, R.id.main_version));
	}

	@Test
	public void savedGameLoadsOrIsForcedNewOrLeavesMarker() throws Exception {
		write("savedgame.txt", "turn 7\n");
		start();
		finishTasks();
		assertEquals("turn 7\n", Game.savedGame);
		assertFalse(exists("loadgameinprogress.txt"));
		// This name deletes the saved game instead of loading it.
		write("username.txt", "forcenewgame\n");
		start();
		finishTasks();
		assertNull(Game.savedGame);
		assertFalse(exists("savedgame.txt"));
		write("username.txt", "Kim\n");
		// A directory at the save path passes the exists check but cannot be opened for reading,
		// so the load fails after creating the marker and leaves it in place.
		RuntimeEnvironment.getApplication().getFileStreamPath("savedgame.txt").mkdir();
		start();
		finishTasks();
		assertNull(Game.savedGame);
		assertTrue(exists("loadgameinprogress.txt"));
	}

	@Test
	public void logoTapOpensSettingsThatTurnSavedGameLoadOff() throws Exception {
		Main main = start();
		main.findViewById(R.id.main_logo).performClick();
		SettingsView2 settings = Robolectric.buildActivity(SettingsView2.class, opened(main)).setup().get();
		CheckBox load = (CheckBox) settings.findViewById(R.id.settings_load_saved_game);
		assertTrue(load.isChecked());
		// Clicking toggles the box and fires the listener, which sets the flag to 0.
		load.performClick();
		assertEquals(0, GameConfig.loadSavedGame);
		write("savedgame.txt", "turn 7\n");
		// The flag is static, so the next Main skips the load.
		start();
		finishTasks();
		assertNull(Game.savedGame);
	}

	@Test
	public void guideTapOpensGuideWhoseFaqOpensBrowserOrNothing() {
		Main main = start();
		main.findViewById(R.id.main_guide_button).performClick();
		Guidemenu guide = Robolectric.buildActivity(Guidemenu.class, opened(main)).setup().get();
		// Clears any pending intents so that opened sees only the FAQ tap's intent.
		shadowOf(guide).clearNextStartedActivities();
		guide.findViewById(R.id.guide_faq).performClick();
		Intent web = opened(guide);
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("https://www.wargames.example/FAQ/", web.getDataString());
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		guide.findViewById(R.id.guide_faq).performClick();
		assertNull(opened(guide));
	}

	@Test
	public void menuPicturesAreLoaded() throws Exception {
		Main main = start();
		finishTasks();
		// Non-null drawables show that ResourceLoadTask's onPostExecute ran.
		assertNotNull(((ImageView) main.findViewById(R.id.main_logo)).getDrawable());
		assertNotNull(((ImageView) main.findViewById(R.id.main_developer)).getDrawable());
	}
}
