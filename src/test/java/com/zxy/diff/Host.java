/*
 * Test helpers that do the host's part under Robolectric. bindMusic makes bindService return a
 * real MusicPlayerService's binder. tap sends down and up touch events. open and started bring up
 * the activity an earlier one launched. background waits for AsyncTasks and then runs the main
 * looper. drawn and status replay PadView's drawing onto a recording canvas. Most helpers end by
 * idling the main looper, so posted work has run before a test asserts.
 */
package com.zxy.diff;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part of a run, done as Android would: the music service bound, MediaPlayer given its
 * media info, taps as touch events, and each started activity brought up.
 */
class Host {

	static MusicPlayerService bindMusic() {
		// ten minutes long: ShadowMediaPlayer doubles its callbacks at each end of a looping track
		ShadowMediaPlayer.setMediaInfoProvider(
				dataSource -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		Application app = RuntimeEnvironment.getApplication();
		// Created and started through Robolectric. Every bindService for this component then gets
		// this instance's binder, so the test and the app share one service.
		MusicPlayerService music = Robolectric.setupService(MusicPlayerService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, MusicPlayerService.class), music.onBind(null));
		return music;
	}

	static boolean playing(MusicPlayerService music) {
		// Reads the private field by reflection. It is false before the first play, while the
		// field is still null.
		MediaPlayer player = ReflectionHelpers.getField(music, "mediaPlayer");
		return player != null && player.isPlaying();
	}

	static Main startMain() {
		// setup takes Main through create, start and resume; idle then runs what Main posted
		// meanwhile.
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		idle();
		return main;
	}

	static void tap(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down and up share one timestamp, so the view sees a tap and not a long press. x and y
		// are in the view's own coordinates.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/** Taps one of the start screen's labels and brings up the activity it opens. */
	static <T extends Activity> ActivityController<T> open(Main main, int label, Class<T> type) {
		// 1,1 lies just inside the label, which is enough for its click listener; tap idles the
		// looper, so the posted click has run.
		tap(main.findViewById(label), 1, 1);
		return started(main, type);
	}

	static <T extends Activity> ActivityController<T> started(Activity from, Class<T> type) {
		// Takes the next intent the activity started and fails unless it names the expected class,
		// so tests follow the app's own navigation.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		// Waits for tasks the new activity started while it was created, such as the app list
		// fetch in recommentActivity.
		background();
		return controller;
	}

	/** Waits for the AsyncTasks that run, then hands their results to the main thread. */
	static void background() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// Polls at most 100 times at 50 ms, five seconds in all, until no AsyncTask is running or
		// queued. A task still running after that is left behind, and the caller goes on.
		for (int i = 0; i < 100 && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()); i++) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// Runs the results that the finished tasks posted to the main looper.
		idle();
	}

	/** What PadView draws, recorded by the host's canvas. */
	static ShadowCanvas drawn(PadView pad) {
		// A new canvas on each call, so the recorded history holds only this one draw.
		Canvas canvas = new Canvas(Bitmap.createBitmap(pad.getWidth(), pad.getHeight(),
				Bitmap.Config.ARGB_8888));
		pad.draw(canvas);
		return shadowOf(canvas);
	}

	/** PadView's status line: gate, found/total and the time left. */
	static String status(PadView pad) {
		ShadowCanvas canvas = drawn(pad);
		return canvas.getDrawnTextEvent(canvas.getTextHistoryCount() - 1).text;
	}

	static void idle() {
		// Runs every task due now on the paused main looper, without moving its clock.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
