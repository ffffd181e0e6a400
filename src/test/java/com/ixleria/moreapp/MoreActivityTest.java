/*
 * Robolectric tests of the more-apps screen, each opened the way the game opens it, against an ad
 * server on loopback that starts once per class. They cover the product grid, launching or opening
 * a product, the ad strip and the copies stored through ADSDBControl, fetching an ad image again
 * after a broken download, batch database writes, back handling and the pull-to-refresh header.
 * Downloads finish on background threads, so waitFor polls while running the main looper.
 * open(false) removes the network, so the screen shows only what is stored or built in.
 */
package com.ixleria.moreapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixleria.luoji.DonutGameActivity;
import com.ixleria.luoji.DonutGameActivityTest;
import com.ixleria.moreapp.db.ADSDBControl;
import com.ixleria.moreapp.db.ProductDBControl;
import com.ixleria.moreapp.util.ImageUtil;

import adserver.AdServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {
	/**
	 * The twelve product names the grid shows offline, in display order.
	 */
	private static final List<String> NAMES = Arrays.asList("Donut ABC", "Donut 123", "Shapes", "Colours",
			"Puzzle", "Music", "Animals", "Clock", "Draw", "Stories", "Pinyin", "Maze");

	/** The ad server stand-in on loopback, unless .ci/run has started it already. */
	@BeforeClass
	public static void adServer() throws IOException {
		try {
			// Serves the files under stubs/adserver on AdServer.PORT. A BindException means the
			// port is already taken, which is treated as the server already running, so a second
			// test class or an outside start does not fail.
			AdServer.start(AdServer.PORT, new File("stubs/adserver"));
		} catch (BindException e) {
			// already listening
		}
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for background work, running the main looper meanwhile; fails after 15 s. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		// A 15 s deadline from now.
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Each 20 ms pause is followed by an idle, so views updated from background threads
			// get their posted work run.
			Thread.sleep(20);
			idle();
		}
	}

	/** Opens the screen as the game does, through DonutGameActivity.sendMSG_showOpenMoreApp. */
	private static MoreActivity open(boolean network) {
		// A new game activity for each opening.
		DonutGameActivity game = Robolectric.buildActivity(DonutGameActivity.class).setup().get();
		if (!network) {
			// A null active network makes the screen see no connection.
			shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		}
		DonutGameActivity.sendMSG_showOpenMoreApp();
		idle();
		Intent intent = shadowOf(game).getNextStartedActivity();
		// MoreActivity is built from the intent the game started.
		return Robolectric.buildActivity(MoreActivity.class, intent).setup().get();
	}

	private static void touch(View v, int action, float y) {
		long now = SystemClock.uptimeMillis();
		// Both times are now, x is fixed at 100, and no meta keys are held.
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100, y, 0));
	}

	private static void tap(View v) {
		touch(v, MotionEvent.ACTION_DOWN, 10);
		touch(v, MotionEvent.ACTION_UP, 10);
	}

	private static ADSItemView slot(MoreActivity more, int i) {
		return (ADSItemView) more.ADStable.getChildAt(i);
	}

	@Test
	public void gridShowsEveryProductWithItsIconAndName() {
		MoreActivity more = open(false);
		// The adapter count and the child count both being 12 means every cell is laid out, not
		// just counted.
		assertEquals(12, more.gridview.getAdapter().getCount());
		assertEquals(12, more.gridview.getChildCount());
		for (int i = 0; i < 12; i++) {
			ProductItemView cell = (ProductItemView) more.gridview.getChildAt(i);
			assertEquals(NAMES.get(i), cell.product_name.getText().toString());
			// The icons are named icon1 to icon12 in grid order.
			int icon = more.getResources().getIdentifier("icon" + (i + 1), "drawable", more.getPackageName());
			// A shared constant state means the cell shows that exact drawable resource.
			assertSame(more.getResources().getDrawable(icon).getConstantState(),
					cell.product_image.getDrawable().getConstantState());
		}
	}

	@Test
	public void releasingOnAProductLaunchesItOrOpensItsUrl() {
		MoreActivity more = open(false);
		DonutGameActivityTest.install(more, "com.ixleria.abc");

		ProductItemView first = (ProductItemView) more.gridview.getChildAt(0);
		touch(first.product_image, MotionEvent.ACTION_DOWN, 10);
		// peek does not consume the intent, so the get after the release still sees the first one
		// started.
		assertNull("nothing starts before the release", shadowOf(more).peekNextStartedActivity());
		touch(first.product_image, MotionEvent.ACTION_UP, 10);
		// The first product is installed, so releasing on it launches its package.
		assertEquals("com.ixleria.abc", shadowOf(more).getNextStartedActivity().getComponent().getPackageName());

		tap(((ProductItemView) more.gridview.getChildAt(1)).product_image);
		// The second product is not installed, so a tap opens its address.
		assertEquals("http://donut.example/apps/numbers", shadowOf(more).getNextStartedActivity().getDataString());
	}

	@Test
	public void adsStripShowsAndStoresTheServersAdsOverTheDefaults() throws Exception {
		MoreActivity more = open(true);
		// The strip fills to five slots while the server's answers are stored; it has ads for four
		// of them.
		waitFor(() -> more.ADStable.getChildCount() == 5 && new ADSDBControl(more).query("gameadslist", null).size() == 4);
		// Slots 0, 1, 2 and 4 get server images; slot 3 gets none.
		int[] answered = {0, 1, 2, 4};
		waitFor(() -> Arrays.stream(answered).allMatch(i -> slot(more, i).ads_image.getDrawable() instanceof BitmapDrawable));
		assertEquals("Learn letters with Donut", slot(more, 0).ads_description.getText().toString());
		assertEquals("Shapes and colours", slot(more, 2).ads_description.getText().toString());
		assertEquals("Sing along", slot(more, 4).ads_description.getText().toString());
		assertTrue(slot(more, 0).ads_image.isEnabled());
		assertEquals("the server has no ad for android4", "", slot(more, 3).ads_description.getText().toString());
		// The slot without an ad is disabled, so taps on it do nothing.
		assertFalse(slot(more, 3).ads_image.isEnabled());

		// Offline, the four stored ads are shown again, possibly in another order, so they are
		// compared as a set.
		MoreActivity again = open(false);
		HashSet<String> shown = new HashSet<String>();
		for (int i = 0; i < 4; i++) {
			shown.add(slot(again, i).ads_description.getText().toString());
		}
		assertEquals(new HashSet<String>(Arrays.asList("Learn letters with Donut", "Count to one hundred",
				"Shapes and colours", "Sing along")), shown);
	}

	@Test
	public void anAdImageWhoseDownloadBrokeIsFetchedAgain() throws Exception {
		String path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ad3").getPath();
		// Gives 100 zero bytes and then times out, like a connection that drops in the middle of
		// an image.
		InputStream dropped = new InputStream() {
			int sent;

			@Override
			public int read() throws IOException {
				if (sent++ < 100) {
					return 0;
				}
				throw new SocketTimeoutException("Read timed out");
			}
		};
		// saveImage passes the timeout on to its caller.
		assertThrows(SocketTimeoutException.class, () -> ImageUtil.saveImage(path, dropped));
		Bitmap[] loaded = new Bitmap[1];
		// The partial file must not count as cached: loadImage returns null now and delivers a
		// bitmap fetched from the server through the callback later.
		assertNull(ImageUtil.loadImage(path, "http://127.0.0.1:" + AdServer.PORT + "/images/ad3.png?again",
				(bitmap, imagePath) -> loaded[0] = bitmap));
		waitFor(() -> loaded[0] != null);
	}

	@Test
	public void batchWritesReportAFailedStatementOrDatabase() {
		Context app = RuntimeEnvironment.getApplication();
		ProductDBControl products = new ProductDBControl(app);
		ContentValues first = new ContentValues();
		first.put("id", 1);
		ContentValues second = new ContentValues();
		second.put("id", 2);
		// Two rows with distinct ids insert cleanly.
		assertTrue(products.multiInsert("gamelist", Arrays.asList(first, second)));
		ContentValues clash = new ContentValues();
		clash.put("id", 2);
		// Setting _id to a key another row already holds makes the statement fail, and the batch
		// reports false.
		clash.put("_id", 1);
		assertFalse("a row that takes another's key", products.multiUpdate("gamelist", "id", Arrays.asList(clash)));

		// Replacing the database file with a directory makes opening fail, and both batch calls
		// report false instead of throwing.
		app.getDatabasePath("donutlovelearning.db").delete();
		app.getDatabasePath("donutlovelearning.db").mkdirs();
		assertFalse("a database that cannot be opened", products.multiInsert("gamelist", Arrays.asList(first)));
		assertFalse(products.multiUpdate("gamelist", "id", Arrays.asList(first)));
	}

	@Test
	public void tappingAnAdOpensItsLinkUnlessItHasNone() {
		// Two stored ads that differ only in the link: android1 has one and android2 has an empty
		// one.
		ContentValues ad = new ContentValues();
		ad.put("name", "android1");
		ad.put("url", "http://127.0.0.1:" + AdServer.PORT + "/images/ad1.png");
		ad.put("hrefurl", "http://donut.example/ads/abc");
		ad.put("description", "Learn letters with Donut");
		new ADSDBControl(RuntimeEnvironment.getApplication()).insert("gameadslist", ad);
		ad.put("name", "android2");
		ad.put("hrefurl", "");
		new ADSDBControl(RuntimeEnvironment.getApplication()).insert("gameadslist", ad);
		// Offline, so only the stored ads fill the strip.
		MoreActivity more = open(false);
		tap(slot(more, 0).ads_image);
		assertEquals("http://donut.example/ads/abc", shadowOf(more).getNextStartedActivity().getDataString());
		tap(slot(more, 1).ads_image);
		// An empty link starts nothing.
		assertNull(shadowOf(more).getNextStartedActivity());
	}

	@Test
	public void backButtonAndBackKeyCloseTheScreen() {
		MoreActivity more = open(false);
		// The on-screen back button finishes the screen.
		more.backbtn.performClick();
		assertTrue(more.isFinishing());
		MoreActivity other = open(false);
		// A full back key press, down then up, finishes it too.
		other.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		other.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(other.isFinishing());
	}

	/** A touch as the window hands it to the activity, at a window position. */
	private static void touch(MoreActivity more, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Sent to the activity, so its own dispatchTouchEvent sees the pull even when it starts
		// over a child view.
		more.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/**
	 * A small phone size is chosen so the whole list fits and pulls go to the header instead of
	 * scrolling.
	 */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void pullingTheListShowsTheHeaderAndRefreshesOnRelease() {
		MoreActivity more = open(false);
		assertFalse("the whole list fits on the screen", more.scrollview.canScrollVertically(1));
		TextView tips = more.findViewById(R.id.head_tipsTextView);
		TextView last = more.findViewById(R.id.head_lastUpdatedTextView);
		// The header hides behind a negative top padding equal to its own height.
		int height = -more.header.getPaddingTop();
		int slop = ViewConfiguration.get(more).getScaledTouchSlop();
		// Half the height must be more than the touch slop, so the halfway move counts as a pull.
		assertTrue(height / 2 > slop);
		// The pull starts over a product icon, so the test can check that the press is cancelled
		// and nothing launches.
		ImageView icon = ((ProductItemView) more.gridview.getChildAt(4)).product_image;
		int[] at = new int[2];
		icon.getLocationInWindow(at);
		float x = at[0] + 10, y = at[1] + 10;

		touch(more, MotionEvent.ACTION_DOWN, x, y);
		touch(more, MotionEvent.ACTION_MOVE, x, y + slop);
		assertEquals("within the slop nothing opens", -height, more.header.getPaddingTop());
		// Within the slop, the icon still shows its pressed filter.
		assertNotNull(icon.getColorFilter());
		// Past the slop, the press is cancelled and the header opens by the pull distance. A pull
		// of height/2 leaves a padding of height/2 - height; for example, a height of 120 gives
		// -60.
		touch(more, MotionEvent.ACTION_MOVE, x, y + height / 2);
		assertNull("the icon got a cancel", icon.getColorFilter());
		assertEquals("下拉刷新", tips.getText().toString());
		assertEquals(height / 2 - height, more.header.getPaddingTop());
		// Pulling more than the full height switches the tip to its release text.
		touch(more, MotionEvent.ACTION_MOVE, x, y + height + 10);
		assertEquals("松开刷新", tips.getText().toString());
		// Cleared so the rewrite on release can be seen.
		last.setText("");
		touch(more, MotionEvent.ACTION_UP, x, y + height + 10);
		// A release within 30 s of the last update closes the header without reloading, but the
		// last-updated line is still rewritten.
		assertEquals("within 30 s the header just closes", -height, more.header.getPaddingTop());
		assertTrue(last.getText().toString().startsWith("最近更新:"));

		Object grid = more.gridview.getAdapter();
		// An update time of 0 makes the last update long past, so the next release reloads.
		more.updatetime = 0;
		touch(more, MotionEvent.ACTION_DOWN, x, y);
		touch(more, MotionEvent.ACTION_MOVE, x, y + height + 10);
		touch(more, MotionEvent.ACTION_UP, x, y + height + 10);
		assertEquals("正在刷新...", tips.getText().toString());
		// While refreshing, the header is fully open.
		assertEquals(0, more.header.getPaddingTop());
		// The reload finishes on idle and puts a new adapter in place, after which the header
		// closes and the tip resets.
		idle();
		assertNotSame(grid, more.gridview.getAdapter());
		assertEquals(-height, more.header.getPaddingTop());
		assertEquals("下拉刷新", tips.getText().toString());
		// A pull that started over an icon launches nothing.
		assertNull("a pull opens nothing", shadowOf(more).getNextStartedActivity());
	}
}
