/*
 * Drives the home screen: a left menu that slides in, a right search panel, and transport buttons
 * that open other activities. onCreate loads the four slide animations and finds the menus and the
 * HideLayout overlay. The Show/Hide methods toggle a panel together with that overlay, so a click
 * on the overlay (LayoutClick) closes both panels. The right panel lists keywords from
 * KeywordsDataSource 50 at a time. LoadRightMenu, LoadMore and SearchKeyword share the fields
 * total, page and isLoadMore, and each of them opens and closes the data source around its own
 * reads.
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

public class HomeActivity extends Activity {
	ViewGroup leftmenu;
	Animation show = null;
	Animation hide = null;
	Animation showSearch = null;
	Animation hideSearch = null;
	/**
	 * ct and ac point at this activity so the anonymous listeners below can start intents and hide
	 * the keyboard.
	 */
	Context ct = this;
	Activity ac = this;
	ViewGroup rightmenu;
	ViewGroup HideLayout;
	KeywordsDataSource keywordsdataSource;
	List<Keywords> listKeyword;
	KeywordAdapter keywordAdapter;
	ListView viewKeyword;
	EditText txtSearch;
	/**
	 * total is the full keyword count, page is the 1-based page last loaded, and isLoadMore tells
	 * LoadMore whether another page may still be fetched.
	 */
	int total = 0;
	int page = 1;
	boolean isLoadMore = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		
		show = AnimationUtils.loadAnimation(this,R.anim.enter_left);
		hide = AnimationUtils.loadAnimation(this,R.anim.exit_left);
		showSearch = AnimationUtils.loadAnimation(this,R.anim.enter_right);
		hideSearch = AnimationUtils.loadAnimation(this,R.anim.exit_right);
		leftmenu = (ViewGroup) findViewById(R.id.leftMenu);
		rightmenu = (ViewGroup) findViewById(R.id.rightMenu);
		HideLayout = (ViewGroup) findViewById(R.id.HideLayout);
		// Hides any keyboard already showing, then sets the window so that the keyboard stays
		// hidden when the screen opens.
		hideSoftKeyboard(ac);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		LoadLeftMenu();
		ImageView img = (ImageView) findViewById(R.id.btnRightMenu);
		img.setVisibility(View.GONE);
	}

	public void imgHomeClick(View v)
	{
		HideLeftMenu();
	}
	
	public void btnMenuClick(View v)
	{
		ShowLeftMenu();
	}
	
	public void btnRightMenuClick(View v)
	{
		ShowRightMenu();
	}
	
	/**
	 * Both Hide methods check visibility first, so a click while a panel is already closed does
	 * nothing for that panel.
	 */
	public void LayoutClick(View v)
	{
		HideLeftMenu();
		HideRightMenu();
	}
	private void ShowLeftMenu()
	{
		// The guard stops the enter animation from replaying when the menu is already open.
		if (leftmenu.getVisibility() == View.GONE)
		{
			leftmenu.setVisibility(View.VISIBLE);
			leftmenu.startAnimation(show);
			HideLayout.setVisibility(View.VISIBLE);
		}
	}
	
	private void HideLeftMenu()
	{
		if (leftmenu.getVisibility() == View.VISIBLE)
		{
			leftmenu.setVisibility(View.GONE);
			leftmenu.startAnimation(hide);
			HideLayout.setVisibility(View.GONE);
		}
	}
	
	private void ShowRightMenu()
	{
		if (rightmenu.getVisibility() == View.GONE)
		{
			rightmenu.setVisibility(View.VISIBLE);
			rightmenu.startAnimation(showSearch);
			HideLayout.setVisibility(View.VISIBLE);
		}
	}
	
	private void HideRightMenu()
	{
		// The keyboard is dismissed even when the panel is already closed.
		hideSoftKeyboard(ac);
		if (rightmenu.getVisibility() == View.VISIBLE)
		{
			rightmenu.setVisibility(View.GONE);
			rightmenu.startAnimation(hideSearch);
			HideLayout.setVisibility(View.GONE);
		}
	}
	
	public static void hideSoftKeyboard(Activity activity) {
	    // The window token comes from the focused view, so nothing happens when no view has focus.
	    if (activity.getCurrentFocus() != null) {
	        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
	        inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
	    }
	}
	
	private void LoadLeftMenu()
	{
		String[] arayMenu = this.getResources().getStringArray(R.array.CateMenu);
		String[] arayMenuIcon = this.getResources().getStringArray(R.array.CateMenuIcon);
		MenuAdapter menuAdapter = new MenuAdapter(this,this.getResources(),R.layout.menulayout,arayMenuIcon,arayMenu);
		ListView viewMenu = (ListView) findViewById(R.id.viewMenu);
		viewMenu.setAdapter(menuAdapter);
		viewMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                HideLeftMenu();
                TextView txtField = (TextView) view.findViewById(R.id.name_menu);
                // The item's tag text is matched by substring in this order, and the first match
                // wins. A tag that matches none of them only closes the menu. This local ac hides
                // the activity field of the same name.
                String ac = txtField.getTag().toString();
                if (ac.contains("ico_ynchronize"))
    			{
    				Intent it = new Intent(ct,LoadDataActivity.class);
    				startActivity(it);
    			}
                else
	                if (ac.contains("ico_searchonlinex"))
	    			{
	    				Intent it = new Intent(ct,SearchOnlineActivity.class);
	    				startActivity(it);
	    			}
	                else
	    			if (ac.contains("ico_menubookmark"))
    				{
	                	Intent it = new Intent(ct,ViolationActivity.class);
	    				Bundle b = new Bundle();
	    				// Zero transport and group values with an empty keyword, plus LuuTru set
	    				// to true, open ViolationActivity without a search filter.
	    				b.putInt("_TransportValue", 0);
	    				b.putInt("_GroupValue", 0);
	    				b.putString("_Keyword", "");
	    				b.putBoolean("LuuTru", true);
	    				it.putExtras(b);
	    				startActivity(it);
    				}
    			else
    					if (ac.contains("ico_tutorial"))
    	    			{
		    				Intent it = new Intent(ct,HuongDanActivity.class);
		    				startActivity(it);
    	    			}
    					else
	    					if (ac.contains("ico_about"))
	    					{
			    				Intent it = new Intent(ct,VBActivity.class);
			    				Bundle b = new Bundle();
			    				b.putBoolean("gt", true);
			    				it.putExtras(b);
			    				startActivity(it);
	    					}
			}
		});
	}
	
	private void LoadRightMenu()
	{

		keywordsdataSource = new KeywordsDataSource(this);
		keywordsdataSource.open();
		// Pages hold 50 rows. If total is 30, the first page holds all 30, so 30 >= 30 turns
		// loading off. If total is 120, 50 < 120 keeps it on.
		total = keywordsdataSource.Total();
		listKeyword = keywordsdataSource.getAll(50, page);
		if (listKeyword.size() >= total)
		{
			isLoadMore = false;
		}
		
		// The data source is closed after each read, so LoadMore and SearchKeyword reopen it
		// before they query.
		keywordsdataSource.close();
		keywordAdapter = new KeywordAdapter(this, this.getResources(), R.layout.keywordlayout, listKeyword);
		viewKeyword = (ListView) findViewById(R.id.viewKeyword);
		viewKeyword.setAdapter(keywordAdapter);
		viewKeyword.setOnItemClickListener(
	            new AdapterView.OnItemClickListener() {
	                @Override
	                public void onItemClick(AdapterView<?> parent, final View view,
	                    int position, long id) {
	                	
	                	TextView lbKeyword = (TextView) view.findViewById(R.id.lbKeyword);
	                	
	                	Intent it = new Intent(ct,ViolationActivity.class);
						Bundle b = new Bundle();
						b.putInt("_TransportValue", 0);
						b.putInt("_GroupValue", 0);
						b.putString("_Keyword", lbKeyword.getText().toString());
						it.putExtras(b);
						startActivity(it);
	                }
	            });

		// Load the next page once the list is scrolled to its end
		viewKeyword.setOnScrollListener(new AbsListView.OnScrollListener() {
 		@Override
 		public void onScrollStateChanged(AbsListView view, int scrollState) {
 		}

	 	@Override
	 	public void onScroll(AbsListView view, int firstVisibleItem,
	 	                     int visibleItemCount, int totalItemCount) {
	 	    // This fires whenever the last row is on screen, and that can happen on many scroll
	 	    // events in a row. The isLoadMore guard in LoadMore stops repeated fetches, and the
	 	    // zero check skips an empty list.
	 	    if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0) {
	 	      LoadMore();
	 	     }
		 	}
		});
		
		txtSearch = (EditText) findViewById(R.id.txtSearch);

		txtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener () {
		       public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		            // Any editor action with non-empty text opens the results. Returning false in
		            // both cases leaves the event unconsumed.
		            if (txtSearch.getText().toString().length() > 0)
					{
		            	openViolation();
					 	return false;
					}
					return false;
		        }
		});

		txtSearch.addTextChangedListener(new TextWatcher() 
		{
			 public void afterTextChanged(Editable s) 
			 {
				 // Each edit passes the text through Setting.getKeyword, and the result rebuilds
				 // the list at once.
				 String _keyword  = Setting.getKeyword(txtSearch.getText().toString());
				 SearchKeyword(_keyword);
		 	  }
		 	  
		 	  public void  beforeTextChanged(CharSequence s, int start, int count, int after)
		 	  {
		 		  
		 	  }
		 	 
		 	  public void  onTextChanged(CharSequence s,int start, int before, int count)
		 	  {
		 		 
		 	  }
		 });
	}
	
	void LoadMore()
	{
		if (isLoadMore)
		{
			// The flag is cleared before the query so that onScroll calls during the load cannot
			// fetch the same page again. It is set back only while rows remain. With total 120,
			// page 2 brings the list to 100 < 120 and stays on. Page 3 brings it to 120 and leaves
			// it off.
			isLoadMore = false;
			keywordsdataSource.open();
			page++;
			List<Keywords> _listKeyword = keywordsdataSource.getAll(50, page);
			
			for (int i = 0; i < _listKeyword.size(); i++)
			{
				// New rows are appended to listKeyword, and the adapter is then notified so the
				// list shows them.
				listKeyword.add(_listKeyword.get(i));
			}

			if (listKeyword.size() < total)
			{
				isLoadMore = true;
			}
			
			keywordsdataSource.close();
			keywordAdapter.notifyDataSetChanged();
		}
	}
	
	void SearchKeyword(String _keyword)
	{
		// A non-empty keyword is wrapped in % on both sides, so "abc" becomes "%abc%". Paging is
		// switched off so scrolling does not append pages to the search results.
		if (_keyword.length() > 0)
		{
			isLoadMore = false;
			keywordsdataSource.open();
			listKeyword = keywordsdataSource.Search("%" + _keyword + "%");
			keywordsdataSource.close();
			keywordAdapter = new KeywordAdapter(this, this.getResources(), R.layout.keywordlayout, listKeyword);
			viewKeyword.setAdapter(keywordAdapter);
		}
		else
		{
			// An empty keyword resets paging to the starting state and reloads page 1 with a new
			// adapter, the same way LoadRightMenu does.
			total = 0;
			page = 1;
			isLoadMore = true;
			keywordsdataSource.open();
			total = keywordsdataSource.Total();
			listKeyword = keywordsdataSource.getAll(50,page);
			if (listKeyword.size() >= total)
			{
				isLoadMore = false;
			}
			
			keywordsdataSource.close();
			keywordAdapter = new KeywordAdapter(this, this.getResources(), R.layout.keywordlayout, listKeyword);
			viewKeyword.setAdapter(keywordAdapter);
		}
	}
	
	public void btnSearchClick(View v)
	{
		// An empty search box makes the button do nothing.
		if (txtSearch.getText().toString().length() > 0)
		{
			openViolation();
		}
	}
	
	private void openViolation()
	{
		// This local lookup hides the txtSearch field, but it reads the same view id.
		EditText txtSearch = (EditText) findViewById(R.id.txtSearch);
		Intent it = new Intent(ct,ViolationActivity.class);
		Bundle b = new Bundle();
		b.putInt("_TransportValue", 0);
		b.putInt("_GroupValue", 0);
		b.putString("_Keyword", txtSearch.getText().toString());
		it.putExtras(b);
		startActivity(it);
	}
	
	public void btnTransportClick(View v) {
		ImageView img = (ImageView)v;
		int ID = Integer.parseInt(img.getTag().toString());
		// Tags below 7 open GroupActivity with that ID. Tag 7 opens ViolationActivity with
		// transport value 64 and a fixed transport name. Higher tags open VBActivity. A tag that is
		// not an integer makes parseInt throw NumberFormatException.
		if (ID <7)
		{
			Intent it = new Intent(ct, GroupActivity.class);
			Bundle b = new Bundle();
			b.putInt("ID", ID);
			it.putExtras(b);
			startActivity(it);
		}
		else
		{
			if (ID == 7)
			{
				Intent it = new Intent(ct, ViolationActivity.class);
				Bundle b = new Bundle();
				b.putInt("_TransportValue", 64);
				b.putInt("_GroupValue", 0);
				b.putString("_Keyword", "");
				b.putString("TransportName", "Phương tiện khác");
				it.putExtras(b);
				startActivity(it);
			}
			else
			{
				Intent it = new Intent(ct, VBActivity.class);
				Bundle b = new Bundle();
				b.putBoolean("qtxp", true);
				it.putExtras(b);
				startActivity(it);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.home, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}

}
