/*
 * Drives the detail screen and the pages it reaches under Robolectric: fines text and law links
 * per section, relations that appear after a delay, the bookmark toggle and the stored list, law
 * pages opened at an anchor, and the procedure, about and tutorial screens. The helpers create the
 * empty tables the detail screen reads, add law links and relations one row at a time, and read
 * what a VBActivity shows.
 */
package com.velnonex.iThong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 8 to 12: violation detail, bookmarks, law texts, procedure, about and tutorial. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

	/**
	 * The detail screen queries the keyword, bookmark, law-link and relation tables, so each must
	 * exist even when empty; Seed.keywords with no names only creates its table.
	 */
	static void tables() {
		Seed.keywords();
		LuuTruDataSource luuTru = new LuuTruDataSource(Seed.ct());
		luuTru.open();
		luuTru.CreateTable();
		luuTru.close();
		Bookmark_DetailDataSource links = new Bookmark_DetailDataSource(Seed.ct());
		links.open();
		links.CreateTable();
		links.close();
		RelationsDataSource relations = new RelationsDataSource(Seed.ct());
		relations.open();
		relations.CreateTable();
		relations.close();
	}

	/**
	 * Each helper call opens and closes its own source, so calls can be mixed freely with the
	 * other seeding calls.
	 */
	static void link(int id, int violation, int type, String code) {
		Bookmark_DetailDataSource links = new Bookmark_DetailDataSource(Seed.ct());
		links.open();
		Bookmark_Detail b = new Bookmark_Detail();
		b.ID = id;
		b.Violation_ID = violation;
		b.Type_ID = type;
		b.Bookmark_Code = code;
		links.AddBookmark_Detail(b);
		links.close();
	}

	static void relation(int id, int violation, int related) {
		RelationsDataSource relations = new RelationsDataSource(Seed.ct());
		relations.open();
		Relations r = new Relations();
		r.ID = id;
		r.Violation_ID = violation;
		r.R_Violation_ID = related;
		relations.AddRelations(r);
		relations.close();
	}

	static ViolationDetailActivity detail(int id) {
		return BrowseTest.open(ViolationDetailActivity.class,
				new Intent(Seed.ct(), ViolationDetailActivity.class).putExtra("ID", id));
	}

	/**
	 * Reads the resource the button's drawable was created from, which is how the bookmarked state
	 * shows.
	 */
	static int icon(Activity a) {
		return shadowOf(((ImageView) a.findViewById(R.id.btnRightMenu)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Returns the page's title and the URL its WebView last loaded, joined by a space, so one
	 * string checks both.
	 */
	static String loaded(Intent it) {
		Activity vb = BrowseTest.open(VBActivity.class, it);
		return BrowseTest.text(vb, R.id.txtHeader) + " " + shadowOf((WebView) vb.findViewById(R.id.webView)).getLastLoadedUrl();
	}

	@Test
	public void detailShowsItsSectionsLawLinksAndLaterItsRelations() {
		tables();
		Violation v = Seed.violation(1, 1, 2, "Chạy quá tốc độ");
		v.Object = "Người điều khiển xe ô tô";
		v.IsWarning = 1;
		v.Additional_Penalties = "Tước Giấy phép lái xe";
		v.Other_Penalties = "Áp dụng cả ban đêm";
		Seed.violations(v, Seed.violation(2, 1, 2, "Không giữ khoảng cách"), Seed.violation(3, 1, 2, "Vượt sai quy định"),
				Seed.violation(4, 1, 2, "Không liên quan"));
		link(1, 1, 1, "d5k2a");
		link(2, 1, 2, "d5k12b");
		link(3, 1, 4, "d5k13c");
		link(4, 2, 1, "d6k1a");
		relation(1, 1, 2);
		relation(2, 3, 1);

		ViolationDetailActivity screen = detail(1);
		assertEquals("Chi tiết", BrowseTest.text(screen, R.id.txtHeader));
		assertEquals("Người điều khiển xe ô tô", BrowseTest.text(screen, R.id.txtObject));
		// IsWarning 1 puts the warning line before Seed's fine text "Từ 1.000 đồng".
		// Remedial_Measures is empty, so its view is hidden.
		assertEquals("Phạt cảnh cáo hoặc\r\nTừ 1.000 đồng", BrowseTest.text(screen, R.id.txtFines));
		assertEquals("Hình phạt bổ sung: Tước Giấy phép lái xe", BrowseTest.text(screen, R.id.txtAdditional_Penalties));
		assertEquals(View.GONE, screen.findViewById(R.id.txtRemedial_Measures).getVisibility());
		assertEquals("Ghi chú: Áp dụng cả ban đêm", BrowseTest.text(screen, R.id.txtOther_Penalties));
		int[] lists = { R.id.listViewFines, R.id.listViewAdd, R.id.listViewOther };
		String[] codes = { "d5k2a", "d5k12b", "d5k13c" };
		for (int i = 0; i < lists.length; i++) {
			ListView list = (ListView) screen.findViewById(lists[i]);
			assertEquals(1, list.getAdapter().getCount());
			// Link types 1, 2 and 4 go to the fines, additional and other lists in that order.
			// Each link view takes the violation's LawID as its id, 171 from Seed, and the
			// bookmark code as its tag.
			assertEquals(codes[i], list.getAdapter().getView(0, null, list).findViewById(171).getTag());
		}

		assertEquals(View.GONE, screen.findViewById(R.id.lbRelation).getVisibility());
		try {
			// Relations are filled in about 2 s after the screen opens, so the test waits for real
			// time and then runs the posted work on the main looper.
			Thread.sleep(2500);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.lbRelation).getVisibility());
		ListView related = (ListView) screen.findViewById(R.id.viewViolation);
		// Violation 2 links from 1 and violation 3 links to 1, so both directions are listed;
		// violation 4 has no link and stays out.
		assertEquals(2, related.getAdapter().getCount());
		assertEquals("Không giữ khoảng cách", BrowseTest.rowText(related, 0, R.id.txtName));
		assertEquals("Vượt sai quy định", BrowseTest.rowText(related, 1, R.id.txtName));
		related.getAdapter().getView(1, null, related).findViewById(R.id.layoutViolation).performClick();
		assertEquals(3, shadowOf(screen).getNextStartedActivity().getIntExtra("ID", 0));

		ViolationDetailActivity plain = detail(2);
		// Violation 2 has no object, warning or additional penalty, so those views hide and the
		// fines show the plain text.
		assertEquals(View.GONE, plain.findViewById(R.id.txtObject).getVisibility());
		assertEquals("Từ 2.000 đồng", BrowseTest.text(plain, R.id.txtFines));
		assertEquals(View.GONE, plain.findViewById(R.id.txtAdditional_Penalties).getVisibility());
	}

	@Test
	public void bookmarkToggleAndStoredListNewestFirst() {
		tables();
		Seed.violations(Seed.violation(1, 1, 2, "Chạy quá tốc độ"), Seed.violation(2, 1, 2, "Vượt đèn đỏ"));
		ViolationDetailActivity screen = detail(1);
		LuuTruDataSource luuTru = new LuuTruDataSource(Seed.ct());
		assertEquals(R.drawable.ico_bookmark, icon(screen));
		screen.findViewById(R.id.btnRightMenu).performClick();
		// Each tap flips the stored row and the icon together.
		assertEquals(R.drawable.ico_bookmarked, icon(screen));
		luuTru.open();
		assertTrue(luuTru.CheckExist(1));
		luuTru.close();
		screen.findViewById(R.id.btnRightMenu).performClick();
		assertEquals(R.drawable.ico_bookmark, icon(screen));
		luuTru.open();
		assertFalse(luuTru.CheckExist(1));
		// The second stamp is later, so its row must come first in the stored list.
		String[] stamps = { "20160101080000", "20170101080000" };
		for (int id = 1; id <= 2; id++) {
			LuuTru row = new LuuTru();
			row.Violation_ID = id;
			row.LastUpdated = stamps[id - 1];
			luuTru.AddLuuTru(row);
		}
		luuTru.close();

		HomeActivity home = HomeActivityTest.launch();
		// Menu row 2 opens the violation list in stored mode, which shows the fixed title and
		// hides the right button.
		Seed.tapRow((ListView) home.findViewById(R.id.viewMenu), 2);
		ViolationActivity stored = BrowseTest.open(ViolationActivity.class, shadowOf(home).getNextStartedActivity());
		assertEquals("Lưu trữ", BrowseTest.text(stored, R.id.txtHeader));
		assertEquals(View.GONE, stored.findViewById(R.id.btnRightMenu).getVisibility());
		ListView list = (ListView) stored.findViewById(R.id.viewViolation);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Vượt đèn đỏ", BrowseTest.rowText(list, 0, R.id.txtName));
		assertEquals("Chạy quá tốc độ", BrowseTest.rowText(list, 1, R.id.txtName));
	}

	@Test
	public void lawLinkOpensTheLawPageAtItsAnchor() {
		tables();
		int[] laws = { 258046, 288330, 171 };
		String[] shown = { "Trích từ Nghị định 107 file:///android_asset/NghiDinh107.htm#d5k1a",
				"Trích từ Nghị định 46/2016 file:///android_asset/00288330.htm#d5k2a",
				"Trích từ Nghị định 171 file:///android_asset/NghiDinh171.htm#d5k3a" };
		for (int i = 0; i < laws.length; i++) {
			Violation v = Seed.violation(i + 1, 1, 2, "Vi phạm " + i);
			v.LawID = laws[i];
			Seed.violations(v);
			// Each pass adds violation i+1 with a fines link whose code is d5k(i+1)a, then taps
			// the link view whose id is that violation's LawID.
			link(i + 1, i + 1, 1, "d5k" + (i + 1) + "a");
			ViolationDetailActivity screen = detail(i + 1);
			ListView list = (ListView) screen.findViewById(R.id.listViewFines);
			list.getAdapter().getView(0, null, list).findViewById(laws[i]).performClick();
			Intent it = shadowOf(screen).getNextStartedActivity();
			assertEquals(VBActivity.class.getName(), it.getComponent().getClassName());
			// Each LawID picks its own page and title, and the link code becomes the anchor after
			// #.
			assertEquals(shown[i], loaded(it));
		}
	}

	@Test
	public void procedureAboutAndTutorialOpenTheirPages() {
		HomeActivity home = HomeActivityTest.launch();
		// The Home button tagged 8 opens the procedure page. Menu row 4 opens the about page and
		// row 3 the tutorial.
		home.getWindow().getDecorView().findViewWithTag("8").performClick();
		assertEquals("Quy trình xử phạt file:///android_asset/qtxp.htm", loaded(shadowOf(home).getNextStartedActivity()));

		ListView menu = (ListView) home.findViewById(R.id.viewMenu);
		Seed.tapRow(menu, 4);
		assertEquals("Giới thiệu file:///android_asset/gioithieu.htm", loaded(shadowOf(home).getNextStartedActivity()));

		Seed.tapRow(menu, 3);
		Activity tutorial = BrowseTest.open(HuongDanActivity.class, shadowOf(home).getNextStartedActivity());
		assertEquals("Hướng dẫn sử dụng", BrowseTest.text(tutorial, R.id.txtHeader));
		assertEquals(View.GONE, tutorial.findViewById(R.id.btnRightMenu).getVisibility());
	}
}
