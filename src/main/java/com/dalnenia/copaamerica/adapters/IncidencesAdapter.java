/*
 * Binds a match's incidence list to a ListView timeline with three row layouts: events of the
 * local team, events of the away team, and period markers whose type text contains "Inicio" or
 * "Fin". getItemViewType picks the layout, and getView inflates or reuses it through a holder kept
 * in the view tag. changeIncidenceIcon maps the numeric incidence id to an icon. setTeams must be
 * called before rows are bound, because both the choice of type and the flag image read the team
 * fields. The isChange field carries substitution state from getView into changeIncidenceIcon.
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
import com.dalnenia.copaamerica.model.Incidence;
import com.dalnenia.copaamerica.model.Team;
import com.dalnenia.copaamerica.views.TextViewCustom;
import com.squareup.picasso.Picasso;

import java.util.List;

public class IncidencesAdapter extends BaseAdapter {

    /**
     * The caller's list is kept by reference and read on every call, so changes to it appear once
     * the adapter is notified.
     */
    private List<Incidence> incidences;
    private LayoutInflater inflater;
    /**
     * local decides which rows use the local layout and which flag each event row shows. Both team
     * fields stay null until setTeams runs.
     */
    private Team local;
    private Team visita;
    /**
     * Set for the substitution row being bound: false for the first of its two rows (the player
     * going out), true for the second (the one coming in), whatever order rows are bound in.
     */
    private boolean isChange;
    private BaseActivity activity;    
    private AQuery aq;

    public IncidencesAdapter(BaseActivity activity, List<Incidence> incidences) {
        this.incidences = incidences;
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        aq = new AQuery(activity);
        isChange = false;
    }
    
    /**
     * Must run before the list is displayed: getItemViewType dereferences local, and getView loads
     * flags from both teams.
     */
    public void setTeams(Team local, Team visita){
        this.local = local;
        this.visita = visita;
    }
    
    @Override
    public int getCount() {
        return this.incidences.size();
    }
    
    @Override
    public Incidence getItem(int position) {
        return incidences.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return 0;
    }
    
    /**
     * @return the number of types the Adapter uses.
     */
    @Override
    public int getViewTypeCount() {
        // The three values match the types 0, 1 and 2 returned by getItemViewType. ListView passes
        // getView only a convertView of the same type, which keeps the holder casts in getView in
        // line with the inflated layout.
        return 3;
    }
    
    @Override
    public int getItemViewType(int position) {
        final Incidence incidence = getItem(position);
        
        int type = 0;
        boolean isPeriod = false;
        // The period check uses a substring match and comes first, so such a row is type 2
        // whatever its team. Otherwise an incidence whose team id equals the local team's id is 0,
        // and every other team id is 1.
        if(incidence.getTipo().contains("Inicio") || incidence.getTipo().contains("Fin")){
            type =2;
            isPeriod = true;
        }
        
        if(!isPeriod){
            type = 1;
            try{
                if(incidence.getTeamId().equals(local.getId()))type = 0;                 
            }catch (NumberFormatException e){
                type = 2;
            }
        }
        return type;
    }
    
    @Override
    public boolean areAllItemsEnabled() {
        // Together with isEnabled returning false for every position, this makes no row clickable
        // or selectable.
        return false;
    }
    
    @Override
    public boolean isEnabled(int position) {
        return false;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;        
        final Incidence incidence = getItem(position); 
        int type = getItemViewType(position);
        
        // A row is inflated only when there is nothing to recycle. The layout and holder class
        // depend on the view type, and typefaces are applied here once instead of on every bind.
        if(convertView == null){
            if(type==0){
                itemView = inflater.inflate(R.layout.layout_incidencia_local, parent, false);
                
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.incident_name = (TextViewCustom) itemView.findViewById(R.id.textView_texto_abajo);
                viewHolder.incident_name_player = (TextViewCustom) itemView.findViewById(R.id.textView_texto_arriba);
                viewHolder.incident_time_text = (TextViewCustom) itemView.findViewById(R.id.textView_minuto);
                
                viewHolder.incident_name.setType(TextViewCustom.BOLDCOND);
                viewHolder.incident_time_text.setType(TextViewCustom.HEAVYCOND);
                viewHolder.incident_name_player.setType(TextViewCustom.CONDENSED);
                
                viewHolder.incident_icon = (ImageView) itemView.findViewById(R.id.imageView_incidencia_icono);
                viewHolder.incident_image = (ImageView) itemView.findViewById(R.id.imageView_esc);
                
                itemView.setTag(viewHolder);
            }else if(type==1){
                itemView = inflater.inflate(R.layout.layout_incidencia_visita, parent, false);
                
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.incident_name = (TextViewCustom) itemView.findViewById(R.id.textView_texto_abajo);
                viewHolder.incident_name_player = (TextViewCustom) itemView.findViewById(R.id.textView_texto_arriba);
                viewHolder.incident_time_text = (TextViewCustom) itemView.findViewById(R.id.textView_minuto);
                
                viewHolder.incident_name.setType(TextViewCustom.BOLDCOND);
                viewHolder.incident_time_text.setType(TextViewCustom.HEAVYCOND);
                viewHolder.incident_name_player.setType(TextViewCustom.CONDENSED);
                
                viewHolder.incident_icon = (ImageView) itemView.findViewById(R.id.imageView_incidencia_icono);
                viewHolder.incident_image = (ImageView) itemView.findViewById(R.id.imageView_esc);
                
                itemView.setTag(viewHolder);
            }else if(type==2){
                PeriodViewHolder viewHolder = new PeriodViewHolder();            
                itemView = inflater.inflate(R.layout.incident_period, parent, false);
                viewHolder.incident_icon = (ImageView) itemView.findViewById(R.id.incident_icon);
                viewHolder.view_divider = itemView.findViewById(R.id.view_divider);
                viewHolder.incident_period = (TextViewCustom) itemView.findViewById(R.id.text_name_period);
                
                viewHolder.incident_period.setType(TextViewCustom.BOLDCOND);
                
                itemView.setTag(viewHolder);
            }            
            
        }
        
        // Binding is wrapped, so a failure in one row (an id that doesn't parse, a null field) is
        // printed and the row is still returned. It then keeps whatever was bound before the
        // failure or was left over from recycling.
        try {
            if(type == 0 || type == 1){            
                ViewHolder holder = (ViewHolder) itemView.getTag();
                // The flag comes from the local team when the team ids match and from the away
                // team otherwise. no_flag shows while the image loads.
                if(incidence.getTeamId().equals(local.getId())){
                    Picasso.with(activity).load(local.getImgUrl()).placeholder(R.drawable.no_flag).into(holder.incident_image);
                }else {
                    Picasso.with(activity).load(visita.getImgUrl()).placeholder(R.drawable.no_flag).into(holder.incident_image);
                }
                // Substitution rows skip this; changeIncidenceIcon fills their name view from
                // getSale or getEntra.
                if(!incidence.getTipo().contains("Cambio")){
                    holder.incident_name_player.setText(incidence.getJugador().toUpperCase());
                }            
                
                // An empty minute clears the text so a recycled row does not keep an old minute;
                // "23" becomes "23'".
                if(!incidence.getMinuto().isEmpty()){
                    holder.incident_time_text.setText(incidence.getMinuto() + "'");
                }else {
                    holder.incident_time_text.setText("");
                }
                
                // A substitution comes twice in a row (same orden); the second row is the player
                // coming in. With false, the label is "CAMBIO SALE" and the name comes from getSale.
                isChange = position > 0 && getItem(position - 1).getOrden() == incidence.getOrden();
                // Rows that are not substitutions show their type upper-cased. Substitution rows
                // show the out or in label chosen by isChange, which has to be set before this
                // line and before changeIncidenceIcon reads it.
                holder.incident_name.setText(!incidence.getTipo().contains("Cambio") ? incidence.getTipo().toUpperCase() : (!isChange?"CAMBIO SALE" : "CAMBIO ENTRA"));
                changeIncidenceIcon(incidence, holder.incident_icon, holder.incident_name_player);    
            }else if(type == 2){
                assert itemView != null;
                PeriodViewHolder holder = (PeriodViewHolder) itemView.getTag();
                
                // Period rows pass null for the name view. Only the id 6 and 7 branch of
                // changeIncidenceIcon writes to that view.
                changeIncidenceIcon(incidence, holder.incident_icon, null);            
                holder.incident_period.setText(incidence.getTipo().toUpperCase());
                // The divider is positioned from the incidence id. Both margins a recycled row may
                // carry are reset, then id 1 sets the bottom margin and id 2 the top margin, 80 px
                // on phones and 60 px on tablets.
                int id = Integer.parseInt(incidence.getId());
                
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.view_divider.getLayoutParams();                    
                params.topMargin = 0; params.bottomMargin = 0;
                
                if(id ==1){
                    // IS_TABLET on the activity selects the smaller margin. The values are applied
                    // without density scaling, so their size on screen changes with screen
                    // density.
                    if(!activity.IS_TABLET) params.bottomMargin= 80;
                    else params.bottomMargin = 60;
                }else if(id ==2){
                    if(!activity.IS_TABLET) params.topMargin= 80;
                    else params.topMargin = 60;
                }else {
                    params.topMargin= 0;
                    params.bottomMargin= 0;                
                }                            
                
                // Setting the changed params again makes the divider lay out with the new margins.
                holder.view_divider.setLayoutParams(params);            
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return itemView;
    }
    
    /**
     * Ids not listed below leave the icon untouched, so a recycled row can keep the icon of an
     * earlier incidence. An id that is not numeric throws NumberFormatException, which the catch
     * in getView absorbs.
     */
    private void changeIncidenceIcon(final Incidence incidence, ImageView incident_icon, TextViewCustom incident_player_name){
        int id = Integer.parseInt(incidence.getId());
        if(id == 9 || id == 10|| id == 11||id == 12|| id ==13|| id ==55){
            incident_icon.setImageResource(R.drawable.goal);
        }else if(id ==3){
            incident_icon.setImageResource(R.drawable.tarjeta_amarilla);
        }else if(id ==5){                
            incident_icon.setImageResource(R.drawable.tarjeta_roja);
        }else if(id ==4){
            // Ids 4 and 5 both show the same drawable.
            incident_icon.setImageResource(R.drawable.tarjeta_roja);
        }else if(id == 56 || id ==58){
            incident_icon.setImageResource(R.drawable.penalty_saved2);
        }else if(id ==28){
            incident_icon.setImageResource(R.drawable.corner);
        }else if(id == 57){
            incident_icon.setImageResource(R.drawable.penalty_lost1);
        }else if(id ==31 || id ==32){
            incident_icon.setImageResource(R.drawable.penal);
        }else if(id ==33){
            incident_icon.setImageResource(R.drawable.disparo_fuera);
        }else if(id ==47){
            incident_icon.setImageResource(R.drawable.offside);
        }else if(id ==34 || id ==35){
           incident_icon.setImageResource(R.drawable.disparo_al_arco); 
        }else if(id ==6 || id ==7){
            // the first row of a substitution shows the player going out, the second the one coming in
            if(!isChange){
                // The flip records which half of the substitution was just bound. For event rows,
                // getView overwrites isChange from orden before the next call.
                this.isChange = true;
                incident_icon.setImageResource(R.drawable.sale);
                incident_player_name.setText(incidence.getSale());
            }else {
                this.isChange = false;
                incident_icon.setImageResource(R.drawable.entra);
                incident_player_name.setText(incidence.getEntra());
            }                    
        }else if(id==1||id ==18||id ==50||id ==52){
            incident_icon.setImageResource(R.drawable.inicio_partido);
        }else if (id==2||id ==17|| id ==49 || id ==51){
            incident_icon.setImageResource(R.drawable.fin_partido);
        }
    }
    
    /**
     * Holder for the incident_period layout, kept in the row's tag so recycled period rows skip
     * findViewById.
     */
    public static class PeriodViewHolder{
        public ImageView incident_icon;
        public View view_divider;
        public TextViewCustom incident_period;
    }    
    
    /**
     * Shared by the local and away layouts, which use the same view ids for these fields.
     */
    public static class ViewHolder{
        public TextViewCustom incident_name;
        public TextViewCustom incident_name_player;
        public ImageView incident_icon;
        public ImageView incident_image;
        public TextViewCustom incident_time_text;
    }
}
