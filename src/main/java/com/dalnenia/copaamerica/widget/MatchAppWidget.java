/*
 * Shows one fixture match on each home-screen widget instance. onUpdate hands every widget id to a
 * background thread, which calls updateAppWidget for each id in turn. updateAppWidget starts
 * WidgetTask and blocks on its result, which is live matches or, when there are none, upcoming
 * ones. It then fills a RemoteViews from the first match of the first feed entry, waits on two
 * HttpRequestTask crest downloads, and posts the layout. The views and jsonArray fields are
 * overwritten on every update and every task run.
 */
package com.dalnenia.copaamerica.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.services.JsonReader;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutionException;

import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementation of App Widget functionality.
 */
public class MatchAppWidget extends AppWidgetProvider {

	private TextView incidencia;
	private ImageView flag_local;
	private ImageView flag_visita;
	private TextView score_local;
	private TextView score_visita;
	/**
	 * Rebuilt at the start of each updateAppWidget call; showData also writes into whichever
	 * instance is current.
	 */
	private RemoteViews views; 
	public final static String NEXT = "proximos";
	public final static String LIVE = "vivo";
	public final static String URL_BASE = "http://fixtures.example/feed/Futbol/1.0/";
	public final static String CAMPEONATO = "copaamerica";
	/**
	 * Ends with the estado parameter open, so a state constant is appended: base + LIVE asks for
	 * live matches and base + NEXT for upcoming ones.
	 */
	public final static String BASE_FIXTURE_URL =    URL_BASE + "Resumen/Fixture?campeonato="+CAMPEONATO+"&estado=";
	/**
	 * Written by WidgetTask; updateAppWidget declares a local of the same name and reads the
	 * task's result instead.
	 */
	private JSONArray jsonArray;
	
	@Override
	public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
		
