package com.velnonex.iThong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 3 and 13 against the stand-in server in stubs/, and their error paths. */
@RunWith(RobolectricTestRunner.class)
public class ServerTest {

	static void wait(int millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the screen and lets its 2 s post run. */
	static <T extends Activity> T afterPost(Class<T> screen) {
		T activity = Robolectric.buildActivity(screen, new Intent(Seed.ct(), screen)).setup().get();
		wait(2500);
		return activity;
	}

	/** Checks the screen's latest dialog and presses one of its buttons. */
	static void press(String message, int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void syncFillsEveryTableFromTheServer() throws Exception {
		JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data.json")), "UTF-8"));
		JSONArray served = data.getJSONArray("Violations");
		int enabled = 0;
		for (int i = 0; i < served.length(); i++)
			enabled += served.getJSONObject(i).getBoolean("Disabled") ? 0 : 1;
		assertTrue(served.length() > 50);

		LoadDataActivity screen = afterPost(LoadDataActivity.class);
		ViolationDataSource violations = new ViolationDataSource(Seed.ct());
		violations.open();
		assertEquals(enabled, violations.Total());
		violations.close();
		KeywordsDataSource keywords = new KeywordsDataSource(Seed.ct());
		keywords.open();
		assertEquals(data.getJSONArray("Keywords").length(), keywords.Total());
		keywords.close();
		GroupsDataSource groups = new GroupsDataSource(Seed.ct());
		groups.open();
		assertEquals(data.getJSONArray("Groups").length(), groups.Total());
		groups.close();
		Group_TypeDataSource links = new Group_TypeDataSource(Seed.ct());
		links.open();
		assertEquals(data.getJSONArray("Group_Transport").length(), links.Total());
		links.close();
		BookmarkTypeDataSource types = new BookmarkTypeDataSource(Seed.ct());
		types.open();
		assertEquals(data.getJSONArray("BookmarkTypes").length(), types.getAll().size());
		types.close();
		Bookmark_DetailDataSource details = new Bookmark_DetailDataSource(Seed.ct());
		details.open();
		assertEquals(data.getJSONArray("Bookmark_Detail").length(), details.Total());
		details.close();
		RelationsDataSource relations = new RelationsDataSource(Seed.ct());
		relations.open();
		assertEquals(data.getJSONArray("Relations").length(), relations.Total());
		relations.close();
		LuuTruDataSource luuTru = new LuuTruDataSource(Seed.ct());
		luuTru.open();
		assertEquals(false, luuTru.CheckExist(1));
		luuTru.close();

		press("Đã cập nhật thành công.", DialogInterface.BUTTON_POSITIVE);
		assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void onlineSearchPagesWithALoadMoreRowAndSearchesTheTypedKeyword() {
		SearchOnlineActivity screen = afterPost(SearchOnlineActivity.class);
		assertEquals("Tìm kiếm online", BrowseTest.text(screen, R.id.txtHeader));
		assertEquals("CÓ 52 KẾT QUẢ ĐƯỢC TÌM THẤY", BrowseTest.text(screen, R.id.txtTotal));
		ListView list = (ListView) screen.findViewById(R.id.viewViolation);
		assertEquals(21, list.getAdapter().getCount());
		View more = list.getAdapter().getView(20, null, list);
		assertEquals(View.VISIBLE, more.findViewById(R.id.imgLoadMore).getVisibility());
		assertEquals(View.GONE, more.findViewById(R.id.layoutViolation).getVisibility());

		BrowseTest.scrollToEnd(list);
		wait(800);
		assertEquals(41, list.getAdapter().getCount());
		BrowseTest.scrollToEnd(list);
		wait(800);
		assertEquals(52, list.getAdapter().getCount());
		assertEquals(View.GONE, list.getAdapter().getView(51, null, list).findViewById(R.id.imgLoadMore).getVisibility());

		((EditText) screen.findViewById(R.id.txtSearch)).setText("CỒN");
		screen.findViewById(R.id.btnsearch).performClick();
		assertEquals("CÓ 4 KẾT QUẢ ĐƯỢC TÌM THẤY", BrowseTest.text(screen, R.id.txtTotal));
		list = (ListView) screen.findViewById(R.id.viewViolation);
		assertEquals(4, list.getAdapter().getCount());
		assertTrue(BrowseTest.rowText(list, 0, R.id.txtName).contains("cồn"));
		View row = list.getAdapter().getView(0, null, list).findViewById(R.id.layoutViolation);
		row.performClick();
		Intent it = shadowOf(screen).getNextStartedActivity();
		assertEquals(ViolationDetailActivity.class.getName(), it.getComponent().getClassName());
		assertEquals(((Integer) row.getTag()).intValue(), it.getIntExtra("ID", 0));
	}

	@Test
	public void withoutANetworkBothScreensOfferWifiSettings() {
		ConnectivityManager cm = (ConnectivityManager) Seed.ct().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		LoadDataActivity sync = afterPost(LoadDataActivity.class);
		press("Không có kết nối internet, cài đặt ngay.", DialogInterface.BUTTON_NEGATIVE);
		assertTrue(sync.isFinishing());

		SearchOnlineActivity search = afterPost(SearchOnlineActivity.class);
		press("Không có kết nối internet, cài đặt ngay.", DialogInterface.BUTTON_POSITIVE);
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(search).getNextStartedActivity().getAction());
		assertTrue(search.isFinishing());
	}

	@Test
	public void anUnreachableServerShowsEachScreensErrorWhoseOkCloses() throws Exception {
		String port = System.getProperty("http.proxyPort");
		ServerSocket free = new ServerSocket(0);
		System.setProperty("http.proxyPort", String.valueOf(free.getLocalPort()));
		free.close();
		try {
			LoadDataActivity sync = afterPost(LoadDataActivity.class);
			press("Có lỗi khi cập nhật, vui lòng kiểm tra lại kết nối internet.", DialogInterface.BUTTON_POSITIVE);
			assertTrue(sync.isFinishing());

			SearchOnlineActivity search = afterPost(SearchOnlineActivity.class);
			press("Có lỗi khi tìm kiếm, vui lòng kiểm tra lại kết nối internet.", DialogInterface.BUTTON_POSITIVE);
			assertTrue(search.isFinishing());
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}
}
