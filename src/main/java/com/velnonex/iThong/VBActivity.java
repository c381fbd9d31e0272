/*
 * Shows one HTML page from the app's assets in a WebView, chosen in onCreate from intent extras,
 * next to a sliding left menu and a right keyword panel. Rows in the left menu start other
 * activities, and the about row starts this one again with the gt flag set. The keyword panel
 * reads keywords from KeywordsDataSource in pages of 50. It appends the next page when the list is
 * scrolled to its end and swaps in search results as the search text changes. The paging and
 * search methods share total, page, isLoadMore and listKeyword, and each database access sits
 * between an open and a close call.
 */
package com.velnonex.iThong;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

public class VBActivity extends Activity {
	/**
	 * HideLayout is an overlay shown whenever a menu slides in; LayoutClick on it hides both
	 * menus.
	 */
	ViewGroup leftmenu, rightmenu, HideLayout;
	Animation show, hide, showSearch, hideSearch;
	EditText txtSearch;

	Context ct = this;
	Activity ac = this;

	KeywordsDataSource keywordsdataSource;
	List<Keywords> listKeyword;
	KeywordAdapter keywordAdapter;
	ListView viewKeyword;
	/**
	 * Paging state: total is the row count from Total, page is the last 50-row page read, and
	 * isLoadMore allows the next LoadMore call.
	 */
	int total = 0;
	int page = 1;
	boolean isLoadMore = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vb);

		show = AnimationUtils.loadAnimation(this, R.anim.enter_left);
		hide = AnimationUtils.loadAnimation(this, R.anim.exit_left);

		showSearch = AnimationUtils.loadAnimation(this, R.anim.enter_right);
		hideSearch = AnimationUtils.loadAnimation(this, R.anim.exit_right);

		leftmenu = (ViewGroup) findViewById(R.id.leftMenu);
		rightmenu = (ViewGroup) findViewById(R.id.rightMenu);
		HideLayout = (ViewGroup) findViewById(R.id.HideLayout);

		// The keyboard is closed now and kept hidden on entry, so the search field does not open
		// it.
		hideSoftKeyboard(ac);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		LoadLeftMenu();
		ImageView btn = (ImageView) findViewById(R.id.btnRightMenu);
		btn.setVisibility(View.GONE);

		Bundle b = getIntent().getExtras();
		// A missing key reads as false, so when neither gt nor qtxp is set the law extract is
		// shown; gt is checked before qtxp.
		boolean gt = b.getBoolean("gt");
		if (!gt) {
			boolean qtxp = b.getBoolean("qtxp");
			if (!qtxp)
				LoadVB();
			else
				LoadQTXP();

		} else
			LoadGioiThieu();
	}

	public void imgHomeClick(View v) {
		HideLeftMenu();
		Intent it = new Intent(ct, HomeActivity.class);
		startActivity(it);
	}

	public void btnMenuClick(View v) {
		ShowLeftMenu();
	}

	public void btnRightMenuClick(View v) {
		ShowRightMenu();
	}

	public void LayoutClick(View v) {
		HideLeftMenu();
		HideRightMenu();
	}

	/**
	 * The visibility check makes repeated calls harmless, because the slide-in animation starts
	 * only while the menu is hidden.
	 */
	private void ShowLeftMenu() {
		if (leftmenu.getVisibility() == View.GONE) {
			leftmenu.setVisibility(View.VISIBLE);
			leftmenu.startAnimation(show);
			HideLayout.setVisibility(View.VISIBLE);
		}
	}

	private void HideLeftMenu() {
		if (leftmenu.getVisibility() == View.VISIBLE) {
			leftmenu.setVisibility(View.GONE);
			leftmenu.startAnimation(hide);
			HideLayout.setVisibility(View.GONE);
		}
	}

	private void ShowRightMenu() {
		if (rightmenu.getVisibility() == View.GONE) {
			rightmenu.setVisibility(View.VISIBLE);
			rightmenu.startAnimation(showSearch);
			HideLayout.setVisibility(View.VISIBLE);
		}
	}

	private void HideRightMenu() {
		// The keyboard is closed even when the panel is already hidden.
		hideSoftKeyboard(ac);
		if (rightmenu.getVisibility() == View.VISIBLE) {
			rightmenu.setVisibility(View.GONE);
			rightmenu.startAnimation(hideSearch);
			HideLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Does nothing when no view has focus, because the window token comes from the focused view.
	 */
	public static void hideSoftKeyboard(Activity activity) {
		if (activity.getCurrentFocus() != null) {
			((InputMethodManager) activity
					.getSystemService(Activity.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(activity.getCurrentFocus()
							.getWindowToken(), 0);
		}
	}

	private void LoadLeftMenu() {
		// The left menu is built from two parallel string arrays, one of icon names and one of
		// labels.
		String[] arayMenu = getResources().getStringArray(R.array.CateMenu);
		String[] arayMenuIcon = getResources()
				.getStringArray(R.array.CateMenuIcon);

		MenuAdapter menuAdapter;

		menuAdapter = new MenuAdapter(this, getResources(), R.layout.menulayout,
				arayMenuIcon, arayMenu);
		ListView viewMenu = (ListView) findViewById(R.id.viewMenu);
		viewMenu.setAdapter(menuAdapter);
		viewMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {
				HideLeftMenu();
				TextView txtField = (TextView) view.findViewById(R.id.name_menu);
				// The row's tag is matched by substring in the order below, so the first matching
				// branch wins; a tag matching none only closes the menu. This local ac hides the
				// Activity field of the same name.
				String ac = txtField.getTag().toString();
				Intent it;
				if (ac.contains("ico_ynchronize")) {
					it = new Intent(ct, LoadDataActivity.class);
					startActivity(it);
				} else if (ac.contains("ico_searchonlinex")) {
					it = new Intent(ct, SearchOnlineActivity.class);
					startActivity(it);

				} else if (ac.contains("ico_menubookmark")) {
					// Opens the violation list with zero transport and group values, an empty
					// keyword and LuuTru set.
					it = new Intent(ct, ViolationActivity.class);
					Bundle b = new Bundle();
					b.putInt("_TransportValue", 0);
					b.putInt("_GroupValue", 0);
					b.putString("_Keyword", "");

					b.putBoolean("LuuTru", true);
					it.putExtras(b);
					startActivity(it);
				} else if (ac.contains("ico_tutorial")) {
					it = new Intent(ct, HuongDanActivity.class);
					startActivity(it);
				} else if (ac.contains("ico_about")) {
					// Starts a new instance of this activity with gt true, which onCreate routes
					// to LoadGioiThieu.
					it = new Intent(ct, VBActivity.class);
					Bundle b = new Bundle();
					b.putBoolean("gt", true);
					it.putExtras(b);
					startActivity(it);
				}
			}
		});
	}

	private void LoadRightMenu() {
		keywordsdataSource = new KeywordsDataSource(this);
		keywordsdataSource.open();
		total = keywordsdataSource.Total();
		// Reads the first page of 50 rows; if it already holds every row, for example 30 read out
		// of a total of 30, paging is switched off.
		listKeyword = keywordsdataSource.getAll(50, page);
		if (listKeyword.size() >= total)
			isLoadMore = false;
		keywordsdataSource.close();

		keywordAdapter = new KeywordAdapter(this, getResources(),
				R.layout.keywordlayout, listKeyword);
		viewKeyword = (ListView) findViewById(R.id.viewKeyword);
		viewKeyword.setAdapter(keywordAdapter);
		viewKeyword.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {
				TextView lbKeyword = (TextView) view
						.findViewById(R.id.lbKeyword);
				Intent it = new Intent(ct, ViolationActivity.class);
				Bundle b = new Bundle();
				b.putInt("_TransportValue", 0);
				b.putInt("_GroupValue", 0);
				b.putString("_Keyword", lbKeyword.getText().toString());
				it.putExtras(b);
				startActivity(it);
			}
		});

		viewKeyword.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Fires when the last item is visible, for example first 40 plus 10 visible equals
				// 50 items; the zero check keeps an empty list from triggering a load. onScroll
				// repeats while scrolling, so LoadMore guards itself with isLoadMore.
				if ((firstVisibleItem + visibleItemCount) == totalItemCount
						&& totalItemCount != 0) {
					LoadMore();
				}

			}
		});

		txtSearch = (EditText) findViewById(R.id.txtSearch);
		txtSearch
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						if (txtSearch.getText().toString().length() > 0)
							openViolation();
						// Returning false lets the editor's default action handling run as well.
						return false;
					}
				});

		txtSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit reruns the search with the text as returned by Setting.getKeyword; an
				// empty result restores the paged list.
				String _keyword = Setting.getKeyword(txtSearch.getText()
						.toString());
				SearchKeyword(_keyword);
			}
		});

	}

	void LoadMore() {
		if (isLoadMore) {
			// The flag is cleared before reading, so repeated onScroll calls do nothing until this
			// page is merged.
			isLoadMore = false;
			keywordsdataSource.open();
			page++;
			List<Keywords> _listKeyword = keywordsdataSource.getAll(50, page);
			for (int i = 0; i < _listKeyword.size(); i++) {
				listKeyword.add(_listKeyword.get(i));
			}
			// Loading is re-enabled only while rows remain: with a total of 120, the pages give
			// 50, 100, then 120 rows, and after the third page the flag stays false.
			if (listKeyword.size() < total)
				isLoadMore = true;
			keywordsdataSource.close();
			// Rows were appended to the list the adapter already holds, so a notify is enough.
			keywordAdapter.notifyDataSetChanged();
		}
	}

	void SearchKeyword(String _keyword) {
		if (_keyword.length() > 0) {
			// Paging is turned off while results are shown, since they are not pages of the full
			// list.
			isLoadMore = false;
			keywordsdataSource.open();
			// The keyword is wrapped in percent signs before it is passed to Search.
			listKeyword = keywordsdataSource.Search("%" + _keyword + "%");
			keywordsdataSource.close();
			// A new adapter is needed because listKeyword now refers to a different list from the
			// one the old adapter holds.
			keywordAdapter = new KeywordAdapter(this, getResources(),
					R.layout.keywordlayout, listKeyword);
			viewKeyword.setAdapter(keywordAdapter);
		} else {
			// Empty text resets paging to page 1 and reloads exactly as LoadRightMenu does.
			total = 0;
			page = 1;
			isLoadMore = true;
			keywordsdataSource.open();
			total = keywordsdataSource.Total();
			listKeyword = keywordsdataSource.getAll(50, page);
			if (listKeyword.size() >= total)
				isLoadMore = false;
			keywordsdataSource.close();

			keywordAdapter = new KeywordAdapter(this, getResources(),
					R.layout.keywordlayout, listKeyword);
			viewKeyword.setAdapter(keywordAdapter);
		}
	}

	public void btnSearchClick(View v) {
		if (txtSearch.getText().toString().length() > 0)
			openViolation();
	}

	private void openViolation() {
		// Reads the search field again through findViewById instead of using the txtSearch field.
		EditText txtSearch = (EditText) findViewById(R.id.txtSearch);
		Intent it = new Intent(ct, ViolationActivity.class);
		Bundle b = new Bundle();
		b.putInt("_TransportValue", 0);
		b.putInt("_GroupValue", 0);
		b.putString("_Keyword", txtSearch.getText().toString());
		it.putExtras(b);
		startActivity(it);
	}

	public void LoadVB() {
		TextView txtHeader = (TextView) findViewById(R.id.txtHeader);
		Bundle b = getIntent().getExtras();
		String Ancho = b.getString("Ancho");
		int lawID = b.getInt("LawID");
		WebView webView = (WebView) findViewById(R.id.webView);
		// lawID picks the asset page and the header; any value other than the two listed falls
		// through to the last page. Ancho is appended as the URL fragment, so the WebView scrolls
		// to that anchor; for example, anchor d5 gives NghiDinh107.htm#d5.
		if (lawID == 258046) {
			txtHeader.setText("Trích từ Nghị định 107");
			webView.loadUrl("file:///android_asset/NghiDinh107.htm#" + Ancho);

		} else if (lawID == 288330) {
			txtHeader.setText("Trích từ Nghị định 46/2016");
			webView.loadUrl("file:///android_asset/00288330.htm#" + Ancho);

		} else {
			txtHeader.setText("Trích từ Nghị định 171");

			webView.loadUrl("file:///android_asset/NghiDinh171.htm#" + Ancho);
		}
	}

	public void LoadQTXP() {
		TextView txtHeader = (TextView) findViewById(R.id.txtHeader);
		txtHeader.setText("Quy trình xử phạt");
		WebView webView = (WebView) findViewById(R.id.webView);
		webView.loadUrl("file:///android_asset/qtxp.htm");
	}

	public void LoadGioiThieu() {
		TextView txtHeader = (TextView) findViewById(R.id.txtHeader);
		txtHeader.setText("Giới thiệu");
		WebView webView = (WebView) findViewById(R.id.webView);
		webView.loadUrl("file:///android_asset/gioithieu.htm");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.vb, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}


}
