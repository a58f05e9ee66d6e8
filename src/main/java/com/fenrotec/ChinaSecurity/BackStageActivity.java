/*
 * Shows a phone number on the management page, taken from the "phone" intent extra or, when that
 * extra is absent, from the saved "phonenumber" preference, and empty if neither is set.
 */
package com.fenrotec.ChinaSecurity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

public class BackStageActivity extends Activity {
	private TextView phone_text = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here so that MyApplication.exitList can finish this page later.
		MyApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.managementcenter);
		phone_text = (TextView) findViewById(R.id.textView1);
		// 登录页传来的手机号，否则取已保存的手机号
		String phone = getIntent().getStringExtra("phone");
		if (phone == null) {
			phone = getSharedPreferences("data.db", Context.MODE_APPEND)
					.getString("phonenumber", "");
		}
		phone_text.setText(phone);
	}
}
