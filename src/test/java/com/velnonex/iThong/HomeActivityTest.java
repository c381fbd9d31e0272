/*
 * Checks the launcher screen under Robolectric: its eight image buttons, the left menu with its
 * dimming overlay, and the five menu rows with the screen and extra each one starts. launch() is
 * shared with the other test classes as the way into Home.
 */
package com.velnonex.iThong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 1 and 2: the launcher's Home screen and the left menu every screen shares. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	/**
	 * Starts Home with the package's launch intent, as the system launcher would, instead of a
	 * bare intent.
	 */
	static HomeActivity launch() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.velnonex.iThong");
		return Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
	}

	@Test
	public void launcherOpensHomeWithItsButtonsAndLeftMenu() {
		HomeActivity home = launch();
		assertTrue(home.findViewById(R.id.txtHeader).isShown());
		assertEquals(View.GONE, home.findViewById(R.id.btnRightMenu).getVisibility());

		// Tags 1 to 6 open the group list, tag 7 the violation list and tag 8 the text page.
		for (int tag = 1; tag <= 8; tag++) {
			View button = home.getWindow().getDecorView().findViewWithTag(String.valueOf(tag));
			assertTrue(button instanceof ImageView);
			button.performClick();
			Class<?> screen = tag < 7 ? GroupActivity.class : tag == 7 ? ViolationActivity.class : VBActivity.class;
			assertEquals(screen.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}

		View leftMenu = home.findViewById(R.id.leftMenu);
		View hide = home.findViewById(R.id.HideLayout);
		// The menu button shows both the panel and the overlay behind it, and tapping the overlay
		// hides both again.
		home.findViewById(R.id.btnMenu).performClick();
		assertEquals(View.VISIBLE, leftMenu.getVisibility());
		assertEquals(View.VISIBLE, hide.getVisibility());
		hide.performClick();
		assertEquals(View.GONE, leftMenu.getVisibility());
		assertEquals(View.GONE, hide.getVisibility());
	}

	@Test
	public void leftMenuRowsOpenTheirScreens() {
		HomeActivity home = launch();
		ListView menu = (ListView) home.findViewById(R.id.viewMenu);
		assertEquals(5, menu.getAdapter().getCount());
		Class<?>[] screens = { LoadDataActivity.class, SearchOnlineActivity.class, ViolationActivity.class,
				HuongDanActivity.class, VBActivity.class };
		// Row 2 marks the violation list as the stored list, and row 4 marks the text page as the
		// about page.
		for (int i = 0; i < screens.length; i++) {
			Seed.tapRow(menu, i);
			Intent it = shadowOf(home).getNextStartedActivity();
			assertEquals(screens[i].getName(), it.getComponent().getClassName());
			if (i == 2)
				assertTrue(it.getBooleanExtra("LuuTru", false));
			if (i == 4)
				assertTrue(it.getBooleanExtra("gt", false));
		}
		TextView name = (TextView) menu.getAdapter().getView(0, null, menu).findViewById(R.id.name_menu);
		assertEquals("Đồng bộ dữ liệu", name.getText().toString());

		Intent about = new Intent(home, VBActivity.class).putExtra("gt", true);
		Activity vb = Robolectric.buildActivity(VBActivity.class, about).setup().get();
		// The home icon on a text page starts Home again.
		vb.findViewById(R.id.imgHome).performClick();
		assertEquals(HomeActivity.class.getName(),
				shadowOf(vb).getNextStartedActivity().getComponent().getClassName());
	}
}
