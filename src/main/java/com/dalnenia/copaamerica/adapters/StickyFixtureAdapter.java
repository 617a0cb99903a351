/*
 * Fills fixture rows from a list of MatchDetail: team names, goals, stadium, a formatted date,
 * both crests and a marker on the winning side. getView inflates fixture_item_row only when no
 * recycled row is given and stores the looked-up views in a ViewHolder tag. It then sets every
 * field on each call. Picasso loads the crests, showing place_holder until each image arrives.
 */
package com.dalnenia.copaamerica.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.model.MatchDetail;
import com.dalnenia.copaamerica.util.DateUtils;
import com.dalnenia.copaamerica.views.TextViewCustom;
import com.squareup.picasso.Picasso;

import java.util.List;

public class StickyFixtureAdapter extends BaseAdapter {

	private List<MatchDetail> partidos;
	private Context context;
	private LayoutInflater inflater;
	private AQuery aq;
	
	public StickyFixtureAdapter(Context context, List<MatchDetail> partidos){
		this.partidos = partidos;		
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		aq = new AQuery(context);
	}
	
	@Override
	public int getCount() {
		return partidos.size();
	}

	@Override
	public MatchDetail getItem(int position) {
		return partidos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		View rowView = convertView;
		
		final MatchDetail partido = getItem(position);
		
		if (rowView == null) {			
			rowView = inflater.inflate(R.layout.fixture_item_row, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.name_team_left = (TextViewCustom) rowView.findViewById(R.id.name_team_left);
			viewHolder.text_goal_left = (TextViewCustom) rowView.findViewById(R.id.text_goal_left);
			viewHolder.text_goal_right = (TextViewCustom) rowView.findViewById(R.id.text_goal_right);
			viewHolder.name_team_right = (TextViewCustom) rowView.findViewById(R.id.name_team_right);
			viewHolder.textView_matchDate = (TextViewCustom) rowView.findViewById(R.id.textView_matchDate);
			viewHolder.textView_matchEstadio = (TextViewCustom) rowView.findViewById(R.id.textView_matchEstadio);
						
			viewHolder.image_left = (ImageView) rowView.findViewById(R.id.image_left);
		    viewHolder.image_right = (ImageView) rowView.findViewById(R.id.image_right);
		    
		    viewHolder.view_goal_left = rowView.findViewById(R.id.view_goal_left);
		    viewHolder.view_goal_right = rowView.findViewById(R.id.view_goal_right);
		    
			rowView.setTag(viewHolder);			
		}else{			
			viewHolder = (ViewHolder)rowView.getTag();
		}
		
		viewHolder.name_team_left.setText(partido.getNombreLocal());
		viewHolder.name_team_right.setText(partido.getNombreVisita());
		// Goals are strings and are shown as given; the same strings are parsed further down to
		// decide the winner.
		viewHolder.text_goal_left.setText(partido.getGolLocal());
		viewHolder.text_goal_right.setText(partido.getGolVisita());
		viewHolder.textView_matchEstadio.setText(partido.getEstadio());
		// The raw match date passes through DateUtils.getFixtureDate before it is displayed.
		viewHolder.textView_matchDate.setText(DateUtils.getFixtureDate(partido.getFecha()));
		
		// Picasso is asked again on every bind; a new request for the same ImageView replaces the
		// earlier one, so a recycled row doesn't end up with the previous match's crest.
		Picasso.with(context).load(partido.getEscudoLocal()).placeholder(R.drawable.place_holder).into(viewHolder.image_left);
		Picasso.with(context).load(partido.getEscudoVisita()).placeholder(R.drawable.place_holder).into(viewHolder.image_right);
		
		// Both goal strings must hold integers; otherwise Integer.parseInt throws
		// NumberFormatException and the row can't be bound.
		int golLocal = Integer.parseInt(partido.getGolLocal());
		int golVisita = Integer.parseInt(partido.getGolVisita());
		// The marker shows only beside the side with more goals: 2-1 shows the left one, 1-3 the
		// right one, and a draw such as 1-1 hides both. Every branch sets both views, so a
		// recycled row never keeps an old marker.
		if (golLocal > golVisita){
			viewHolder.view_goal_left.setVisibility(View.VISIBLE);
			viewHolder.view_goal_right.setVisibility(View.GONE);
		}else if(golLocal < golVisita){
			viewHolder.view_goal_left.setVisibility(View.GONE);
			viewHolder.view_goal_right.setVisibility(View.VISIBLE);
		}else{
			viewHolder.view_goal_left.setVisibility(View.GONE);
			viewHolder.view_goal_right.setVisibility(View.GONE);
		}
		
		return rowView;
	}
		
	public static class ViewHolder{
		public TextViewCustom name_team_left;
		public TextViewCustom text_goal_left;
		public TextViewCustom text_goal_right;
		public TextViewCustom name_team_right;
		
		public TextViewCustom textView_matchDate;
		public TextViewCustom textView_matchEstadio;
		
		public ImageView image_left;
		public ImageView image_right;
		
		/**
		 * Winner markers; GONE takes them out of the layout rather than leaving blank space.
		 */
		public View view_goal_left;
		public View view_goal_right;
	}

}
