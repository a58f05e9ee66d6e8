/*
 * Fetches an XML list of gallery shop items from a server, parses it on a background thread and
 * shows the items in a grid whose cells open each item's page in GalleryShowInfo. onCreate picks
 * the list address and starts SaxParseApplyTask. The task's getShopList call fills the shared
 * shoplist field, and onPostExecute then binds that list to the grid through GalleryShopAdapter.
 * The click handler reads the same field to find each item's link.
 */
package com.fenrotec.ChinaSecurity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenrotec.ChinaSecurity.adapters.GalleryShopAdapter;
import com.fenrotec.ChinaSecurity.adapters.GalleryShopItem;
import com.fenrotec.ChinaSecurity.adapters.GalleryShopItemHandler;
import com.fenrotec.ChinaSecurity.adapters.GalleryShopList;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class GalleryShopListActivity extends Activity {
	private GridView shoplist_view = null;
	private GalleryShopList shoplist = null;
	private List<GalleryShopItem> item_list = null;

	private ImageView goback = null;
	public ProgressDialog myDialog = null;

	private GalleryShopAdapter shopadapter = null;

	/**
	 * Default list address, used unless the starting intent carries a "url" extra.
	 */
	String list_url = "http://mobleadmin.example/pho_list.aspx?regid=195173";

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.galleryshoplist);
		shoplist_view = (GridView) findViewById(R.id.shoplist);
		goback = (ImageView) findViewById(R.id.goback);
		goback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				GalleryShopListActivity.this.finish();

			}
		});

		if (getIntent().getStringExtra("url") != null) {
			list_url = getIntent().getStringExtra("url");
		}
		// execute returns at once; the download and parse finish later on a worker thread, and the
		// grid is filled in onPostExecute.
		new SaxParseApplyTask().execute(new String[] { list_url });
		// This runs straight after the task starts, so it uses shoplist only if the field is
		// already set; the usual path fills the grid in onPostExecute.
		if (shoplist != null) {
			item_list = shoplist.getAllItems();
			if (item_list != null) {
				shopadapter = new GalleryShopAdapter(this, item_list,
						R.layout.galleryshoplist_item);
				shoplist_view.setAdapter(shopadapter);
				shoplist_view.setVisibility(View.VISIBLE);
			}
		}

		shoplist_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long arg3) {
				// The grid position indexes the same parsed list the adapter shows; tapping an
				// item without a link does nothing.
				String url = shoplist.getItem(position).getUrl();
				System.out.println(url);
				if (url != null) {
					Intent intent = new Intent();
					intent.setClass(GalleryShopListActivity.this,
							GalleryShowInfo.class);
					Bundle bundle = new Bundle();
					// GalleryShowInfo loads the page named by this "url" extra.
					bundle.putString("url", url);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Downloads the document at url_str, decodes it as UTF-8 and runs it through a SAX parser
	 * whose GalleryShopItemHandler builds the list as elements arrive. Any failure, from a
	 * malformed address to a network or parse error, is caught and becomes null, which
	 * onPostExecute reports as a failed load.
	 */
	private GalleryShopList getShopList(String url_str) {
		try {
			URL url_sax = new URL(url_str);
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser;
			parser = factory.newSAXParser();
			XMLReader xmlreader = parser.getXMLReader();

			GalleryShopItemHandler shopitemHandler = new GalleryShopItemHandler();
			xmlreader.setContentHandler(shopitemHandler);
			InputStreamReader isr = new InputStreamReader(
					url_sax.openStream(), "UTF-8");

			InputSource inputSource = new InputSource(isr);
			xmlreader.parse(inputSource);
			return shopitemHandler.getShoplist();
		} catch (Exception e) {
			return null;
		}

	}

	private class SaxParseApplyTask extends
			AsyncTask<String, Void, GalleryShopList> {

		@Override
		protected GalleryShopList doInBackground(String... params) {
			// Runs off the UI thread; the result is stored in the shared shoplist field as well as
			// returned, because onPostExecute and the click handler read the field.
			shoplist = getShopList(params[0]);
			System.out.println("\u6ca1\u9519\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026120"
					+ params[0]);
			return shoplist;
		}

		@Override
		protected void onPreExecute() {
			// Shown on the UI thread before the download starts; the final true makes the progress
			// indeterminate.
			myDialog = ProgressDialog.show(GalleryShopListActivity.this,
					"加载中...", "正在请求数据，请稍候......", true);
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(GalleryShopList result) {
			if (result != null) {

				Toast.makeText(GalleryShopListActivity.this, "获取数据成功",
						Toast.LENGTH_SHORT).show();
				System.out.println("\u6ca1\u9519\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u202625");
				// The adapter is built from the shoplist field, which doInBackground set to this
				// same result.
				shopadapter = new GalleryShopAdapter(
						GalleryShopListActivity.this, shoplist.getAllItems(),
						R.layout.galleryshoplist_item);
				shoplist_view.setAdapter(shopadapter);
				shoplist_view.setVisibility(View.VISIBLE);
			} else {
				Toast.makeText(GalleryShopListActivity.this,
						"获取数据失败，请检查网络连接后重试", Toast.LENGTH_LONG).show();
			}
			// Dismissed on both success and failure, so the dialog closes however the load ended.
			myDialog.dismiss();
		}

	}

}
