/*
 * Adapter that shows one inflated row per Bookmark_Detail in listBM. getCount returns the list
 * size, while getItem and getItemId return null and 0. Each row's imgVb image carries the entry's
 * Bookmark_Code as its tag and lawID as its view id.
 */
package com.velnonex.iThong;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

public class VBAdpter extends BaseAdapter {
	List<Bookmark_Detail> listBM;
	Context mContext;
	int mResourceID;
	Resources mResources;
	LayoutInflater mInflater;
	int lawID;
	
	public VBAdpter(Context context,Resources resources, int resourceID,
			List<Bookmark_Detail> _listBM, int _lawID) {
		listBM =_listBM;
		mContext = context;
		mResourceID = resourceID;
		mResources = resources;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		lawID = _lawID;
	}

	@Override
	public int getCount() {
		return listBM.size();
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
		View view = convertView;
		if (view == null) {
			view = mInflater.inflate(mResourceID, null);

			final ImageView btnVb = (ImageView) view
					.findViewById(R.id.imgVb);
			btnVb.setVerticalScrollBarEnabled(false);
			// The row's tag holds its image view, so recycled rows skip the lookup.
			view.setTag(btnVb);
		}

		ImageView btnVb = (ImageView) view.getTag();
		Bookmark_Detail bm = listBM.get(position);
		btnVb.setTag(bm.Bookmark_Code);
		// Every row's image gets the same id, lawID, which is set again on each bind.
		btnVb.setId(lawID);		
		return view;
	}
}