		// There may be multiple widgets active, so update all of them
		final int N = appWidgetIds.length;
		// Each widget id repeats the full download and blocking wait, one id after another, on a
		// thread of its own: the broadcast stays open (goAsync) until they end, and the main
		// thread is not held.
		final PendingResult pending = goAsync();
		// goAsync keeps the broadcast alive past onUpdate's return.
		new Thread() {
			public void run() {
				// Ids are handled strictly one after another, so the shared views field is never
				// used by two updates at once.
				for (int i = 0; i < N; i++) {
					updateAppWidget(context, appWidgetManager, appWidgetIds[i]);
				}
				// Runs only after the last id has been posted, which releases the broadcast; the
				// null check avoids calling finish on a missing result.
				if (pending != null) pending.finish();
			}
		}.start();
	}

	@Override
	public void onEnabled(Context context) {
		// Enter relevant functionality for when the first widget is created
	}

	@Override
	public void onDisabled(Context context) {
		// Enter relevant functionality for when the last widget is disabled
	}

	public void updateAppWidget(Context context, AppWidgetManager appWidgetManager,	int appWidgetId) {
		// A fresh layout per id, so each id gets its own complete views object rather than one
		// carrying fields from the previous id.
		views = new RemoteViews(context.getPackageName(), R.layout.match_app_widget);
		// execute returns immediately; the data.get() below blocks this thread until
		// doInBackground returns.
		AsyncTask<Void,JSONArray,JSONArray> data =    new WidgetTask().execute(); 
		Log.e("WIDGET", "data "+data);
		
		try {
		// Only element 0 of the feed and element 0 of its partidos array are shown; an empty feed
		// makes getJSONObject(0) throw JSONException.
		JSONObject jsondata = data.get().getJSONObject(0);
		JSONArray jsonArray = jsondata.getJSONArray("partidos");
		views.setTextViewText(R.id.date, " " + jsondata.getString("fecha"));
		views.setTextViewText(R.id.time, " " + jsonArray.getJSONObject(0).getString("hora"));
		views.setTextViewText(R.id.ciudad, " " + jsonArray.getJSONObject(0).getString("ciudad"));
		views.setTextViewText(R.id.estadio, " " + jsonArray.getJSONObject(0).getString("estadio"));
		views.setTextViewText(R.id.name_team_left, jsonArray.getJSONObject(0).getString("nombreLocal"));
		views.setTextViewText(R.id.name_team_right, jsonArray.getJSONObject(0).getString("nombreVisita"));
		// Each crest download is waited on before the next starts; a failed download yields a null
		// bitmap.
		views.setImageViewBitmap(R.id.image_left, new HttpRequestTask().execute(jsonArray.getJSONObject(0).getString("escudoLocal")).get());
		views.setImageViewBitmap(R.id.image_right, new HttpRequestTask().execute(jsonArray.getJSONObject(0).getString("escudoVisita")).get());
		// For idEstado 0 both goal fields show "-"; any other value shows golLocal and golVisita
		// as given.
		if(jsonArray.getJSONObject(0).getInt("idEstado") == 0){
			views.setTextViewText(R.id.text_goal_left,"-");
			views.setTextViewText(R.id.text_goal_right,"-");
		}else{
		views.setTextViewText(R.id.text_goal_left,jsonArray.getJSONObject(0).getString("golLocal"));
		views.setTextViewText(R.id.text_goal_right,jsonArray.getJSONObject(0).getString("golVisita"));}
		if(            jsonArray.getJSONObject(0).getString("estado") == null && jsonArray.getJSONObject(0).getString("estado").isEmpty()                             ) {
		jsonArray.getJSONObject(0).getString("estado");
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		} catch (ExecutionException e1) {
			e1.printStackTrace();
		}
		
		// Instruct the widget manager to update the widget
		appWidgetManager.updateAppWidget(appWidgetId, views);
	}
	
	public void showData(JSONArray matches){
		Log.e("WIDGET", "DAta from WebService... "+matches.length());
		try {

			JSONArray jsonArray = matches.getJSONObject(0).getJSONArray("partidos");
			Log.e("WIDGET", "PARTIDO  "+ jsonArray.toString());
			Log.e("WIDGET", "iii "+jsonArray.getJSONObject(0).getString("ciudad"));
			views.setTextViewText(R.id.time, "12:00");

		} catch (JSONException e) {

		}
	}
	/**
	 * Opens the image URL, connects, and decodes the response into a bitmap; an IOException makes
	 * it return null.
	 */
	public static Bitmap LoadImageFromUrl(String path) {
		final int time_out_connection = 2000;
		Bitmap bitmap = null;
		try {
			URL imageURL = new URL(path);
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, time_out_connection );
			HttpURLConnection conn = (HttpURLConnection) imageURL.openConnection();
			conn.connect();
			bitmap = BitmapFactory.decodeStream(conn.getInputStream());
		} catch (IOException ex) {
		}
		return bitmap;
	}
	
	static class ViewHolder {
        public ImageView image;


    }
	
	 private class HttpRequestTask extends AsyncTask<String, Void,                    Bitmap       > {
	        @Override
	        protected void onPreExecute() {
	            super                            .onPreExecute();
	        }

	        @Override
	        protected Bitmap doInBackground(String... params) {
	        
	    	    URL newurl = null;
	    	    Bitmap       mIcon_val = null;
	                try {
	                    // params[0] is the crest URL taken from escudoLocal or escudoVisita.
	                    newurl = new URL(params[0]);
	                    mIcon_val = BitmapFactory.decodeStream(newurl.openConnection().getInputStream());
	                   
	                	

	                } catch (MalformedURLException e) {
	                    e.printStackTrace();
	                } catch (IOException e) {
	                    e.printStackTrace();
	                }
	            return      mIcon_val;
	        }

	        @Override
	        protected void onPostExecute(Bitmap bitmap) {
	            super.onPostExecute(bitmap);
	        }
	 }
	 
	 private class WidgetTask extends AsyncTask<Void,JSONArray,JSONArray> {
	        @Override
	        protected void onPreExecute() {
	            super                            .onPreExecute();
	        }

	        @Override
	        protected JSONArray doInBackground(Void... params) {
	        
	        	// Live matches first, upcoming ones when none are live
	        	try                  {
	        	// The live query runs first; an empty array (length 0) triggers a second download
	        	// with the upcoming state.
	        	java.io.InputStream jsonLive = JsonReader.downloadData(BASE_FIXTURE_URL+LIVE+"&img_density=6&img_size=BIG");   
	        	jsonArray = JsonReader.downloadJSONData(jsonLive);
	    		if (jsonArray.length() == 0) {
	    			jsonLive = JsonReader.downloadData(BASE_FIXTURE_URL+NEXT+"&img_density=6&img_size=BIG");   
	    			jsonArray = JsonReader.downloadJSONData(jsonLive);
	    		}
	    		
	                } catch                             (     Exception e) {	    
	}
	        	
	        	// A null result becomes an empty array, so updateAppWidget sees a JSONException at
	        	// getJSONObject(0) instead of a NullPointerException.
	        	return jsonArray != null ? jsonArray : new JSONArray();

	            
	        }

	        @Override
	        protected void onPostExecute(JSONArray jsonArray) {
	            super.onPostExecute(jsonArray);
	            
	            
	        }
	 
}
}
