/*
 * Runs an online search screen. A keyword from the text box is URL-encoded into a paged HTTP
 * query, a worker thread fetches the JSON reply, and the UI thread turns it into Violation rows.
 * Further pages are fetched as the list is scrolled to its end. The keyword, page number, page
 * size, total count and the isLoadMoreViolation flag are shared fields that decide what the next
 * fetch asks for and whether another is allowed. At start a delayed message checks connectivity
 * and then loads the first page with an empty keyword, and a left slide-in menu opens the app's
 * other screens.
 */
package com.velnonex.iThong;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchOnlineActivity extends Activity {
	Animation show = null;
	Animation hide = null;
	Context ct = this;
	Activity ac = this;
	boolean isError=false;
	String _Keyword="";
	
	EditText txtSearch;
	List<Violation> listViolation ;
	ListView viewViolation;
	ViolationAdapter violationAdapter;
	ViewGroup leftmenu;
	ViewGroup HideLayout;
	Handler handler;
	ImageView layoutLoadDing;
	AnimationDrawable animLoading;
	AlertDialog alertWifi;
	
	int totalViolation=0;
	int pageViolation=1;
	/**
	 * Page size sent as item; with 20 per page a total of 45 is fetched as pages 1, 2 and 3
	 * holding 20, 20 and 5 rows.
	 */
	int itemViolation=20;
	
	/**
	 * True while more rows exist and no page fetch is running; LoadMoreViolation clears it before
	 * fetching, so repeated scroll callbacks start only one request.
	 */
	boolean isLoadMoreViolation=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_online);
		
		//add custom animation
		show = AnimationUtils.loadAnimation(this, R.anim.enter_left);
		hide = AnimationUtils.loadAnimation(this, R.anim.exit_left);
		leftmenu=(ViewGroup)findViewById(R.id.leftMenu);
		HideLayout=(ViewGroup)findViewById(R.id.HideLayout);
		//hide keyboard
		hideSoftKeyboard(ac);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		//set text for header
		ImageView btnRightMenu=(ImageView)findViewById(R.id.btnRightMenu);
		btnRightMenu.setVisibility(View.GONE);
		
		TextView txtHeader=(TextView)findViewById(R.id.txtHeader);
		txtHeader.setText("Tìm kiếm online");
		
		initLoadingAnim();
		LoadLeftMenu();
		
		//search when press enter
		txtSearch=(EditText)findViewById(R.id.txtSearch);
		txtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
				// Any editor action, not only Enter, restarts the search; returning false lets the
				// default action handling continue.
				btnSearchClick(null);
				return false;
			}
		});
		
		// Bound to the main looper so the connectivity dialog and the first load touch views on
		// the UI thread.
		handler=new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) 
			{	
				/*************check wifi************************************************/
				CheckWifi();
				if(!isError)//wifi is connect
					LoadViolation();
			}
		};
		
		Thread backgroundJob=new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Waits two seconds before posting an empty message; the handler does the
					// connectivity check and the first load, so results appear only after this
					// delay.
					Thread.sleep(2000);
					Message msg=handler.obtainMessage();
					handler.sendMessage(msg);
					
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
		backgroundJob.start();
	}

	private void initLoadingAnim()
	{
		layoutLoadDing=(ImageView)findViewById(R.id.layoutLoadDing);
		layoutLoadDing.setBackgroundResource(R.drawable.loading_anim);
		animLoading=(AnimationDrawable)layoutLoadDing.getBackground();
	}
	
	/**
	 * Builds the dialog on each call but shows it only when there is no active connected network;
	 * both buttons close the activity, Yes after opening the Wi-Fi settings, and isError tells the
	 * caller to skip loading.
	 */
	private void CheckWifi()
	{
		//if wifi is not connect
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Không có kết nối internet, cài đặt ngay.");
		builder.setCancelable(true);
		builder.setPositiveButton("Yes",
		    new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog,int id) {
			Intent myIntent = new Intent(android.provider.Settings.  ACTION_WIFI_SETTINGS);
			startActivity(myIntent);
		    dialog.cancel();
		    finish();
		}
		});
		builder.setNegativeButton("No",
		   new DialogInterface.OnClickListener() {
		   public void onClick(DialogInterface dialog, int id) {
		   dialog.cancel();
		   finish();
		   }
		});
		alertWifi = builder.create();
		ConnectivityManager connMgr = (ConnectivityManager) 
		           getSystemService(Context.CONNECTIVITY_SERVICE);
		         NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		         if (networkInfo == null || !networkInfo.isConnected()) {
		        	 isError=true;
		        	 alertWifi.show();
		         } 
	}
	public void imgHomeClick(View v)
	{
		HideLeftMenu();
		Intent it= new Intent(ct ,HomeActivity.class);
		startActivity(it);
	}
	public void btnMenuClick(View v)
	{
		ShowLeftMenu();
	}
	public void LayoutClick(View v)
	{
		HideLeftMenu();
	}
	private void ShowLeftMenu()
	{
		
		// The visibility test keeps a second tap from replaying the slide-in animation; HideLayout
		// is shown together with the menu and hidden with it by HideLeftMenu.
		if(leftmenu.getVisibility()==View.GONE)
		{
			leftmenu.setVisibility(View.VISIBLE);
			leftmenu.startAnimation(show);
			HideLayout.setVisibility(View.VISIBLE);
		}
	}
	private void HideLeftMenu()
	{
		
		if(leftmenu.getVisibility()==View.VISIBLE)
		{
			leftmenu.setVisibility(View.GONE);
			leftmenu.startAnimation(hide);
			HideLayout.setVisibility(View.GONE);
		}
	}
	
	
    public static void hideSoftKeyboard(Activity activity) {
        // The window token comes from the focused view, so nothing is hidden when no view has
        // focus.
        if (activity.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }
	
    private void LoadLeftMenu()
    {
    	//Load menu left intro
    	String[] arayMenu=getResources().getStringArray(R.array.CateMenu);
    	String[] arayMenuIcon=getResources().getStringArray(R.array.CateMenuIcon);
    	MenuAdapter menuAdapter=new MenuAdapter(this,getResources(),R.layout.menulayout,arayMenuIcon,arayMenu);
    	
    
    	ListView viewMenu=(ListView)findViewById(R.id.viewMenu);
    	viewMenu.setAdapter(menuAdapter);
    	viewMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position,
					long arg3) {
				
				HideLeftMenu();
				
				TextView txtField=(TextView)view.findViewById(R.id.name_menu);
				// The row's tag string picks the destination by substring match, tested in order,
				// so the first matching branch wins.
				String ac=txtField.getTag().toString();
				
				if(ac.contains("ico_ynchronize"))
				{
					Intent it= new Intent(ct ,LoadDataActivity.class);
					startActivity(it);
				}
				else if(ac.contains("ico_searchonlinex"))
				{
					// This activity is already the online search screen, so its own entry only
					// closes the menu, which the call above has done.
					HideLeftMenu();
				}
				else if(ac.contains("ico_menubookmark"))
				{
					Intent it= new Intent(ct ,ViolationActivity.class);
					Bundle b=new Bundle();
					// Opens the list screen with zero transport and group values, an empty keyword
					// and LuuTru set to true.
					b.putInt("_TransportValue", 0);
					b.putInt("_GroupValue", 0);
					b.putString("_Keyword", "");
					b.putBoolean("LuuTru", true);
					it.putExtras(b);
					startActivity(it);
				}
				else if(ac.contains("ico_tutorial"))
				{
					Intent it= new Intent(ct ,HuongDanActivity.class);
					startActivity(it);
				}
				else if(ac.contains("ico_about"))
				{
					Intent it= new Intent(ct ,VBActivity.class);
					Bundle b=new Bundle();
					b.putBoolean("gt", true);
					it.putExtras(b);
					startActivity(it);
				}
			}
		});
      }
    
    /*************search online *******************/
    public void btnSearchClick(View v)
	{
		// Resets the paging state so a new keyword starts again at page 1 with load-more allowed.
		totalViolation=0;
		pageViolation=1;
		itemViolation=20;
		isLoadMoreViolation=true;
		_Keyword=txtSearch.getText().toString();
		LoadViolation();
	}
   public void LoadViolation()
   { 
	  //show loading
	    layoutLoadDing.setVisibility(View.VISIBLE);  
	    animLoading.start();
	    
	    // The keyword is URL-encoded so spaces and Vietnamese letters survive in the query; item
	    // and page select which slice of results the server returns.
	    final String url=String.format("http://search-api.example/search?pass=API_PASSWORD&keyword=%s&field=0&isMatch=False&item=%d&page=%d",encodeQueryValue(_Keyword),itemViolation,pageViolation);
	    // Tải ngoài luồng giao diện, rồi hiện kết quả trên luồng giao diện
	    new Thread(new Runnable() {
	    	@Override
	    	public void run() {
	    		JSONParser jParser = new JSONParser();
	    		// The network call runs on this worker thread; its result, which is null on
	    		// failure, is handed to the UI thread below.
	    		final JSONObject json=jParser.getJSONFromUrl(url);
	    		runOnUiThread(new Runnable() {
	    			@Override
	    			public void run() {
				    // Each first-page load builds a fresh list, adapter and scroll listener,
				    // discarding the rows of any earlier search.
				    listViolation = new ArrayList<Violation>();
					JSONArray jlistViolation = null;
					try {
						if(json==null)//Load Error
						{
							// On a null reply the error dialog is shown and the method returns
							// with the loading animation still running; the dialog's OK closes the
							// activity.
							LoadError();
							isError=true;
							return;
						}
						jlistViolation = json.getJSONArray("ListViolation");
						totalViolation=json.getInt("Total");
						// Rows are read only when the server's Total is positive; a JSONException
						// stops parsing and keeps the rows read so far.
						if(totalViolation>0){
						for (int i = 0; i <jlistViolation.length(); i++) {  
							  JSONObject c = jlistViolation.getJSONObject(i);  
			                  Violation violation=new Violation();
			                  violation.ID=c.getInt("ID");
			                  violation.Name=c.getString("Name");
			                  violation.Object=c.getString("MainContent");
			                  violation.Fines=c.getString("Fines");
			                  listViolation.add(violation);
			             }  
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
			
					//show total record 
					TextView txtTotal=(TextView)findViewById(R.id.txtTotal);
					txtTotal.setText(String.format("CÓ %d KẾT QUẢ ĐƯỢC TÌM THẤY", totalViolation));
      
					//show list record
					if(listViolation.size()>=totalViolation)
						isLoadMoreViolation=false;
					else
					{
						// When fewer rows than Total arrived, a Violation with ID 0 is appended as
						// a placeholder last row: with Total 45 and 20 rows the list holds 21
						// entries. When all rows fit, or Total is 0, load-more is switched off
						// instead.
						Violation violation=new Violation();
						violation.ID=0;
						listViolation.add(violation);
					}
					violationAdapter=new ViolationAdapter(ct,getResources(),R.layout.violationlayout,listViolation);
		
					viewViolation=(ListView)findViewById(R.id.viewViolation);
			    	viewViolation.setAdapter(violationAdapter);
    	
			    	viewViolation.setOnScrollListener(new AbsListView.OnScrollListener() {
			
						@Override
						public void onScrollStateChanged(AbsListView view, int scrollState) {
						}
			
						@Override
						public void onScroll(AbsListView view, int firstVisibleItem,
								int visibleItemCount, int totalItemCount) {
							// The end of the list has been reached
							if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0) {
								// Fires whenever the last row is on screen, often many times
								// during one scroll; the isLoadMoreViolation flag lets only one
								// fetch through.
								LoadMoreViolation();
							}
						}
					});
    	
					//hide loading
				    animLoading.stop();
				    layoutLoadDing.setVisibility(View.GONE);  
	    
				    //hide keyboard after press button stnd
				    hideSoftKeyboard(ac);
	    			}
	    		});
	    	}
	    }).start();
  }
   void LoadMoreViolation()
	{
	    if(isLoadMoreViolation)
	    {   
	    	isLoadMoreViolation=false;
			// Replaces the handler field, so from here on any message sent through it is treated
			// as a further page rather than as the start-up check.
			handler=new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) 
				{	
					JSONObject json=(JSONObject)msg.obj;
					if(json==null)//Load Error
					{
						LoadError();
						isError=true;
						return;
					}
					// Drops the placeholder added by the previous load; it is there because
					// load-more is only enabled when that placeholder was appended.
					listViolation.remove(listViolation.size() - 1);
					JSONArray jlistViolation = null;
					try {
						jlistViolation = json.getJSONArray("ListViolation");
						for (int i = 0; i <jlistViolation.length(); i++) {  
							  JSONObject c = jlistViolation.getJSONObject(i);  
			                  Violation violation=new Violation();
			                  violation.ID=c.getInt("ID");
			                  violation.Name=c.getString("Name");
			                  violation.Object=c.getString("MainContent");
			                  violation.Fines=c.getString("Fines");
			                  listViolation.add(violation);
			             }
						// Re-enables load-more and adds a new placeholder only while rows are
						// still short of Total; for Total 45, page 2 brings the list to 40 plus a
						// placeholder, and page 3 brings it to 45 with none.
						if(listViolation.size()<totalViolation)
						{
							isLoadMoreViolation=true;
							Violation violation=new Violation();
							violation.ID=0;
							listViolation.add(violation);
						}
						violationAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
			   }
			};
			// The page number is advanced before the request and stays advanced even if that
			// request fails.
			pageViolation++;
			final String url=String.format("http://search-api.example/search?pass=API_PASSWORD&keyword=%s&field=0&isMatch=False&item=%d&page=%d",encodeQueryValue(_Keyword),itemViolation,pageViolation);
			
			// Tải trang tiếp theo ngoài luồng giao diện, handler hiện nó trên luồng giao diện
			Thread backgroundJob=new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// Short delay before fetching; if interrupted, no message is sent and
						// load-more stays disabled.
						Thread.sleep(500);
						Message msg=handler.obtainMessage();
						JSONParser jParser = new JSONParser();
						msg.obj=jParser.getJSONFromUrl(url);
						handler.sendMessage(msg);
						
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			});
			backgroundJob.start();
	}
  }
    public void ViolationClick(View v)
    {
 	   // The tag is parsed as an int, so a non-numeric tag throws; 0 is the ID given to the
 	   // placeholder row, and that row opens nothing.
 	   int ID=Integer.parseInt(v.getTag().toString());
 	   if(ID!=0)
 	   {
 		   Intent it= new Intent(ct ,ViolationDetailActivity.class);
 		   Bundle b=new Bundle();
 		   b.putInt("ID", ID);
 		   it.putExtras(b);
 		   startActivity(it);
 	   }
    }
    private static String encodeQueryValue(String value)
    {
    	try {
    		// Every Java platform must support UTF-8, so the checked exception is rethrown
    		// unchecked rather than handled.
    		return URLEncoder.encode(value, "UTF-8");
    	} catch (UnsupportedEncodingException e) {
    		throw new IllegalStateException(e);
    	}
    }
    private void LoadError()
    {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setMessage("Có lỗi khi tìm kiếm, vui lòng kiểm tra lại kết nối internet.")
    	       .setCancelable(false)
    	       .setPositiveButton("OK", new DialogInterface.OnClickListener() {
    	           public void onClick(DialogInterface dialog, int id) {
    	        	   finish();
    	           }
    	       });
    	AlertDialog alert = builder.create();
    	// Skips showing the dialog when the activity is already finishing.
    	if(!isFinishing())
    		alert.show();
    }
    /************seach on line ****************/
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.search_online, menu);
		return true;
	}
}
