/*
 * Feeds a list view from two parallel string arrays: each position shows the drawable named by
 * listIcon and the text from listName. Row views are inflated from the given layout only when no
 * recycled view is passed in.
 */
package com.velnonex.iThong;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class MenuAdapter extends BaseAdapter{
    
    Context mContext;
    LayoutInflater mInflater;
    int mResourceID;
    Resources mResources;
    String [] listIcon;
	String [] listName;
    
    public MenuAdapter(Context ctx, Resources res,int resourceId,String[] _listIcon,String[] _listName) {
	        super();
	        mContext = ctx;
	        mResourceID = resourceId;
	        mResources = res;
	        listIcon=_listIcon;
	        listName=_listName;
	        mInflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		// The row count comes from listIcon alone, so listName must be at least as long.
		return listIcon.length;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 
		if(convertView==null)
			convertView = mInflater.inflate(mResourceID, null);
		
		// Looks up the drawable by name in this package; getIdentifier returns 0 when no drawable
		// has that name.
		int resourceId = mResources.getIdentifier(listIcon[position], "drawable", "com.velnonex.iThong");
		
		ImageView ic_menu=(ImageView)convertView.findViewById(R.id.ic_menu);
		ic_menu.setImageResource(resourceId);
		
		TextView name_menu=(TextView)convertView.findViewById(R.id.name_menu);
        name_menu.setText(listName[position]);
        // Stores the icon name as the name view's tag, so the row view itself carries which entry
        // it shows; getItem returns null for every position.
        name_menu.setTag(listIcon[position]);
        
		
		return convertView;
	}
}
