/*
 * Robolectric tests for the main page's tiles, the list page, search, and the page viewer's
 * buttons. Tests that need the server first make it reachable or unreachable, then wait for the
 * first toast as the sign that the background request has come back, because the list and search
 * answer asynchronously.
 */
package com.fenrotec.ChinaSecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PortalTest {

	/**
	 * Clicks a view and returns the activity started in response, or null if none was started.
	 */
	private static Intent tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Waiting for any toast works because Robolectric resets its toast record between tests, and
	 * this page must toast on both success and failure.
	 */
	private static GalleryShopListActivity openList(Intent intent) throws Exception {
		GalleryShopListActivity list = Robolectric.buildActivity(GalleryShopListActivity.class, intent)
				.setup().visible().get();
		Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
		return list;
	}

	private static String name(ListAdapter adapter, int position) {
		// Binds a fresh cell with no recycled view, so the text comes from this position alone.
		View cell = adapter.getView(position, null, null);
		return ((TextView) cell.findViewById(R.id.pic_name_item)).getText().toString();
	}

	private static String loadedUrl(Activity activity) {
		return shadowOf((WebView) activity.findViewById(R.id.main_webview)).getLastLoadedUrl();
	}

	private static MainActivity main() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	// J5: the photo list with pictures and names; a tapped item opens its page
	@Test
	public void photoGalleryListsItemsAndOpensPage() throws Exception {
		Backend.reachable();
		Intent intent = tap(main(), R.id.gallery_btn);
		GalleryShopListActivity list = openList(intent);
		assertEquals("获取数据成功", ShadowToast.getTextOfLatestToast());
		GridView grid = (GridView) list.findViewById(R.id.shoplist);
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("门禁系统", name(grid.getAdapter(), 0));
		View cell = grid.getAdapter().getView(1, null, grid);
		// A non-null drawable shows that the picture address in the reply was fetched and decoded.
		assertNotNull(((ImageView) cell.findViewById(R.id.pic_show_item)).getDrawable());

		// Position 1 and id 1 must match, because the adapter uses positions as ids.
		grid.performItemClick(cell, 1, 1);
		Intent page = shadowOf(list).getNextStartedActivity();
		assertEquals(GalleryShowInfo.class.getName(), page.getComponent().getClassName());
		assertEquals("http://m.portal.example/pho/2.asp", page.getStringExtra("url"));
	}

	@Test
	public void photoGalleryWithoutBackendShowsFailure() throws Exception {
		Backend.unreachable();
		GalleryShopListActivity list = openList(new Intent());
		assertEquals("获取数据失败，请检查网络连接后重试", ShadowToast.getTextOfLatestToast());
		// On failure the grid must be hidden with GONE, not merely left empty.
		assertEquals(View.GONE, list.findViewById(R.id.shoplist).getVisibility());
	}

	// J3: a category tile lists that category's items, not the photo gallery's
	@Test
	public void categoryTileListsItsOwnItems() throws Exception {
		Backend.reachable();
		// mv2 is a category tile; it must open the same list page as the gallery button, but with
		// different contents.
		Intent intent = tap(main(), R.id.mv2);
		assertEquals(GalleryShopListActivity.class.getName(), intent.getComponent().getClassName());
		GridView grid = (GridView) openList(intent).findViewById(R.id.shoplist);
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("防盗报警器", name(grid.getAdapter(), 0));
		assertEquals("红外探测器", name(grid.getAdapter(), 1));
	}

	// J4: the info tile shows url6 in the page viewer
	@Test
	public void infoTileOpensPage() {
		Intent intent = tap(main(), R.id.mv6);
		GalleryShowInfo info = Robolectric.buildActivity(GalleryShowInfo.class, intent).setup().get();
		assertEquals("http://m.portal.example/info.asp", loadedUrl(info));
	}

	// J6: the keywords go to s.asp, whose answer opens in the page viewer
	@Test
	public void searchOpensResultPage() throws Exception {
		Backend.reachable();
		MainActivity main = main();
		((EditText) main.findViewById(R.id.searchKeywords)).setText("门禁 监控");
		main.findViewById(R.id.search_btn).performClick();
		Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("搜索请求发送成功，正在加载页面......", ShadowToast.getTextOfLatestToast());
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(GalleryShowInfo.class.getName(), page.getComponent().getClassName());
		// The expected url is the server's answer, not the request: the keywords appear UTF-8
		// percent-encoded, with the space turned into +.
		assertEquals("http://m.portal.example/search.asp?key=%E9%97%A8%E7%A6%81+%E7%9B%91%E6%8E%A7",
				page.getStringExtra("url"));
	}

	@Test
	public void searchWithoutBackendOpensPortal() throws Exception {
		Backend.unreachable();
		MainActivity main = main();
		((EditText) main.findViewById(R.id.searchKeywords)).setText("门禁");
		main.findViewById(R.id.search_btn).performClick();
		Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("搜索请求发送失败，请检查网络连接后重试", ShadowToast.getTextOfLatestToast());
		// When the request fails, the app must fall back to the portal's home address.
		assertEquals("http://portal.example", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
	}

	// J14: links open in place; home closes the registered pages; gallery and login open theirs; goback closes
	@Test
	public void pageViewerButtons() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		GalleryShowInfo info = Robolectric.buildActivity(GalleryShowInfo.class,
				new Intent().putExtra("url", "http://m.portal.example/a.asp")).setup().get();
		WebView web = (WebView) info.findViewById(R.id.main_webview);
		// Calling the client directly stands for a tapped link, which the viewer must load in the
		// same WebView.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://m.portal.example/b.asp");
		assertEquals("http://m.portal.example/b.asp", loadedUrl(info));

		assertEquals(GalleryShopListActivity.class.getName(), tap(info, R.id.gallery_btn).getComponent().getClassName());
		assertEquals(LoginActivity.class.getName(), tap(info, R.id.login_btn).getComponent().getClassName());
		// home must finish every registered page, including the unrelated login page, as well as
		// this viewer.
		info.findViewById(R.id.home_btn).performClick();
		assertTrue(login.isFinishing());
		assertTrue(info.isFinishing());

		GalleryShowInfo other = Robolectric.buildActivity(GalleryShowInfo.class).setup().get();
		other.findViewById(R.id.goback).performClick();
		assertTrue(other.isFinishing());
	}
}
