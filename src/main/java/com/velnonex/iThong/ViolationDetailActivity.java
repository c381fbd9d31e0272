/*
 * Shows one traffic violation, chosen by the int "ID" extra, with its fines, extra penalties,
 * remedial measures, notes and related violations, plus a bookmark toggle and two slide-in menus.
 * onCreate builds both menus, sets the bookmark icon from the stored state, then calls
 * LoadViolation, which fills the sections at once and defers the related list by about two seconds
 * through a main-looper Handler. violationDataSource is opened in LoadViolation and closed only in
 * LoadViolationRelation, so those two calls must stay in that order. The right menu keeps a paged
 * keyword list whose paging state (total, page, isLoadMore) is shared by LoadRightMenu, LoadMore
 * and SearchKeyword.
 */
package com.velnonex.iThong;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Display;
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
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ViolationDetailActivity extends Activity {
	
	/**
	 * Slide animations for the two menus: show/hide run on the left menu, showSearch/hideSearch on
	 * the right menu.
	 */
	Animation show = null;
	Animation hide = null;
	Animation showSearch = null;
	Animation hideSearch = null;
	
	ViewGroup leftmenu;
	ViewGroup rightmenu;
	/**
	 * Overlay made visible whenever either menu opens; tapping it (LayoutClick) closes both menus.
	 */
	ViewGroup HideLayout;
	
	/**
	 * Both aliases point at this activity; anonymous listeners reach it through ct rather than
	 * their own this.
	 */
	Context ct = this;
	Activity ac = this;
	
	
	VBAdpter vbAdapter;
	ListView viewViolation;
	TextView lbRelation;
	int ID;
	ViolationAdapter violationAdapter;
	ViolationDataSource violationDataSource;
	Handler handler;
	LuuTruDataSource luuTruDataSource;
	boolean isLuuTru;
	ImageView btnBookmark;
	int resourceId;
	
	Bookmark_DetailDataSource _Bookmark_DetailDataSource;
	
	KeywordAdapter keywordAdapter;
	KeywordsDataSource keywordsdataSource;
	List<Keywords> listKeyword;
	ListView viewKeyword;
	
	/**
	 * Paging state for the keyword list: total is the full row count, page is the last page
	 * fetched, and isLoadMore stays true only while fewer than total rows are loaded.
	 */
	int total=0;
	int page=1;
	boolean isLoadMore=true;
	EditText txtSearch;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_violation_detail);
		
		show = AnimationUtils.loadAnimation(this, R.anim.enter_left);
		hide = AnimationUtils.loadAnimation(this, R.anim.exit_left);
		showSearch = AnimationUtils.loadAnimation(this, R.anim.enter_right);
		hideSearch = AnimationUtils.loadAnimation(this, R.anim.exit_right);
		
		leftmenu = (ViewGroup) findViewById(R.id.leftMenu);
		rightmenu = (ViewGroup) findViewById(R.id.rightMenu);
		HideLayout = (ViewGroup) findViewById(R.id.HideLayout);

		ViolationDetailActivity.hideSoftKeyboard(ac);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		LoadLeftMenu();
		LoadRightMenu();
		
		// The launching intent must carry extras; getExtras() returns null without them and this
		// line then throws, while a missing "ID" key alone yields 0.
		ID=getIntent().getExtras().getInt("ID");
		
		luuTruDataSource = new LuuTruDataSource(this);
		luuTruDataSource.open();
		// The icon resource is looked up by drawable name in this package, so the chosen icon
		// always mirrors whether a stored row exists for ID.
		isLuuTru= luuTruDataSource.CheckExist(ID);
		
		if(isLuuTru){
			resourceId = getResources().getIdentifier("ico_bookmarked", "drawable", "com.velnonex.iThong");
		}
		else{
			resourceId = getResources().getIdentifier("ico_bookmark", "drawable", "com.velnonex.iThong");
		}
		luuTruDataSource.close();
		
		btnBookmark = (ImageView) findViewById(R.id.btnRightMenu);
		btnBookmark.setImageResource(resourceId);
		
		LoadViolation();
	}
	public void imgHomeClick(View v){
		HideLeftMenu();
		Intent it = new Intent(ct, HomeActivity.class);
		startActivity(it);
	}
	public void btnMenuClick(View v) {
		ShowLeftMenu();
	}
	
	/**
	 * Toggles the bookmark for ID. isLuuTru and the icon on btnBookmark are kept in step with the
	 * stored row.
	 */
	public void btnRightMenuClick(View v){
		luuTruDataSource.open();
		if(isLuuTru)
		{
			luuTruDataSource.Delete(ID);
			resourceId = getResources().getIdentifier("ico_bookmark", "drawable", "com.velnonex.iThong");
			btnBookmark.setImageResource(resourceId);
			isLuuTru=false;
		}
		else{
			LuuTru luutru = new LuuTru();
			luutru.Violation_ID=ID;
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
			// LastUpdated is a 14-digit local timestamp, year first down to seconds, so stored
			// values sort by time as plain strings.
			String sdt = df.format(new Date(System.currentTimeMillis()));
			luutru.LastUpdated=sdt;
			luuTruDataSource.AddLuuTru(luutru);
			
			resourceId = getResources().getIdentifier("ico_bookmarked", "drawable", "com.velnonex.iThong");
			btnBookmark.setImageResource(resourceId);
			isLuuTru=true;
		}
		luuTruDataSource.close();
	}
	/**
	 * Click target for the overlay; closing both is harmless because each hide method only acts
	 * when its menu is visible.
	 */
	public void LayoutClick(View v) {
		HideLeftMenu();
		HideRightMenu();
	}
	
	private void ShowLeftMenu() {
		// The GONE check stops a second tap from replaying the enter animation on a menu that is
		// already open.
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
		// The keyboard is dismissed first, even when the right menu is already closed, because
		// this menu holds the search box.
		ViolationDetailActivity.hideSoftKeyboard(ac);
		if (rightmenu.getVisibility() == View.VISIBLE) {
			rightmenu.setVisibility(View.GONE);
			rightmenu.startAnimation(hideSearch);
			HideLayout.setVisibility(View.GONE);
		}
	}
	
	public static void hideSoftKeyboard(Activity activity) {
		// Hiding needs the window token of a focused view; with nothing focused the call is
		// skipped and the keyboard is left as is.
		if (activity.getCurrentFocus() != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) activity
					.getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(activity
					.getCurrentFocus().getWindowToken(), 0);
		}
	}
	
	
	private void LoadLeftMenu() {
		
		String[] arayMenu = getResources().getStringArray(
				R.array.CateMenu);
		String[] arayMenuIcon = getResources().getStringArray(
				R.array.CateMenuIcon);
		MenuAdapter menuAdapter = new MenuAdapter(this,
				getResources(), R.layout.menulayout, arayMenuIcon,
				arayMenu);
		ListView viewMenu=(ListView) this.findViewById(R.id.viewMenu);
		viewMenu.setAdapter(menuAdapter);
		viewMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
									int position, long arg3) {
				ViolationDetailActivity.this.HideLeftMenu();
				TextView txtField = (TextView) view
						.findViewById(R.id.name_menu);
				// Each row's tag is matched by substring against icon names in this order, so the
				// first match wins; a tag that matches none does nothing beyond closing the menu.
				String ac = txtField.getTag().toString();
				if (ac.contains("ico_ynchronize")) {
					Intent it = new Intent(ViolationDetailActivity.this.ct, LoadDataActivity.class);
					startActivity(it);
				} else if (ac.contains("ico_searchonlinex")) {
					Intent it = new Intent(ViolationDetailActivity.this.ct,
							SearchOnlineActivity.class);
					startActivity(it);
				} else if (ac.contains("ico_menubookmark")) {
					Intent it = new Intent(ViolationDetailActivity.this.ct,
							ViolationActivity.class);
					Bundle b = new Bundle();
					// Zero transport and group values with an empty keyword and LuuTru=true open
					// the violation list in its saved-items mode.
					b.putInt("_TransportValue", 0);
					b.putInt("_GroupValue", 0);
					b.putString("_Keyword", "");
					b.putBoolean("LuuTru",true);
					
					it.putExtras(b);
					startActivity(it);
				} else if (ac.contains("ico_tutorial")) {
					Intent it = new Intent(ViolationDetailActivity.this.ct, HuongDanActivity.class);
					startActivity(it);
				} else if (ac.contains("ico_about")) {
					Intent it = new Intent(ViolationDetailActivity.this.ct,
							VBActivity.class);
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
		// If the first fetch already covers total rows (for example total 30), isLoadMore turns
		// false and scrolling never asks for another page.
		listKeyword= keywordsdataSource.getAll(50, page);
		if(listKeyword.size()>= total)
			isLoadMore=false;
		keywordsdataSource.close();
		
		keywordAdapter =  new KeywordAdapter(this, getResources(),R.layout.keywordlayout, listKeyword);
		viewKeyword=(ListView) this.findViewById(R.id.viewKeyword);
		viewKeyword.setAdapter(keywordAdapter);
		viewKeyword.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view,int position, long arg3) {
				// The keyword text is read back from the tapped row's view, not from listKeyword,
				// so it stays right after SearchKeyword swaps the list.
				TextView lbKeyword=(TextView) view.findViewById(R.id.lbKeyword);
				Intent it = new Intent(ViolationDetailActivity.this.ct, ViolationActivity.class);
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
			public void onScrollStateChanged(AbsListView view,int scrollState) {
				
			}
			@Override
			public void onScroll(AbsListView view,int firstVisibleItem, int visibleItemCount,int totalItemCount) {
				// The sum equals totalItemCount only when the last row is visible; onScroll fires
				// many times there, and LoadMore's own guard keeps it to one fetch at a time.
				if(firstVisibleItem+visibleItemCount==totalItemCount&& totalItemCount!=0){
					LoadMore();
				}
			}
		});
		
		txtSearch= (EditText) findViewById(R.id.txtSearch);
		txtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
				
				// An empty box does nothing; returning false lets the editor's default action
				// handling still run.
				if(txtSearch.getText().toString().length()>0)
					openViolation();
				
				return false;
			}
		});
		txtSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				
				// Runs on every edit; Setting.getKeyword turns the raw text into the term passed
				// to SearchKeyword, which reloads the list for each change.
				String temp = txtSearch.getText().toString();
				String _keyword=Setting.getKeyword(temp);
				SearchKeyword(_keyword);
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				
				
			}
		});	

	}
	
	/**
	 * Appends the next page to listKeyword in place and refreshes the adapter. isLoadMore is
	 * cleared first so repeated onScroll calls during the fetch are ignored, then set again only
	 * if rows remain. With total 120 and pages of 50 rows: page 2 gives 100 rows (more remain),
	 * page 3 gives 120 and stops.
	 */
	void LoadMore() {
		if(isLoadMore){
			isLoadMore=false;
			keywordsdataSource.open();
			page++;
			List<Keywords> _listKeyword= keywordsdataSource.getAll(50, page);
			for (int i = 0; i < _listKeyword.size(); i++) {
				listKeyword.add(_listKeyword.get(i));
			}
			
			if(listKeyword.size()< total)
				isLoadMore=true;
			
			keywordsdataSource.close();
			keywordAdapter.notifyDataSetChanged();

		}
	}
	
	/**
	 * A non-empty term replaces the list with search results and disables paging so scrolling
	 * cannot append unfiltered pages; an empty term resets page, total and isLoadMore and reloads
	 * the first page the same way LoadRightMenu does.
	 */
	void SearchKeyword(String _keyword)
	{
		if(_keyword.length()>0){
			isLoadMore=false;
			keywordsdataSource.open();
			// The term is wrapped in % on both sides, the SQL LIKE wildcard form, so it can match
			// anywhere in a keyword.
			listKeyword= keywordsdataSource.Search("%"+_keyword+"%");
			keywordsdataSource.close();
			// A new adapter is set rather than notifying the old one, because listKeyword now
			// refers to a different list object.
			keywordAdapter =  new KeywordAdapter(this, getResources(),R.layout.keywordlayout, listKeyword);
			viewKeyword.setAdapter(keywordAdapter);
		}
		else{			
			total=0;
			page=1;
			isLoadMore=true;
			keywordsdataSource.open();
			
			total = keywordsdataSource.Total();
			listKeyword= keywordsdataSource.getAll(50, page);
			if(listKeyword.size()>= total)
				isLoadMore=false;
			keywordsdataSource.close();
			
		 	keywordAdapter =  new KeywordAdapter(this, getResources(),R.layout.keywordlayout, listKeyword);
			viewKeyword.setAdapter(keywordAdapter);
		}
	}
	
	public void btnSearchClick(View v){
		if(txtSearch.getText().toString().length()>0)
			openViolation();
	}
	
	private void openViolation(){
		// Looks the search box up again, so it reads the same text the txtSearch field holds.
		EditText txtSearch= (EditText) findViewById(R.id.txtSearch);
		Intent it = new Intent(ct, ViolationActivity.class);
		Bundle b = new Bundle();
		b.putInt("_TransportValue", 0);
		b.putInt("_GroupValue", 0);
		b.putString("_Keyword", txtSearch.getText().toString());
		it.putExtras(b);
		startActivity(it);
	}

	
	public void LoadViolation(){
		TextView txtHeader=(TextView)findViewById(R.id.txtHeader);
		txtHeader.setText("Chi tiết");
		
		violationDataSource = new ViolationDataSource(this);
		violationDataSource.open();
		// When no row exists for ID, only the header is set and the data source is closed at once;
		// no section is filled and the related-list timer never starts.
		Violation violation=violationDataSource.GetByID(ID);
		
		
		if(violation!=null){
			
			_Bookmark_DetailDataSource = new Bookmark_DetailDataSource(this);
			_Bookmark_DetailDataSource.open();
			
			List<Bookmark_Detail> listBookmart= _Bookmark_DetailDataSource.getAll(ID);
			_Bookmark_DetailDataSource.close();
			
			TextView txtObject=(TextView)findViewById(R.id.txtObject);
			TextView txtName=(TextView)findViewById(R.id.txtName);
			TextView txtFines=(TextView)findViewById(R.id.txtFines);
			TextView txtAdditional_Penalties=(TextView)findViewById(R.id.txtAdditional_Penalties);
			TextView txtRemedial_Measures=(TextView)findViewById(R.id.txtRemedial_Measures);
			TextView txtOther_Penalties=(TextView)findViewById(R.id.txtOther_Penalties);
			
			
			ListView listViewFines =(ListView) findViewById(R.id.listViewFines);
			ListView listViewAdd =(ListView) findViewById(R.id.listViewAdd);
			ListView listViewRem =(ListView) findViewById(R.id.listViewRem);
			ListView listViewOther =(ListView) findViewById(R.id.listViewOther);
			
			viewViolation =(ListView) findViewById(R.id.viewViolation);
			lbRelation=(TextView) findViewById(R.id.lbRelation);
			
			if(violation.Object.length()>0)
				txtObject.setText(violation.Object);
			else
				txtObject.setVisibility(View.GONE);
			txtName.setText(violation.Name);
			// A warning flag with no fine text shows the warning text alone; with both, the
			// warning text and the fine are joined on two lines.
			if(violation.Fines.length()>0||violation.IsWarning>0){
				if(violation.IsWarning>0){
					txtFines.setText("Phạt cảnh cáo");
					if(violation.Fines.length()>0)
						txtFines.setText("Phạt cảnh cáo hoặc\r\n"+violation.Fines);
				}
				else{
					txtFines.setText(violation.Fines);
				}
					
				// Bookmark_Detail rows are split by Type_ID: 1 goes under fines, 2 under
				// additional penalties, 3 under remedial measures, 4 under notes. When
				// listBookmart is null the four lists keep their layout defaults.
				if(listBookmart !=null){
					List<Bookmark_Detail> listBookmartTemp= new ArrayList<Bookmark_Detail>();
					for (int i = 0; i < listBookmart.size(); i++) {
						Bookmark_Detail _Bookmark_Detail= listBookmart.get(i);
						if(_Bookmark_Detail.Type_ID==1)
							listBookmartTemp.add(_Bookmark_Detail);
					}
					if(listBookmartTemp.size()>0)
					{
						// vbAdapter is reassigned per section, so after this method the field
						// holds only the last section's adapter.
						vbAdapter = new VBAdpter(ViolationDetailActivity.this.ct,ViolationDetailActivity.this.getResources(),R.layout.btnvblayout,listBookmartTemp,violation.LawID);
						listViewFines.setAdapter(vbAdapter);
						// The list is sized to fit its rows, so it can sit inside the page without
						// scrolling on its own.
						SetHeightListview(listViewFines,listBookmartTemp.size());
					}
					else{
						
						listViewFines.setVisibility(View.GONE);
						
					}
						
						
				}
			}
			else{
				txtFines.setVisibility(View.GONE);
			}
			
			if(violation.Additional_Penalties.length()>0){
				// Carriage returns become <br/> before Html.fromHtml, since HTML rendering would
				// otherwise fold them into spaces.
				violation.Additional_Penalties=violation.Additional_Penalties.replace("\r", "<br/>");
				txtAdditional_Penalties.setText(Html.fromHtml(String.format("<b>Hình phạt bổ sung: </b>%s",violation.Additional_Penalties)));
				
				if(listBookmart !=null){
					List<Bookmark_Detail> listBookmartTemp= new ArrayList<Bookmark_Detail>();
					for (int i = 0; i < listBookmart.size(); i++) {
						Bookmark_Detail _Bookmark_Detail= listBookmart.get(i);
						if(_Bookmark_Detail.Type_ID==2)
							listBookmartTemp.add(_Bookmark_Detail);
					}
					if(listBookmartTemp.size()>0)
					{
						vbAdapter = new VBAdpter(ViolationDetailActivity.this.ct,ViolationDetailActivity.this.getResources(),R.layout.btnvblayout,listBookmartTemp,violation.LawID);
						listViewAdd.setAdapter(vbAdapter);
						SetHeightListview(listViewAdd,listBookmartTemp.size());
					}
					else{
						listViewAdd.setVisibility(View.GONE);
					}
						
				}
			}
			else{
				txtAdditional_Penalties.setVisibility(View.GONE);
			}
			
			if(violation.Remedial_Measures.length()>0){
				violation.Remedial_Measures=violation.Remedial_Measures.replace("\r", "<br/>");
				txtRemedial_Measures.setText(Html.fromHtml(String.format("<b>Biện pháp khắc phục: </b>%s",violation.Remedial_Measures)));
				
				if(listBookmart !=null){
					List<Bookmark_Detail> listBookmartTemp= new ArrayList<Bookmark_Detail>();
					for (int i = 0; i < listBookmart.size(); i++) {
						Bookmark_Detail _Bookmark_Detail= listBookmart.get(i);
						if(_Bookmark_Detail.Type_ID==3)
							listBookmartTemp.add(_Bookmark_Detail);
					}
					if(listBookmartTemp.size()>0)
					{
						vbAdapter = new VBAdpter(ViolationDetailActivity.this.ct,ViolationDetailActivity.this.getResources(),R.layout.btnvblayout,listBookmartTemp,violation.LawID);
						listViewRem.setAdapter(vbAdapter);
						SetHeightListview(listViewRem, listBookmartTemp.size());
					}
					else{
						listViewRem.setVisibility(View.GONE);
					}
						
				}
				
			}
			else{
				txtRemedial_Measures.setVisibility(View.GONE);
			}
			
			if(violation.Other_Penalties.length()>0){
				violation.Other_Penalties=violation.Other_Penalties.replace("\r", "<br/>");
				txtOther_Penalties.setText(Html.fromHtml(String.format("<b>Ghi chú: </b>%s",violation.Other_Penalties)));
				
				if(listBookmart !=null){
					List<Bookmark_Detail> listBookmartTemp= new ArrayList<Bookmark_Detail>();
					for (int i = 0; i < listBookmart.size(); i++) {
						Bookmark_Detail _Bookmark_Detail= listBookmart.get(i);
						if(_Bookmark_Detail.Type_ID==4)
							listBookmartTemp.add(_Bookmark_Detail);
					}
					if(listBookmartTemp.size()>0)
					{
						vbAdapter = new VBAdpter(ViolationDetailActivity.this.ct,ViolationDetailActivity.this.getResources(),R.layout.btnvblayout,listBookmartTemp,violation.LawID);
						listViewOther.setAdapter(vbAdapter);
						SetHeightListview(listViewOther, listBookmartTemp.size());
					}
					else{
						listViewOther.setVisibility(View.GONE);
					}
						
				}
				
			}
			else{
				txtOther_Penalties.setVisibility(View.GONE);
			}
			
			
			// Bound to the main looper so handleMessage, and with it LoadViolationRelation, runs
			// on the UI thread where views may be touched.
			handler = new Handler(Looper.getMainLooper())
			{
				@Override
				public void handleMessage(Message msg) {
					LoadViolationRelation();
				}
			};
			// Only the wait runs off the UI thread; if interrupted during the sleep no message is
			// sent and the related list never loads, leaving violationDataSource open.
			Thread backgroundJob = new Thread(new Runnable() {
		        @Override        
		        public void run() {
		            // load the related violations on the main thread after a short delay
		            try {
		                Thread.sleep(2000);                 
		                Message msg = handler.obtainMessage();
		                handler.sendMessage(msg);
		            } catch (InterruptedException e) {
		                e.printStackTrace();
		            }
		        }
		    });
		    backgroundJob.start();
		}
		else
			violationDataSource.close();
		
	}
	/**
	 * Reads relation rows for ID, then resolves them to violations through violationDataSource,
	 * which LoadViolation left open and this method closes. Calling it without that earlier open,
	 * or twice, would use a closed data source.
	 */
	public void LoadViolationRelation(){
		RelationsDataSource r = new RelationsDataSource(this);
		r.open();
		List<Relations> _r = r.GetAll(ID);
		r.close();
		
		List<Violation> listViolation = violationDataSource.GetRelation(_r);
		violationDataSource.close();
		
		// lbRelation is only ever made visible here; with no related rows the list is hidden and
		// the label keeps its layout default.
		if(listViolation!=null&&listViolation.size()>0){
			
			lbRelation.setVisibility(View.VISIBLE);
			violationAdapter = new ViolationAdapter(this, getResources(),R.layout.violationlayout, listViolation);
			viewViolation.setAdapter(violationAdapter);
			viewViolation.setVisibility(View.VISIBLE);
			SetHeightListview(viewViolation, listViolation.size());
		}
		else{
			viewViolation.setVisibility(View.GONE);
		}
		
	}
	// Sizes the list view to the summed height of its items so it does not scroll on its own
	private void SetHeightListview(ListView _viewViolation,int listsize){
		int totalHeight = 0;
		ListAdapter myListAdapter = _viewViolation.getAdapter();
		// Each item is built by the adapter, given wrap-content layout params if it is a
		// ViewGroup, and measured against the screen width less 20 pixels.
		for (int size = 0; size < listsize; size++) {

			View listItem = myListAdapter.getView(size, null, viewViolation);
			if (listItem instanceof ViewGroup) {
				listItem.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			}
			WindowManager wm = (WindowManager) ct.getSystemService(Context.WINDOW_SERVICE);
	        Display display = wm.getDefaultDisplay();
	        int screenWidth = display.getWidth();
			// AT_MOST caps the width while letting text wrap; on a 720-pixel-wide screen the limit
			// is 700.
			int widthSpec=View.MeasureSpec.makeMeasureSpec(screenWidth-10-10, View.MeasureSpec.AT_MOST);
			// A height spec of 0 is MeasureSpec.UNSPECIFIED, so each item reports its full natural
			// height.
			listItem.measure(widthSpec, 0);
			totalHeight += listItem.getMeasuredHeight();

		}

		ViewGroup.LayoutParams params = _viewViolation.getLayoutParams();
		// Dividers sit between rows, one fewer than the rows: three items of 60 pixels with a
		// 1-pixel divider give 182. The count comes from the adapter, which here always holds
		// listsize rows.
		params.height = totalHeight
				+ (_viewViolation.getDividerHeight() * (myListAdapter.getCount() - 1));
		_viewViolation.setLayoutParams(params);
		_viewViolation.requestLayout();
	}
	
	public void ViolationClick(View v){
		
		Intent it = new Intent(ct, ViolationDetailActivity.class);
		Bundle b = new Bundle();
		// The tag must hold a decimal integer; anything else throws NumberFormatException. A new
		// detail screen for that ID is stacked on top of this one.
		b.putInt("ID",  Integer.parseInt(v.getTag().toString()));
		it.putExtras(b);
		startActivity(it);
	}
	
	public void imgVBClick(View v){
		// One Intent is kept in Setting.it and reused across clicks; putExtras merges into its
		// existing extras, so keys set here overwrite earlier values while any other keys stay.
		Intent it = Setting.it;
		if (it == null) {
			it = new Intent(ct, VBActivity.class);
			Setting.it = it;
		}
		Bundle b = new Bundle();
		b.putString("Ancho", v.getTag().toString());
		// LawID is taken from the clicked view's id, while the anchor text comes from its tag.
		b.putInt("LawID", v.getId());
		b.putBoolean("qtxp", false);
		it.putExtras(b);
		startActivity(it);
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.violation_detail, menu);
		return true;
	}

}
