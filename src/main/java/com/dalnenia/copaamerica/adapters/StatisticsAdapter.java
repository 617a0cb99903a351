/*
 * Turns a list of Statistics into comparison rows: the two counts and the stat name as text, plus
 * a left and a right bar that animate out to each side's share of the item's total. Rows are
 * reused through a ViewHolder kept as the row tag. The bar views get their colours only when a row
 * is first inflated, while text, visibility and animations are redone on every getView call. Every
 * row is reported as disabled, so the list shows rows but doesn't treat them as clickable.
 */
package com.dalnenia.copaamerica.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;

import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.model.Statistics;
import com.dalnenia.copaamerica.views.StatisticsRoundView;
import com.dalnenia.copaamerica.views.TextViewCustom;

import java.util.List;

public class StatisticsAdapter extends BaseAdapter {

	private List<Statistics> statistics;
	private Context context;
	private LayoutInflater inflater;
	
	/**
	 * Colours handed to the left and right bars at inflation; rows created earlier keep the
	 * colours they were given.
	 */
	private int color1;
	private int color2;

	public StatisticsAdapter(Context context, List<Statistics> statistics, int color1, int color2){
		this.statistics = statistics;		
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.color1 = color1;
		this.color2 = color2;
	}
	
	@Override
	public int getCount() {
		return statistics.size();
	}

	@Override
	public Statistics getItem(int position) {
		return statistics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Together with isEnabled returning false for each position, this tells the ListView that no
	 * row can be selected or clicked.
	 */
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		View rowView = convertView;
		
		final Statistics item = getItem(position);
		
		if (rowView == null) {
			rowView = inflater.inflate(R.layout.statistics_item_row, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.statistics_text_left = (TextViewCustom) rowView.findViewById(R.id.statistics_text_left);
			viewHolder.statistics_text_name = (TextViewCustom) rowView.findViewById(R.id.statistics_text_name);
			viewHolder.statistics_text_right = (TextViewCustom) rowView.findViewById(R.id.statistics_text_right);
			
			viewHolder.view_percentageLeft = (StatisticsRoundView) rowView.findViewById(R.id.view_percentageLeft);
			viewHolder.view_percentageRight = (StatisticsRoundView) rowView.findViewById(R.id.view_percentageRight);
			
			// Called only for a freshly inflated row, left bar with true and color1, right bar
			// with false and color2; recycled rows keep this setup.
			viewHolder.view_percentageLeft.init(true, color1);
			viewHolder.view_percentageRight.init(false, color2);
			
			viewHolder.statistics_text_left.setType(TextViewCustom.CONDENSED);
			viewHolder.statistics_text_name.setType(TextViewCustom.CONDENSED);
			viewHolder.statistics_text_right.setType(TextViewCustom.CONDENSED);
			rowView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)rowView.getTag();
		}
		
		viewHolder.statistics_text_left.setText(String.valueOf(item.getNumberLeft()));
		viewHolder.statistics_text_right.setText(String.valueOf(item.getNumberRight()));
		viewHolder.statistics_text_name.setText(item.getName());
		
		// A side with a zero count hides its bar but keeps its space (INVISIBLE, not GONE). Both
		// branches set visibility, so a recycled row never carries over the previous state.
		if (item.getNumberLeft()==0){
			viewHolder.view_percentageLeft.setVisibility(View.INVISIBLE);
		}else{
			viewHolder.view_percentageLeft.setVisibility(View.VISIBLE);
		}
		
		if (item.getNumberRight()==0){
			viewHolder.view_percentageRight.setVisibility(View.INVISIBLE);
		}else{
			viewHolder.view_percentageRight.setVisibility(View.VISIBLE);
		}
		
		// Each bar scales to its count divided by getTotal; for counts 3 and 1 with a total of 4,
		// the bars get 0.75 and 0.25. When the other side is zero the share is cut by 0.1, so 5
		// against 0 with total 5 scales to 0.9 rather than 1.0.
		int total = item.getTotal();
		float percentage = getPercentage(item.getNumberLeft(), total); 
		if (item.getNumberRight() == 0)
			percentage = percentage - 0.1f;
		
		// X scales from 0 to the share while Y stays at 1, with the pivot on the view's own right
		// edge (1.0), so the left bar grows toward the left.
		ScaleAnimation anim = new ScaleAnimation(0.0f, percentage, 1.0f, 1.0f,
				ScaleAnimation.RELATIVE_TO_SELF, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		anim.setFillAfter(true);  // tell to hold the view on the end of animation
		anim.setDuration(500);  // animation takes half a second

		viewHolder.view_percentageLeft.startAnimation(anim);  // start animation
				
				
		percentage = getPercentage(item.getNumberRight(), total); 
		if (item.getNumberLeft() == 0)
			percentage = percentage - 0.1f;
		// The pivot is on the left edge (0.0), so the right bar grows to the right, mirroring the
		// left one.
		anim = new ScaleAnimation(0.0f, percentage, 1.0f, 1.0f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		anim.setFillAfter(true);  // tell to hold the view on the end of animation
		anim.setDuration(500);  // animation takes half a second

		viewHolder.view_percentageRight.startAnimation(anim);  // start animation
		
		return rowView;
	}
	
	/**
	 * number is cast to float before dividing, so 1 of 4 gives 0.25 instead of integer 0.
	 */
	private float getPercentage(int number, int total){
		return (float) number/total;
	}
	
	public static class ViewHolder{
		
		public TextViewCustom statistics_text_left;
		public TextViewCustom statistics_text_name;
		public TextViewCustom statistics_text_right;
		
		public StatisticsRoundView view_percentageLeft;
		public StatisticsRoundView view_percentageRight;
		
	}

}
