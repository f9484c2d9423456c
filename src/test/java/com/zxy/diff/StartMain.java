/*
 * Prints instead of asserting: it sets up the app list server, binds the music service, starts
 * Main, prints each TextView's text and PadView's status line found in the window, and reports
 * whether the music plays. With the tap property set, it taps that label and prints the activity
 * the tap opened, or Main again if nothing opened. It then prints the music state once more and
 * notes whether Main is finishing.
 */
package com.zxy.diff;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import appsserver.AppsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app at Main under Robolectric, as Android would, and prints what the start screen
 * shows. It does the host's part and no more: the music service bound, MediaPlayer given its media
 * info, toasts with views (robolectric.properties), and the apps server stand-in that `more` lists.
 * With -Dtap=start (or sound, about, more, exit) it taps that label and prints what it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class StartMain {

	@Test
	public void start() throws Exception {
		AppsServer apps = new AppsServer();
		System.setProperty("apps.url", apps.url("1.xml"));
		MusicPlayerService music = Host.bindMusic();
		Main main = Host.startMain();
		print(main);
		System.out.println("music playing: " + Host.playing(music));

		String tap = System.getProperty("tap");
		if (tap != null) {
			// The property names a view id, such as start or sound, which is looked up by name in
			// the app's resources.
			Host.tap(main.findViewById(main.getResources().getIdentifier(tap, "id",
					main.getPackageName())), 1, 1);
			Intent next = shadowOf(main).getNextStartedActivity();
			if (next != null) {
				// The started activity's class comes from the intent and is built as Host.started
				// builds it, but without checking its type.
				Class<? extends Activity> type = Class.forName(
						next.getComponent().getClassName()).asSubclass(Activity.class);
				print(Robolectric.buildActivity(type, next).setup().get());
				Host.idle();
			} else {
				print(main);
			}
			System.out.println("music playing: " + Host.playing(music)
					+ (main.isFinishing() ? "; Main finishing" : ""));
		}
		apps.stop();
	}

	private static void print(Activity activity) {
		// Waits for background tasks first, so a list fetched during creation is printed filled.
		Host.background();
		System.out.println("== " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView());
	}

	/**
	 * Walks the views depth-first. A PadView has no text views of its own, so its status line is
	 * read from its drawing. Views that are neither a TextView, a PadView nor a ViewGroup print
	 * nothing.
	 */
	private static void print(View view) {
		if (view instanceof TextView) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof PadView) {
			System.out.println(Host.status((PadView) view));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
