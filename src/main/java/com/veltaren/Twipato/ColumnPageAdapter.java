/*
 * Adapts a list of column pages to rows that show an icon and a title, recycling rows through a
 * ViewHolder stored as the view tag. The row at selectedPosition has its icon and title made
 * invisible but keeps its space. List-title rows get a key background and no icon, and other rows
 * get a transparent background and an icon looked up from the page kind.
 */
package com.veltaren.Twipato;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltaren.Twipato.Activity.TwipatoActivity;
import com.veltaren.Twipato.db.ColumnPageData;
import com.veltaren.Twipato.util.IconUtils;
import com.veltaren.Twipato.util.Logger;
import com.veltaren.Twipato.util.Preferences;

import java.util.ArrayList;

public class ColumnPageAdapter extends ArrayAdapter {
    @SuppressWarnings("unused")
	private static String TAG = ColumnPageAdapter.class.getSimpleName();
    private LayoutInflater inflater;
    private ArrayList<ColumnPageData> items;
    private int layoutResId;
    

	/**
	 * -1 matches no row, since positions start at 0; a new value shows only when rows are next
	 * bound.
	 */
	private int selectedPosition = -1;
	
    public ColumnPageAdapter(Context context, int layoutResId, ArrayList<ColumnPageData> objects) {
        super(context, layoutResId, objects);
        this.items = objects;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutResId = layoutResId;
    }

    /**
     * Throws IndexOutOfBoundsException when position is outside the list.
     */
    public ColumnPageData getPageData(int position) {
        return items.get(position);
    }
    
    public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition =  selectedPosition;
	}

	@Override
    public int getCount () {
        return items.size();
    }

    @Override
    public Object getItem (int position) {
        return getPageData(position);
    }

    /**
     * Ids are positions, so they shift when items are added or removed.
     */
    @Override
    public long getItemId (int position) {
        return position;
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent) {
    	
    	Logger.logDebug(TAG, "getView start");
    	
        ViewHolder holder;
        
        // The holder's three views are looked up once here and reused on every later bind of this
        // row.
        if (convertView == null) {
            convertView = inflater.inflate(layoutResId, null);
            holder = new ViewHolder();
            holder.listLayout  =  convertView.findViewById(R.id.listLayout);
            holder.iconImage = (ImageView)convertView.findViewById(R.id.icon_image);
            holder.modeName = (TextView)convertView.findViewById(R.id.mode_name);
            convertView.setTag(holder);
        }  else {
            holder = (ViewHolder)convertView.getTag();
        }
    
        
        // Visibility is set on every call, which also undoes the GONE icon that a recycled
        // list-title row carries.
        int visibility = View.VISIBLE;
		if (position == selectedPosition) {
				visibility = View.INVISIBLE;
		}
		
		holder.iconImage.setVisibility(visibility);
		holder.modeName.setVisibility(visibility);
		
        ColumnPageData page = items.get(position);
        // A null entry returns the row with its previous text and icon still bound.
        if (page ==  null) {
        	return convertView;
        }

       // List-title rows show only the title on a key background and hide the icon, overriding the
       // visibility set above.
       if (page.pageKind == TwipatoActivity.PAGE_LIST_TITLE) {
    	   
        	   // Only the two named themes set the key background; with any other theme the row
        	   // keeps whatever background it had.
        	   if (Preferences.getColorThemeIndex(getContext()) == Preferences.THEME_DEFAULT) {
        		   	holder.listLayout.setBackgroundResource(R.drawable.btn_keyboard_key_light_normal_holo);
           	}
           	if (Preferences.getColorThemeIndex(getContext()) ==  Preferences.THEME_ALTERNATE) {
    		   holder.listLayout.setBackgroundResource(R.drawable.btn_keyboard_key_light_normal_holo);
           	}
    		   holder.modeName.setText(page.pageTitle);
    		   holder.iconImage.setVisibility(View.GONE);
    	   
       } else {
    		   // Clears the key background a recycled list-title row may still carry.
    		   holder.listLayout.setBackgroundColor(Color.TRANSPARENT);
    	   
    	   
    		holder.modeName.setText(page.pageTitle);

            
            // page.pageKind indexes TwipatoApp.tabIcons directly and must be within its bounds.
            int iconResId = IconUtils.getDrawableId(getContext(), TwipatoApp.tabIcons[page.pageKind]);
            
            holder.iconImage.setImageResource(iconResId);
            
        }

        return convertView;
    }
}
