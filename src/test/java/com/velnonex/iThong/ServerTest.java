/*
 * Runs the sync screen and the online search end to end against the HTTP server the build starts,
 * with expected counts read from stubs/data.json. The fields and hooks watch which thread opens
 * each connection. wait and until move real time forward so background work can finish, then run
 * its posted results on the main looper. Error paths take away the network or point the
 * http.proxyPort system property at a closed port.
 */
package com.velnonex.iThong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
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
			// Real sleep lets background threads progress, and idling the main looper then runs
			// the results they posted.
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the main looper run until the check holds, for at most 10 s. */
	static void until(BooleanSupplier check) {
		// Up to 100 waits of 100 ms; the assert after the loop fails the test if the check never
		// holds.
		for (int i = 0; i < 100 && !check.getAsBoolean(); i++)
			wait(100);
		assertTrue(check.getAsBoolean());
	}

	static boolean showing(String message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Matches only the latest dialog, and only while it is showing.
		return dialog != null && dialog.isShowing() && message.equals(shadowOf(dialog).getMessage().toString());
	}

	/**
	 * system is the selector that was in place before, kept so the replacement can delegate to it
	 * and so it can be restored.
	 */
	ProxySelector system;
	/**
	 * Robolectric runs the test on its main looper thread, so this is the thread where Android
	 * forbids network calls.
	 */
	Thread mainThread;
	boolean requestFromMainThread;

	/** Notes each request that leaves from the main thread, where Android forbids network calls. */
	@Before
	public void watchRequests() {
		system = ProxySelector.getDefault();
		mainThread = Thread.currentThread();
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				// URL connections ask the default selector for a proxy on the thread that
				// connects, so a request made on the main thread sets the flag.
				if (Thread.currentThread() == mainThread)
					requestFromMainThread = true;
				return system.select(uri);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
				system.connectFailed(uri, address, e);
			}
		});
	}

	@After
	public void restoreProxy() {
		// Restores the selector so the watcher does not leak into the next test.
		ProxySelector.setDefault(system);
	}

	/** Starts the screen and lets its 2 s post run. */
	static <T extends Activity> T afterPost(Class<T> screen) {
		T activity = Robolectric.buildActivity(screen, new Intent(Seed.ct(), screen)).setup().get();
		// 2.5 s covers the screen's 2 s post with a margin before the test goes on.
		wait(2500);
		return activity;
	}

	/** Waits for the screen's dialog with this message and presses one of its buttons. */
	static void press(String message, int button) {
		until(() -> showing(message));
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Idling runs what the button's handler posted, such as starting a screen or finishing.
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
		until(() -> showing("Đã cập nhật thành công."));
		assertFalse(requestFromMainThread);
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
		// Bookmark types have no total call here, so the size of the full list is compared.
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
		// Sync leaves no stored bookmark for violation 1.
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
		until(() -> "CÓ 52 KẾT QUẢ ĐƯỢC TÌM THẤY".equals(BrowseTest.text(screen, R.id.txtTotal)));
		ListView list = (ListView) screen.findViewById(R.id.viewViolation);
		// 20 violations plus one load-more row, which shows its spinner image and hides the
		// violation layout.
		assertEquals(21, list.getAdapter().getCount());
		View more = list.getAdapter().getView(20, null, list);
		assertEquals(View.VISIBLE, more.findViewById(R.id.imgLoadMore).getVisibility());
		assertEquals(View.GONE, more.findViewById(R.id.layoutViolation).getVisibility());

		BrowseTest.scrollToEnd(list);
		// Each load adds 20 and keeps the load-more row, giving 41. The last load adds 12 and
		// drops it, giving 52, and row 51 is then a plain violation.
		until(() -> list.getAdapter().getCount() == 41);
		BrowseTest.scrollToEnd(list);
		until(() -> list.getAdapter().getCount() == 52);
		assertEquals(View.GONE, list.getAdapter().getView(51, null, list).findViewById(R.id.imgLoadMore).getVisibility());

		((EditText) screen.findViewById(R.id.txtSearch)).setText("CỒN");
		screen.findViewById(R.id.btnsearch).performClick();
		until(() -> "CÓ 4 KẾT QUẢ ĐƯỢC TÌM THẤY".equals(BrowseTest.text(screen, R.id.txtTotal)));
		assertFalse(requestFromMainThread);
		ListView found = (ListView) screen.findViewById(R.id.viewViolation);
		assertEquals(4, found.getAdapter().getCount());
		assertTrue(BrowseTest.rowText(found, 0, R.id.txtName).contains("cồn"));
		View row = found.getAdapter().getView(0, null, found).findViewById(R.id.layoutViolation);
		row.performClick();
		Intent it = shadowOf(screen).getNextStartedActivity();
		assertEquals(ViolationDetailActivity.class.getName(), it.getComponent().getClassName());
		// The row's tag holds the violation ID that the detail intent carries.
		assertEquals(((Integer) row.getTag()).intValue(), it.getIntExtra("ID", 0));
	}

	@Test
	public void withoutANetworkBothScreensOfferWifiSettings() {
		ConnectivityManager cm = (ConnectivityManager) Seed.ct().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, both screens ask about settings instead of making a request.
		shadowOf(cm).setActiveNetworkInfo(null);
		LoadDataActivity sync = afterPost(LoadDataActivity.class);
		// The negative button only closes the screen, while the positive one on the search screen
		// opens the Wi-Fi settings and closes it too.
		press("Không có kết nối internet, cài đặt ngay.", DialogInterface.BUTTON_NEGATIVE);
		assertTrue(sync.isFinishing());

		SearchOnlineActivity search = afterPost(SearchOnlineActivity.class);
		press("Không có kết nối internet, cài đặt ngay.", DialogInterface.BUTTON_POSITIVE);
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(search).getNextStartedActivity().getAction());
		assertTrue(search.isFinishing());
	}

	@Test
	public void anUnreachableServerShowsEachScreensErrorWhoseOkCloses() throws Exception {
		// One local violation is seeded so the test can show that a failed sync leaves existing
		// rows in place.
		Seed.violations(Seed.violation(1, 1, 1, "Vượt đèn đỏ"));
		SearchOnlineActivity paging = afterPost(SearchOnlineActivity.class);
		ListView list = (ListView) paging.findViewById(R.id.viewViolation);
		// The first page must load while the server is still reachable, so the later failure comes
		// from paging.
		until(() -> list.getAdapter() != null);
		String port = System.getProperty("http.proxyPort");
		// Port 0 gets a free port, and closing the socket at once leaves nothing listening there,
		// so every proxied connection is refused.
		ServerSocket free = new ServerSocket(0);
		System.setProperty("http.proxyPort", String.valueOf(free.getLocalPort()));
		free.close();
		try {
			BrowseTest.scrollToEnd(list);
			press("Có lỗi khi tìm kiếm, vui lòng kiểm tra lại kết nối internet.", DialogInterface.BUTTON_POSITIVE);
			assertTrue(paging.isFinishing());

			LoadDataActivity sync = afterPost(LoadDataActivity.class);
			press("Có lỗi khi cập nhật, vui lòng kiểm tra lại kết nối internet.", DialogInterface.BUTTON_POSITIVE);
			assertTrue(sync.isFinishing());
			ViolationDataSource kept = new ViolationDataSource(Seed.ct());
			kept.open();
			// The failed sync left the seeded row, so the total is still 1.
			assertEquals(1, kept.Total());
			kept.close();

			SearchOnlineActivity search = afterPost(SearchOnlineActivity.class);
			press("Có lỗi khi tìm kiếm, vui lòng kiểm tra lại kết nối internet.", DialogInterface.BUTTON_POSITIVE);
			assertTrue(search.isFinishing());
		} finally {
			// The proxy port is restored even when an assertion fails, so later tests reach the
			// server again.
			System.setProperty("http.proxyPort", port);
		}
	}
}
