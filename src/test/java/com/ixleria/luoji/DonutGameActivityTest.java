/*
 * Robolectric tests that drive DonutGameActivity through its static sendMSG_ entry points, as the
 * game engine calls them. They check what the phone sees: started intents, toasts, dialogs,
 * download requests, media inserts, analytics calls and log lines. Most entry points act only once
 * the main looper runs, so tests call idle() before asserting. MobclickAgent.calls and
 * UnityPlayer.sentMessages are static recorders shared by every test. install and assertExits are
 * public helpers that MoreActivityTest reuses.
 */
package com.ixleria.luoji;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixleria.moreapp.MoreActivity;
import com.ixleria.moreapp.MoreActivityTest;
import com.ixleria.nativetools.AndroidToolsForNative;
import com.ixleria.utils.ComtonDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;
import java.util.Arrays;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DonutGameActivityTest {
	private ActivityController<DonutGameActivity> controller;
	private DonutGameActivity activity;

	@Before
	public void startGame() {
		// The recorders are static and outlive each test, so they are emptied before a new
		// activity is built; otherwise a test could see calls from earlier tests.
		MobclickAgent.calls.clear();
		UnityPlayer.sentMessages.clear();
		// setup() runs create, start and resume, so the onResume analytics call is already
		// recorded when a test begins.
		controller = Robolectric.buildActivity(DonutGameActivity.class).setup();
		activity = controller.get();
	}

	private static void idle() {
		// Runs everything queued on the main looper up to now.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent nextStarted() {
		// Each call consumes one started intent, so the next call returns the following one, or
		// null when none is left.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Installs a package with a launcher activity, as a phone that has that app. */
	public static void install(Context context, String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		// The package alone is not enough to be launched; the MAIN/LAUNCHER filter on pkg.Main
		// lets a launch-intent lookup for the package find an activity.
		shadowOf(context.getPackageManager()).installPackage(info);
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, filter);
	}

	/** Runs r, which must end the process with status 0; the exit is caught instead. */
	static void assertExits(Runnable r) {
		// The current manager is kept so it can be put back afterwards.
		SecurityManager previous = System.getSecurityManager();
		// This manager permits everything but turns System.exit into a SecurityException that
		// carries the status, so the test JVM keeps running.
		System.setSecurityManager(new SecurityManager() {
			// An empty check lets all other work, including replacing this manager later, go
			// through.
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			r.run();
			// Reached only if r returned without trying to exit.
			fail("the process was not ended");
		} catch (SecurityException e) {
			// Only status 0 passes; exit(1) would give "exit 1" and fail.
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Restored in finally, so later tests run under the old manager even when an assertion
			// above fails.
			System.setSecurityManager(previous);
		}
	}

	@Test
	public void startShowsTheUnityPlayerAndReportsTheSession() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The player is the first child of the content frame.
		assertTrue(content.getChildAt(0) instanceof UnityPlayer);
		assertTrue(MobclickAgent.calls.contains("onResume:DonutGameActivity"));
		assertTrue(PushAgent.getInstance(activity).enabled);
		assertTrue(PushAgent.getInstance(activity).started);
		// The app's own package counts as installed.
		assertTrue(AndroidToolsForNative.isAppInstalled("com.ixleria.luoji"));
		// Pausing must record onPause as the newest call, after the onResume seen above.
		controller.pause();
		assertEquals("onPause:DonutGameActivity", MobclickAgent.calls.get(MobclickAgent.calls.size() - 1));
	}

	@Test
	public void analyticsEventsGoOutByType() {
		// Cleared again so the onResume recorded during setup does not count.
		MobclickAgent.calls.clear();
		// Type 0 sends a plain event, 1 begins a timed event and 2 ends it; any other type, such
		// as 7, sends nothing.
		DonutGameActivity.sendMSG_UmengAnalytics("level", 0);
		DonutGameActivity.sendMSG_UmengAnalytics("page", 1);
		DonutGameActivity.sendMSG_UmengAnalytics("page", 2);
		DonutGameActivity.sendMSG_UmengAnalytics("other", 7);
		// The events go out only once the looper runs.
		idle();
		assertEquals(Arrays.asList("onEvent:level", "onEventBegin:page", "onEventEnd:page"), MobclickAgent.calls);
	}

	@Test
	public void firstCloseRequestToastsAndASecondOpensTheDialog() {
		// With exitdialogtime at 0, the first request is treated as far from any earlier one, so
		// it only shows a toast; the second request, made right after it, opens the dialog.
		DonutGameActivity.exitdialogtime = 0;
		DonutGameActivity.sendMSG_ColoseAPPDialog();
		idle();
		assertEquals(activity.getString(R.string.exittishi), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());

		DonutGameActivity.sendMSG_ColoseAPPDialog();
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ComtonDialog);
		assertEquals(activity.getString(R.string.closeAppMsg),
				((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
		// A full back press, down then up, is swallowed and leaves the dialog showing.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue("back is swallowed", dialog.isShowing());
		// Only the cancel button closes it.
		dialog.findViewById(R.id.dialog_cancle_btn).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void closeDialogRatesOrTellsTheGameAndExits() {
		// Setting the time to now makes the very next request open the dialog straight away.
		DonutGameActivity.exitdialogtime = System.currentTimeMillis();
		DonutGameActivity.sendMSG_ColoseAPPDialog();
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The min button opens the market details page for the app's own package and closes the
		// dialog.
		dialog.findViewById(R.id.dialog_min_btn).performClick();
		assertEquals("market://details?id=com.ixleria.luoji", nextStarted().getDataString());
		assertFalse(dialog.isShowing());

		DonutGameActivity.exitdialogtime = System.currentTimeMillis();
		DonutGameActivity.sendMSG_ColoseAPPDialog();
		idle();
		Dialog second = ShadowDialog.getLatestDialog();
		// The ok button sends messageTheCloseApp with "1" to the Main Camera object in the game.
		second.findViewById(R.id.dialog_ok_btn).performClick();
		assertEquals(Arrays.asList("Main Camera/messageTheCloseApp/1"), UnityPlayer.sentMessages);
		// The exit is queued, so it happens during idle, inside assertExits.
		assertExits(DonutGameActivityTest::idle);
		// finish is called before the process ends.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void exitFinishesAndEndsTheProcess() {
		// Nothing runs until the looper is idled inside assertExits, where both the finish and the
		// exit happen.
		DonutGameActivity.sendMSG_Exitapp();
		assertExits(DonutGameActivityTest::idle);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void gradeOpensTheRatingPage() {
		DonutGameActivity.sendMSG_showGrade();
		idle();
		// A VIEW intent for the market details page of the app's own package.
		Intent rate = nextStarted();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.ixleria.luoji", rate.getDataString());
	}

	@Test
	public void moreAppsOpensMoreActivityAndLogsTheReturn() {
		DonutGameActivity.sendMSG_showOpenMoreApp();
		idle();
		ShadowActivity.IntentForResult more = shadowOf(activity).getNextStartedActivityForResult();
		// Request code 4 marks this launch; its result is logged when it returns.
		assertEquals(4, more.requestCode);
		assertEquals(MoreActivity.class.getName(), more.intent.getComponent().getClassName());
		// A result code of 0 with no data still produces the log line.
		shadowOf(activity).receiveResult(more.intent, 0, null);
		assertEquals("back from moreapp view", ShadowLog.getLogsForTag("more app").get(0).msg);
	}

	@Test
	public void installedAppsAreFoundByEveryCheck() {
		install(activity, "com.ixleria.abc");
		// The static check on the game and the one on AndroidToolsForNative must agree.
		assertTrue(DonutGameActivity.sendMSG_findTheApplication("com.ixleria.abc"));
		assertFalse(DonutGameActivity.sendMSG_findTheApplication("com.ixleria.none"));
		assertTrue(AndroidToolsForNative.isAppInstalled("com.ixleria.abc"));
		assertFalse(AndroidToolsForNative.isAppInstalled("com.ixleria.none"));
		// An empty package name counts as not installed.
		assertFalse(AndroidToolsForNative.isAppInstalled(""));
		// With no network, setting up MoreActivity does not contact the server before its own
		// static check is called.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Robolectric.buildActivity(MoreActivity.class).setup();
		assertTrue(MoreActivity.sendMSG_findTheApplication("com.ixleria.abc"));
		assertFalse(MoreActivity.sendMSG_findTheApplication("com.ixleria.none"));
	}

	@Test
	public void downLoadTheApplicationStartsAnInstalledAppOrOpensTheUrl() {
		install(activity, "com.ixleria.abc");
		DonutGameActivity.sendMSG_downLoadTheApplication("com.ixleria.abc", "http://donut.example/abc");
		// These calls act at once, with no idle: an installed package is launched by its package.
		assertEquals("com.ixleria.abc", nextStarted().getComponent().getPackageName());
		DonutGameActivity.sendMSG_downLoadTheApplication("com.ixleria.none", "http://donut.example/none");
		// A missing package opens the given address instead.
		assertEquals("http://donut.example/none", nextStarted().getDataString());
	}

	@Test
	public void openUrlOpensAPageAndIgnoresAnEmptyOne() {
		// An empty address starts nothing.
		DonutGameActivity.sendMSG_OpenURL("");
		idle();
		assertNull(nextStarted());
		DonutGameActivity.sendMSG_OpenURL("http://donut.example/page");
		idle();
		assertEquals("http://donut.example/page", nextStarted().getDataString());
		// The home entry opens the site's root.
		DonutGameActivity.sendMSG_toDonutHome();
		idle();
		assertEquals("http://donut.example", nextStarted().getDataString());
	}

	@Test
	public void downAppEnqueuesADownload() {
		// One download request is queued, carrying the given apk address.
		DonutGameActivity.sendMSG_downApp("http://donut.example/abc.apk");
		idle();
		DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(dm).getRequestCount());
		assertEquals("http://donut.example/abc.apk", shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
	}

	@Test
	public void lockedSceneShowsItsNumber() {
		// The scene number is formatted into the cannotgetmsg text and shown in an alert.
		DonutGameActivity.sendMSG_CantOpenScene(3);
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(String.format(activity.getString(R.string.cannotgetmsg), 3),
				shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void updateMediaImagesCopiesRegistersAndToasts() throws Exception {
		// MediaStore as a phone gives it to a legacy-storage app: it takes the file path given.
		ShadowContentResolver.registerProviderInternal("media", null);
		// The image does not exist yet, so the first call takes the missing-file path.
		File image = new File(activity.getCacheDir(), "shot.png");
		// Threads alive now are noted, so any thread the call starts can be told apart and joined.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		DonutGameActivity.sendMSG_UpdateMediaImages(image.getPath());
		idle();
		// Each new thread gets up to 5 s to finish, so the "nothing happened" checks below run
		// only after the background work is over.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(t)) {
				t.join(5000);
			}
		}
		// A second idle runs anything that work posted back to the main thread.
		idle();
		assertTrue("a missing image is not registered", shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());
		assertNull("nor reported as saved", ShadowToast.getLatestToast());
		// A 4-byte image, so the copy's length can be checked.
		try (FileOutputStream out = new FileOutputStream(image)) {
			out.write(new byte[] {1, 2, 3, 4});
		}
		DonutGameActivity.sendMSG_UpdateMediaImages(image.getPath());
		idle();
		// The copy runs off the main thread, so the test polls until the toast appears.
		MoreActivityTest.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(activity.getString(R.string.savaarbsucc), ShadowToast.getTextOfLatestToast());
		// The _data value of the insert holds the path of the copy.
		String copy = shadowOf(activity.getContentResolver()).getInsertStatements().get(0)
				.getContentValues().getAsString("_data");
		// The copy lands under DonutABC on external storage, keeps the file name and has all 4
		// bytes.
		assertTrue(copy.startsWith(new File(Environment.getExternalStorageDirectory(), "DonutABC").getPath()));
		assertTrue(copy.endsWith("shot.png"));
		assertEquals(4, new File(copy).length());
		// the media scanner is asked for the copy; the system's own MEDIA_MOUNTED is refused to apps
		Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
		// Only the scan request for the copy is broadcast.
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.fromFile(new File(copy)), scan.getData());
	}

	@Test
	public void payIsLogged() {
		// The amount 7 is only logged, under the Pay360 tag.
		DonutGameActivity.sendMSG_360Pay(7);
		idle();
		assertEquals("Pay360:7", ShadowLog.getLogsForTag("Pay360").get(0).msg);
	}

	@Test
	public void playVoicePlaysTheFile() {
		// Robolectric's MediaPlayer needs media info registered for the source, here 1000 ms long
		// with no preparation delay, before it can prepare and play.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/voice.mp3"), new ShadowMediaPlayer.MediaInfo(1000, 0));
		MediaPlayer[] created = new MediaPlayer[1];
		// Captures whichever MediaPlayer gets created, so the test can check that it is playing.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> created[0] = player);
		DonutGameActivity.playVoice("/sdcard/voice.mp3");
		idle();
		assertTrue(created[0].isPlaying());
	}
}
