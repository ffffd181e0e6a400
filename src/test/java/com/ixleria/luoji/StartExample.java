/*
 * Saves pictures instead of asserting anything. It starts the ad server, opens the game, and then
 * opens the more-apps screen through the same static entry the game uses. It waits until an ad
 * image has loaded, then draws each window's decor view into a PNG under target. Native graphics
 * mode and a fixed phone-sized qualifier make the views render the way they would on a device.
 */
package com.ixleria.luoji;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;

import com.ixleria.moreapp.ADSItemView;
import com.ixleria.moreapp.MoreActivity;
import com.ixleria.moreapp.MoreActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in its host as a phone would and saves a picture of each screen under target/.
 * Run: mvn test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class StartExample {

	@Test
	public void start() throws Exception {
		// Reuses the server set-up from MoreActivityTest, so the ad and product lists and their
		// images are served.
		MoreActivityTest.adServer();
		DonutGameActivity game = Robolectric.buildActivity(DonutGameActivity.class).setup().get();
		save(game, "target/game.png");

		// Robolectric's native graphics set up their JNI class references on first use; a first
		// decode here keeps the ad image threads from racing that set-up.
		BitmapFactory.decodeFile("stubs/adserver/images/ad1.png");
		// Queues the start of the more-apps screen; it is carried out by the idle below.
		DonutGameActivity.sendMSG_showOpenMoreApp();
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(game).getNextStartedActivity();
		// Built from the intent the game started, as the system would build it.
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class, intent).setup().get();
		MoreActivityTest.waitFor(() -> adsShown(more));
		// The fixed pause and the further idle let the remaining downloads and their posted view
		// updates land before drawing.
		Thread.sleep(600);
		shadowOf(Looper.getMainLooper()).idle();
		save(more, "target/moreapps.png");
	}

	private static boolean adsShown(MoreActivity more) {
		for (int i = 0; i < more.ADStable.getChildCount(); i++) {
			// A slot counts as shown once its image view holds a BitmapDrawable, meaning a bitmap
			// has been set on it.
			if (((ADSItemView) more.ADStable.getChildAt(i)).ads_image.getDrawable() instanceof BitmapDrawable) {
				return true;
			}
		}
		return false;
	}

	private static void save(Activity activity, String path) throws Exception {
		View screen = activity.getWindow().getDecorView();
		// The bitmap matches the laid-out decor view, which setup() has already measured.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream(path)) {
			// PNG is lossless, so the quality of 100 has no effect.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Prints the absolute path so the picture can be found after the run.
		System.out.println("saved " + new File(path).getAbsolutePath());
	}
}
