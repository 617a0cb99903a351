/*
 * Team-detail dialog with no title: it inflates its layout, then asks AQuery for a JSON array of
 * earlier fixtures, and AQuery calls jsonCallback by name on this object when the reply arrives.
 * The callback walks each group's "partidos" array, picks the matches whose idVisita or idLocal
 * equals id, and parses their fecha and hora as Lima time into Date1. datos is read in
 * onCreateView, so setDatos has to come before the dialog is shown. ver_datos_partido opens
 * MatchDetailsActivity for one match id.
 */
package com.dalnenia.copaamerica.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.ScrollExtend;
import com.dalnenia.copaamerica.activities.MatchDetailsActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareDialogEquipo extends DialogFragment{

	View rootView;
	Typeface typeface;
	Typeface bold;
	Date Date1;
	SimpleDateFormat format;
	Timer timer;
	String id;
	String datos;
	int width;
	int height;
	ScrollView scrll;
	ScrollExtend scroll_datos;
	Integer triger_up=0;
	Integer scroll_touch=0;
	Integer scroll_x=0;
	Integer estado = 0;
	LinearLayout.LayoutParams param;
	AQuery aq;
	public ShareDialogEquipo(){
		// Set in the constructor so the no-title style is in place before the dialog is created.
		setStyle(DialogFragment.STYLE_NO_TITLE, this.getTheme());  
	}
	
	   public void setDatos(String mdatos) {
		   datos = mdatos;
	    }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Both fonts come from the app's assets and need the attached activity, so they are loaded
		// here rather than in the constructor.
		typeface = Typeface.createFromAsset(getActivity().getAssets(), "robotocondensedlight.ttf");
		bold = Typeface.createFromAsset(getActivity().getAssets(), "robotobold.ttf");
		rootView = inflater.inflate(R.layout.layout_detalle_equipo, container, false);
		
		asyncJson("http://fixture.example/Futbol/1.0/Resumen/Fixture?campeonato=copaamerica&estado=anteriores");

		try {
            new JSONObject(datos);
        } catch (JSONException e) {
            e.printStackTrace();
        }
		// A transparent window background leaves only the layout's own drawing visible, and
		// tapping outside the dialog dismisses it.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getDialog().setCanceledOnTouchOutside(true);
		return rootView;
	}
	
	public void asyncJson(String url){		
		// AQuery finds the callback by name on this object, so this string and jsonCallback's
		// signature must stay in step. Made here, once the dialog has its activity.
		aq = new AQuery(getActivity());
		aq.ajax(url, JSONArray.class, this,"jsonCallback");
	}
	
	/**
	 * AQuery invokes this once the request ends; json is null when the request fails, and then
	 * only the status is logged.
	 */
	@SuppressLint("SimpleDateFormat") public void jsonCallback(String url, JSONArray json, AjaxStatus status){
		Log.e("Status:", status.getMessage());
		Log.e("* Status:", String.valueOf(status.getCode()));
		if(json != null){
			JSONArray jsonarray = json;
			int y, t;
			for (t = 0; t < jsonarray.length(); t++) {
				// The try sits inside the group loop, so a JSONException from one group, such as a
				// missing "partidos" key, is logged and the remaining groups are still read.
				try {
					for (y = 0; y < jsonarray.getJSONObject(t).getJSONArray("partidos").length(); y++) {
						JSONArray partidos = jsonarray.getJSONObject(t).getJSONArray("partidos");
						if(partidos.getJSONObject(y).getString("idVisita").equals(id)
								|| partidos.getJSONObject(y).getString("idLocal").equals(id)){
				    		getActivity().getLayoutInflater().inflate(R.layout.fixture_item_row, null);
				    		jsonarray.getJSONObject(t).getString("name");
				    		// The fecha and hora strings are joined with one space, so together
				    		// they must read as day/month/year followed by hours:minutes:seconds.
				    		format = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss");
				    		format.setTimeZone(TimeZone.getTimeZone("America/Lima"));
				    		String date_fecha_hora;
				    		try {
				    			date_fecha_hora = partidos.getJSONObject(y).getString("fecha")+" "+partidos.getJSONObject(y).getString("hora");
								Date1 = format.parse(date_fecha_hora);
								// This runs only after a successful parse; a ParseException leaves
								// Date1 holding the previous match's value.
								format = new SimpleDateFormat("dd MMMM");
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}
					}
		    	} catch (JSONException e) {
		    		e.printStackTrace();
				}
			}
		}
	}
	
	public void ver_datos_partido(String idPartido){
		// The progress dialog is dismissed right after startActivityForResult returns, because
		// that call only queues the launch.
		final ProgressDialog progress = ProgressDialog.show(getActivity(), "", "Cargando datos...", true);
		Intent detalle = new Intent(getActivity(), MatchDetailsActivity.class);
		// With NO_HISTORY, the detail screen leaves the back stack once the user navigates away
		// from it.
		detalle.setFlags(detalle.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
		detalle.putExtra("idpartido", idPartido);
		startActivityForResult(detalle, 1);
		progress.dismiss();
    }
	
}
