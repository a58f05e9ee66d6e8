/*
 * Shows a page in a WebView together with a bar of navigation buttons. It first loads a bundled
 * asset page and, when the starting intent carries a "url" extra, loads that page instead. All
 * later link taps stay inside the same WebView. The buttons either hand off to
 * MyApplication.exitList or open the gallery list or the login screen on top of this one.
 */
package com.fenrotec.ChinaSecurity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

public class GalleryShowInfo extends Activity implements View.OnClickListener {
	private WebView main_webview = null;
	private ImageView home_btn;
	private ImageView login_btn;
	private ImageView gallery_btn;
	private ImageView goback = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.galleryshow_info);
		main_webview = (WebView) findViewById(R.id.main_webview);
		home_btn = (ImageView) findViewById(R.id.home_btn);
		gallery_btn = (ImageView) findViewById(R.id.gallery_btn);
		login_btn = (ImageView) findViewById(R.id.login_btn);
		home_btn.setOnClickListener(this);
		login_btn.setOnClickListener(this);
		gallery_btn.setOnClickListener(this);

		goback = (ImageView) findViewById(R.id.goback);
		goback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				GalleryShowInfo.this.finish();
			}
		});

		WebSettings mWebSettings = main_webview.getSettings();
		mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		mWebSettings.setJavaScriptEnabled(true);
		// The local page is the fallback; a later loadUrl with the extra replaces it.
		main_webview.loadUrl("file:///android_asset/3G.htm");
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			String push_url = bundle.getString("url");
			if (push_url != null) {
				main_webview.loadUrl(push_url);
			}
		}
		main_webview.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps every navigation in this WebView
				// instead of passing it to another app.
				main_webview.loadUrl(url);
				return true;
			}
		});
		main_webview.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Taking focus on each touch lets page elements such as text fields take input;
				// returning false leaves the touch for the WebView to handle.
				main_webview.requestFocus();
				return false;
			}

		});

	}

	@Override
	public void onClick(View v) {
		// One intent object serves both navigation cases; the home case never uses it.
		Intent info_intent = new Intent();
		switch (v.getId()) {
		case R.id.home_btn:
			MyApplication.getInstance().exitList();
			break;

		case R.id.gallery_btn: {
			info_intent.setClass(GalleryShowInfo.this,
					GalleryShopListActivity.class);
			startActivity(info_intent);
			// Slide-in animation for the new screen; this screen stays on the back stack beneath
			// it.
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		}

		case R.id.login_btn: {
			info_intent.setClass(GalleryShowInfo.this, LoginActivity.class);
			startActivity(info_intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		}
		}
	}

}
