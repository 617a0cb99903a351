/*
 * Turns a list of matches into calendar rows showing teams, group, stadium and city, time, both
 * crests, and a date header only where the parallel first list holds a value other than -1. Which
 * buttons a row shows depends on the match. A future match gets only the remember button. A live
 * match gets the live button or a live label, and a past match gets the replay button if it has a
 * video. All three buttons share one click listener, which reads the match back from a tag on the
 * button. The video buttons pass the match's video to ButtonUtils. The remember button adds or
 * removes a device calendar event through CalendarUtils, then calls notifyDataSetChanged so rows
 * are bound again.
 */
package com.dalnenia.copaamerica.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nineoldandroids.view.ViewHelper;
import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.activities.BaseActivity;
import com.dalnenia.copaamerica.model.MatchDetail;
import com.dalnenia.copaamerica.services.ServiceManager;
import com.dalnenia.copaamerica.util.ButtonUtils;
import com.dalnenia.copaamerica.util.CalendarUtils;
import com.dalnenia.copaamerica.util.DateUtils;
import com.dalnenia.copaamerica.views.ButtonCustom;
import com.dalnenia.copaamerica.views.TextViewCustom;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CalendarAdapter extends BaseAdapter
{

	private List<MatchDetail> partidos;
	private LayoutInflater inflater;
	/**
	 * Read by the same index as the matches, so it must be at least as long as them; an
	 * IndexOutOfBoundsException from it is not caught below.
	 */
	private ArrayList<Integer> first;
	private Context context;


	public CalendarAdapter(Context context, List<MatchDetail> partidos,ArrayList<Integer> first)
	{
		this.partidos=partidos;
		this.context=context;
		this.first=first;
		inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}

	@Override
	public int getCount()
	{
		return this.partidos.size();
	}

	@Override
	public MatchDetail getItem(int position)
	{
		return this.partidos.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Every row reports the same id, 0.
		return 0;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view=convertView;
		MatchDetail partido=getItem(position);
	
		
		
		if(view==null)
		{
			// Views are looked up only for a newly inflated row; a recycled row keeps its holder
			// in the tag.
			view=inflater.inflate(R.layout.calendar_item_row, parent,false);
			ViewHolder holder=new ViewHolder();
			
			holder.name_teams=(TextViewCustom)view.findViewById(R.id.name_teams);
			holder.name_teams.setType(TextViewCustom.BOLDCOND);
			holder.textView_matchEstadio=(TextViewCustom)view.findViewById(R.id.textView_matchEstadio);
			holder.calendar_full_date=(TextViewCustom)view.findViewById(R.id.calendar_full_date);
			holder.textView_matchTime=(TextViewCustom)view.findViewById(R.id.textView_matchTime);
			holder.text_matchLive=(TextViewCustom)view.findViewById(R.id.text_matchLive);
			holder.textView_headerLiveGroup=(TextViewCustom)view.findViewById(R.id.textView_headerLiveGroup);
			holder.button_verVOD=(ButtonCustom)view.findViewById(R.id.button_verVOD);
			holder.button_verVivo=(ButtonCustom)view.findViewById(R.id.button_verVivo);
			holder.button_recordar=(ButtonCustom)view.findViewById(R.id.button_recordar);
			holder.image_left=(ImageView)view.findViewById(R.id.image_left);
			holder.image_right=(ImageView)view.findViewById(R.id.image_right);
			holder.caja_grupo=(LinearLayout)view.findViewById(R.id.caja_grupo);
			
		

			
			
			
			view.setTag(holder);
			
			
		}
		
		// A NullPointerException from a missing match field is logged, and the row is returned
		// with whatever was set before it, its buttons hidden.
		try
		{
			ViewHolder holder=(ViewHolder)view.getTag();
			
			
			
			
			if(partido!=null){
				if(partido.getGrupo()!=null){
					// A group of " " or "" hides the group box. A null group leaves the box as the
					// recycled row last had it.
					if(partido.getGrupo().equals(" ") || partido.getGrupo().equals("") ){
						holder.caja_grupo.setVisibility(View.GONE);
						
					}
					else{
						
						holder.caja_grupo.setVisibility(View.VISIBLE);
						// Example: "Grupo A" splits into two words and shows "A". A one-word group
						// leaves the header text from the row's previous match.
						if(partido.getGrupo().split(" ").length>1){
							holder.textView_headerLiveGroup.setText(partido.getGrupo().split(" ")[1]);
						}
						
					}
				
				}
				holder.name_teams.setText(partido.getNombreLocal().toUpperCase()+" VS "+partido.getNombreVisita().toUpperCase());
				if(first.get(position)!=-1){
					holder.calendar_full_date.setVisibility(View.VISIBLE);
					holder.calendar_full_date.setText(DateUtils.getDayOfWeek(partido.getFecha(), partido.getHora())+" "+DateUtils.getFixtureDate(partido.getFecha()));
				}
				else{
					holder.calendar_full_date.setVisibility(View.GONE);
				}
				
				// Drops the last three characters, so "20:00:00" shows "20:00 HORAS". A time of
				// three characters or fewer shows "SIN CONFIRMAR".
				if(partido.getHora().length()>3){
					holder.textView_matchTime.setText(partido.getHora().substring(0, partido.getHora().length()-3)+" HORAS");
					
				}
				else{
					holder.textView_matchTime.setText("SIN CONFIRMAR");
				}
				
				
				
				
				holder.textView_matchEstadio.setText(partido.getEstadio().toUpperCase()+", "+partido.getCiudad().toUpperCase());
				// Each crest address gets "?" plus the value from getUrlTimeLife(48) appended. The
				// no_flag drawable shows until Picasso finishes loading.
				Picasso.with(context).load(partido.getEscudoLocal()+"?"+ServiceManager.getInstance(context).getUrlTimeLife(48)).placeholder(R.drawable.no_flag).into(holder.image_left);
				Picasso.with(context).load(partido.getEscudoVisita()+"?"+ServiceManager.getInstance(context).getUrlTimeLife(48)).placeholder(R.drawable.no_flag).into(holder.image_right);
				
			}
			
			
			// The tag is stored under the custom_tag key, so a click acts on the match last bound
			// to this row, even in a recycled view.
			holder.button_verVOD.setTag(R.string.custom_tag,partido);
			holder.button_verVivo.setTag(R.string.custom_tag,partido);
			holder.button_recordar.setTag(R.string.custom_tag,partido);
			
			holder.button_verVOD.setOnClickListener(clickListener);
			holder.button_verVivo.setOnClickListener(clickListener);
			holder.button_recordar.setOnClickListener(clickListener);
			
			
			// With assertions off, the usual default, a null match goes on to the dereference
			// below and ends in the catch block.
			assert partido != null;
			// The live label is hidden first; only the live branch below shows it again.
			holder.text_matchLive.setVisibility(View.GONE);
			// A future match offers only the remember button, whatever its live flag or video.
			if(partido.getActualDate().isAfterNow()){
				holder.button_verVOD.setVisibility(View.GONE);
				holder.button_verVivo.setVisibility(View.GONE);
				holder.button_recordar.setVisibility(View.VISIBLE);
				
				// Checked against the calendar on every bind, so after notifyDataSetChanged the
				// label and the half-transparent look follow the calendar.
				partido.setAlreadySaved(CalendarUtils.isProgramAlreadySaved(this.context,partido));
				
				if(partido.isAlreadySaved()){
					holder.button_recordar.setText("Olvidar");
					ViewHelper.setAlpha(holder.button_recordar, 0.5f);
				}
				else{
					holder.button_recordar.setText("Recordar");
					ViewHelper.setAlpha(holder.button_recordar, 1f);
				}
			
				
			}
			else {
				if(partido.isMyIsLive()){
				
					holder.button_verVOD.setVisibility(View.GONE);
					holder.button_recordar.setVisibility(View.GONE);
					// In the live case only null counts as no video; an empty string still shows
					// the live button.
					if(partido.getVideo() == null){
						holder.text_matchLive.setVisibility(View.VISIBLE);
						holder.button_verVivo.setVisibility(View.GONE);
						holder.textView_matchTime.setVisibility(View.VISIBLE);
						
					}
					else{
						holder.text_matchLive.setVisibility(View.GONE);
						holder.button_verVivo.setVisibility(View.VISIBLE);
					}
					
						
				}
				else{
					// A past match shows the replay button only for a non-null, non-empty video.
					if(partido.getVideo() != null && !partido.getVideo().equals("")){
						holder.button_verVOD.setVisibility(View.VISIBLE);
						holder.button_verVivo.setVisibility(View.GONE);
						holder.button_recordar.setVisibility(View.GONE);
						
					}
					else{
						holder.textView_matchTime.setVisibility(View.VISIBLE);
						holder.button_verVOD.setVisibility(View.GONE);
						holder.button_verVivo.setVisibility(View.GONE);
						holder.button_recordar.setVisibility(View.GONE);
						
					}
					
				}
				
				
			}
			
			
		}
		catch (NullPointerException nullPointerException)
		{
			nullPointerException.printStackTrace();
			// A row left half bound offers no button, so none acts on the match it showed before.
			ViewHolder holder=(ViewHolder)view.getTag();
			holder.button_verVOD.setVisibility(View.GONE);
			holder.button_verVivo.setVisibility(View.GONE);
			holder.button_recordar.setVisibility(View.GONE);
		}
		
		
		
		
		
		return view;
	}

	public static class ViewHolder
	{
		public TextViewCustom name_teams;
		public TextViewCustom textView_matchEstadio;
		public TextViewCustom calendar_full_date;
		public TextViewCustom textView_matchTime;
		public TextViewCustom text_matchLive;
		public TextViewCustom textView_headerLiveGroup;
		public ButtonCustom button_recordar;
		public ButtonCustom button_verVOD;
		public ButtonCustom button_verVivo;
		public ImageView image_left;
		public ImageView image_right;
		public LinearLayout caja_grupo;
	
	}
	
	
	
	/**
	 * One listener serves all rows and tells the buttons apart by view id.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View v) {
			MatchDetail programa=(MatchDetail)v.getTag(R.string.custom_tag);
			switch (v.getId()) {
			case R.id.button_verVOD:
				ButtonUtils.getInstance((BaseActivity)context).videoThis((String)programa.getVideo());
				
				break;
			
			case R.id.button_verVivo:
				ButtonUtils.getInstance((BaseActivity)context).videoThis((String)programa.getVideo());
				
				break;
				
			case R.id.button_recordar:
				// Removing an event uses the id CalendarUtils stored for the match. The stored id
				// is dropped, and the list redrawn, only when more than zero entries are deleted.
				if(programa.isAlreadySaved()){
					/*Remover evento del calendario, agregado por la app*/
					if(CalendarUtils.deleteCalendarEntry(context,CalendarUtils.getEventId(context, programa)) > 0){
						Toast.makeText(context,"Partido olvidado",Toast.LENGTH_LONG).show();
						CalendarUtils.deleteEventId(context,programa);
						notifyDataSetChanged();
						
					}
					else
						Toast.makeText(context,"Hubo un problema olvidando el partido. Intenta nuevamente",Toast.LENGTH_LONG).show();
					
				}
				else{
					// An empty date, and after it an empty time, each stop the add with a message.
					// The time check returns straight away.
					if(programa.getFecha().isEmpty()){
						Toast.makeText(context,"No puedes recordar este partido pues no posee fecha",Toast.LENGTH_LONG).show();
					}
					else{
						if(programa.getHora().isEmpty()){
								Toast.makeText(context,"No puedes recordar este partido pues no posee hora",Toast.LENGTH_LONG).show();
								return;
						}
						
						/*Agregar evento al calendario, para que el usuario sea notificado*/
						if(CalendarUtils.putEventInCalendar(context, programa)){
							Toast.makeText(context,"Partido agendado",Toast.LENGTH_LONG).show();
							notifyDataSetChanged();
							
						}
						else
							Toast.makeText(context,"Hubo un problema agendando el partido. Intenta nuevamente",Toast.LENGTH_LONG).show();
					}
					
					
				}
				
				break;
				
			// Clicks from views other than the three buttons do nothing.
			default:
				
				break;
			}
		}
	};


	
}
