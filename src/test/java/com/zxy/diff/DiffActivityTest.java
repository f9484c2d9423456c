/*
 * Robolectric tests of the game screen diffActivity, reached the way a player reaches it: by
 * tapping Main's start label. Helpers write and read the saved level in SharedPreferences, map
 * answers from a 300x200 picture space onto PadView pixels, and tap them. findAll clears a whole
 * level and waits for the game to move on. Every test first binds the music service through Host.
 * The saved level is not the gate number on screen: a saved 5 shows as gate 66.
 */
package com.zxy.diff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import net.youmi.android.offers.PointsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DiffActivityTest {

	@Before
	public void bindMusic() {
		Host.bindMusic();
	}

	/**
	 * commit writes synchronously, so the value is stored before the game activity is built and
	 * reads it.
	 */
	private void saveLevel(int level) {
		RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE)
				.edit().putInt("level", level).commit();
	}

	/**
	 * -1 means nothing has been saved yet.
	 */
	private int savedLevel() {
		return RuntimeEnvironment.getApplication()
				.getSharedPreferences("preferences", Context.MODE_PRIVATE).getInt("level", -1);
	}

	private ActivityController<diffActivity> game() {
		return Host.open(Host.startMain(), R.id.start, diffActivity.class);
	}

	private static PadView pad(diffActivity game) {
		return game.findViewById(R.id.padView);
	}

	/** Taps the answer on the lower picture (portrait) or on the given half (landscape). */
	private static void tapAnswer(diffActivity game, String answer, int half) {
		PadView pad = pad(game);
		String[] xy = answer.split(",");
		// half -1 means the pad's whole width is one picture, as in portrait; 0 or 1 picks the
		// left or right half of a landscape pad.
		int width = half >= 0 ? pad.getWidth() / 2 : pad.getWidth();
		// On a 480 wide portrait pad, "50,60" gives x = 50*480/300 = 80. On the right half of a
		// 960 wide pad it gives 80 + 480 = 560.
		int x = Integer.parseInt(xy[0]) * width / 300 + Math.max(half, 0) * width;
		int y = Integer.parseInt(xy[1]) * (pad.getHeight() - pad.getLine()) / 200 + pad.getLine();
		Host.tap(pad, x, y);
	}

	private static void findAll(diffActivity game) {
		// The level number before clearing, so the wait below can tell when the game has moved on.
		int level = game.currentNumber;
		// Loops over a copy, so the loop is not affected if a hit changes game.list.
		for (String answer : new ArrayList<String>(game.list)) {
			tapAnswer(game, answer, -1);
		}
		// the fade and the final animation, then the real one-second timer of the next level
		ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
		// Polls at most 40 times at 100 ms each, four seconds of wall time, and stops as soon as
		// currentNumber changes. Host.idle runs whatever the real timer has posted to the main
		// looper.
		for (int i = 0; i < 40 && game.currentNumber == level; i++) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			Host.idle();
		}
	}

	@Test
	public void playShowsTheSavedLevelAndTicksTheClock() {
		// Saved value 5 opens as gate 66. The background holds both pictures, 300x200 each, one
		// above the other with a 20 px gap, and one idle second takes the clock from 120 to 119.
		saveLevel(5);
		PadView pad = pad(game().get());
		Bitmap both = ((BitmapDrawable) pad.getBackground()).getBitmap();
		assertEquals(300, both.getWidth());
		assertEquals(200 + 20 + 200, both.getHeight());
		assertEquals("第66关  0/3  时间：120", Host.status(pad));

		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("第66关  0/3  时间：119", Host.status(pad));
	}

	@Test
	public void aHitDrawsARedCircleAndAMissCostsTwoSeconds() {
		diffActivity game = game().get();
		PadView pad = pad(game);
		// A hit at picture point 50,60 must draw one red circle whose centre has the same scaled x
		// the tap used.
		tapAnswer(game, "50,60", -1);
		ShadowCanvas canvas = Host.drawn(pad);
		assertEquals(1, canvas.getCirclePaintHistoryCount());
		assertEquals(Color.RED, canvas.getDrawnCircle(0).paint.getColor());
		assertEquals(50 * pad.getWidth() / 300, canvas.getDrawnCircle(0).centerX, 0);

		// A tap 5 px into the lower picture must be a miss. The 117 that follows is 120, less one
		// tick, less the two-second penalty.
		Host.tap(pad, 5, pad.getLine() + 5);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("第1关  1/3  时间：117", Host.status(pad));
	}

	@Test
	public void aLevelDoneGoesOnToTheNextAndANewStartResumesThere() {
		diffActivity game = game().get();
		// Clearing gate 1 shows gate 2 and saves 69. A new game opened afterwards reads that value
		// and starts at gate 2 as well.
		findAll(game);
		assertEquals("第2关  0/3  时间：120", Host.status(pad(game)));
		assertEquals(69, savedLevel());

		assertEquals("第2关  0/3  时间：120", Host.status(pad(game().get())));
	}

	@Test
	public void theLastLevelDoneCongratulatesAndFinishes() {
		// A saved 1 is the last level, so clearing it ends the game with the congratulation toast.
		saveLevel(1);
		diffActivity game = game().get();
		findAll(game);
		assertEquals("恭喜！你完成了所有比赛", ShadowToast.getTextOfLatestToast());
		assertTrue(game.isFinishing());
	}

	@Test
	public void theClockBelowZeroLoses() {
		diffActivity game = game().get();
		// 121 seconds take the clock from 120 to below zero, which loses the game.
		ShadowLooper.idleMainLooper(121, TimeUnit.SECONDS);
		assertEquals("你输了！", ShadowToast.getTextOfLatestToast());
		assertTrue(game.isFinishing());
	}

	@Test
	public void anAnswerWithTooFewPointsOffersTheWall() {
		PadView pad = pad(game().get());
		Rect help = pad.get_helpdst();
		// A tap on the help icon with no points opens a dialog that offers the offers wall. The
		// OffersManager stub answers that offer with a toast saying it has nothing.
		Host.tap(pad, help.centerX(), help.centerY());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("您当前的积分为0!"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
		assertEquals("积分墙：暂无可下载的应用", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anAnswerCostsTwoPointsOnceAndMarksWhatIsLeft() {
		diffActivity game = game().get();
		PointsManager points = PointsManager.getInstance(game);
		// With 5 points and one answer found, the first hint costs 2 (5 to 3) and marks an answer,
		// making two circles. A second hint charges nothing and draws nothing more.
		points.awardPoints(5);
		tapAnswer(game, "50,60", -1);

		shadowOf(game).clickMenuItem(0);
		assertEquals(3, points.queryPoints());
		assertEquals(2, Host.drawn(pad(game)).getCirclePaintHistoryCount());

		shadowOf(game).clickMenuItem(0);
		assertEquals(3, points.queryPoints());
		assertEquals(2, Host.drawn(pad(game)).getCirclePaintHistoryCount());
	}

	@Test
	public void rotatedThePicturesStandSideBySideAndEitherHalfCounts() {
		ActivityController<diffActivity> controller = game();
		// Menu item 1 asks for landscape. The test then sets the land qualifier and recreates the
		// activity, as a device does when it rotates.
		shadowOf(controller.get()).clickMenuItem(1);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
				controller.get().getRequestedOrientation());
		RuntimeEnvironment.setQualifiers("+land");
		controller.recreate();
		Host.idle();

		diffActivity game = controller.get();
		Bitmap both = ((BitmapDrawable) pad(game).getBackground()).getBitmap();
		// Side by side the background is 600 wide: two 300 px pictures with no gap between them.
		assertEquals(600, both.getWidth());
		// One answer tapped on the left half and one on the right both count, and the first circle
		// is drawn on the right half.
		tapAnswer(game, "50,60", 0);
		tapAnswer(game, "160,120", 1);
		assertEquals(2, pad(game).getFoundAnswers());
		assertTrue(Host.drawn(pad(game)).getDrawnCircle(0).centerX > pad(game).getWidth() / 2);
	}

	@Test
	public void restartGoesBackToGateOne() {
		saveLevel(60);
		diffActivity game = game().get();
		// Menu item 3 restarts the game: gate 1 shows again and the saved value becomes 70.
		shadowOf(game).clickMenuItem(3);
		assertEquals("第1关  0/3  时间：120", Host.status(pad(game)));
		assertEquals(70, savedLevel());
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void theBannerSitsAtTheBottomAndTheGameShrinks() {
		diffActivity game = game().get();
		LinearLayout pictures = game.findViewById(R.id.LinearLayout1);
		int height = game.getWindowManager().getDefaultDisplay().getHeight();
		// the banner is 50 dp, 75 pixels at density 1.5
		assertEquals(height - 75 - 20, pictures.getLayoutParams().height);

		ViewGroup content = game.findViewById(android.R.id.content);
		// The banner is in the second child of the content view, laid over the game, and its
		// bottom must meet that layer's bottom.
		ViewGroup overlay = (ViewGroup) content.getChildAt(1);
		View banner = overlay.getChildAt(0);
		assertTrue(banner instanceof AdView);
		assertEquals(overlay.getHeight(), banner.getBottom());
	}
}
