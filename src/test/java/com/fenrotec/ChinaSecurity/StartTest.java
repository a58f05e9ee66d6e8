/*
 * Robolectric tests for start-up and the main page's banner. The launcher activity is looked up
 * from the manifest rather than named, and its delayed hand-over is timed with Robolectric's main
 * looper.
 */
package com.fenrotec.ChinaSecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	// J1: the launcher entry opens the splash, which after 3 s hands over to MainActivity and closes
	@SuppressWarnings("unchecked")
	@Test
	public void splashOpensMainActivity() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.fenrotec.ChinaSecurity");
		// The cast is unchecked because the class name comes from the manifest at run time.
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class
				.forName(launch.getComponent().getClassName());
		Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
		// Confirms that the manifest names MyApplication, which the pages rely on through
		// getInstance.
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);

		// At 2900 ms nothing may have started yet; 100 ms more reaches 3000 ms, when MainActivity
		// must start.
		ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
		assertTrue(main.findViewById(R.id.line).isShown());
		// Printed so that the run log shows which page ended up on screen.
		System.out.println("On screen: " + main.getClass().getSimpleName() + "; splash closed: " + splash.isFinishing());
	}

	// J2: three banners; the selected one puts its picture into the switcher
	@Test
	public void bannerSelectionFillsSwitcher() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		Gallery gallery = (Gallery) main.findViewById(R.id.gallery);
		assertEquals(3, gallery.getAdapter().getCount());
		// Selecting index 1 must show the second banner, pp2; idling the looper runs the posted
		// selection callback.
		gallery.setSelection(1);
		ShadowLooper.idleMainLooper();
		ImageSwitcher switcher = (ImageSwitcher) main.findViewById(R.id.switcher);
		ImageView shown = (ImageView) switcher.getCurrentView();
		assertEquals(R.drawable.pp2, shadowOf(shown.getDrawable()).getCreatedFromResId());
	}
}
