/*
 * Replaces Toast.makeText under Robolectric so that every toast carries a TextView holding its
 * text, while still recording the toast through ShadowToast so the tests' toast queries keep
 * working.
 */
package com.fenrotec.ChinaSecurity;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

// Robolectric's Toast.makeText gives a toast no view; on a device an app of targetSdkVersion 8 gets
// one, which MAToastNotify wraps. This host shadow gives it one too.
@Implements(Toast.class)
public class ShadowLegacyToast extends ShadowToast {
	@Implementation
	protected static Toast makeText(Context context, CharSequence text, int duration) {
		Toast toast = ShadowToast.makeText(context, text, duration);
		TextView view = new TextView(context);
		view.setText(text);
		toast.setView(view);
		return toast;
	}
}
