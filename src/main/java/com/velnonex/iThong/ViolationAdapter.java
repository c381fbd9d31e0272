/*
 * Binds Violation objects to rows built from the given layout and caches each row's child views in
 * a holder stored as the row's tag. A row whose ID is 0 shows only the load-more image; any other
 * row shows a shortened name, an applicability line, the fines and its 1-based position. The list
 * is held by reference, so rows appended by the activity appear after notifyDataSetChanged.
 */
package com.velnonex.iThong;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class ViolationAdapter extends BaseAdapter {

	List<Violation> listViolation;
	Context mContext;
	int mResourceID;
	Resources mResources;
	LayoutInflater mInflater;

	public ViolationAdapter(Context context, Resources resources, int resourceID,
			List<Violation> _listViolation){
		listViolation = _listViolation;
		mContext = context;
		mResourceID = resourceID;
		mResources = resources;
		mInflater = (LayoutInflater) context.getSystemService
	    (Context.LAYOUT_INFLATER_SERVICE );
	}
	
	@Override
	public int getCount() {
		return listViolation.size();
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
    public View getView(int position, View convertView, ViewGroup parent)    {
        // holder pattern
        View v = convertView;
        // A new row is inflated only when no recycled view is offered; the holder is kept as its
        // tag so later calls skip the findViewById lookups.
        if (v == null)  {
    		v = mInflater.inflate(mResourceID, null);
        	
        	ViewGroupViolation _viewViolation = new ViewGroupViolation();
        	_viewViolation.txtName = (TextView)v.findViewById(R.id.txtName);
        	_viewViolation.txtObject = (TextView)v.findViewById(R.id.txtObject);
        	_viewViolation.txtFines = (TextView)v.findViewById(R.id.txtFines);
        	_viewViolation.btnNumber = (Button)v.findViewById(R.id.btnNumber);
        	_viewViolation.layoutViolation = (LinearLayout)v.findViewById(R.id.layoutViolation);
        	_viewViolation.imgLoadMore = (ImageView)v.findViewById(R.id.imgLoadMore);
            v.setTag(_viewViolation);
        }

       ViewGroupViolation _viewViolation = (ViewGroupViolation)v.getTag();    
       Violation _Violation = listViolation.get(position);
       // Rows are recycled, so both branches set the visibility of both the image and the layout;
       // otherwise a reused row could show the wrong one.
       if(_Violation.ID != 0){
    	   _viewViolation.imgLoadMore.setVisibility(View.GONE);
    	   _viewViolation.layoutViolation.setVisibility(View.VISIBLE);
    	   
    	   String str= _Violation.Name;
	       	// The name is cut before its last "(": "Speeding (Art. 5)" becomes "Speeding "; a name
	       	// without "(" is kept whole.
	       	int endIndex = str.lastIndexOf("(");
			if(endIndex != -1){
			    str = str.substring(0, endIndex); 
			}
	       	
	        _viewViolation.txtName.setText(Html.fromHtml(str));
	        // The text is cleared when there is no object, so a recycled row does not keep the
	        // previous row's line.
	        if(_Violation.Object.length()>0)
	        	_viewViolation.txtObject.setText(Html.fromHtml("Áp dụng với: "+_Violation.Object));
	        else
	        	_viewViolation.txtObject.setText("");
	        _viewViolation.txtFines.setText(Html.fromHtml(_Violation.Fines));
	        _viewViolation.btnNumber.setText(String.format("%d",position+1));
	        // The row's ID is stored as the layout's tag, where a click handler can read it back.
	        _viewViolation.layoutViolation.setTag(_Violation.ID);
       }else{
    	   _viewViolation.imgLoadMore.setVisibility(View.VISIBLE);
    	   _viewViolation.layoutViolation.setVisibility(View.GONE);
       }

        return v;
    }
    
    public class ViewGroupViolation {
		public LinearLayout layoutViolation;
        public TextView txtName;
        public ImageView imgLoadMore;
        public TextView txtObject;
        public TextView txtFines;
        public Button btnNumber;
    }
}
