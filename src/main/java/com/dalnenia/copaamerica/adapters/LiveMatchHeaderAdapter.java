/*
 * Supplies the pages of a ViewPager header, one per match in the list. Each page shows both teams,
 * the score with a marker beside the leading side, the group, the date, the kick-off time and the
 * team crests. instantiateItem reuses the page cached in views for its position or inflates a new
 * one with its ViewHolder, binds the match and adds the page to the container; destroyItem removes
 * it from both. The page view itself serves as the page's key object. Tapping the button plays the
 * match video, and tapping the page opens the match details when the match has a state.
 */
package com.dalnenia.copaamerica.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.activities.BaseActivity;
import com.dalnenia.copaamerica.activities.MatchDetailsActivity;
import com.dalnenia.copaamerica.model.MatchDetail;
import com.dalnenia.copaamerica.services.ServiceManager;
import com.dalnenia.copaamerica.util.ButtonUtils;
import com.dalnenia.copaamerica.util.DateUtils;
import com.dalnenia.copaamerica.views.ButtonCustom;
import com.dalnenia.copaamerica.views.TextViewCustom;
import com.squareup.picasso.Picasso;

import java.util.List;

public class LiveMatchHeaderAdapter extends PagerAdapter {

    /**
     * Pages by position, present only between instantiateItem and destroyItem for that position.
     */
    private SparseArray<View> views = new SparseArray<View>();
    private List<MatchDetail> matches;
    private LayoutInflater inflater;
    private BaseActivity activity;
    
