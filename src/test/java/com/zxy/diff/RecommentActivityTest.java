/*
 * Robolectric tests of recommentActivity, the list of apps offered for download. The list comes
 * from AppsServer, whose URL for 1.xml reaches the app through the apps.url system property; the
 * property is set before each test and cleared after it. The tests check that the list is fetched
 * off the main thread, that a tapped app is downloaded into the app's files and handed to the
 * package installer, and what a stopped server does to both. The last test covers
 * DownloadAndInstall's file helpers.
 */
package com.zxy.diff;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import appsserver.AppsServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecommentActivityTest {
	private AppsServer apps;

	@Before
	public void start() throws Exception {
		Host.bindMusic();
		apps = new AppsServer();
		// Set before any activity opens, because the list is fetched while recommentActivity is
		// created.
		System.setProperty("apps.url", apps.url("1.xml"));
	}

	@After
	public void stop() {
		apps.stop();
		// Cleared so the URL does not reach other test classes running in the same JVM.
		System.clearProperty("apps.url");
	}

	private recommentActivity more() {
		return Host.open(Host.startMain(), R.id.more, recommentActivity.class).get();
	}

	@Test
	public void theListIsFetchedInTheBackgroundAndShowsEachAppOfTheServer() {
		// onCreate returns before the list is in: it comes from a task off the main thread
		recommentActivity early = Robolectric.buildActivity(recommentActivity.class).create().get();
		// Built with create only and without Host.background, so the task has not delivered its
		// result and the adapter is still empty.
		assertEquals(0, early.getListAdapter().getCount());

		ListView list = more().getListView();
		// populateItems lays out the rows, so getChildAt returns real views; the server lists two
		// apps.
		shadowOf(list).populateItems();
		assertEquals(2, list.getChildCount());
		View row = list.getChildAt(1);
		assertEquals("翻牌记忆(1K)", ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals("翻开两张相同的牌，考考你的记忆力。",
				((TextView) row.findViewById(R.id.info)).getText().toString());
	}

	@Test
	public void aTappedAppIsDownloadedAndHandedToTheInstaller() throws Exception {
		recommentActivity more = more();
		// Item 1 is the second app. A progress dialog shows while its download runs.
		shadowOf(more.getListView()).performItemClick(1);
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());

		// Waits for the download task and runs its result on the main thread, which starts the
		// installer and hides the dialog.
		Host.background();
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The APK is written to the app's files directory as 1.apk and passed on as a file URI
		// with the package-archive type. Its bytes must equal memory.apk on the server.
		assertEquals("file:///data/data/com.zxy.diff/files/1.apk", install.getDataString());
		assertArrayEquals(Files.readAllBytes(new File(AppsServer.FILES, "memory.apk").toPath()),
				Files.readAllBytes(new File(more.getFilesDir(), "1.apk").toPath()));
		assertFalse(progress.isShowing());
	}

	@Test
	public void aFailedDownloadSaysSoAndInstallsNothing() {
		recommentActivity more = more();
		// The server stops after the list has loaded, so only the download fails.
		apps.stop();
		shadowOf(more.getListView()).performItemClick(1);
		Host.background();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void withTheServerDownTheListIsEmpty() {
		apps.stop();
		// With the server stopped before the screen opens, the fetch fails and the list stays
		// empty.
		assertEquals(0, more().getListAdapter().getCount());
	}

	@Test
	public void moreAppsFromTheGameMenuOpensTheList() {
		diffActivity game = Host.open(Host.startMain(), R.id.start, diffActivity.class).get();
		// Game menu item 2 opens the app list and finishes the game.
		shadowOf(game).clickMenuItem(2);
		assertEquals(2, Host.started(game, recommentActivity.class).get().getListAdapter().getCount());
		assertTrue(game.isFinishing());
	}

	@Test
	public void aStringIsKeptInAPrivateFileAndGivenBack() throws Exception {
		DownloadAndInstall store = new DownloadAndInstall();
		// saveObject and loadObject write and read a String under a key. The helper needs a
		// context before either call.
		store.setContext(RuntimeEnvironment.getApplication());
		store.saveObject("第2关", "saved");
		assertEquals("第2关", store.loadObject("saved"));
	}
}
