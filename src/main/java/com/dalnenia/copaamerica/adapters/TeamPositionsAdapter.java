/*
 * Builds a standings list that mixes team rows with heading rows. addSeparatorItem appends a
 * placeholder Team to the shared list and records its index, and getItemViewType checks those
 * indices. getViewTypeCount reports two types, so the ListView only hands getView a recycled row
 * of the same type. getView inflates the layout for the row's type when needed, then binds either
 * team stats and crest or the heading text, reading the matching ViewHolder class from the row's
 * tag.
 */
package com.dalnenia.copaamerica.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.activities.BaseActivity;
import com.dalnenia.copaamerica.model.Team;
import com.dalnenia.copaamerica.model.TeamStats;
import com.dalnenia.copaamerica.views.TextViewCustom;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.TreeSet;

public class TeamPositionsAdapter extends BaseAdapter {
    /**
     * TYPE_MAX_COUNT is one more than the highest type value, as getViewTypeCount must return a
     * count with every type lying in 0 to count-1.
     */
    public final static int TYPE_ITEM = 0;
    public final static int TYPE_SEPARATOR = 1;
    public final static int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;
    
    /**
     * Indices in teams that hold heading rows. They stay valid only while teams grows by
     * appending; inserting or removing earlier entries would shift rows away from these indices.
     */
    private TreeSet mSeparatorsSet = new TreeSet();

	private ArrayList<Team> teams;
	private BaseActivity context;
	private LayoutInflater inflater;
	
	private AQuery aq;

	public TeamPositionsAdapter(BaseActivity context, ArrayList<Team> teams){
		// Stored by reference, so addSeparatorItem also adds to the caller's list.
		this.teams = teams;
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		
		aq = new AQuery(context);
	}
	
	/**
	 * The heading becomes a Team with only a name and id "-1", appended at the end, so headings
	 * and teams must be added in display order. Observers aren't notified; a list already on
	 * screen needs notifyDataSetChanged afterwards.
	 */
	public void addSeparatorItem(final String item) {
		Team team = new Team();
		team.setName(item);
		team.setId("-1");
		teams.add(team);
		// save separator position
		mSeparatorsSet.add(teams.size() - 1);
	}

	@Override
	public int getItemViewType(int position) {
		return mSeparatorsSet.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_MAX_COUNT;
	}

	
	@Override
	public int getCount() {
		return teams.size();
	}

	@Override
	public Team getItem(int position) {
		return teams.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		ViewHolderSeparator viewHolderSeparator = null;
		View rowView = convertView;
		
		Team item = getItem(position);
		int type = getItemViewType(position);
		
		// A null convertView means a fresh row: the layout and ViewHolder class for this type are
		// created and the holder is set as the tag.
		if (rowView == null) {
			switch (type) {
            	case TYPE_ITEM:
            		rowView = inflater.inflate(R.layout.team_positions_item_row, parent, false);
        			viewHolder = new ViewHolder();
        			viewHolder.relativeLayout_livePosition = (RelativeLayout)rowView.findViewById(R.id.relativeLayout_livePosition);
        			viewHolder.imageView_escudo_equipo = (ImageView) rowView.findViewById(R.id.imageView_escudo_equipo);
        			viewHolder.textView_puntos = (TextViewCustom) rowView.findViewById(R.id.textView_puntos);
        			viewHolder.textView_diferencia = (TextViewCustom) rowView.findViewById(R.id.textView_diferencia);
        			viewHolder.textView_perdidos = (TextViewCustom) rowView.findViewById(R.id.textView_perdidos);
        			viewHolder.textView_empatados = (TextViewCustom) rowView.findViewById(R.id.textView_empatados);
        			viewHolder.textView_ganados = (TextViewCustom) rowView.findViewById(R.id.textView_ganados);
        			viewHolder.textView_jugado = (TextViewCustom) rowView.findViewById(R.id.textView_jugado);
        			viewHolder.textView_posicion = (TextViewCustom) rowView.findViewById(R.id.textView_posicion);
        			viewHolder.textView_nombreEquipo = (TextViewCustom) rowView.findViewById(R.id.textView_nombreEquipo);
        			
        			viewHolder.textView_puntos.setType(TextViewCustom.BOLDCOND);
        			rowView.setTag(viewHolder);
            		break;
            	case TYPE_SEPARATOR:
            		rowView = inflater.inflate(R.layout.formation_row_item_separator, parent, false);
            		viewHolderSeparator = new ViewHolderSeparator();
            		viewHolderSeparator.textView_formationSeparator = (TextViewCustom) rowView.findViewById(R.id.textView_formationSeparator);
            		viewHolderSeparator.view_divider = rowView.findViewById(R.id.view_divider);
            		rowView.setTag(viewHolderSeparator);
                    break;
			}
		}
 
		// Runs for both new and recycled rows; the tag cast matches the type because recycling
		// never mixes the two row types.
		switch (type) {
        	case TYPE_ITEM:
        		viewHolder = (ViewHolder)rowView.getTag();
    			
    			TeamStats teamStats = item.getTeamStats();
    			viewHolder.textView_puntos.setText(teamStats.getPuntos());
    			viewHolder.textView_diferencia.setText(teamStats.getDifgol());
    			viewHolder.textView_perdidos.setText(teamStats.getPerdidos());
    			viewHolder.textView_empatados.setText(teamStats.getEmpatados());
    			viewHolder.textView_ganados.setText(teamStats.getGanados());
    			viewHolder.textView_jugado.setText(teamStats.getJugados());			
    			viewHolder.textView_posicion.setText(String.valueOf(item.getPosicion()));
    			
    			// Tablets show the full name; other devices show its first three characters, so
    			// "Argentina" becomes "Arg", and a name shorter than three characters throws
    			// StringIndexOutOfBoundsException.
    			if (context.IS_TABLET)
    				viewHolder.textView_nombreEquipo.setText(item.getNombre());
    			else
    				viewHolder.textView_nombreEquipo.setText(item.getNombre().substring(0,3));
    			
    			Picasso.with(context).load(item.getEscudo()).placeholder(R.drawable.place_holder).into(viewHolder.imageView_escudo_equipo);
               
    			break;
    			
        	case TYPE_SEPARATOR:
        		viewHolderSeparator = (ViewHolderSeparator)rowView.getTag();
        		
        		// Heading rows show the name set in addSeparatorItem; the type, the 14 text size
        		// and the hidden divider are reapplied on every bind.
        		viewHolderSeparator.textView_formationSeparator.setText(item.getName());
        		viewHolderSeparator.textView_formationSeparator.setType(TextViewCustom.BOLDCOND);
        		viewHolderSeparator.textView_formationSeparator.setTextSize(14.0f);
        		viewHolderSeparator.view_divider.setVisibility(View.INVISIBLE);
                break;
		}

		return rowView;
	}
	
	/**
	 * Views of a team row, looked up once at inflation.
	 */
	public static class ViewHolder{
		public RelativeLayout relativeLayout_livePosition;
		public ImageView imageView_escudo_equipo;
		public TextViewCustom textView_puntos;
		public TextViewCustom textView_diferencia;
		public TextViewCustom textView_perdidos;
		public TextViewCustom textView_empatados;
		public TextViewCustom textView_ganados;
		public TextViewCustom textView_jugado;
		public TextViewCustom textView_posicion;
		public TextViewCustom textView_nombreEquipo;
	}
	
	public static class ViewHolderSeparator{
		public TextViewCustom textView_formationSeparator;
		public View view_divider;
	}
	
}