    public LiveMatchHeaderAdapter(BaseActivity activity, List<MatchDetail> matches) {
        super();
        this.activity = activity;
        this.matches = matches;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return matches.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Because the cached entry is removed as well, a page scrolled back into range is inflated
        // again.
        container.removeView((View) object);
        views.remove(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view as its key, so identity matches a page to its key.
        return view == object;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        View rowView = views.get(position);
        if (rowView == null) {
        	rowView = inflater.inflate(R.layout.fixture_header_item_row, container, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.name_team_left = (TextViewCustom)rowView.findViewById(R.id.name_team_left);
            viewHolder.text_goal_left = (TextViewCustom)rowView.findViewById(R.id.text_goal_left);
            viewHolder.text_goal_right = (TextViewCustom)rowView.findViewById(R.id.text_goal_right);
            viewHolder.name_team_right = (TextViewCustom)rowView.findViewById(R.id.name_team_right);
            viewHolder.textView_matchDate = (TextViewCustom)rowView.findViewById(R.id.textView_matchDate);
            TextViewCustom text_vs = (TextViewCustom)rowView.findViewById(R.id.text_vs);
            text_vs.setType(TextViewCustom.HEAVYCOND);
            viewHolder.text_goal_left.setType(TextViewCustom.MEDIUMCOND);
            viewHolder.text_goal_right.setType(TextViewCustom.MEDIUMCOND);
            viewHolder.textView_matchTime = (TextViewCustom)rowView.findViewById(R.id.textView_matchTime);
            viewHolder.textView_headerLiveGroup = (TextViewCustom)rowView.findViewById(R.id.textView_headerLiveGroup);
            viewHolder.button_verVivo = (ButtonCustom)rowView.findViewById(R.id.button_verVivo);
            viewHolder.image_left = (ImageView)rowView.findViewById(R.id.image_left);
            viewHolder.image_right = (ImageView)rowView.findViewById(R.id.image_right);
            viewHolder.view_goal_left = (View)rowView.findViewById(R.id.view_goal_left);
            viewHolder.view_goal_right = (View)rowView.findViewById(R.id.view_goal_right);
            rowView.setTag(viewHolder);
            views.put(position, rowView);
        }

		// A null field in the match stops binding partway and the exception is printed; the page
		// is still added below.
		try {
			ViewHolder holder = (ViewHolder)rowView.getTag();
			final MatchDetail partido = matches.get(position);
			// A null entry leaves the page with the layout's default contents.
			if(partido != null) {
				holder.name_team_left.setText(partido.getNombreLocal());
				holder.name_team_right.setText(partido.getNombreVisita());
				holder.text_goal_left.setText(partido.getGolLocal());
				holder.text_goal_right.setText(partido.getGolVisita());
				holder.textView_headerLiveGroup.setText(partido.getGrupo());

				// The last three characters of the time are dropped, so "20:30:00" shows as "20:30
				// HRS"; a value of three characters or fewer shows as unconfirmed.
				if (partido.getHora().length() > 3) {
                    holder.textView_matchTime.setText(partido.getHora().substring(0, partido.getHora().length() - 3) + " HRS");
                } else {
                    holder.textView_matchTime.setText("SIN CONFIRMAR");
                }

				holder.textView_matchDate.setText(DateUtils.getFixtureDate(partido.getFecha()));

				// Each crest URL gets "?" and the string from getUrlTimeLife(48) appended before
				// loading, with the placeholder shown in the meantime.
				Picasso.with(activity)
                    .load(partido.getEscudoLocal() + "?" + ServiceManager.getInstance(activity.getApplicationContext()).getUrlTimeLife(48))
                    .placeholder(R.drawable.place_holder)
                    .into(holder.image_left);

				Picasso.with(activity)
                    .load(partido.getEscudoVisita() + "?" + ServiceManager.getInstance(activity.getApplicationContext()).getUrlTimeLife(48))
                    .placeholder(R.drawable.place_holder)
                    .into(holder.image_right);

				// The score texts are set before parsing; a score that is not a number (empty
				// before kick-off) counts as a draw, so neither marker shows.
				int golLocal = 0, golVisita = 0;
				try {
					golLocal = Integer.parseInt(partido.getGolLocal());
					golVisita = Integer.parseInt(partido.getGolVisita());
				} catch (NumberFormatException e) {
					// If either score fails to parse, both reset to 0, so a home score that parsed
					// on its own never shows a marker.
					golLocal = golVisita = 0;
				}
                // Scores "2" and "1" show only the left marker; "1" and "1" show neither.
                if (golLocal > golVisita) {
					holder.view_goal_left.setVisibility(View.VISIBLE);
                    holder.view_goal_right.setVisibility(View.GONE);
                } else if (golLocal < golVisita) {
                	holder.view_goal_left.setVisibility(View.GONE);
                	holder.view_goal_right.setVisibility(View.VISIBLE);
                } else {
                	holder.view_goal_left.setVisibility(View.GONE);
                	holder.view_goal_right.setVisibility(View.GONE);
                }

				// The click listener below uses the captured match, not this tag.
				holder.button_verVivo.setTag(R.string.custom_tag, partido);
				holder.button_verVivo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
						// The match's video value is passed to ButtonUtils as a String.
						ButtonUtils.getInstance(activity).videoThis((String) partido.getVideo());
                    }
                });

		    	rowView.setOnClickListener(new View.OnClickListener() {
		    		@Override public void onClick(View v) {
		    			// A match with no state yet shows a toast instead of opening the details.
		    			if (partido.getEstado() != null) {
		    				Log.e("DatosPartidoVivo","click idPartido: " + partido.getIdPartido());
		    				Intent intentPartidoDetalle = new Intent(activity, MatchDetailsActivity.class);
		    				// The extra is the match id followed by ";A", so id 57 sends "57;A".
		    				intentPartidoDetalle.putExtra("idpartido", String.valueOf(partido.getIdPartido()) + ";A");
		    				activity.startActivityForResult(intentPartidoDetalle, 0);
		    			} else {
		    				Toast.makeText(activity, activity.getString(R.string.error_partido_proximo), Toast.LENGTH_SHORT).show();
		    			}
		    		}
		    	});
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

        // The page joins the container before it is returned as its own key.
        container.addView(rowView);

        return rowView;
    }

    /**
     * Static, unlike the list adapter's holder, because it reads nothing from the adapter.
     */
    public static class ViewHolder {
        public ImageView image_left;
        public ImageView image_right;
        public TextViewCustom text_goal_left;
        public TextViewCustom textView_matchDate;
        public TextViewCustom text_goal_right;
        public TextViewCustom name_team_left;
        public TextViewCustom name_team_right;
        public TextViewCustom textView_matchTime;
        public TextViewCustom textView_headerLiveGroup;
        public ButtonCustom button_verVivo;
        public View view_goal_left;
        public View view_goal_right;
    };
}
