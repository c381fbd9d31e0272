/*
 * Feeds a ListView from a list of Keywords held by reference, with one inflated row per keyword
 * showing its name. Each row's label carries the keyword's ID as its tag, and rows are reused
 * through convertView.
 */
package com.velnonex.iThong;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class KeywordAdapter extends BaseAdapter{

	List<Keywords> listKeyword;
	Context mContext;
	int mResourceID;
	Resources mResources;
	LayoutInflater mInflater;
		
	public KeywordAdapter(Context context, Resources resources, int resourceID, List<Keywords> _listKeyword) {
		listKeyword = _listKeyword;
		mContext = context;
		mResourceID = resourceID;
		mResources = resources;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return listKeyword.size();
	}
	
	@Override
	public Object getItem(int position) {
		// No item object or ID is exposed; the activity reads the label view instead.
		return null;
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View viewL = convertView;
		// On first inflation the label is stored as the row's tag, so reused rows skip
		// findViewById.
		if(viewL == null){
			viewL = mInflater.inflate(mResourceID, null);
			
			TextView lbKeyword = (TextView) viewL.findViewById(R.id.lbKeyword);
			lbKeyword.setVerticalScrollBarEnabled(false);
						
			viewL.setTag(lbKeyword);
		}

		TextView lbKeyword = (TextView) viewL.getTag();

		Keywords keyword = listKeyword.get(position);
		
		lbKeyword.setText(keyword.Keyword_Name);
		// The tag is overwritten on every bind, so a reused row never keeps a previous keyword's
		// ID.
		lbKeyword.setTag(keyword.Keyword_ID);
		
		return viewL;
	}
}
