/*
 * Logs a user in with a phone number and a code. The login button sends both to the server as
 * query parameters and reads the first line of the reply; on success it stores the phone number in
 * shared preferences and moves to BackStageActivity. A register button switches to RegisterPhone,
 * and a "Yanzheng" extra, when present, is shown in a toast on arrival.
 */
package com.fenrotec.ChinaSecurity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class LoginActivity extends Activity {

	private EditText phone_edit;
	private EditText code_edit;
	private Button btlogin;
	private Button regButton;
	private ImageView goback;

	String phone;
	String code;
	String loginurl;
	String yan;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zhuce_login);
		phone_edit = (EditText) findViewById(R.id.edittext1);
		code_edit = (EditText) findViewById(R.id.edittext2);
		btlogin = (Button) findViewById(R.id.btlogin);
		regButton = (Button) findViewById(R.id.register_inlogin);
		goback = (ImageView) findViewById(R.id.goback);

		goback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LoginActivity.this.finish();
			}
		});

		// 获取返回验证码并显示
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			// The extra is only displayed; the typed code is never compared with it here.
			yan = bundle.getString("Yanzheng");
			Toast.makeText(LoginActivity.this, "验证码" + yan, Toast.LENGTH_SHORT)
					.show();
		}

		btlogin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {

					phone = phone_edit.getText().toString();
					code = code_edit.getText().toString();
					// Both fields are URL-encoded so spaces and symbols survive: a code typed as
					// "a b&c" goes out as "a+b%26c".
					loginurl = "http://mobleadmin.example/user/login.aspx?code="
							+ URLEncoder.encode(code, "UTF-8") + "&mobiles="
							+ URLEncoder.encode(phone, "UTF-8");

					URL myurl = new URL(loginurl);
					HttpURLConnection conn = (HttpURLConnection) myurl
							.openConnection();
					conn.connect();

					BufferedReader reader = new BufferedReader(
							new InputStreamReader(conn.getInputStream()));

					// Only the first line of the reply counts: "1" means success, "0" a rejected
					// login, and anything else, including an empty reply where readLine returns
					// null, gives the message asking for a valid phone number.
					String stread = reader.readLine();
					if ("1".equals(stread)) {
						Toast.makeText(LoginActivity.this, "登陆成功",
								Toast.LENGTH_SHORT).show();
						// 缓存自己的手机号
						SharedPreferences share = getSharedPreferences(
								"data.db", MODE_APPEND);
						SharedPreferences.Editor editor = share.edit();
						editor.putString("phonenumber", phone);
						editor.commit();
						Intent intent = new Intent(LoginActivity.this,
								BackStageActivity.class);
						intent.putExtra("phone", phone);
						startActivity(intent);
						// Finishing keeps the login screen off the back stack once the user is in.
						LoginActivity.this.finish();
					}
					if ("0".equals(stread)) {
						Toast.makeText(LoginActivity.this, "登陆失败！",
								Toast.LENGTH_SHORT).show();
					}
					// These are three separate checks rather than else branches, but a reply can
					// match only one of them, so at most one toast appears.
					if (!"0".equals(stread) && !"1".equals(stread)) {
						Toast.makeText(LoginActivity.this, "登陆失败！,输入正确格式的手机号",
								Toast.LENGTH_SHORT).show();
					}
					reader.close();
					conn.disconnect();

				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					// Any IOException, whether from connecting or from reading, shows a message
					// asking the user to check the network.
					Toast.makeText(LoginActivity.this, "登陆失败！,请检查网络连接",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		regButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,
						RegisterPhone.class);
				startActivity(intent);
				// Closes the login screen so that RegisterPhone replaces it.
				LoginActivity.this.finish();

			}
		});
	}
}
