/*
 * Asks the registration server for a verification code for the typed phone number. On a numeric
 * reply it starts the login page with that code as the "Yanzheng" extra and closes itself; on any
 * other outcome it toasts a failure and stays open. The request runs inside the button's click
 * handler, and only the first line of the response body is read.
 */
package com.fenrotec.ChinaSecurity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class RegisterPhone extends Activity {

	private EditText etphone;
	private Button btphone;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register_phonenum);
		etphone = (EditText) findViewById(R.id.etphone);
		btphone = (Button) findViewById(R.id.btphone);

		// 向服务器申请验证码，带着验证码回到登录页
		btphone.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String code = null;
				try {
					URL myurl = new URL("http://mobleadmin.example/user/register.aspx?mobiles="
							+ URLEncoder.encode(etphone.getText().toString(), "UTF-8"));
					HttpURLConnection conn = (HttpURLConnection) myurl.openConnection();
					conn.connect();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(conn.getInputStream()));
					code = reader.readLine();
					reader.close();
					conn.disconnect();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Any reply that is not all digits counts as a failure: "123456" passes, while
				// "err" or an empty line does not.
				if (code == null || !code.matches("\\d+")) {
					Toast.makeText(RegisterPhone.this, "获取验证码失败，请检查手机号和网络连接",
							Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent = new Intent(RegisterPhone.this, LoginActivity.class);
				intent.putExtra("Yanzheng", code);
				startActivity(intent);
				RegisterPhone.this.finish();
			}
		});
	}
}
