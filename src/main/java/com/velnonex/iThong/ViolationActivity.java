/*
 * Shows a paged list of violations filtered by the transport, group and keyword passed in the
 * launching Intent's extras, or a full archive list when the LuuTru flag is set, alongside two
 * slide-in panels: a left navigation menu and a right keyword panel with a search box. onCreate
 * builds the left menu, then the keyword panel, then the violation list. Both lists page on
 * scroll: reaching the last row calls LoadMore or LoadMoreViolation, which fetch the next page,
 * append it to the list the adapter already holds and notify the adapter. Searching, picking a
 * keyword or choosing the archive item each start a new instance of this activity with fresh
 * extras instead of reloading in place. Each data source is opened just before its queries and
 * closed right after.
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

public class ViolationActivity extends Activity {

	/**
	 * leftmenu and rightmenu are the sliding panels; HideLayout is made visible whenever one of
	 * them opens and hidden again when it closes.
	 */
	ViewGroup leftmenu, rightmenu, HideLayout;
	Animation show = null, hide = null, showSearch = null, hideSearch = null;
	KeywordAdapter keywordAdapter = null;
	ViolationAdapter violationAdapter = null;
	ListView viewKeyword, viewViolation;
	KeywordsDataSource keywordsdataSource = null;
	ViolationDataSource violationDataSource = null;
	List<Violation> listViolation;
	List<Keywords> listKeyword;

	/**
	 * These filters are read from the extras in LoadViolation and are copied into the extras of
	 * every new instance opened from the keyword panel or the search box.
	 */
	String _Keyword = null, _GroupName = null, _TransportName = null;
	int _TransportValue = 0, _GroupValue = 0;
	boolean isluutru = false;
	EditText txtSearch;
	/**
	 * Aliases of this, so anonymous listeners, where this means the listener, can still reach the
	 * activity.
	 */
	Context ct = this;
	Activity ac = this;
	/**
	 * Paging state of the keyword panel: total row count, current 1-based page of 50 rows, and
	 * whether another page may be fetched.
	 */
	int total = 0, page = 1;
	boolean isLoadMore = true;

	/**
	 * Paging state of the violation list, in pages of itemViolation (20) rows.
	 */
	int totalViolation = 0, pageViolation = 1, itemViolation = 20;
	boolean isLoadMoreViolation = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_violation);

		show = AnimationUtils.loadAnimation(this, R.anim.enter_left);
		hide = AnimationUtils.loadAnimation(this, R.anim.exit_left);
		showSearch = AnimationUtils.loadAnimation(this, R.anim.enter_right);
		hideSearch = AnimationUtils.loadAnimation(this, R.anim.exit_right);
		leftmenu = (ViewGroup) findViewById(R.id.leftMenu);
		rightmenu = (ViewGroup) findViewById(R.id.rightMenu);
		HideLayout = (ViewGroup) findViewById(R.id.HideLayout);

		// The keyboard is hidden now and the window is told to keep it hidden, so the search box
		// does not raise it at start.
		hideSoftKeyboard(ac);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// The keyword panel is built before LoadViolation sets the filter fields, but its
		// listeners read those fields only when clicked, by which time they are set.
		LoadLeftMenu();
		LoadRightMenu();
		LoadViolation();
	}

	// Click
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

	// Show, Hide Menu
	private void ShowLeftMenu() {
		// The visibility check stops a repeated tap from replaying the enter animation on an
		// already open panel.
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
		// The keyboard is hidden even if the panel is already closed, since the search box lives
		// in this panel.
		hideSoftKeyboard(ac);
		if (rightmenu.getVisibility() == View.VISIBLE) {
			rightmenu.setVisibility(View.GONE);
			rightmenu.startAnimation(hideSearch);
			HideLayout.setVisibility(View.GONE);
		}
	}

	public static void hideSoftKeyboard(Activity activity) {
		// The window token comes from the focused view; with nothing focused there is no token to
		// hide the keyboard from.
		if (activity.getCurrentFocus() != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) activity
					.getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(activity
					.getCurrentFocus().getWindowToken(), 0);
		}
	}

	// Load Menu
	private void LoadLeftMenu() {
		// Parallel arrays: one icon entry for each menu label, both passed to MenuAdapter.
		String[] arayMenu = getResources().getStringArray(R.array.CateMenu);
		String[] arayMenuIcon = getResources().getStringArray(
				R.array.CateMenuIcon);

		MenuAdapter menuAdapter = new MenuAdapter(this, getResources(),
				R.layout.menulayout, arayMenuIcon, arayMenu);
		ListView viewMenu = (ListView) findViewById(R.id.viewMenu);
		viewMenu.setAdapter(menuAdapter);

		viewMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position,
					long id) {
				HideLeftMenu();
				TextView txtField = (TextView) view.findViewById(R.id.name_menu);
				// The action is chosen by substring match on the tag of the row's name_menu view;
				// this local ac shadows the activity field inside the listener.
				String ac = txtField.getTag().toString();
				Intent it;
				if (ac.contains("ico_ynchronize")) {
					it = new Intent(ct, LoadDataActivity.class);
					startActivity(it);
				} else if (ac.contains("ico_searchonlinex")) {
					it = new Intent(ct, SearchOnlineActivity.class);
					startActivity(it);
				} else if (ac.contains("ico_menubookmark")) {
					// Already in archive mode: the menu was hidden at the top of this handler, so
					// nothing new opens.
					if(isluutru) HideLeftMenu();
					else
					{
						it = new Intent(ct, ViolationActivity.class);
						Bundle b = new Bundle();
						// Zero filters and an empty keyword are passed, but LoadViolation ignores
						// them when LuuTru is true and loads the archive instead.
						b.putInt("_TransportValue", 0);
						b.putInt("_GroupValue", 0);
						b.putString("_Keyword", "");
						b.putBoolean("LuuTru", true);
						it.putExtras(b);
						startActivity(it);
					}
				} else if (ac.contains("ico_tutorial")) {
					it = new Intent(ct, HuongDanActivity.class);
					startActivity(it);
				} else if (ac.contains("ico_about")) {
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
		viewKeyword = (ListView) findViewById(R.id.viewKeyword);
		txtSearch = (EditText) findViewById(R.id.txtSearch);
		// A missing key gives null and the full first page is loaded; an empty string, as the
		// archive item passes, goes into SearchKeyword, whose empty-length branch also loads the
		// first page.
		_Keyword = this.getIntent().getExtras().getString("_Keyword");
		keywordsdataSource = new KeywordsDataSource(this);

		if (_Keyword != null) {
			// setText runs before the text watcher below is added, so it does not fire
			// afterTextChanged; the explicit SearchKeyword call does that work once.
			txtSearch.setText(_Keyword);
			SearchKeyword(Setting.getKeyword(_Keyword));
		} else {
			keywordsdataSource.open();
			total = keywordsdataSource.Total();
			listKeyword = keywordsdataSource.getAll(50, page);
			// Example: with total 30, the first page already holds all 30 rows, so paging is
			// switched off.
			if (listKeyword.size() >= total)
				isLoadMore = false;
			keywordsdataSource.close();
			keywordAdapter = new KeywordAdapter(this, getResources(),
					R.layout.keywordlayout, listKeyword);
			viewKeyword.setAdapter(keywordAdapter);
		}

		viewKeyword.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position,
					long id) {
				TextView lbKeyword = (TextView) view
						.findViewById(R.id.lbKeyword);
				// The transport and group filters are read when the row is clicked, so the values
				// set by LoadViolation are forwarded.
				Intent it = new Intent(ct, ViolationActivity.class);
				Bundle b = new Bundle();
				b.putInt("_TransportValue", _TransportValue);
				b.putInt("_GroupValue", _GroupValue);
				b.putString("_Keyword", lbKeyword.getText().toString());
				b.putString("GroupName", _GroupName);
				b.putString("TransportName", _TransportName);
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
				// True when the last row is on screen; the totalItemCount check keeps an empty
				// list from triggering a load, and LoadMore's flag absorbs the many repeat calls
				// onScroll makes.
				if (firstVisibleItem + visibleItemCount == totalItemCount
						&& totalItemCount != 0)
					LoadMore();
			}
		});

		txtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (txtSearch.getText().toString().length() > 0)
					openViolation();
				// Returning false leaves the default editor action handling in place.
				return false;
			}
		});

		txtSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit re-queries the keyword list, so the panel follows the box as the user
				// types.
				String _keyword = Setting.getKeyword(txtSearch.getText()
						.toString());
				SearchKeyword(_keyword);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
	}

	/**
	 * Example with total 120: page 1 gives 50 rows, page 2 makes 100 (still under 120, paging
	 * stays on), page 3 makes 120 and paging stops.
	 */
	void LoadMore() {
		if (isLoadMore) {
			// Cleared before loading so further onScroll calls during this load do nothing; it is
			// set back only while fewer rows than total are loaded.
			isLoadMore = false;
			keywordsdataSource.open();
			page++;
			List<Keywords> _listKeyword;
			_listKeyword = keywordsdataSource.getAll(50, page);

			for (int i = 0; i < _listKeyword.size(); i++) {
				// Rows are appended to the same list object the adapter holds, which is why
				// notifyDataSetChanged is enough to show them.
				listKeyword.add(_listKeyword.get(i));
			}
			if (listKeyword.size() < total)
				isLoadMore = true;
			keywordsdataSource.close();

			keywordAdapter.notifyDataSetChanged();
		}
	}

	void SearchKeyword(String _keyword) {
		// A non-empty keyword runs one unpaged search and disables paging; the format wraps it as
		// a substring pattern, so "abc" becomes "%abc%".
		if (_keyword.length() > 0) {
			isLoadMore = false;
			keywordsdataSource.open();
			listKeyword = keywordsdataSource
					.Search(String.format("%%%s%%", _keyword));
			keywordsdataSource.close();
			keywordAdapter = new KeywordAdapter(this, getResources(),
					R.layout.keywordlayout, listKeyword);
			viewKeyword.setAdapter(keywordAdapter);
		} else {
			// An empty keyword resets paging to page 1 and reloads the list exactly as
			// LoadRightMenu does.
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

	/**
	 * The raw text is passed on; the new instance normalizes it with Setting.getKeyword in
	 * LoadViolation.
	 */
	private void openViolation() {
		EditText txtSearch = (EditText) findViewById(R.id.txtSearch);
		Intent it = new Intent(ct, ViolationActivity.class);
		Bundle b = new Bundle();
		b.putInt("_TransportValue", this._TransportValue);
		b.putInt("_GroupValue", this._GroupValue);
		b.putString("_Keyword", txtSearch.getText().toString());
		b.putString("GroupName", this._GroupName);
		b.putString("TransportName", this._TransportName);
		it.putExtras(b);
		startActivity(it);
	}

	// Load Violation
	public void LoadViolation() {
		TextView txtHeader = (TextView) findViewById(R.id.txtHeader);
		Bundle b = getIntent().getExtras();
		_TransportValue = b.getInt("_TransportValue");
		_GroupValue = b.getInt("_GroupValue");
		_Keyword = b.getString("_Keyword");
		_TransportName = b.getString("TransportName");
		_GroupName = b.getString("GroupName");

		violationDataSource = new ViolationDataSource(this);
		violationDataSource.open();

		// Archive mode hides the right-panel button and loads the whole archive at once; total
		// equals the list size, so the check below turns paging off.
		isluutru = b.getBoolean("LuuTru");
		if (isluutru) {
			ImageView btnRightMenu = (ImageView)findViewById(R.id.btnRightMenu);
			btnRightMenu.setVisibility(View.GONE);
			
			txtHeader.setText("Lưu trữ");
			listViolation = violationDataSource.GetLuuTru();
			totalViolation = listViolation.size();
		} else {
			// The header joins the parts that are present with " > ": transport "A", group "B",
			// keyword "c" gives "A > B > c"; with no group it gives "A > c"; with no transport
			// only the keyword is shown.
			if (_TransportName != null && _TransportName.length() > 0) {
				txtHeader.setText(_TransportName);
				if (_GroupName != null && _GroupName.length() > 0) {
					txtHeader.setText(String.format("%s > %s", _TransportName,
							_GroupName));
					if (_Keyword.length() > 0)
						txtHeader.setText(String.format("%s > %s > %s",
								_TransportName, _GroupName, _Keyword));
				} else if (_Keyword.length() > 0)
					txtHeader.setText(String.format("%s > %s", _TransportName,
							_Keyword));
			} else
				txtHeader.setText(_Keyword);
			// Normalized after the header is set, so the header shows the text as entered while
			// the queries, including later pages in LoadMoreViolation, use the normalized form.
			_Keyword = Setting.getKeyword(_Keyword);
			totalViolation = violationDataSource.SearchTotal(_TransportValue,
					_GroupValue, _Keyword);
			listViolation = violationDataSource.Search(_TransportValue,
					_GroupValue, _Keyword, itemViolation, pageViolation);
		}
		violationDataSource.close();

		TextView txtTotal = (TextView) findViewById(R.id.txtTotal);
		txtTotal.setText(String.format("CÓ %d KẾT QUẢ ĐƯỢC TÌM THẤY",
				totalViolation));

		// Example with total 45: pages of 20 give 20, then 40, then 45, and paging stops once the
		// loaded count reaches the total.
		if (listViolation.size() >= totalViolation)
			isLoadMoreViolation = false;

		violationAdapter = new ViolationAdapter(this, getResources(),
				R.layout.violationlayout, listViolation);

		viewViolation = (ListView) findViewById(R.id.viewViolation);
		viewViolation.setAdapter(violationAdapter);

		viewViolation.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (firstVisibleItem + visibleItemCount == totalItemCount
						&& totalItemCount != 0)
					LoadMoreViolation();
			}
		});
	}

	void LoadMoreViolation() {
		if (isLoadMoreViolation) {
			// Same guard as LoadMore: cleared first so repeated scroll callbacks cannot start
			// overlapping loads.
			isLoadMoreViolation = false;
			violationDataSource.open();
			pageViolation++;
			List<Violation> _listViolation;
			_listViolation = violationDataSource.Search(_TransportValue,
					_GroupValue, _Keyword, itemViolation, pageViolation);

			for (int i = 0; i < _listViolation.size(); i++) {
				listViolation.add(_listViolation.get(i));
			}

			if (listViolation.size() < totalViolation)
				isLoadMoreViolation = true;
			violationDataSource.close();

			violationAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The clicked view's tag text is parsed as the violation ID, so the tag must hold a number or
	 * parseInt throws.
	 */
	public void ViolationClick(View v) {
		Intent it = new Intent(ct, ViolationDetailActivity.class);
		Bundle b = new Bundle();
		b.putInt("ID", Integer.parseInt(v.getTag().toString()));
		it.putExtras(b);
		startActivity(it);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.violation, menu);
		// Returning true shows the inflated options menu.
		return true;
	}
}
