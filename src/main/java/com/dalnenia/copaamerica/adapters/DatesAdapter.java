/*
 * Turns a list of dates into square tiles, each showing the day of the month over the uppercased
 * full weekday name. The selected tile is drawn black on white and the rest white on black. For
 * example, day 7 falling on a Sunday shows 7 above SUNDAY when the default locale is English.
 */
package com.dalnenia.copaamerica.adapters;

import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.activities.BaseActivity;
import com.dalnenia.copaamerica.views.TextViewCustom;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DatesAdapter extends BaseAdapter {

	private final ArrayList<DateTime> dates;
	private LayoutInflater inflater;
	/**
	 * Index of the highlighted tile; it starts at 0, so the first date is selected until
	 * setSelected is called, and a change shows only as tiles are rebound.
	 */
	private int selected;
	/**
	 * Pixel size used for both the width and the height of every tile.
	 */
	private int width;
	private Resources resources;
	private android.view.View.OnClickListener onClickListener;

	private BaseActivity activity;

    private boolean IS_TABLET;

	public DatesAdapter(BaseActivity ctx, ArrayList<DateTime> dates, int width) {
		
		selected = 0;
		this.dates = dates;
		this.width = width;
		resources = ctx.getResources();
		activity = ctx;
		inflater = ctx.getLayoutInflater();
	}

	@Override
	public int getCount() {
		return dates.size();
	}

	@Override
	public Object getItem(int i) {
		return dates.get(i);
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		
	    ViewHolder viewHolder;
	    View v = convertView;
	    if (v == null) {
	    	viewHolder = new ViewHolder();
	    	
	        v = inflater.inflate(R.layout.date, parent, false);
	        // The size is applied only when a tile is inflated; recycled tiles keep it.
	        v.setLayoutParams(new AbsListView.LayoutParams(width, width));
	        
	        viewHolder.number = (TextViewCustom)v.findViewById(R.id.date_number);
	        viewHolder.text = (TextViewCustom)v.findViewById(R.id.date_text);
	        
	        v.setTag(viewHolder);
	    }
	    
	    viewHolder = (ViewHolder) v.getTag();
	    viewHolder.number.setText(String.valueOf(dates.get(pos).getDayOfMonth()));
	    
	    // "EEEE" prints the full weekday name in the formatter's default locale.
	    DateTimeFormatter formatter = DateTimeFormat.forPattern("EEEE");
	    String text = formatter.print(dates.get(pos));
	    viewHolder.text.setText(text.toUpperCase());

	    // Both branches set the background and both text colors, so a recycled tile never keeps
	    // the highlight of the date it showed before.
	    if(pos == selected){
	    	v.setBackgroundColor(Color.WHITE);
	    	viewHolder.number.setTextColor(Color.BLACK);
    		viewHolder.text.setTextColor(Color.BLACK);
	    }else{
	    	v.setBackgroundColor(Color.BLACK);
	    	viewHolder.number.setTextColor(Color.WHITE);
    		viewHolder.text.setTextColor(Color.WHITE);
	    }
	    
	    return v;
	}
	
	public static class ViewHolder{
		public TextViewCustom number;
		public TextViewCustom text;
	}

	public int getSelected() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}
}
