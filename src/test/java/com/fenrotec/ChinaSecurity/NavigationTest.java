/*
 * Robolectric tests for swipe navigation from the main page, link routing in the app page viewer,
 * and leaving the app by pressing back twice. Swipes are built from raw touch events, so the
 * pages' own gesture handling decides what each one does.
 */
package com.fenrotec.ChinaSecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenrotec.ChinaSecurity.entity.DbOpenHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	// a quick horizontal swipe of dx pixels over the view
	private static void swipe(View view, float dx) {
		// All three events share one down time, as the events of a single gesture must, and they
		// come 20 ms apart.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200 + dx / 2, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 200 + dx, 300, 0));
	}

	// J8: a left swipe opens the game page, a right one the service page, a short one nothing
	@Test
	public void swipesOpenAppPages() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		View line = main.findViewById(R.id.line);
		// A negative dx moves the finger to the left.
		swipe(line, -150);
		Intent left = shadowOf(main).getNextStartedActivity();
		assertEquals(App_recommend.class.getName(), left.getComponent().getClassName());
		assertEquals("http://m.portal.example/Androidapp.asp", left.getStringExtra("url"));
		swipe(line, 150);
		assertEquals("http://m.portal.example/3gservice.asp", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
		// A 60 px swipe must start nothing, so the page's threshold lies above 60 px and at or
		// below 150 px.
		swipe(line, 60);
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	// J9: the page loads; .apk links go to the system, others to the page viewer; a swipe closes it
	@Test
	public void appPageRoutesLinks() {
		App_recommend page = Robolectric.buildActivity(App_recommend.class,
				new Intent().putExtra("url", "http://m.portal.example/Androidapp.asp")).setup().visible().get();
		WebView web = (WebView) page.findViewById(R.id.app_recommend_web);
		assertEquals("http://m.portal.example/Androidapp.asp", shadowOf(web).getLastLoadedUrl());
		WebViewClient client = shadowOf(web).getWebViewClient();

		// A return value of true means the client handled the link itself instead of letting the
		// WebView load it.
		assertTrue(client.shouldOverrideUrlLoading(web, "http://m.portal.example/game.apk"));
		Intent view = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://m.portal.example/game.apk", view.getDataString());
		// Handing an .apk link to the system keeps the app page open, unlike the ordinary link
		// below, which must close it.
		assertFalse(page.isFinishing());

		client.shouldOverrideUrlLoading(web, "http://m.portal.example/game.asp");
		Intent info = shadowOf(page).getNextStartedActivity();
		assertEquals(GalleryShowInfo.class.getName(), info.getComponent().getClassName());
		assertEquals("http://m.portal.example/game.asp", info.getStringExtra("url"));
		assertTrue(page.isFinishing());

		// Built without a url extra, because only swipe-to-close is under test here.
		App_recommend other = Robolectric.buildActivity(App_recommend.class).setup().visible().get();
		swipe(other.findViewById(R.id.app_recommend_web), 150);
		assertTrue(other.isFinishing());
	}

	// J15: back twice within 2 s leaves: database and login data go, registered pages close;
	// a press more than 2 s after the one before asks again
	@Test
	public void backTwiceExits() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Creates the database file "db" so that its removal on exit can be checked.
		new DbOpenHelper(app, "db").getWritableDatabase().close();
		app.getSharedPreferences("data.db", Context.MODE_APPEND).edit().putString("phonenumber", "13800138000").commit();
		// Built first so that it registers with MyApplication and must be finished by the exit.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("再按一次退出应用程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		assertTrue(app.getDatabasePath("db").exists());
		// Each press comes 2.1 s after the one before, outside the 2 s window, so each counts as a
		// first press again and only shows the prompt.
		for (int i = 0; i < 2; i++) {
			Thread.sleep(2100);
			main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertFalse(main.isFinishing());
		}

		// This press follows the previous one at once, inside the window, so it must exit.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
		assertFalse(app.getDatabasePath("db").exists());
		assertFalse(app.getSharedPreferences("data.db", Context.MODE_APPEND).contains("phonenumber"));
		assertTrue(login.isFinishing());
	}
}
