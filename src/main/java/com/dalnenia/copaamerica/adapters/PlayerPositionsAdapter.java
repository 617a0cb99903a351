/*
 * Binds a list of RankingJugador entries to ranking rows, each showing rank, goal count, player
 * name and team with its crest. getView inflates player_positions_item_row only when the ListView
 * passes no recycled row, and caches the child views in a ViewHolder stored as the row's tag. It
 * then refills every field on each call, so a recycled row never keeps another player's data.
 */
package com.dalnenia.copaamerica.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.activities.BaseActivity;
import com.dalnenia.copaamerica.model.PlayerStats;
import com.dalnenia.copaamerica.model.RankingJugador;
import com.dalnenia.copaamerica.views.TextViewCustom;

import java.util.ArrayList;

public class PlayerPositionsAdapter extends BaseAdapter {

	/**
	 * Kept by reference and read on each getCount and getView call, so the caller's ordering of
	 * this list decides the ranks shown.
	 */
	private ArrayList<RankingJugador> jugadores;
	private BaseActivity context;
	private LayoutInflater inflater;
	
	private AQuery aq;

	public PlayerPositionsAdapter(BaseActivity context, ArrayList<RankingJugador> jugadores){
		this.jugadores = jugadores;
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		
		aq = new AQuery(context);
	}
	
	@Override
	public int getCount() {
		return jugadores.size();
	}

	@Override
	public RankingJugador getItem(int position) {
		return jugadores.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		View rowView = convertView;
		
		RankingJugador item = getItem(position);
		
		if (rowView == null) {
			rowView = inflater.inflate(R.layout.player_positions_item_row, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.relativeLayout_livePosition = (RelativeLayout)rowView.findViewById(R.id.relativeLayout_livePosition);
			viewHolder.textView_goles = (TextViewCustom) rowView.findViewById(R.id.textView_goles);
			viewHolder.textView_nombreJugador = (TextViewCustom) rowView.findViewById(R.id.textView_nombreJugador);
			viewHolder.textView_posicion = (TextViewCustom) rowView.findViewById(R.id.textView_posicion);
			viewHolder.textView_nombreEquipo = (TextViewCustom) rowView.findViewById(R.id.textView_nombreEquipo);
			viewHolder.face = (ImageView) rowView.findViewById(R.id.imageView_escudo_equipo);
			
			// The bold condensed type is set once, at inflation; recycled rows keep it, so binding
			// doesn't set it again.
			viewHolder.textView_goles.setType(TextViewCustom.BOLDCOND);
			rowView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)rowView.getTag();
		}
				
			PlayerStats stats = item.getPlayerStats();
			
			viewHolder.textView_goles.setText(String.valueOf(stats.getGoles()));
			
			// The activity's IS_TABLET flag is checked on each bind: tablets get the full name,
			// other devices the short name.
			if (context.IS_TABLET){
				viewHolder.textView_nombreJugador.setText(item.getNombreCompleto());
			}else{
				viewHolder.textView_nombreJugador.setText(item.getShortName());
			}
			
			
			// The rank comes from the list position, not from the item: position 0 shows "1" and
			// position 4 shows "5", so the list must already be sorted by ranking.
			viewHolder.textView_posicion.setText(String.valueOf(position+1));
			viewHolder.textView_nombreEquipo.setText(String.valueOf(item.getTeam().getEquipo()));
			
			// AQuery loads the crest with memory and file caching on, target width 0 (no
			// downscaling), and place_holder as the fallback if the load fails.
			aq.id(viewHolder.face).image(item.getTeam().getImgUrl(), true, true, 0, R.drawable.place_holder);
			
			Log.e("URL Image 222222", "-> "+item.getTeam().getImgUrl());

		return rowView;
	}
	
	/**
	 * Child views looked up once per inflated row, so later binds skip findViewById.
	 */
	public static class ViewHolder{
		public RelativeLayout relativeLayout_livePosition;
		public TextViewCustom textView_goles;
		public TextViewCustom textView_nombreEquipo;
		public TextViewCustom textView_nombreJugador;
		public TextViewCustom textView_posicion;
		public ImageView face;
	}
}
