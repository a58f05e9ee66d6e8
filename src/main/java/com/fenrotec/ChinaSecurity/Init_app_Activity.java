/*
 * Splash screen: shows the init_app layout for DELAY_DISPLAY_LENGHT milliseconds (3000, three
 * seconds), then starts MainActivity and finishes itself so that back does not return to it.
 */
package com.fenrotec.ChinaSecurity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

public class Init_app_Activity extends Activity {
	private final int DELAY_DISPLAY_LENGHT = 3000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.init_app);
		// The Handler is created on the main thread, so the Runnable runs there after the delay.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				Intent mainIntent = new Intent(Init_app_Activity.this,
						MainActivity.class);
				Init_app_Activity.this.startActivity(mainIntent);
				Init_app_Activity.this.finish();
			}

		}, DELAY_DISPLAY_LENGHT);
	}

}
