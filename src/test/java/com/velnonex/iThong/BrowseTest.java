/*
 * Drives the browsing screens under Robolectric on rows seeded through Seed: the group list of a
 * transport, the paged violation list, the other-vehicles list and the keyword side panel. Each
 * test builds a screen from an intent, reads views and adapter rows through the small helpers
 * here, and then checks the intent the screen starts when a row or button is tapped. DetailTest
 * and ServerTest also use these helpers.
 */
package com.velnonex.iThong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 4 to 7: groups of a transport, violation lists, other vehicles and the keyword panel. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

	/**
	 * setup() takes the activity through create, start and resume, so its views and adapters are
	 * filled before the test reads them.
	 */
	static <T extends Activity> T open(Class<T> screen, Intent it) {
		return Robolectric.buildActivity(screen, it).setup().get();
	}

	/**
	 * Puts in the five extras the violation list reads: transport and group masks, an optional
	 * keyword, and the two names that make up its header.
	 */
	static Intent violations(int transport, int group, String keyword, String transportName, String groupName) {
		return new Intent(Seed.ct(), ViolationActivity.class).putExtra("_TransportValue", transport)
				.putExtra("_GroupValue", group).putExtra("_Keyword", keyword)
				.putExtra("TransportName", transportName).putExtra("GroupName", groupName);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Builds a fresh row with no view to recycle, so the text comes straight from the adapter's
	 * binding, with no layout pass needed.
	 */
	static String rowText(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Idling before and after selecting the last row lets pending posts run and then lets the
	 * load-more that the selection triggers add its rows.
	 */
	static void scrollToEnd(ListView list) {
		shadowOf(Looper.getMainLooper()).idle();
		list.setSelection(list.getAdapter().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void groupScreenListsTheTransportsGroupsAndOpensTheirViolations() {
		Seed.keywords();
		// Transport 1 has groups 1 and 2, and group 3 belongs only to transport 2. Listing by sort
		// ascending puts Tốc độ (sort 1) before Tín hiệu (sort 3).
		Seed.group(1, "Tín hiệu", 1, 3, 1, 2);
		Seed.group(2, "Tốc độ", 2, 1, 1);
		Seed.group(3, "Nồng độ cồn", 4, 2, 2);
		GroupActivity screen = open(GroupActivity.class, new Intent(Seed.ct(), GroupActivity.class).putExtra("ID", 1));

		assertEquals("Ô tô", text(screen, R.id.txtHeader));
		ListView list = (ListView) screen.findViewById(R.id.viewGroup);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Tốc độ", rowText(list, 0, R.id.lbGroup));
		assertEquals("Tín hiệu", rowText(list, 1, R.id.lbGroup));

		Seed.tapRow(list, 0);
		Intent it = shadowOf(screen).getNextStartedActivity();
		assertEquals(ViolationActivity.class.getName(), it.getComponent().getClassName());
		assertEquals(1, it.getIntExtra("_TransportValue", -1));
		// 2 is both the ID and the value of the Tốc độ group, so this check alone does not tell
		// which of the two is passed.
		assertEquals(2, it.getIntExtra("_GroupValue", -1));
		assertEquals("Tốc độ", it.getStringExtra("GroupName"));
		assertEquals("Ô tô", it.getStringExtra("TransportName"));
	}

	@Test
	public void violationListFiltersPagesAndOpensTheDetail() {
		Seed.keywords();
		for (int id = 1; id <= 25; id++) {
			// Type 17 sets bit 1 along with bit 16, so all 25 rows match transport 1. Row 26 is
			// disabled, row 27 lacks type bit 1 and row 28 lacks group bit 2, which leaves 25.
			Violation v = Seed.violation(id, 1 | 16, 2, "Chạy quá tốc độ " + id);
			if (id == 1)
				v.Object = "người điều khiển xe ô tô";
			Seed.violations(v);
		}
		Violation disabled = Seed.violation(26, 1, 2, "Chạy quá tốc độ đã bỏ");
		disabled.Disabled = 1;
		Seed.violations(disabled, Seed.violation(27, 2, 2, "Xe máy quá tốc độ"), Seed.violation(28, 1, 1, "Vượt đèn đỏ"));
		ViolationActivity screen = open(ViolationActivity.class, violations(1, 2, "", "Ô tô", "Tốc độ"));

		assertEquals("Ô tô > Tốc độ", text(screen, R.id.txtHeader));
		assertEquals("CÓ 25 KẾT QUẢ ĐƯỢC TÌM THẤY", text(screen, R.id.txtTotal));
		ListView list = (ListView) screen.findViewById(R.id.viewViolation);
		// The first page holds 20 rows, and reaching the end loads the remaining 5.
		assertEquals(20, list.getAdapter().getCount());
		scrollToEnd(list);
		assertEquals(25, list.getAdapter().getCount());
		assertEquals("Chạy quá tốc độ 25", rowText(list, 24, R.id.txtName));
		View recycled = list.getAdapter().getView(0, null, list);
		assertEquals("Áp dụng với: người điều khiển xe ô tô", ((TextView) recycled.findViewById(R.id.txtObject)).getText().toString());
		// Rebinding row 2 into row 1's view must clear the object line; otherwise row 1's text
		// would stay on a row that has none.
		list.getAdapter().getView(1, recycled, list);
		assertEquals("", ((TextView) recycled.findViewById(R.id.txtObject)).getText().toString());

		View row = list.getAdapter().getView(4, null, list);
		row.findViewById(R.id.layoutViolation).performClick();
		Intent it = shadowOf(screen).getNextStartedActivity();
		assertEquals(ViolationDetailActivity.class.getName(), it.getComponent().getClassName());
		// Row 4 holds violation 5, and its ID is what the detail screen receives.
		assertEquals(5, it.getIntExtra("ID", 0));

		ViolationActivity byKeyword = open(ViolationActivity.class, violations(1, 2, "quá tốc độ 1", "Ô tô", "Tốc độ"));
		assertEquals("Ô tô > Tốc độ > quá tốc độ 1", text(byKeyword, R.id.txtHeader));
		// The typed keyword is folded before the query, so it matches rows 1 and 10 to 19, eleven
		// in all; rows 21 to 25 contain "toc do 2", not "toc do 1".
		assertEquals("CÓ 11 KẾT QUẢ ĐƯỢC TÌM THẤY", text(byKeyword, R.id.txtTotal));
	}

	@Test
	public void otherVehiclesButtonListsTransport64UnderItsName() {
		Seed.keywords();
		Seed.violations(Seed.violation(1, 64, 1, "Xe súc vật kéo đi vào đường cấm"), Seed.violation(2, 1, 1, "Ô tô đi vào đường cấm"));
		HomeActivity home = HomeActivityTest.launch();
		// The button tagged 7 asks for transport 64. Only row 1 has that type, and the header then
		// shows the fixed title instead of a transport and group path.
		home.getWindow().getDecorView().findViewWithTag("7").performClick();
		Intent it = shadowOf(home).getNextStartedActivity();
		assertEquals(64, it.getIntExtra("_TransportValue", 0));

		ViolationActivity screen = open(ViolationActivity.class, it);
		assertEquals("Phương tiện khác", text(screen, R.id.txtHeader));
		ListView list = (ListView) screen.findViewById(R.id.viewViolation);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Xe súc vật kéo đi vào đường cấm", rowText(list, 0, R.id.txtName));
	}

	@Test
	public void keywordPanelPagesFiltersAndOpensTheViolations() {
		String[] names = new String[55];
		names[0] = "Đèn đỏ";
		names[1] = "Tốc độ";
		names[2] = "Đèn chiếu sáng";
		for (int i = 3; i < names.length; i++)
			names[i] = "Từ khóa " + i;
		// Seed gives earlier names a higher Sort, so Đèn đỏ has 55 and Đèn chiếu sáng has 53. The
		// panel shows 50 per page, and scrolling loads the last 5.
		Seed.keywords(names);
		Seed.group(1, "Tín hiệu", 1, 1, 1);
		GroupActivity screen = open(GroupActivity.class, new Intent(Seed.ct(), GroupActivity.class).putExtra("ID", 1));

		screen.findViewById(R.id.btnRightMenu).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.rightMenu).getVisibility());
		ListView list = (ListView) screen.findViewById(R.id.viewKeyword);
		assertEquals(50, list.getAdapter().getCount());
		scrollToEnd(list);
		assertEquals(55, list.getAdapter().getCount());

		EditText search = (EditText) screen.findViewById(R.id.txtSearch);
		// "ĐÈN" folds to "DEN" and still matches both lamp keywords, which keep their sort order,
		// 55 before 53, not alphabetical order.
		search.setText("ĐÈN");
		list = (ListView) screen.findViewById(R.id.viewKeyword);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Đèn đỏ", rowText(list, 0, R.id.lbKeyword));
		assertEquals("Đèn chiếu sáng", rowText(list, 1, R.id.lbKeyword));

		Seed.tapRow(list, 1);
		Intent it = shadowOf(screen).getNextStartedActivity();
		assertEquals(ViolationActivity.class.getName(), it.getComponent().getClassName());
		// The tapped row passes its accented Keyword_Name, not the folded form, together with the
		// screen's transport.
		assertEquals("Đèn chiếu sáng", it.getStringExtra("_Keyword"));
		assertEquals(1, it.getIntExtra("_TransportValue", 0));
		assertEquals("Ô tô", it.getStringExtra("TransportName"));

		screen.findViewById(R.id.btnsearch).performClick();
		// The search button and the keyboard's search action both pass the typed text unchanged.
		assertEquals("ĐÈN", shadowOf(screen).getNextStartedActivity().getStringExtra("_Keyword"));
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("ĐÈN", shadowOf(screen).getNextStartedActivity().getStringExtra("_Keyword"));

		search.setText("");
		screen.findViewById(R.id.btnsearch).performClick();
		// With an empty box, the search button starts nothing.
		assertNull(shadowOf(screen).getNextStartedActivity());
	}
}
