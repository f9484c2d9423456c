/*
 * Robolectric tests of the start screen Main: its five labels, the sound switch, the about, exit
 * and back paths, and how each affects MusicPlayerService. Before every test the service is bound
 * through Host and Main is started, so Host.playing can look at the same service Main controls.
 */
package com.zxy.diff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	private MusicPlayerService music;
	private Main main;

	@Before
	public void start() {
		music = Host.bindMusic();
		main = Host.startMain();
	}

	private String label(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	@Test
	public void startScreenShowsItsLabelsAndPlaysMusic() {
		assertEquals("开始游戏", label(R.id.start));
		assertEquals("声音：开", label(R.id.sound));
		assertEquals("关于", label(R.id.about));
		assertEquals("更多应用", label(R.id.more));
		assertEquals("退出", label(R.id.exit));
		// Music already plays once Main is shown, with no tap needed.
		assertTrue(Host.playing(music));
	}

	@Test
	public void soundSwitchesTheMusicOffAndOn() {
		// Each tap on the sound label flips both its text and the service's playing state.
		Host.tap(main.findViewById(R.id.sound), 1, 1);
		assertEquals("声音：关", label(R.id.sound));
		assertFalse(Host.playing(music));

		Host.tap(main.findViewById(R.id.sound), 1, 1);
		assertEquals("声音：开", label(R.id.sound));
		assertTrue(Host.playing(music));
	}

	@Test
	public void aboutOpensTheAboutScreen() {
		// The about label opens HelpActivity. In its content view the first child is the
		// ScrollView, and the ScrollView's first child is the about text.
		HelpActivity help = Host.open(main, R.id.about, HelpActivity.class).get();
		assertEquals(help.getString(R.string.about_title), help.getTitle());
		ViewGroup content = help.findViewById(android.R.id.content);
		TextView text = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		assertEquals(help.getString(R.string.about_text), text.getText().toString());
	}

	@Test
	public void exitFinishes() {
		// Exit finishes Main at once, without the dialog the back key shows.
		Host.tap(main.findViewById(R.id.exit), 1, 1);
		assertTrue(main.isFinishing());
	}

	@Test
	public void beforeTheMusicConnectsSoundBackAndStopDoNotCrash() {
		Application app = RuntimeEnvironment.getApplication();
		// Makes binding fail, so Main runs with no service connected. Sound, back and the later
		// teardown must still work.
		shadowOf(app).declareComponentUnbindable(new ComponentName(app, MusicPlayerService.class));
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		main = controller.get();
		Host.tap(main.findViewById(R.id.sound), 1, 1);
		// With no service the label stays as it was: the switch does nothing.
		assertEquals("声音：开", label(R.id.sound));

		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)
				.performClick();
		Host.idle();
		assertTrue(main.isFinishing());
		// Runs the rest of the lifecycle, so teardown without a service is covered too.
		controller.pause().stop().destroy();
	}

	@Test
	public void backAsksAndConfirmStopsTheMusic() {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Back first asks before leaving; confirming stops the music and finishes Main.
		assertEquals("是否退出？", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
		assertFalse(Host.playing(music));
		assertTrue(main.isFinishing());
	}
}
