/*
 * Runs a one-shot sync of the app's local SQLite tables from a remote JSON service, then hands off
 * to the home screen. onCreate calls LoadData, whose worker thread waits two seconds and posts to
 * a main-looper handler. The handler checks connectivity, makes sure the LuuTru table exists, then
 * starts a second thread that calls the seven Download methods in a fixed order. Each Download
 * method wraps its table's clearing and inserts in one transaction, which it marks successful only
 * while isError is still false, so a failing step rolls back its own table. The shared isError
 * flag makes every later step skip, and LoadComplete or LoadError posts the final dialog back to
 * the UI thread.
 */
package com.velnonex.iThong;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadDataActivity extends Activity {
	
	/**
	 * Both refer to this activity; ct is read inside the LoadComplete listener to build the
	 * HomeActivity intent, where a bare this would be the listener.
	 */
	Context ct=this;
	Activity ac=this;
	/**
	 * Created in LoadData on the main looper, so the single message it receives runs the sync
	 * setup on the UI thread.
	 */
	Handler handler;
	AlertDialog alertWifi;
	/**
	 * Written by the main thread in CheckWifi and by the download thread on any failure; once
	 * true, the remaining Download steps and LoadComplete are skipped, and the step that set it
	 * ends its transaction without marking it successful.
	 */
	boolean isError=false;
	
	/**
	 * Set to true by the handler before any download runs, so on this path each Download method
	 * empties its table before refilling it.
	 */
	boolean LoadAll=false;  // true: load toàn bộ dữ liệu
							
    /**
     * Hides both header buttons and sets the header title before scheduling the sync, which is the
     * only work this screen starts on its own.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_data);
        
        ImageView btnMenu=(ImageView) findViewById(R.id.btnMenu);
        btnMenu.setVisibility(View.GONE);
        
        ImageView btnSearch=(ImageView) findViewById(R.id.btnRightMenu);
        btnSearch.setVisibility(View.GONE);
        
        TextView txtHeader=(TextView) findViewById(R.id.txtHeader);
        txtHeader.setText("Đồng bộ dữ liệu");
        
        LoadData();
    }
    
    /**
     * Builds the no-internet dialog, then shows it only when there is no active network or that
     * network is not connected; both of its buttons finish the activity.
     */
    private void CheckWifi(){
    	
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Không có kết nối internet, cài đặt ngay.");
        builder.setCancelable(true);
        builder.setPositiveButton(
            "Yes",
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                	// Opens the system Wi-Fi settings and finishes this screen, so after the
                	// settings change the sync runs only if this activity is started again.
                	Intent myIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
					startActivity(myIntent);
                    dialog.cancel();
                    finish();
                }
            });

        builder.setNegativeButton(
            "No",
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {                             	
                	
                	dialog.cancel();
                    finish();
                    
                }
            });

        alertWifi = builder.create();
    	
        // getActiveNetworkInfo returns null when there is no default network, hence the null check
        // before isConnected.
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

    	NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
    	if (activeInfo == null || !activeInfo.isConnected()) {					
			// Setting the flag here, before the download thread starts, makes that thread skip
			// every step, so neither the success dialog nor the error dialog appears on top of
			// this one.
			isError=true;
			alertWifi.show(); 
			
		}
    	
    }
    
    /**
     * Schedules the sync: a worker thread sleeps two seconds and then messages the handler, whose
     * handleMessage does the UI-thread setup and launches a second thread for the network and
     * database work.
     */
    private void LoadData(){
    	
    	// The handler is assigned before backgroundJob starts because that thread calls
    	// handler.obtainMessage; starting the thread first could find the handler still null.
    	handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Forces a full reload: every Download method sees LoadAll and deletes its table's
				// rows inside its own transaction.
				LoadAll =true;
				// CheckWifi runs here on the UI thread because it may show a dialog; it only sets
				// isError, so the thread below still starts and checks the flag.
				CheckWifi();
				// Tạo bảng lưu trữ				
				CreateLuutru();
				
				// Tải dữ liệu ngoài luồng giao diện; LoadError và LoadComplete hiện hộp thoại trên luồng giao diện
				new Thread(new Runnable() {
					@Override
					public void run() {
						// The steps run in a fixed order and each is guarded by isError, so the
						// first failing step stops all that follow; LoadComplete runs only when
						// all seven succeeded.
						if(!isError)
							DownloadViolation();
						if(!isError)
							DownloadKeyword();
						if(!isError)
							DownloadGroup();
						
						if(!isError)
							DownloadGroup_Type();
						if(!isError)
							DownloadBookmarkType();
						if(!isError)
							DownloadBookmark_Detail();
						if(!isError)
							DownloadRelations();
						
						if(!isError)
							LoadComplete();
					}
				}).start();
			}
		};
		
		Thread backgroundJob = new Thread(new Runnable() {
			@Override
			public void run() {				 
				try {
					// If the sleep is interrupted, the message is never sent, so the sync never
					// starts and no dialog is shown.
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
    
    /**
     * Only makes sure the LuuTru table exists; nothing is downloaded into it here.
     */
    private void CreateLuutru(){
    	LuuTruDataSource luuTruDataSource = new LuuTruDataSource(LoadDataActivity.this);
		luuTruDataSource.open();
		luuTruDataSource.CreateTable();
		luuTruDataSource.close();
    }
    
    /**
     * Pulls violations page by page, 50 per request, appending each record to the violation table
     * inside one transaction that covers the delete and all pages.
     */
    private void DownloadViolation(){
    	int item=50; // số lượng item dôi về
		int page=1; // lấy từ page thứ 
		boolean ismore=true;	
		
		ViolationDataSource violationdatasource=new ViolationDataSource(LoadDataActivity.this);
		violationdatasource.open();
		violationdatasource.CreateTable();
		// Bảng chỉ thay đổi khi tải xong không lỗi
		violationdatasource.database.beginTransaction();
		// Deleting inside the transaction means a failed page brings the old rows back on rollback
		// instead of leaving the table empty.
		if(LoadAll)
			violationdatasource.Delete();
		
		
		// url
		String LastUpdated = violationdatasource.LastUpdated();
		while (ismore)
		{
			try {
				String url="";
				// A null value or the literal text "null" from LastUpdated means there is no
				// usable timestamp, so the request omits the LastUpdated filter and asks for
				// everything.
				if(LastUpdated != null && !"null".equals(LastUpdated))
				{
					url=String.format("http://api.example/getall?pass=YOUR_PASSWORD&item=%d&page=%d&LastUpdated=%s",item,page,LastUpdated);
					
				}
				else
				{
					url=String.format("http://api.example/getall?pass=YOUR_PASSWORD&item=%d&page=%d",item,page);					
				}
				
				
				
				JSONParser jParser = new JSONParser();
				JSONObject json = jParser.getJSONFromUrl(url);
				// A null result from the parser counts as a failed request: flag the error, show
				// the error dialog and leave the loop; the shared ending below then skips
				// setTransactionSuccessful.
				if(json==null)
				{
					isError=true;
					LoadError();
					break;
				}
				// Missing or mistyped keys such as ListViolation or Total make these getters throw
				// JSONException, which lands in the catch below with the same error handling.
				JSONArray listViolation = json.getJSONArray("ListViolation");
				
				int total= json.getInt("Total");
				// A Total of zero or less ends the loop without reading the array.
				if(total>0)
				{
					
					for(int i = 0; i < listViolation.length(); i++)
					{
						JSONObject c = listViolation.getJSONObject(i);
						Violation violation=new Violation();
						violation.ID = c.getInt("ID");
						violation.Object = c.getString("Object");
						violation.Name = c.getString("Name");
						violation.NameEN = c.getString("NameEN");
						violation.LawID = c.getInt("LawID");
						violation.Bookmark_ID = c.getInt("Bookmark_ID");
						violation.MainContent = c.getString("MainContent");
						violation.Fines = c.getString("Fines");
						// The three booleans are stored as 1 or 0 integers.
						violation.IsWarning= c.getBoolean("IsWarning")==true?1:0;
						violation.Disabled= c.getBoolean("Disabled")==true?1:0;
						violation.IsPoppular= c.getBoolean("IsPoppular")==true?1:0;
						violation.Additional_Penalties = c.getString("Additional_Penalties");
						violation.Remedial_Measures= c.getString("Remedial_Measures");
						violation.Other_Penalties= c.getString("Other_Penalties");
						violation.Group_Value = c.getInt("Group_Value");
						violation.Type_Value = c.getInt("Type_Value");
						violation.LawTitle = c.getString("LawTitle");
						violation.LastUpdated = c.getString("LastUpdated");
						violationdatasource.AddViolation(violation);
						
					}
					
					
					// Stops once the fetched pages cover Total: with item 50 and Total 120, page 1
					// reaches 50, page 2 reaches 100 and page 3 reaches 150, which is at least
					// 120, so three requests are made.
					if(item*page>=total)
					{break;}
					page+=1;
					
				}
				else break;
				
				 
			} catch (JSONException e) {
				 
				e.printStackTrace();
				isError=true;
				LoadError();
				break;
			}
			
		
		}
		// Commits only when nothing has failed; endTransaction without this call rolls back the
		// delete and every insert.
		if(!isError)
			violationdatasource.database.setTransactionSuccessful();
		violationdatasource.database.endTransaction();
		violationdatasource.close();
    }
    
    
    /**
     * Fetches all keywords in one request with no paging, filtered by the stored LastUpdated when
     * there is one, and refills the keyword table in a single transaction.
     */
    private void DownloadKeyword(){
    	// Danh sach từ khóa		
		KeywordsDataSource keywordsdataSource=new KeywordsDataSource(LoadDataActivity.this);
		keywordsdataSource.open();
		keywordsdataSource.CreateTable();
		keywordsdataSource.database.beginTransaction();
		if(LoadAll)
			keywordsdataSource.Delete();
		
		// Danh sach từ khóa
		// url
		String LastUpdated = keywordsdataSource.LastUpdated();
		try {
			String url="";
			if(LastUpdated != null && !"null".equals(LastUpdated))
			{
				url=String.format("http://api.example/GetKeywords?pass=YOUR_PASSWORD&LastUpdated=%s",LastUpdated);
				
			}
			else
			{
				url=String.format("http://api.example/GetKeywords?pass=YOUR_PASSWORD");					
			}
			
			
			
			JSONParser jParser = new JSONParser();
			JSONObject json = jParser.getJSONFromUrl(url);
			// On a null response this method ends the transaction without success, closes the
			// source itself and returns, so the shared ending below never runs a second
			// endTransaction.
			if(json==null)
			{
				isError=true;
				LoadError();
				keywordsdataSource.database.endTransaction();
				keywordsdataSource.close();
				return;
			}
			JSONArray listKeyword = json.getJSONArray("Keywords");
			
			// Each array entry becomes one Keywords row; an empty array inserts nothing and still
			// commits.
			for(int i = 0; i < listKeyword.length(); i++)
			{
				JSONObject c = listKeyword.getJSONObject(i);
				Keywords keywords=new Keywords();
				// Storing each json item in variable
				keywords.Keyword_ID= c.getInt("Keyword_ID");
				keywords.Keyword_Name= c.getString("Keyword_Name");
				keywords.Keyword_NameEN= c.getString("Keyword_NameEN");
				keywords.Sort= c.getInt("Sort");
				keywords.LastUpdated= c.getString("LastUpdated");
				keywordsdataSource.AddKeywords(keywords);
				
			}
		} catch (JSONException e) {

			e.printStackTrace();
			isError=true;
			LoadError();
			
		}
	
		
		if(!isError)
			keywordsdataSource.database.setTransactionSuccessful();
		keywordsdataSource.database.endTransaction();
		keywordsdataSource.close();
    }
    
    /**
     * Fetches the full group list in one request with no LastUpdated filter, under the same
     * transaction and error rules as DownloadKeyword.
     */
    private void DownloadGroup(){
    	GroupsDataSource groupsDataSource=new GroupsDataSource(LoadDataActivity.this);
		groupsDataSource.open();
		groupsDataSource.CreateTable();
		groupsDataSource.database.beginTransaction();
		if(LoadAll)
			groupsDataSource.Delete();
					
					
		try {
			String url=String.format("http://api.example/GetGroups?pass=YOUR_PASSWORD");
			
			JSONParser jParser = new JSONParser();
			JSONObject json = jParser.getJSONFromUrl(url);
			if(json==null)
			{
				isError=true;
				LoadError();
				groupsDataSource.database.endTransaction();
				groupsDataSource.close();
				return;
			}
			JSONArray listGroup = json.getJSONArray("Groups");
			
			for(int i = 0; i < listGroup.length(); i++)
			{
				JSONObject c = listGroup.getJSONObject(i);
				Groups groups=new Groups();
				// Storing each json item in variable
				groups.Group_ID= c.getInt("Group_ID");
				groups.Group_Name= c.getString("Group_Name");
				groups.Group_Value= c.getInt("Group_Value");
				groups.SortValue= c.getInt("SortValue");
				groupsDataSource.AddGroups(groups);
				
			}
		} catch (JSONException e) {

			e.printStackTrace();
			isError=true;
			LoadError();
			
		}
	
		if(!isError)
			groupsDataSource.database.setTransactionSuccessful();
		groupsDataSource.database.endTransaction();
		groupsDataSource.close();
    }
    
    /**
     * Reads the Group_Transport array from GetGroup_Transports and stores each ID, GroupID and
     * TransportID as a Group_Type row, using the same single-request transaction scheme.
     */
    private void DownloadGroup_Type(){
    	Group_TypeDataSource group_TypeDataSource=new Group_TypeDataSource(LoadDataActivity.this);
		group_TypeDataSource.open();
		group_TypeDataSource.CreateTable();
		group_TypeDataSource.database.beginTransaction();
		if(LoadAll)
			group_TypeDataSource.Delete();
					
		try {
			String url=String.format("http://api.example/GetGroup_Transports?pass=YOUR_PASSWORD");
			
			JSONParser jParser = new JSONParser();
			JSONObject json = jParser.getJSONFromUrl(url);
			if(json==null)
			{
				isError=true;
				LoadError();
				group_TypeDataSource.database.endTransaction();
				group_TypeDataSource.close();
				return;
			}
			JSONArray listGroup = json.getJSONArray("Group_Transport");
			
			for(int i = 0; i < listGroup.length(); i++)
			{
				JSONObject c = listGroup.getJSONObject(i);
				Group_Type group_Type=new Group_Type();
				// Storing each json item in variable
				group_Type.ID= c.getInt("ID");
				group_Type.GroupID= c.getInt("GroupID");
				group_Type.TransportID= c.getInt("TransportID");				
				group_TypeDataSource.AddGroup_Type(group_Type);
				
			}
		} catch (JSONException e) {

			e.printStackTrace();
			isError=true;
			LoadError();
			
		}
	
		if(!isError)
			group_TypeDataSource.database.setTransactionSuccessful();
		group_TypeDataSource.database.endTransaction();
		group_TypeDataSource.close();
    }
    
    /**
     * Loads bookmark types, each a Type_ID and Type_Name, in one request under the same
     * transaction and error rules.
     */
    private void DownloadBookmarkType(){
    	BookmarkTypeDataSource bookmarkTypeDataSource=new BookmarkTypeDataSource(LoadDataActivity.this);
		bookmarkTypeDataSource.open();
		bookmarkTypeDataSource.CreateTable();
		bookmarkTypeDataSource.database.beginTransaction();
		if(LoadAll)
			bookmarkTypeDataSource.Delete();
					
		try {
			String url=String.format("http://api.example/GetBookmarkTypes?pass=YOUR_PASSWORD");
			
			JSONParser jParser = new JSONParser();
			JSONObject json = jParser.getJSONFromUrl(url);
			if(json==null)
			{
				isError=true;
				LoadError();
				bookmarkTypeDataSource.database.endTransaction();
				bookmarkTypeDataSource.close();
				return;
			}
			JSONArray listBookmarkType = json.getJSONArray("BookmarkTypes");
			
			for(int i = 0; i < listBookmarkType.length(); i++)
			{
				JSONObject c = listBookmarkType.getJSONObject(i);
				BookmarkType bookmarkType=new BookmarkType();
				// Storing each json item in variable
				bookmarkType.Type_ID= c.getInt("Type_ID");
				bookmarkType.Type_Name= c.getString("Type_Name");				
				bookmarkTypeDataSource.AddBookmarkType(bookmarkType);
				
			}
		} catch (JSONException e) {

			e.printStackTrace();
			isError=true;
			LoadError();
			
		}
	
		if(!isError)
			bookmarkTypeDataSource.database.setTransactionSuccessful();
		bookmarkTypeDataSource.database.endTransaction();
		bookmarkTypeDataSource.close();
    }
    
    /**
     * Uses the same paged scheme as DownloadViolation, but with 500 records per request, filtered
     * by the table's stored LastUpdated.
     */
    private void DownloadBookmark_Detail(){
    	Bookmark_DetailDataSource bookmark_DetailDataSource=new Bookmark_DetailDataSource(LoadDataActivity.this);
		bookmark_DetailDataSource.open();
		bookmark_DetailDataSource.CreateTable();
		bookmark_DetailDataSource.database.beginTransaction();
		if(LoadAll)
			bookmark_DetailDataSource.Delete();
		
		int item=500; // số lượng item dôi về
		int page=1; // lấy từ page thứ 
		boolean ismore=true;
		
		// url
		String LastUpdated = bookmark_DetailDataSource.LastUpdated();
		while (ismore)
		{
			try {
				String url="";
				if(LastUpdated != null && !"null".equals(LastUpdated))
				{
					url=String.format("http://api.example/GetBookmarkDetails?pass=YOUR_PASSWORD&item=%d&page=%d&LastUpdated=%s",item,page,LastUpdated);
					
				}
				else
				{
					url=String.format("http://api.example/GetBookmarkDetails?pass=YOUR_PASSWORD&item=%d&page=%d",item,page);					
				}
				
			
				JSONParser jParser = new JSONParser();
				JSONObject json = jParser.getJSONFromUrl(url);
				if(json==null)
				{
					isError=true;
					LoadError();
					break;
				}
				JSONArray listBookmark_Detail = json.getJSONArray("Bookmark_Detail");
				
				int total= json.getInt("Total");
				if(total>0)
				{
					for(int i = 0; i < listBookmark_Detail.length(); i++)
					{
						JSONObject c = listBookmark_Detail.getJSONObject(i);
						Bookmark_Detail bookmark_Detail=new Bookmark_Detail();
						// Storing each json item in variable
						bookmark_Detail.ID= c.getInt("ID");
						bookmark_Detail.Type_ID= c.getInt("Type_ID");
						bookmark_Detail.Violation_ID= c.getInt("Violation_ID");
						bookmark_Detail.Bookmark_ID= c.getInt("Bookmark_ID");
						bookmark_Detail.Bookmark_Code= c.getString("Bookmark_Code");
						bookmark_Detail.LastUpdated= c.getString("LastUpdated");
						bookmark_DetailDataSource.AddBookmark_Detail(bookmark_Detail);
						
					}
					// With item 500 and Total 1200, pages 1, 2 and 3 are fetched; 500*3 = 1500
					// reaches 1200 and the loop ends.
					if(item*page>=total)
					{break;}
					page+=1;
					
				}
				else break;
			} catch (JSONException e) {

				e.printStackTrace();
				isError=true;
				LoadError();
				break;
			}
			
		}
	
		if(!isError)
			bookmark_DetailDataSource.database.setTransactionSuccessful();
		bookmark_DetailDataSource.database.endTransaction();
		bookmark_DetailDataSource.close();
    }
    
    /**
     * Loads relation rows with the same 500-per-page scheme; each row stores a Violation_ID, an
     * R_Violation_ID and a Relation_Type_ID.
     */
    private void DownloadRelations(){
    	RelationsDataSource relationsDataSource=new RelationsDataSource(LoadDataActivity.this);
		relationsDataSource.open();
		relationsDataSource.CreateTable();
		relationsDataSource.database.beginTransaction();
		if(LoadAll)
			relationsDataSource.Delete();
		
		int item=500; // số lượng item dôi về
		int page=1; // lấy từ page thứ 
		boolean ismore=true;
		
		// url
		String LastUpdated = relationsDataSource.LastUpdated();
		while (ismore)
		{
			try {
				String url="";
				if(LastUpdated != null && !"null".equals(LastUpdated))
				{
					url=String.format("http://api.example/GetRelations?pass=YOUR_PASSWORD&item=%d&page=%d&LastUpdated=%s",item,page,LastUpdated);
					
				}
				else
				{
					url=String.format("http://api.example/GetRelations?pass=YOUR_PASSWORD&item=%d&page=%d",item,page);					
				}
				
				
				
				JSONParser jParser = new JSONParser();
				JSONObject json = jParser.getJSONFromUrl(url);
				if(json==null)
				{
					isError=true;
					LoadError();
					break;
				}
				JSONArray listRelations = json.getJSONArray("Relations");
				
				int total= json.getInt("Total");
				
				if(total>0)
				{
					for(int i = 0; i < listRelations.length(); i++)
					{
						JSONObject c = listRelations.getJSONObject(i);
						Relations relations=new Relations();
						// Storing each json item in variable
						relations.ID= c.getInt("ID");
						relations.R_Violation_ID= c.getInt("R_Violation_ID");
						relations.Violation_ID= c.getInt("Violation_ID");
						relations.Relation_Type_ID= c.getInt("Relation_Type_ID");
						relations.LastUpdated= c.getString("LastUpdated");
						relationsDataSource.AddRelations(relations);
					}
					if(item*page>=total)
					{break;}
					page+=1;					
					 
					
				}
				else break;
			} catch (JSONException e) {

				e.printStackTrace();
				isError=true;
				LoadError();
				break;
			}
			
		}
	
		if(!isError)
			relationsDataSource.database.setTransactionSuccessful();
		relationsDataSource.database.endTransaction();
		relationsDataSource.close();
    }
    
    
    /**
     * Posts the success dialog to the UI thread, since it is called from the download thread; the
     * dialog cannot be cancelled, and OK opens HomeActivity and finishes this screen.
     */
    private void LoadComplete(){
    	runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(LoadDataActivity.this);
				builder.setMessage("Đã cập nhật thành công.")
						.setCancelable(false)
						.setPositiveButton("OK",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								Intent myIntent = new Intent(LoadDataActivity.this.ct, HomeActivity.class);
							    startActivity(myIntent);
							    finish();					    
							    
							}
						});
				AlertDialog alert = builder.create();

				// If the activity is already finishing, the dialog is skipped and no move to
				// HomeActivity happens.
				if(!isFinishing())
					alert.show();
			}
		});
    }
    
    /**
     * Posts the error dialog to the UI thread; it is called at most once per sync, because the
     * failing step stops and every later step checks isError.
     */
    private void LoadError(){
    	runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(LoadDataActivity.this);
				builder.setMessage("Có lỗi khi cập nhật, vui lòng kiểm tra lại kết nối internet.")
						.setCancelable(false)
						.setPositiveButton("OK",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								
							    // OK only closes this screen and offers no retry; the failing
							    // step's table changes are rolled back when that step ends its
							    // transaction.
							    finish();					    
							    
							}
						});
				AlertDialog alert = builder.create();

				// Skips the dialog when the screen is already finishing, such as after the
				// no-internet dialog closed it.
				if(!isFinishing())
					alert.show();
			}
		});
    }
    

    /**
     * Inflates the load_data menu resource into the options menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.load_data, menu);
        return true;
    }
    
}
