/*
 * Runs the usage-guide screen. It has a navigation menu on the left and a keyword search panel on
 * the right, with HideLayout shown while either panel is open. A tap in the left menu starts
 * another activity, chosen by the tag on the tapped row. The right panel lists keywords from
 * KeywordsDataSource 50 per page, adds the next page when scrolled to the bottom, and swaps in
 * LIKE search results as text is typed. LoadRightMenu must run before LoadMore or SearchKeyword,
 * because it creates keywordsdataSource, keywordAdapter and viewKeyword, which those methods use
 * along with listKeyword, total, page and isLoadMore.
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

public class HuongDanActivity extends Activity {

	ViewGroup leftmenu;
	ViewGroup rightmenu;
	ViewGroup HideLayout;

	/**
	 * show and hide animate the left menu; showSearch and hideSearch animate the right search
	 * panel.
	 */
	Animation show = null;
	Animation hide = null;
	Animation showSearch = null;
	Animation hideSearch = null;

	KeywordAdapter keywordAdapter;

	EditText txtSearch;
	ListView viewKeyword;

	KeywordsDataSource keywordsdataSource;

	/**
	 * Aliases of this, so the anonymous listeners below can pass the activity where their own this
	 * would be the listener object.
	 */
	Context ct = this;
	Activity ac = this;

	/**
	 * Backing list given to keywordAdapter; LoadMore appends to it in place, while SearchKeyword
	 * replaces both the list and the adapter.
	 */
	List<Keywords> listKeyword;

	/**
	 * total is the row count from KeywordsDataSource.Total(); page is the 1-based page last
	 * fetched, 50 rows each.
	 */
	int total = 0;
	int page = 1;

	/**
	 * Whether another page may be fetched; it is cleared at the start of LoadMore so scroll
	 * callbacks during a load do not fetch twice, and cleared during a search, whose results are
	 * not paged.
	 */
	boolean isLoadMore = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huong_dan);

		// chuc nang animation
		show = AnimationUtils.loadAnimation(this, R.anim.enter_left);
		hide = AnimationUtils.loadAnimation(this, R.anim.exit_left);
		showSearch = AnimationUtils.loadAnimation(this, R.anim.enter_right);
		hideSearch = AnimationUtils.loadAnimation(this, R.anim.exit_right);

		leftmenu = (ViewGroup) findViewById(R.id.leftMenu);
		rightmenu = (ViewGroup) findViewById(R.id.rightMenu);
		HideLayout = (ViewGroup) findViewById(R.id.HideLayout);

		// Closes any open keyboard and keeps it hidden, so the screen opens without the input
		// panel.
		hideSoftKeyboard(ac);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		LoadLeftMenu();

		// The right-menu button is set to GONE, so it is neither shown nor given layout space.
		ImageView btnRightMenu = (ImageView) findViewById(R.id.btnRightMenu);
		btnRightMenu.setVisibility(View.GONE);

		TextView txtHeader = (TextView) findViewById(R.id.txtHeader);
		txtHeader.setText("Hướng dẫn sử dụng");
	}

	// #region Chuc nang di chuyen

	public void imgHomeClick(View v) {

		// Closes the left menu before leaving, so this activity is not still showing it when
		// navigated back to.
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

	/**
	 * Closes both panels; each Hide method checks visibility first, so calling both when only one
	 * is open leaves the other untouched.
	 */
	public void LayoutClick(View v) {

		HideLeftMenu();
		HideRightMenu();
	}

	private void ShowLeftMenu() {

		// The GONE check keeps repeated taps from replaying the enter animation; HideLayout
		// appears with the menu and is hidden again in HideLeftMenu.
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
		// The keyboard is dismissed first, whether or not the panel is open, because the search
		// box may hold focus.
		hideSoftKeyboard(ac);
		if (rightmenu.getVisibility() == View.VISIBLE) {
			rightmenu.setVisibility(View.GONE);
			rightmenu.startAnimation(hideSearch);
			HideLayout.setVisibility(View.GONE);
		}
	}

	public static void hideSoftKeyboard(Activity activity) {
        // The window token comes from the focused view, so with nothing focused the call is
        // skipped; flag 0 asks for no special hide behavior.
        if (activity.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) activity.getSystemService(
                            INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

	// #region phan xu ly
	private void LoadLeftMenu() {

		// Icons and labels are read as two parallel arrays and passed to MenuAdapter together.
		String[] arayMenu = getResources().getStringArray(R.array.CateMenu);
		String[] arayMenuIcon = getResources().getStringArray(R.array.CateMenuIcon);

		MenuAdapter menuAdapter = new MenuAdapter(this, getResources(), R.layout.menulayout, arayMenuIcon, arayMenu);

		ListView viewMenu = (ListView) findViewById(R.id.viewMenu);
		viewMenu.setAdapter(menuAdapter);

		viewMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

				// The menu closes before any navigation, even when the tag matches no branch.
				HideLeftMenu();

				TextView txtField = (TextView) arg1.findViewById(R.id.name_menu);
				// The row is identified by a substring of its name_menu tag, not by its position;
				// the first matching branch wins, and an unmatched tag only closes the menu. This
				// local ac hides the activity field of the same name.
				String ac = txtField.getTag().toString();

				if (ac.contains("ico_ynchronize")) {

					Intent it = new Intent(ct, LoadDataActivity.class);
					startActivity(it);

				} else if (ac.contains("ico_searchonlinex")) {

					Intent it = new Intent(ct, SearchOnlineActivity.class);
					startActivity(it);
				} else if (ac.contains("ico_menubookmark")) {

					// The bookmark entry reuses ViolationActivity with zero transport and group
					// filters, an empty keyword and LuuTru set to true.
					Intent it = new Intent(ct, ViolationActivity.class);

					Bundle b = new Bundle();
					b.putInt("_TransportValue", 0);
					b.putInt("_GroupValue", 0);
					b.putString("_Keyword", "");
					b.putBoolean("LuuTru", true);

					it.putExtras(b);

					startActivity(it);

				} else if (ac.contains("ico_tutorial")) {

					Intent it = new Intent(ct, HuongDanActivity.class);
					startActivity(it);

				} else if (ac.contains("ico_about")) {

					Intent it = new Intent(ct, VBActivity.class);

					Bundle b = new Bundle();
					b.putBoolean("gt", true);

					it.putExtras(b);

					startActivity(it);

				}

			}

		});

	}

	private void LoadRightMenu() {

		// Each batch opens the data source, reads from it and closes it again, the same pattern
		// LoadMore and SearchKeyword follow.
		keywordsdataSource = new KeywordsDataSource(this);
		keywordsdataSource.open();		
		total = keywordsdataSource.Total();		
		listKeyword = keywordsdataSource.getAll(50, page);
		
		// If the first page already holds every row, paging is turned off; for example, with total
		// 30 the first page has 30 rows and 30 >= 30.
		if(listKeyword.size() >= total)				
			isLoadMore = false;
				
		keywordsdataSource.close();
		
		keywordAdapter = new KeywordAdapter(this, getResources(), R.layout.keywordlayout, listKeyword);
		viewKeyword = (ListView) findViewById(R.id.viewKeyword);
		viewKeyword.setAdapter(keywordAdapter);
													
		viewKeyword.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			
				// The tapped row's label text, not its stored ID tag, becomes the keyword sent to
				// ViolationActivity.
				TextView lbKeyword = (TextView) arg1.findViewById(R.id.lbKeyword); 
				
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
			
			public void onScrollStateChanged(AbsListView view, int scrollState) {	
							
			}
			    
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				
				// Fires when the last visible row is the last item: with first 45 and 5 visible
				// out of 50 items, 45 + 5 == 50 loads page 2. The nonzero check stops an empty
				// list, where 0 + 0 == 0, from triggering a load.
				if(firstVisibleItem + visibleItemCount == totalItemCount ) 			
					if(totalItemCount != 0)					
						LoadMore();	
				
			}
		});
		
		txtSearch = (EditText) findViewById(R.id.txtSearch);

		txtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				// Any editor action with non-empty text opens the results; returning false leaves
				// the default action handling in place.
				if (txtSearch.getText().toString().length() > 0)
					openViolation();
				return false;
			}
		});

		
		txtSearch.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {	
				
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {	
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				// Runs after every edit, so each keystroke queries the database again with the
				// text passed through Setting.getKeyword.
				String _keyword = Setting.getKeyword(txtSearch.getText().toString());
						 
				SearchKeyword(_keyword);
			}
		});
	}
	
	void LoadMore(){
		
		if(isLoadMore){
			
			// Cleared before loading and set again only if rows remain, so onScroll calls made
			// meanwhile return without fetching.
			isLoadMore = false;
			
			keywordsdataSource.open();
			
			// page is advanced before the query: with 50 per page, page 2 asks getAll for offset
			// 50.
			page++;
			List<Keywords> _listKeyword = keywordsdataSource.getAll(50, page);
			
			for(int i = 0; i < _listKeyword.size(); i++){
					
				listKeyword.add(_listKeyword.get(i));								
			}						
				
			// With total 120, page 2 brings the list to 100 rows and 100 < 120 turns paging back
			// on; page 3 brings it to 120, so paging stays off.
			if(listKeyword.size() < total)
				isLoadMore = true;
			
			keywordsdataSource.close();			
			
			// The adapter holds this same list, so a change notice is enough to show the appended
			// rows.
			keywordAdapter.notifyDataSetChanged();
		}					
	}
	
	void SearchKeyword(String _keyword){
		if(_keyword.length() > 0){
			
			// Search results arrive as a single list, so scroll paging is turned off for them.
			isLoadMore = false;
						
			keywordsdataSource.open();				
						
			// The % wrappers make the LIKE match the keyword anywhere in Keyword_NameEN.
			listKeyword =  keywordsdataSource.Search("%" + _keyword + "%"); 						
						
						
			keywordsdataSource.close();	
										
			keywordAdapter = new KeywordAdapter(this, getResources(), R.layout.keywordlayout, listKeyword);																	
			viewKeyword.setAdapter(keywordAdapter);
		}else{
			
			// An empty keyword restores the first-page state, repeating the setup done in
			// LoadRightMenu.
			total = 0;
			page = 1;
			isLoadMore = true;
			
			keywordsdataSource.open();		
			total = keywordsdataSource.Total();		
			listKeyword = keywordsdataSource.getAll(50, page);
			
			if(listKeyword.size() >= total)				
				isLoadMore = false;
					
			keywordsdataSource.close();			
			
			keywordAdapter = new KeywordAdapter(this, getResources(), R.layout.keywordlayout, listKeyword);																	
			viewKeyword.setAdapter(keywordAdapter);
		}
	}

	// #region phan chuc nang tim kiem

	public void btnSearchClick(View v) {

		// Empty text does nothing; otherwise this runs the same search as the keyboard action.
		if (txtSearch.getText().toString().length() > 0)
			openViolation();
	}

	private void openViolation() {

		// This local lookup hides the txtSearch field, so openViolation reads the view directly
		// even when the field has not been set.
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
		txtHeader.setText("Trích từ Nghị định 171");

		// Requires the launching intent to carry extras; the Ancho value becomes the URL fragment,
		// so the WebView jumps to that anchor in the bundled HTML page.
		String Ancho = getIntent().getExtras().getString("Ancho");

		WebView webView = (WebView) findViewById(R.id.webView);
		webView.loadUrl("file:///android_asset/NghiDinh171.htm" + "#" + Ancho);
	}

	public void LoadQTXP() {

		TextView txtHeader = (TextView) findViewById(R.id.txtHeader);
		txtHeader.setText("Quy trình xử phạt");

		WebView webView = (WebView) findViewById(R.id.webView);
		// The WebView shows the bundled image asset directly from its file URL.
		webView.loadUrl("file:///android_asset/huongdan.png");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.vb, menu);
		// Returning true makes the inflated menu display.
		return true;
	}

}
