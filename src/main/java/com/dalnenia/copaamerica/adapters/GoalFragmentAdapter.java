/*
 * Fills a ListView with goal rows built from a list of Incidence objects and one MatchDetail. Each
 * row shows the scorer, a "GOL DE" line naming the scoring team, the minute, the partial score and
 * an image loaded with Picasso. The scoring team is found by comparing the incidence's team id
 * with the match's local id turned into a string. The views of an inflated row are kept in a
 * ViewHolder stored as the view's tag, so recycled rows are rebound without new lookups.
 */
package com.dalnenia.copaamerica.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.model.Incidence;
import com.dalnenia.copaamerica.model.MatchDetail;
import com.dalnenia.copaamerica.views.TextViewCustom;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class GoalFragmentAdapter extends BaseAdapter {

    /**
     * The empty list is replaced by the constructor's list, which is kept by reference rather than
     * copied; the adapter reads it on every getCount and getItem call.
     */
    private List<Incidence> list = new ArrayList<Incidence>();
    private LayoutInflater inflater;
    private Context context;
    private MatchDetail matchDetail;

    public GoalFragmentAdapter(Context context, List<Incidence> listMedia, MatchDetail matchDetail) {
        this.context = context;
        this.list = listMedia;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.matchDetail = matchDetail;
    }

    @Override
    public Incidence getItem(int i) {
        return list.get(i);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        View vi = view;
        final Incidence incidence = getItem(position);        
        // Only a freshly inflated row gets a holder and typefaces. A recycled row already carries
        // both in its tag.
        if(view == null){
            vi = inflater.inflate(R.layout.goal_item_row, viewGroup, false);
            
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.title = (TextViewCustom)vi.findViewById(R.id.goal_fragment_jugador);
            viewHolder.team = (TextViewCustom)vi.findViewById(R.id.goal_fragment_team);
            viewHolder.result = (TextViewCustom)vi.findViewById(R.id.goal_fragment_result);
            viewHolder.type = (TextViewCustom)vi.findViewById(R.id.goal_fragment_minute);
            viewHolder.parcial = (TextViewCustom)vi.findViewById(R.id.goal_fragment_parcial);
            viewHolder.image = (ImageView) vi.findViewById(R.id.image_goal_fragment);
            vi.setTag(viewHolder);
            
            viewHolder.team.setType(TextViewCustom.BOLDCOND);
            viewHolder.title.setType(TextViewCustom.CONDENSED);
            viewHolder.type.setType(TextViewCustom.CONDENSED);
            viewHolder.parcial.setType(TextViewCustom.CONDENSED);
            viewHolder.result.setType(TextViewCustom.BOLDCOND);
        }
        
        ViewHolder holder = (ViewHolder) vi.getTag();            
        try {
            // A null or empty URL sets the placeholder directly, which also replaces a picture
            // left in a recycled row.
            if(incidence.getImage()!=null && !incidence.getImage().isEmpty()){
                Picasso.with(context).load(incidence.getImage()).placeholder(R.drawable.place_holder).into(holder.image);
            }else {
                holder.image.setImageResource(R.drawable.place_holder);
            }               

            holder.title.setText(incidence.getJugador().toUpperCase());
            // The local id is converted to a string for the comparison, so idLocal 7 matches team
            // id "7". Any other team id, including one that matches neither side, is labelled with
            // the away team.
            if (incidence.getTeamId().equals(String.valueOf(matchDetail.getIdLocal()))) {
                holder.team.setText("GOL DE " + matchDetail.getNombreLocal().toUpperCase());
            } else {
                holder.team.setText("GOL DE " + matchDetail.getNombreVisita().toUpperCase());
            }
            
            holder.team.setType(TextViewCustom.BOLDCOND);
            // A minute of "45" is shown as "45'".
            holder.type.setText(incidence.getMinuto()+"'");
            holder.result.setText(incidence.getPartialScore());

        } catch (Exception e) {
            // Any failure while binding, such as a null player name, is printed, and the row is
            // returned with only the fields set before the failure.
            e.printStackTrace();
        }
        return vi;
    }
    
    /**
     * Caches the row's views so getView looks them up once per inflated row. parcial only gets a
     * typeface when the row is inflated.
     */
    private class ViewHolder{
        public TextViewCustom title;
        public TextViewCustom team;
        public TextViewCustom result;
        public TextViewCustom type;
        public TextViewCustom parcial;
        public ImageView image;
    }
}
