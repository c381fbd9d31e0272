/*
 * Shows the groups of one transport, chosen by the int Intent extra "ID", together with a sliding
 * left navigation menu and a sliding right keyword panel. Each choice opens ViolationActivity,
 * passing the transport value, group value, keyword and names in a Bundle. onCreate loads the
 * animations and panel views, then fills the left menu, the keyword list and the group list in
 * that order. The keyword list is paged 50 rows at a time from KeywordsDataSource, and
 * LoadRightMenu, LoadMore and SearchKeyword share the total, page and isLoadMore fields.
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
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

public class GroupActivity extends Activity {
	/**
	 * These are the sliding left navigation panel and right keyword panel; HideLayout is the cover
	 * layer shown while either panel is open.
	 */
	ViewGroup leftmenu; 
	ViewGroup rightmenu; 
	ViewGroup HideLayout;
	/**
	 * Slide animations are loaded once in onCreate and reused for every open and close.
	 */
	Animation show = null;
	Animation hide = null;
	Animation showSearch = null;
	Animation hideSearch = null;
	KeywordAdapter keywordAdapter;
	KeywordsDataSource keywordsdataSource;
	List<Keywords> listKeyword;

	/**
	 * These alias the activity so the anonymous listeners below, where this means the listener,
	 * can still pass the activity as a Context.
	 */
	Context ct = this;
	Activity ac = this;
	ListView viewKeyword;
	EditText txtSearch;
	/**
	 * Keyword paging state: total is the row count from KeywordsDataSource, page is the last
	 * loaded 50-row page counted from 1, and isLoadMore says whether another page may be fetched.
	 */
	int total = 0;
	int page = 1;
	boolean isLoadMore = true;
	String _GroupName = "";
	/**
	 * LoadGroup sets these from the "ID" extra, and every listener that starts ViolationActivity
	 * reads them at click time.
	 */
	int _TransportID, _TransportValue;
	String _TransportName;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below.
		setContentView(R.layout.activity_group);
		
		show = AnimationUtils.loadAnimation(this, R.anim.enter_left);
		hide = AnimationUtils.loadAnimation(this, R.anim.exit_left);
		showSearch = AnimationUtils.loadAnimation(this, R.anim.enter_right);
		hideSearch = AnimationUtils.loadAnimation(this, R.anim.exit_right);

        leftmenu = (ViewGroup) findViewById(R.id.leftMenu);
        rightmenu = (ViewGroup) findViewById(R.id.rightMenu);
        HideLayout = (ViewGroup) findViewById(R.id.HideLayout);
        // Hides any keyboard already showing and tells the window to keep the soft keyboard hidden
        // whenever it receives focus.
        hideSoftKeyboard (ac);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
        // All three loaders look up views from the layout set above, and LoadGroup also reads the
        // launching Intent.
        LoadLeftMenu();
        LoadRightMenu();
        LoadGroup();
	}
	
	/**
	 * The method is public and takes a single View, the form an android:onClick handler takes. The
	 * menu is closed before leaving so it is not still open on return.
	 */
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

	/**
	 * Tapping the HideLayout cover closes whichever menu is open; each hide method checks
	 * visibility, so a closed menu is left alone.
	 */
	public void LayoutClick(View v) {
		HideLeftMenu();
		HideRightMenu();
    }
	
    private void ShowLeftMenu(){
    	// HideLayout is shown with either menu so that LayoutClick can close both. The guard
    	// keeps the animation from replaying on an open menu.
    	if(leftmenu.getVisibility() == View.GONE){
    		leftmenu.setVisibility(View.VISIBLE);
    		leftmenu.startAnimation(show);
    		HideLayout.setVisibility(View.VISIBLE);
    	}
    }
    
    /**
     * Only a visible menu is hidden, so the exit animation never plays for a panel that is already
     * closed.
     */
    private void HideLeftMenu(){
    	if(leftmenu.getVisibility() == View.VISIBLE) {
    		leftmenu.setVisibility(View.GONE);
    		leftmenu.startAnimation(hide);
    		HideLayout.setVisibility(View.GONE);
    	}
    }
    
    private void ShowRightMenu(){
    	if(rightmenu.getVisibility() == View.GONE){
    		rightmenu.setVisibility(View.VISIBLE);
    		rightmenu.startAnimation(showSearch);    
    		HideLayout.setVisibility(View.VISIBLE);
    	}
    }
    
    private void HideRightMenu(){
    	// The keyboard is hidden even when the panel is already closed.
    	hideSoftKeyboard (ac);
    	if(rightmenu.getVisibility() == View.VISIBLE) {
    		rightmenu.setVisibility(View.GONE);
    		rightmenu.startAnimation(hideSearch);
    		HideLayout.setVisibility(View.GONE);
    	}
    }
    
    /**
     * The window token comes from the focused view, so nothing is done when no view has focus.
     */
    public static void hideSoftKeyboard(Activity activity) {
        if(activity.getCurrentFocus()!=null){
	        InputMethodManager inputMethodManager = 
	            (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
	        inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }
    
    private void LoadLeftMenu(){
        // The titles and icon names are passed to MenuAdapter as two parallel arrays.
        String[] arayMenu = getResources().getStringArray(R.array.CateMenu);
        String[] arayMenuIcon = getResources().getStringArray(R.array.CateMenuIcon);
        MenuAdapter menuAdapter = new MenuAdapter(this, getResources(), R.layout.menulayout, arayMenuIcon, arayMenu);
        ListView viewMenu = (ListView) findViewById(R.id.viewMenu);
        viewMenu.setAdapter(menuAdapter);
        viewMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position,
					long id) {
				HideLeftMenu();
				
				TextView txtField = (TextView) view.findViewById(R.id.name_menu);
				// Routing uses the text in the tag of the row's name_menu view. This local ac
				// shadows the activity field of the same name, which is why the branches use ct.
				String ac = txtField.getTag().toString();
				
				if (ac.contains("ico_ynchronize")){
					Intent it = new Intent(ct, LoadDataActivity.class);
					startActivity(it);	
				}else if (ac.contains("ico_searchonlinex")){
					Intent it = new Intent(ct, SearchOnlineActivity.class);
					startActivity(it);	
				}else if (ac.contains("ico_menubookmark")){
					// The bookmark entry passes transport and group 0, an empty keyword and LuuTru
					// true, and unlike the other launches it sends no TransportName or GroupName.
					Intent it = new Intent(ct, ViolationActivity.class);
					Bundle b = new Bundle();
					b.putInt("_TransportValue", 0);
					b.putInt("_GroupValue", 0);
					b.putString("_Keyword", "");
					b.putBoolean("LuuTru", true);
					it.putExtras(b);				
					startActivity(it);
				}else if (ac.contains("ico_tutorial")){
					Intent it = new Intent(ct, HuongDanActivity.class);
					startActivity(it);	
				}else if (ac.contains("ico_about")){
					Intent it = new Intent(ct, VBActivity.class);
					Bundle b = new Bundle();
					b.putBoolean("gt", true);
					it.putExtras(b);
					startActivity(it);
				}
			}        		
        });        
    }
	
	private void LoadRightMenu(){
		keywordsdataSource = new KeywordsDataSource(this);
		keywordsdataSource.open();
		total = keywordsdataSource.Total();
		// Loads page 1 of 50 keywords, and turns paging off if that page already covers total.
		// With total 30, the list holds 30 and isLoadMore becomes false; with total 120, it holds
		// 50 and stays true.
		listKeyword = keywordsdataSource.getAll(50, page);
		if(listKeyword.size() >= total)
			isLoadMore = false;
		// Each load reopens and closes the source, so no connection stays open between loads.
		keywordsdataSource.close();
		keywordAdapter = new KeywordAdapter(this, getResources(), R.layout.keywordlayout, listKeyword);
        viewKeyword = (ListView) findViewById(R.id.viewKeyword);
        viewKeyword.setAdapter(keywordAdapter);
        viewKeyword.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position,
					long id) {
				TextView lbKeyword = (TextView) view.findViewById(R.id.lbKeyword);
				Intent it = new Intent(ct, ViolationActivity.class);
				Bundle b = new Bundle();
				// Passes the current transport, group 0 and the tapped row's lbKeyword text as the
				// keyword.
				b.putInt("_TransportValue", _TransportValue);
				b.putInt("_GroupValue", 0);
				b.putString("_Keyword", lbKeyword.getText().toString());
				b.putString("TransportName", _TransportName);
				b.putString("GroupName", _GroupName);
				it.putExtras(b);
				startActivity(it);
			}        	
        });
        
        // Load the next page of keywords when the list is scrolled to the bottom
        viewKeyword.setOnScrollListener(new AbsListView.OnScrollListener() {
           @Override
           public void onScrollStateChanged(AbsListView view, int scrollState) {
           }

           @Override
           public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
               // The test is true when the last row is on screen, and totalItemCount!=0 skips an
               // empty list. onScroll fires on every scroll step, so LoadMore's isLoadMore flag is
               // what stops the same page loading repeatedly.
               if((firstVisibleItem + visibleItemCount)==totalItemCount && totalItemCount!=0)
               {
                  LoadMore();
               }
           }
       });
        
        txtSearch = (EditText) findViewById(R.id.txtSearch);
        
        txtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int id, KeyEvent event) {
            	// Empty text is ignored, and returning false leaves the key event to the editor's
            	// default handling.
            	if(txtSearch.getText().toString().length() > 0)
            		openViolation();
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
				// This runs after every edit, so the keyword list follows the text as it is typed;
				// the text passes through Setting.getKeyword before the search.
				String _keyword = Setting.getKeyword(txtSearch.getText().toString());
				SearchKeyword(_keyword);
			}
		});
	}
	
    /**
     * isLoadMore is cleared before loading so further onScroll calls during the load do nothing,
     * and it is set again only while fewer than total rows are held. With total 120, page 2 brings
     * the list to 100, still short, so paging stays on; page 3 brings it to 120, so paging stays
     * off.
     */
    void LoadMore(){
    	if(isLoadMore){
    		isLoadMore = false;
    		keywordsdataSource.open();
    		page++;
    		List<Keywords> _listKeyword = keywordsdataSource.getAll(50, page);
    		for(int i=0; i<_listKeyword.size(); i++)
    		{
    			// Rows are appended to the listKeyword object that was handed to keywordAdapter,
    			// and the adapter is then notified of the change.
    			listKeyword.add(_listKeyword.get(i));
    		}
    		if(listKeyword.size() < total)
    			isLoadMore = true;
    		keywordsdataSource.close();
    		keywordAdapter.notifyDataSetChanged();
    	}
    }
    
    void SearchKeyword(String _keyword){
    	// A non-empty keyword replaces the list with the search results for the keyword wrapped in
    	// % on both sides. Paging is turned off so scrolling the results does not append pages of
    	// the full list.
    	if(_keyword.length() > 0){
    		isLoadMore = false;
    		keywordsdataSource.open();
    		listKeyword = keywordsdataSource.Search("%" + _keyword + "%");
			keywordsdataSource.close();
			keywordAdapter = new KeywordAdapter(this, getResources(), R.layout.keywordlayout, listKeyword);
	        viewKeyword.setAdapter(keywordAdapter);
    	}else{
    		// An empty keyword restores the first page of the full list and resets paging exactly
    		// as LoadRightMenu does.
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
	
	public void btnSearchClick(View v) {
		// This uses the same empty-text check as the keyboard action, so both paths open a search
		// only for non-empty text.
		if(txtSearch.getText().toString().length() > 0)
			openViolation();
    }
	
	private void openViolation(){
		EditText txtSearch = (EditText) findViewById(R.id.txtSearch);
		Intent it = new Intent(ct, ViolationActivity.class);
		Bundle b = new Bundle();
		// The typed keyword is sent with group 0, the current transport value and the current
		// transport and group names.
		b.putInt("_TransportValue", _TransportValue);
		b.putInt("_GroupValue", 0);
		b.putString("_Keyword", txtSearch.getText().toString());
		b.putString("TransportName", _TransportName);
		b.putString("GroupName", _GroupName);
		it.putExtras(b);
		startActivity(it);
	}
	
	private void LoadGroup(){
		// The Intent must carry an int extra "ID" counted from 1. It indexes the TransportName and
		// TransportValue arrays, so ID 1 selects element 0 of each, and the chosen TransportValue
		// entry is parsed as an integer.
		_TransportID = this.getIntent().getExtras().getInt("ID");		
		String[] TransportName = getResources().getStringArray(R.array.TransportName);
        String[] TransportValue = getResources().getStringArray(R.array.TransportValue);
        _TransportValue = Integer.parseInt(TransportValue[_TransportID - 1]);
        
        TextView txtHeader = (TextView) findViewById(R.id.txtHeader);
        _TransportName = TransportName[_TransportID - 1];
        txtHeader.setText(_TransportName);
        
        GroupsDataSource groupsDataSource = new GroupsDataSource(this);
        groupsDataSource.open();
		// Only this transport's groups are listed; the source is closed once the adapter has been
		// built from the list already read.
		List<Groups> listGroups = groupsDataSource.getAll(_TransportID);     
		GroupAdapter groupAdapter = new GroupAdapter(this, getResources(), R.layout.grouplayout, listGroups);
		groupsDataSource.close();
		ListView viewGroup = (ListView) findViewById(R.id.viewGroup);
        viewGroup.setAdapter(groupAdapter);
        viewGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position,
					long id) {
				TextView lbGroup = (TextView) view.findViewById(R.id.lbGroup);
				// GroupAdapter stores Group_Value as the tag of lbGroup, so here it is read back
				// as text and parsed to an int.
				int _GroupValue = Integer.parseInt(lbGroup.getTag().toString());
				Intent it = new Intent(ct, ViolationActivity.class);
				Bundle b = new Bundle();
				b.putInt("_TransportValue", _TransportValue);
				b.putInt("_GroupValue", _GroupValue);
				b.putString("_Keyword", "");
				b.putString("GroupName", lbGroup.getText().toString());
				b.putString("TransportName", _TransportName);
				it.putExtras(b);				
				startActivity(it);
			}
        	
        });        
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.group, menu);
		// Returning true makes the inflated menu show.
		return true;
	}

}
