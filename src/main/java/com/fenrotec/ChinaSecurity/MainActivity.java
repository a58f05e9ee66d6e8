/*
 * Runs the home screen: a banner gallery that drives an image switcher, six tiles and a few
 * buttons that open other activities, a keyword search, and voice dictation that fills the search
 * box. A search sends the keywords to a server on a background task, then opens the page address
 * the server returns. Horizontal flings open a recommendation screen with one of two addresses.
 * Login state is a saved phone number in the "data.db" preferences. finish() wipes those
 * preferences and the local database, and a double back press within two seconds exits the
 * application.
 */
package com.fenrotec.ChinaSecurity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechConfig;
import com.iflytek.speech.SpeechError;
import com.iflytek.ui.RecognizerDialog;
import com.iflytek.ui.RecognizerDialogListener;
import com.fenrotec.ChinaSecurity.entity.DbOpenHelper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends  Activity implements View.OnClickListener,GestureDetector.OnGestureListener,View.OnTouchListener,RecognizerDialogListener{
	private ImageView app_title_pic = null;
	private ImageView mv1 = null;
	private ImageView mv2 = null;
	private ImageView mv3 = null;
	private ImageView mv4 = null;
	private ImageView mv5 = null;
	private ImageView mv6 = null;
	private EditText searchKeywords = null;
	private TextView search_btn = null;
	private String search_url = null;
	/**
	 * The search and voice-result paths show this dialog, and SubmitApplyTask.onPostExecute
	 * dismisses it, so a task must only start right after the dialog is assigned.
	 */
	public ProgressDialog myDialog=null; 
	private ImageView home_btn = null;
	private ImageView yuyin = null;
	private TextView mCategoryText = null;
	/**
	 * Passed as "url" to App_recommend on a right-to-left fling; service_url is used for a
	 * left-to-right fling.
	 */
	private String game_url = "http://m.portal.example/Androidapp.asp";
    private String service_url = "http://m.portal.example/3gservice.asp";
	private Gallery gallery;
	private int screenWidth;
    private int screenHeight;
    private ImageSwitcher switcher;
	/**
	 * picture feeds the gallery items and sets the gallery count, while picture1 is indexed by the
	 * selected gallery position, so picture1 must be at least as long as picture.
	 */
	private int[] picture={R.drawable.banner01,R.drawable.banner02,R.drawable.banner03};
	private int[] picture1={R.drawable.pp1,R.drawable.pp2,R.drawable.pp3};
	private ImageView login_btn =null;
	private ImageView gallery_btn =null;
	/**
	 * Only tiles mv1 to mv4 write this and send it as "flag_page"; its last value stays in the
	 * field between clicks.
	 */
	private int flag_page;
	// 语音听写对话框
	private RecognizerDialog iatDialog;
	private GestureDetector detector;
	
	private LinearLayout line;
	/**
	 * Per-package preferences holding the dictation engine, area and sample-rate settings read by
	 * showIatDialog and onStart.
	 */
	private SharedPreferences mSharedPreferences;
	
	/**
	 * Filled on each login-button press from the "data.db" preferences, with "haha" as the default
	 * that means no number is saved.
	 */
	String phonenumber;
	
	 String myid;
	 String myregid;
	 @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		
		WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // Kept so every gallery item in MyAdapter is exactly one screen wide.
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        
		line = (LinearLayout) this.findViewById(R.id.line);
		app_title_pic = (ImageView)this.findViewById(R.id.app_title_pic);
		mv1 = (ImageView)this.findViewById(R.id.mv1);
		mv2 = (ImageView)this.findViewById(R.id.mv2);
		mv3 = (ImageView)this.findViewById(R.id.mv3);
		mv4 = (ImageView)this.findViewById(R.id.mv4);
		mv5 = (ImageView)this.findViewById(R.id.mv5);
		mv6 = (ImageView)this.findViewById(R.id.mv6);
		
		login_btn = (ImageView)this.findViewById(R.id.login_btn);
		gallery_btn = (ImageView)this.findViewById(R.id.gallery_btn);
		home_btn = (ImageView)this.findViewById(R.id.home_btn);
		switcher = (ImageSwitcher) this.findViewById(R.id.switcher);
		
		searchKeywords = (EditText)this.findViewById(R.id.searchKeywords);
		search_btn = (TextView)this.findViewById(R.id.search_btn);
		yuyin = (ImageView)this.findViewById(R.id.btn_iat_demo);
		
		// 手势识别，左右滑动进入推荐页面
		detector = new GestureDetector(this);
		detector.setIsLongpressEnabled(true);
		mCategoryText = (TextView) findViewById(R.id.categoty);
		mCategoryText.setText(R.string.text_iat_demo);
		// Touches on the line layout are forwarded through onTouch to the same detector, so a
		// fling over that layout also opens the recommendation screen.
		this.findViewById(R.id.line).setOnTouchListener(this);
		this.findViewById(R.id.line).setOnTouchListener(this);
		mv1.setOnClickListener(this);
		mv2.setOnClickListener(this);
		mv3.setOnClickListener(this);
		mv4.setOnClickListener(this);
		mv5.setOnClickListener(this);
		mv6.setOnClickListener(this);
		login_btn.setOnClickListener(this);
		gallery_btn.setOnClickListener(this);
		search_btn.setOnClickListener(this);
		home_btn.setOnClickListener(this);
		yuyin.setOnClickListener(this);
	
		// The application id comes from resources and is passed as an "appid=" parameter string.
		iatDialog = new RecognizerDialog(this, "appid=" + getString(R.string.app_id));
		iatDialog.setListener(this);
		
		gallery = (Gallery) findViewById(R.id.gallery);
		gallery.setAdapter(new MyAdapter(this));
		// The switcher builds its ImageViews through this factory, each as wide as its parent with
		// wrap-content height.
		switcher.setFactory(new ViewSwitcher.ViewFactory() {

			public View makeView() {
				ImageView i = new ImageView(MainActivity.this);
				i.setLayoutParams(new FrameLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				return i;
			}
		});
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Shows the picture1 image at the same index as the selected banner, e.g.
				// selecting banner at position 2 shows pp3.
				switcher.setImageResource(picture1[position]);
			}

			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		mSharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);	
	}
	 	@Override
		public void onClick(View v) {
		    	Intent info_intent = new Intent();
				Bundle bundle = new Bundle(); 
				switch (v.getId()) {
				// Tiles mv1 to mv4 differ only in their flag_page value (1 to 4) and the url
				// string resource they pass.
				case R.id.mv1:
					info_intent.setClass(MainActivity.this, GalleryShopListActivity.class);	
					flag_page = 1;
					bundle.putInt("flag_page", flag_page);
					bundle.putString("url",getResources().getString(R.string.url1));
					info_intent.putExtras(bundle);
					startActivity(info_intent);
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
					break;
				case R.id.mv2:
					info_intent.setClass(MainActivity.this, GalleryShopListActivity.class);
			    	flag_page = 2;
					bundle.putInt("flag_page", flag_page);
					bundle.putString("url",getResources().getString(R.string.url2));
					info_intent.putExtras(bundle);
					startActivity(info_intent);
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
					break;
				case R.id.mv3:
					info_intent.setClass(MainActivity.this, GalleryShopListActivity.class);
			    	flag_page = 3;
					bundle.putInt("flag_page", flag_page);
					bundle.putString("url",getResources().getString(R.string.url3));
					info_intent.putExtras(bundle);
					startActivity(info_intent);
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
					break;
				case R.id.mv4:
					info_intent.setClass(MainActivity.this, GalleryShopListActivity.class);
			    	flag_page = 4;
					bundle.putInt("flag_page", flag_page);
					bundle.putString("url",getResources().getString(R.string.url4));
					info_intent.putExtras(bundle);
					startActivity(info_intent);
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
					break;
				// mv5 opens the same list screen with only a url, and mv6 opens GalleryShowInfo
				// instead.
				case R.id.mv5:
					info_intent.setClass(MainActivity.this, GalleryShopListActivity.class);
					bundle.putString("url",getResources().getString(R.string.url5));
					info_intent.putExtras(bundle);
					startActivity(info_intent);
					overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
					break;
				case R.id.mv6:
					info_intent.setClass(MainActivity.this, GalleryShowInfo.class);
					bundle.putString("url",getResources().getString(R.string.url6));
					info_intent.putExtras(bundle);
					startActivity(info_intent);
					overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
					break;
				case R.id.login_btn:
					// 未保存手机号则进入登录页，否则进入后台管理
				phonenumber=getSharedPreferences("data.db",
							Context.MODE_APPEND).getString("phonenumber", "haha");
					if (phonenumber.equals("haha")) {
						info_intent.setClass(MainActivity.this, LoginActivity.class);
						startActivity(info_intent);
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_left_out);
					} else {
						Toast.makeText(MainActivity.this,
								"你已经登陆！", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(MainActivity.this, BackStageActivity.class);
						startActivity(intent);				
					}
					break;                        
				case R.id.gallery_btn:
					info_intent.setClass(this, GalleryShopListActivity.class);
					startActivity(info_intent);
					overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
					break;
				case R.id.btn_iat_demo:
					showIatDialog();
					break;
				case R.id.search_btn:
					// An empty search box does nothing; otherwise the progress dialog is shown
					// first because the task's onPostExecute dismisses it.
					if(searchKeywords.getText().toString().length() > 0 ){
						myDialog= ProgressDialog.show(MainActivity.this, "请求中...", "正在发送请求，请稍候......",true);
						new SubmitApplyTask().execute("");
					}
					break;
				default:
					break;
			}
		}
		
		@Override
		public void finish() {
			// 退出时删除本地数据库并清空登录信息
			 DbOpenHelper dbopenhelper = new DbOpenHelper(this,"db");
			 dbopenhelper.deleteDatabase(getApplicationContext());
				SharedPreferences share = 
						getSharedPreferences("data.db",MODE_APPEND); 
				share.edit().clear().commit();
				super.finish();
		}
		
		 // 用来判断是否退出提示用户是否退出软件
		   private static Boolean isExit = false;    
		   private static Boolean hasTask = false;   
		   private static Timer tExit = new Timer(); 
		   TimerTask task;
		   
		 @Override
		    public boolean onKeyDown(int keyCode, KeyEvent event) 
		    {
		        // The first back press sets isExit, shows a hint and schedules a reset after 2000
		        // ms; a second press before the reset finishes and exits the application. Example:
		        // presses at 0 s and 1.5 s exit, but presses at 0 s and 2.5 s only show the hint
		        // again.
		        if (keyCode == KeyEvent.KEYCODE_BACK)
		         {
		             if (isExit == false ) 
		             {

		                 isExit =  true ;
		                 Toast.makeText(this , "再按一次退出应用程序" , Toast.LENGTH_SHORT).show();		    
		                 // hasTask keeps repeated presses from scheduling more than one reset task
		                 // on the shared timer.
		                 if (hasTask ==  false ) 
		                 {
		                 hasTask = true;
		                 task = new TimerTask() 
		                 {
		                     @Override
		                     public void run() {
		                         // Runs on the timer thread, not the UI thread, clearing both
		                         // flags so the next back press starts a new two-second window.
		                         isExit = false;
		                         hasTask = false;
		                     }
		                 };
		                 tExit.schedule(task ,  2000);
		                 }
		            } 
		            else 
		            {         
		            	finish();
		            	MyApplication.getInstance().exit(); 		                
		            }
		             // Returning true consumes the back key, so the default back handling never
		             // runs.
		             return  true ;
		         }
		         return super.onKeyDown(keyCode, event); 
		    	}
		
	  @Override
	  public boolean onTouchEvent(MotionEvent event) {
	       return detector.onTouchEvent(event);
	   }
		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			Intent app_intent = new Intent(MainActivity.this,App_recommend.class);
			Bundle bundle = new Bundle();
			// Only horizontal travel counts, with a threshold of 120 pixels; velocity is ignored.
			// Example: start x 400, end x 200 gives 200 and opens game_url; start x 100, end x 300
			// gives -200 and opens service_url; a 50-pixel move returns false.
			if (e1.getX() - e2.getX() > 120) {
				bundle.putString("url", game_url);
				app_intent.putExtras(bundle);
				startActivity(app_intent);
				overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
				return true;
			} else if (e1.getX() - e2.getX() < -120) {
				bundle.putString("url", service_url);
				app_intent.putExtras(bundle);
				startActivity(app_intent);
				overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
				return true;
			}
			return false;
		}
		@Override
		public void onLongPress(MotionEvent e) {
		}
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return false;
		}
		@Override
		public void onShowPress(MotionEvent e) {
		}
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return detector.onTouchEvent(event);
		}
		/**
		 * Builds a new ImageView on every call without reusing convertView, sized one screen wide
		 * with its height taken from the image's aspect ratio.
		 */
		class MyAdapter extends BaseAdapter {

			private Context c;
	      
			public MyAdapter(Context c) {
				this.c = c;
			}

			public int getCount() {
				return picture.length;
			}

			/**
			 * Item and id are both just the position, which the selection listener uses to index
			 * picture1.
			 */
			public Object getItem(int position) {
				return position;
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView i;
				i = new ImageView(c);
				i.setImageResource(picture[position]);
				i.setScaleType(ImageView.ScaleType.FIT_CENTER);
				i.setLayoutParams(new Gallery.LayoutParams(screenWidth, Gallery.LayoutParams.WRAP_CONTENT));
				i.setAdjustViewBounds(true);
				return i;
			}
		}
	    /**
	     * A new instance is created for every search, so the keywords are appended to the base
	     * request address only once.
	     */
	    private class SubmitApplyTask extends AsyncTask<String,Void,Integer>{
			private String request_url = "http://www.portal.example/s.asp?key=";
			@Override
			protected Integer doInBackground(String... params) {
				// 0 means success and 1 means failure; onPostExecute picks its toast from this.
				Integer iRet = 0;
				Intent intent=new Intent(MainActivity.this,GalleryShowInfo.class);
				Bundle bundle = new Bundle();
				
				try {
				// The keywords are URL-encoded as UTF-8 before being appended; if the encoding
				// fails the request still goes out with the bare base address.
				request_url +=URLEncoder.encode(searchKeywords.getText().toString(), "utf-8");
				}
				catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
					iRet = 1;
				}
				try {
					URL myurl = new URL(request_url);
					HttpURLConnection conn = (HttpURLConnection) myurl.openConnection();
					conn.setDoInput(true);// 设置该连接是可以输入的
					conn.connect();
					InputStream inputStream = conn.getInputStream();
					InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
					BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
					// 服务器返回的内容即为搜索结果页面地址
					search_url = "";
					String lines;
					while ((lines = bufferedReader.readLine()) != null) {
						search_url += lines;
					}
					bufferedReader.close();
					conn.disconnect();
					bundle.putString("url",search_url);
					intent.putExtras(bundle);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
				} catch (Exception e) {
					bundle.putString("url","http://portal.example");
					intent.putExtras(bundle);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);	
					Log.e("MainActivity", e.toString());
					iRet = 1;
				}
				
				
				return iRet;
			}

			@Override
			protected void onPostExecute(Integer result) {
				// Runs on the UI thread after doInBackground, showing the toast for the result and
				// then dismissing the progress dialog.
				if (result == 0) {
					MAToastNotify.ToastNotify(MainActivity.this,  
							"搜索请求发送成功，正在加载页面......");
				} else {
					MAToastNotify.ToastNotify(MainActivity.this,  
							"搜索请求发送失败，请检查网络连接后重试");
				}
				myDialog.dismiss();
			}
		}
		@Override
		public void onEnd(SpeechError error) {
			
		}

		@Override
		public void onResults(ArrayList<RecognizerResult> results,
				boolean isLast) {
			StringBuilder builder = new StringBuilder();
			for (RecognizerResult recognizerResult : results ) {
				builder.append(recognizerResult.text);
			}
			String string = builder.toString();
			// 去掉识别结果末尾的句号
			if(string.endsWith("。")){
				searchKeywords.append(string.substring(0, string.length() - 1));
			}else{
				searchKeywords.append(string);
			}
					
			// Moves the cursor to the end so later results continue after the text already there.
			searchKeywords.setSelection(searchKeywords.length());
			
			// A search starts automatically only on the final batch, and only if the box holds
			// text.
			if(isLast && searchKeywords.getText().toString().length() > 0 ){
				myDialog= ProgressDialog.show(MainActivity.this, "请求中...", "正在发送请求，请稍候......",true);
				new SubmitApplyTask().execute("");
			}	
		}
		
		/**
		 * Configures the dictation dialog from saved preferences, clears the search box, then
		 * shows the dialog, so onResults rebuilds the query from empty.
		 */
		public void showIatDialog() {
			String engine = mSharedPreferences.getString(getString(R.string.preference_key_iat_engine), getString(R.string.preference_default_iat_engine));
			// 设置引擎
			String area = null ;
			// An area is sent only for the "poi" engine and only when the province differs from
			// its default. The city is added only if both differ, e.g. province P with the default
			// city gives "area=P".
			if("poi".equals(engine)){

				String defaultProvince = getString(R.string.preference_default_poi_province);
				String province = mSharedPreferences.getString(getString(R.string.preference_key_poi_province), defaultProvince );
				String defaultCity = getString(R.string.preference_default_poi_city);
				String city = mSharedPreferences.getString(getString(R.string.preference_key_poi_city), defaultCity );
				// 设置区域
				
					if (!defaultProvince.equals(province)){
					area = "area=" + province ;
					if (!defaultCity.equals(city)){
						area += city ;
					}
				}
			}
			iatDialog.setEngine(engine, area, null) ;
			
			String rate= mSharedPreferences.getString(getString(R.string.preference_key_iat_rate), getString(R.string.preference_default_iat_rate));
			// 设置采样率
			if (rate.equals("rate8k")) {
				iatDialog.setSampleRate(SpeechConfig.RATE.rate8k);
			} else if (rate.equals("rate11k")) {
				iatDialog.setSampleRate(SpeechConfig.RATE.rate11k);
			} else if (rate.equals("rate16k")) {
				iatDialog.setSampleRate(SpeechConfig.RATE.rate16k);
			} else if (rate.equals("rate22k")) {
				iatDialog.setSampleRate(SpeechConfig.RATE.rate22k);
			}
			
			searchKeywords.setText(null);// 清空显示内容
			iatDialog.show();
		}
		@Override
		protected void onStart() {
			super.onStart();
			String engine = mSharedPreferences.getString(getString(R.string.preference_key_iat_engine), getString(R.string.preference_default_iat_engine));
	
			getResources().getStringArray(R.array.preference_entries_iat_engine);
			String[] values = getResources().getStringArray(R.array.preference_values_iat_engine);
			int i = 0 ;
			for(i = 0 ; i < values.length ; i++ ){
				if (values[i].equals(engine)) {
					break ;
				}
			}
		}
	
}
