/*
 * Robolectric tests for voice search on the main page, which drive the recognizer either by typing
 * into its dialog or by calling onResults directly. Both expect the recognised text, less a
 * trailing 。, to go into the search box and start exactly one search.
 */
package com.fenrotec.ChinaSecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;

import com.iflytek.speech.RecognizerResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VoiceSearchTest {

	// J7: the voice button opens the recognizer; its text, less the final 。, is searched for
	@Test
	public void voiceTextIsSearched() throws Exception {
		Backend.reachable();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		EditText box = (EditText) main.findViewById(R.id.searchKeywords);
		box.setText("旧词");
		main.findViewById(R.id.btn_iat_demo).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Opening the recognizer must empty the box, dropping the old text.
		assertEquals("", box.getText().toString());

		((EditText) dialog.findViewById(android.R.id.edit)).setText("门禁 监控。");
		// button1 is the dialog's OK button; it sends the typed text as the last result.
		dialog.findViewById(android.R.id.button1).performClick();
		assertEquals("门禁 监控", box.getText().toString());
		Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("搜索请求发送成功，正在加载页面......", ShadowToast.getTextOfLatestToast());
		assertEquals("http://m.portal.example/search.asp?key=%E9%97%A8%E7%A6%81+%E7%9B%91%E6%8E%A7",
				shadowOf(main).getNextStartedActivity().getStringExtra("url"));
	}

	private static ArrayList<RecognizerResult> result(String text) {
		return new ArrayList<RecognizerResult>(Arrays.asList(new RecognizerResult(text)));
	}

	// J7 with partial results: they are gathered and searched for once, each less only its final 。
	@Test
	public void partialResultsAreSearchedOnce() throws Exception {
		Backend.reachable();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// With isLast false, results are only collected, so there is no search and no dialog yet.
		main.onResults(result("。"), false);
		main.onResults(result("门禁。监控。"), false);
		assertNull(ShadowDialog.getLatestDialog());
		main.onResults(result("系统"), true);
		// From the pieces "。", "门禁。监控。" and "系统", each loses only its final 。, giving "", "门禁。监控"
		// and "系统", which are joined with no separator.
		assertEquals("门禁。监控系统", ((EditText) main.findViewById(R.id.searchKeywords)).getText().toString());
		Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(1, ShadowToast.shownToastCount());
		// The first call takes the single search start, and the second must find none, so the
		// search ran only once.
		shadowOf(main).getNextStartedActivity();
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
