/*
 * Draws one row per Groups entry for the group ListView, each row showing an icon and the group
 * name.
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

import java.util.List;

public class GroupAdapter extends BaseAdapter{
	Context mContext;
	LayoutInflater mInflater;
	int mResourceID;
	List<Groups> listGroup;
	Resources mResources;
	
	public GroupAdapter(Context context, Resources resource, int resourceId, List<Groups> _listGroup){
	    listGroup = _listGroup;
	    mContext = context;
	    mResourceID = resourceId;		
	    mResources = resource;
	    mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return listGroup.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View rowView = convertView;
		
		// A new row is inflated only when no recycled view is given. Its lbGroup is stored as the
		// row's tag, so reused rows skip the lookup.
		if(rowView == null){
			rowView = mInflater.inflate(mResourceID, null);
			TextView lbGroup = (TextView)rowView.findViewById(R.id.lbGroup);
			lbGroup.setVerticalScrollBarEnabled(false);
			rowView.setTag(lbGroup);
		}
		
		ImageView imgHV = (ImageView)rowView.findViewById(R.id.imgHV);
		TextView lbGroup = (TextView)rowView.getTag();
	
		Groups _Groups = listGroup.get(position);
		// The icon is found by drawable name, hv followed by Group_ID, so Group_ID 4 uses drawable
		// hv4.
		int resourceID = mResources.getIdentifier("hv" + _Groups.Group_ID, "drawable", "com.velnonex.iThong");
		imgHV.setImageResource(resourceID);
		lbGroup.setText(_Groups.Group_Name);
		// The tag carries Group_Value, which GroupActivity parses back when a row is tapped.
		lbGroup.setTag(_Groups.Group_Value);
		
		return rowView;
	}

}
