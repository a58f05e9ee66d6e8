/*
 * Shows a web page in a full-screen WebView and routes its links: links ending in .apk go to the
 * system as a VIEW intent, while every other link opens in GalleryShowInfo as its "url" extra, and
 * this screen closes. Touches on the WebView first pass through a GestureDetector, so a long
 * horizontal fling also closes the screen.
 */
package com.fenrotec.ChinaSecurity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class App_recommend extends Activity implements GestureDetector.OnGestureListener,View.OnTouchListener{
	private WebView app_recommend_web=null;
	private GestureDetector detector; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState  );
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.applist);
		app_recommend_web=(WebView) findViewById(R.id.app_recommend_web);
		detector = new GestureDetector(this); 
		detector.setIsLongpressEnabled(true); 
		WebSettings mWebSettings=app_recommend_web.getSettings();
		 mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);  
	     mWebSettings.setJavaScriptEnabled(true);
	     // Every touch reaches onTouch first, which feeds the gesture detector; the WebView still
	     // handles the touch whenever the listener returns false.
	     app_recommend_web.setOnTouchListener(this); 
	     app_recommend_web.setClickable(true);
	     app_recommend_web.setLongClickable(true);
	     // The page comes only from the "url" extra; without it nothing is loaded.
	     Bundle bundle=this.getIntent().getExtras();
	     if(bundle!=null){
		      	 String push_url=bundle.getString("url");
		      	if(push_url!=null){
		      		app_recommend_web.loadUrl(push_url);
		      	}
	    }
	     app_recommend_web.setWebViewClient(new WebViewClient(){
	       		// Returning true at the end means the WebView never navigates by itself; each
	       		// tapped link is either sent out or opened in the next screen.
	       		public boolean shouldOverrideUrlLoading(WebView view,String url){
	       			Intent send_intent=new Intent(App_recommend.this,GalleryShowInfo.class);
	       			Bundle url_bundle=new Bundle();
	       			// This is a plain suffix test, so a link such as .../app.apk?x=1 does not end
	       			// in .apk and opens in GalleryShowInfo instead.
	       			if(url.endsWith(".apk")){
	       				Intent intent = new Intent();     
		                intent.setAction("android.intent.action.VIEW");
		                Uri content_url = Uri.parse(url);   
		                intent.setData(content_url);
		                    startActivity(intent);
	       			}
	       			else {
						url_bundle.putString("url", url);
						send_intent.putExtras(url_bundle);
						startActivity(send_intent);
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_left_out);
						// Finishing removes this screen from the back stack, so going back from
						// GalleryShowInfo skips it.
						finish();
					}
	       			return true;
	       		}
	       	});
	}
	public boolean onTouch(View v, MotionEvent event) {
		// Returns the detector's verdict; onDown, onScroll and onSingleTapUp all report false
		// here, so only a closing fling marks the touch as used.
		return detector.onTouchEvent(event);
	}			
	public boolean onDown(MotionEvent e) {
		return false;
	}
	
	// a horizontal swipe of more than 120px in either direction closes the page
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
		boolean result = false;
	    final float x_offset = 120;
	    // e1 is the start of the fling and e2 its end: going from x=300 to x=150 gives 150, above
	    // 120, so a leftward swipe closes; going from 150 to 300 gives -150, below -120, so a
	    // rightward one closes. Vertical distance and velocity are ignored.
	    if (e1.getX() - e2.getX() > x_offset)  
	    {  
	    	finish();
	        result =true;  
	    }  
	    else if (e1.getX() - e2.getX() < -x_offset ) 
	    {
	    	finish();
	        result =true;  
	    }
		return result;
	}
	public void onLongPress(MotionEvent e) {
	}
 	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) {
		return false;
	}
	public void onShowPress(MotionEvent e) {
		
	}
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
