/*
 * Shows one team's tournament statistics and, on tablets, that team's past matches, filling views
 * bound in onCreateView from network responses. onAttach shows a progress dialog before anything
 * loads. onViewCreated sizes the header and rings, then setDatos requests the statistics, and on
 * tablets searchFixture also requests the fixture list. Finished loads post an empty message to
 * mHandler, which closes the dialog on the first message on phones and on the second on tablets,
 * counting with current and total. The fixture response is cached through ServiceOffline and
 * reused when a later request doesn't return status 200.
 */
package com.dalnenia.copaamerica.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.dalnenia.copaamerica.GlobalData;
import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.activities.BaseActivity;
import com.dalnenia.copaamerica.adapters.FixtureAdapter;
import com.dalnenia.copaamerica.model.Fixture;
import com.dalnenia.copaamerica.model.MatchDetail;
import com.dalnenia.copaamerica.model.Team;
import com.dalnenia.copaamerica.model.TeamDetails;
import com.dalnenia.copaamerica.services.ServiceManager;
import com.dalnenia.copaamerica.services.ServiceOffline;
import com.dalnenia.copaamerica.util.DateUtils;
import com.dalnenia.copaamerica.views.CircularProgressBar;
import com.dalnenia.copaamerica.views.CustomProgressDialog;
import com.dalnenia.copaamerica.views.TextViewCustom;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamDetailsFragment extends Fragment {

	/**
	 * Set in onAttach, which runs before onCreate, so onCreate and every later callback can call
	 * it without a null check.
	 */
	private BaseActivity activity;

	// ///////////
	// Cabecera //
	// ///////////
	private ImageView det_eq_team_image, det_eq_imageView_background;
	private TextViewCustom det_eq_nombre_equipo, det_eq_fase;

	// ///////////////
	// Progress Bars //
	// ///////////////
	private CircularProgressBar det_eq_progressBar_rendimiento, det_eq_progressBar_posesion, det_eq_progressBar_victorias, det_eq_progressBar_empates,
	det_eq_progressBar_derrotas;

	// ////////////
	// Estadística //
	// ////////////
	private TextViewCustom det_eq_pases_totales_text, det_eq_asistencias_text, det_eq_rojas_text, det_eq_amarillas_text, det_eq_tiros_a_puerta_text,
	det_eq_goles_a_favor_text, det_eq_goles_recibidos_text;

	// ////////
	// Fixture //
	// ////////
	private ListView listView;

	// ///////////////
	// Dynamic Class //
	// ///////////////
	private Team team;
	/**
	 * Built in onAttach and used for both network requests.
	 */
	private AQuery aq;

	/**
	 * Created and shown in onAttach. It is closed by mHandler, by loadJson and by onDetach, each
	 * through the same isShowing check, so a second close does nothing.
	 */
	private CustomProgressDialog progress;
	private TextViewCustom textView_noContent;
	
	/**
	 * Counts finished loads on tablets, where two requests run. With current 1 and total 2, the
	 * first message raises current to 2 and the second finds current equal to total and closes the
	 * dialog.
	 */
	private int current = 1;
	private int total= 2;
	/**
	 * Read from the arguments in onCreate. When true, onDetach turns the nav icon back on after
	 * onAttach turned it off.
	 */
	private boolean restoreMenuButton;

    
   	// Instantiate the Handler associated to main Thread
	private android.os.Handler mHandler = new android.os.Handler() {
		// One message means one load has finished. On phones only the statistics request runs, so
		// the first message closes the dialog. On tablets it waits for the fixture load as well.
		@Override
		public void handleMessage(Message msg) {
			if(activity.IS_TABLET){
				if (current==total){
					if (progress != null && progress.isShowing()){
		                progress.dismiss();
		                progress.cancel();	                
		            }
				}
				else{
					current+=1;
				} 
			}
			else{
				if (progress != null && progress.isShowing()){
	                progress.dismiss();
	                progress.cancel();	                
	            }
			}
			
		}
	};
	
	/**
	 * Use this form when the team is opened from a match. The two ids let onCreate tell whether
	 * the team is the home side or the visiting side.
	 */
	public static TeamDetailsFragment newInstance(Team team, String idLocal, String idVisita, boolean restoreMenuButton) {
		TeamDetailsFragment fragment = new TeamDetailsFragment();

		Bundle b = new Bundle();
		b.putParcelable("team", team);
		b.putString("local", idLocal);
		b.putString("visita", idVisita);
		b.putBoolean("restoreMenuButton", restoreMenuButton);

		fragment.setArguments(b);

		return fragment;
	}

	/**
	 * Leaves out "local" and "visita", so onCreate finds both null and sends no analytics screen.
	 */
	public static TeamDetailsFragment newInstance(Team team, boolean restoreMenuButton) {
		TeamDetailsFragment fragment = new TeamDetailsFragment();

		Bundle b = new Bundle();
		b.putParcelable("team", team);
		b.putBoolean("restoreMenuButton", restoreMenuButton);

		fragment.setArguments(b);

		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast means the host must be a BaseActivity, or attaching throws ClassCastException.
		this.activity = (BaseActivity) activity;
		
		aq = new AQuery(activity);
		
		this.activity.toggleNavIcon(false);
		
		// Shown right away, before the view exists. The back key can cancel it, but a touch
		// outside it can't.
		progress = new CustomProgressDialog(this.activity);
    	progress.show();
    	progress.setCancelable(true);
    	progress.setCanceledOnTouchOutside(false);

	}
	
	@Override
	public void onDetach() {
		super.onDetach();

		// The icon is restored only when the caller asked for it. Otherwise the host keeps it as
		// it is.
		if(restoreMenuButton){
			activity.toggleNavIcon(true);
		}
		
		// Closes a dialog that is still open so it isn't left on the activity after the fragment
		// leaves it.
		if (progress != null && progress.isShowing()){
            progress.dismiss();
            progress.cancel();	                
        }

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle b = getArguments();

		team = b.getParcelable("team");
		
		restoreMenuButton=b.getBoolean("restoreMenuButton", false);
		
		// Both ids must be present. If the team matches both, two screens are sent.
		if(b.getString("local")!=null && b.getString("visita")!=null){
			
			String idLocal = b.getString("local");
			String idVisita = b.getString("visita");
			
			if(idLocal.equals(team.getId())){
				((GlobalData) activity.getApplication()).sendAnaliticsScreen("Pais_Local");
			}
			
			if(idVisita.equals(team.getId())){
				((GlobalData) activity.getApplication()).sendAnaliticsScreen("Pais_Visita");
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Every view the response callbacks write to is bound here, before onViewCreated starts
		// any request.
		View rootView = inflater.inflate(R.layout.layout_detalle_equipo, container, false);

		listView = 							(ListView) 						rootView.findViewById(R.id.det_eq_list);
		textView_noContent = 				(TextViewCustom) 				rootView.findViewById(R.id.textView_noContent);
		det_eq_nombre_equipo = 				(TextViewCustom)	 			rootView.findViewById(R.id.det_eq_nombre_equipo);
		det_eq_fase = 						(TextViewCustom)				rootView.findViewById(R.id.det_eq_fase);
		
		det_eq_progressBar_rendimiento = 	(CircularProgressBar) 			rootView.findViewById(R.id.det_eq_progressBar_rendimiento);
		det_eq_progressBar_posesion = 		(CircularProgressBar) 			rootView.findViewById(R.id.det_eq_progressBar_posesion);
		
		det_eq_pases_totales_text = 		(TextViewCustom) 				rootView.findViewById(R.id.det_eq_pases_totales_text);
		det_eq_asistencias_text = 			(TextViewCustom) 				rootView.findViewById(R.id.det_eq_asistencias_text);
		det_eq_rojas_text = 				(TextViewCustom) 				rootView.findViewById(R.id.det_eq_rojas_text);
		det_eq_amarillas_text = 			(TextViewCustom) 				rootView.findViewById(R.id.det_eq_amarillas_text);
		
		det_eq_tiros_a_puerta_text = 		(TextViewCustom) 				rootView.findViewById(R.id.det_eq_tiros_a_puerta_text);
		det_eq_goles_a_favor_text  = 		(TextViewCustom) 				rootView.findViewById(R.id.det_eq_goles_a_favor_text);
		det_eq_goles_recibidos_text = 		(TextViewCustom) 				rootView.findViewById(R.id.det_eq_goles_recibidos_text);
		
		det_eq_progressBar_victorias = 		(CircularProgressBar)			rootView.findViewById(R.id.det_eq_progressBar_victorias);
		det_eq_progressBar_empates =		(CircularProgressBar)  			rootView.findViewById(R.id.det_eq_progressBar_empates);
		det_eq_progressBar_derrotas = 		(CircularProgressBar)  			rootView.findViewById(R.id.det_eq_progressBar_derrotas);
		
		det_eq_imageView_background = 		(ImageView)						rootView.findViewById(R.id.det_eq_imageView_background);
		det_eq_team_image = 				(ImageView) 					rootView.findViewById(R.id.det_eq_team_image);
		

		return rootView;

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);


		// Tablets scale by calcSizeH, with 25 for the header and shirt box and 10 for each ring.
		// Phones scale by calcSize, with 30 and 18.
		if(activity.IS_TABLET){
			
			RelativeLayout det_eq_second_detailHeader = (RelativeLayout) view.findViewById(R.id.det_eq_second_detailHeader);
			RelativeLayout layout_remera_jugador=(RelativeLayout) view.findViewById(R.id.layout_remera_jugador);

			det_eq_second_detailHeader.getLayoutParams().height								= activity.calcSizeH(25);
			layout_remera_jugador.getLayoutParams().height									= activity.calcSizeH(25);
			layout_remera_jugador.getLayoutParams().width									= activity.calcSizeH(25);
			
			det_eq_progressBar_rendimiento.getLayoutParams().height							= activity.calcSizeH(10);
			det_eq_progressBar_rendimiento.getLayoutParams().width							= activity.calcSizeH(10);
			det_eq_progressBar_posesion.getLayoutParams().height							= activity.calcSizeH(10);
			det_eq_progressBar_posesion.getLayoutParams().width								= activity.calcSizeH(10);
			
			det_eq_progressBar_victorias.getLayoutParams().height							= activity.calcSizeH(10);
			det_eq_progressBar_victorias.getLayoutParams().width							= activity.calcSizeH(10);
			det_eq_progressBar_empates.getLayoutParams().height								= activity.calcSizeH(10);
			det_eq_progressBar_empates.getLayoutParams().width								= activity.calcSizeH(10);
			det_eq_progressBar_derrotas.getLayoutParams().height							= activity.calcSizeH(10);
			det_eq_progressBar_derrotas.getLayoutParams().width								= activity.calcSizeH(10);
		}
		else {
			
			RelativeLayout det_eq_second_detailHeader = (RelativeLayout) view.findViewById(R.id.det_eq_second_detailHeader);
			RelativeLayout layout_remera_jugador=(RelativeLayout) view.findViewById(R.id.layout_remera_jugador);

			det_eq_second_detailHeader.getLayoutParams().height								= activity.calcSize(30);
			layout_remera_jugador.getLayoutParams().height									= activity.calcSize(30);
			layout_remera_jugador.getLayoutParams().width									= activity.calcSize(30);
			
			det_eq_progressBar_rendimiento.getLayoutParams().height							= activity.calcSize(18);
			det_eq_progressBar_rendimiento.getLayoutParams().width							= activity.calcSize(18);
			det_eq_progressBar_posesion.getLayoutParams().height							= activity.calcSize(18);
			det_eq_progressBar_posesion.getLayoutParams().width								= activity.calcSize(18);
			
			det_eq_progressBar_victorias.getLayoutParams().height							= activity.calcSize(18);
			det_eq_progressBar_victorias.getLayoutParams().width							= activity.calcSize(18);
			det_eq_progressBar_empates.getLayoutParams().height								= activity.calcSize(18);
			det_eq_progressBar_empates.getLayoutParams().width								= activity.calcSize(18);
			det_eq_progressBar_derrotas.getLayoutParams().height							= activity.calcSize(18);
			det_eq_progressBar_derrotas.getLayoutParams().width								= activity.calcSize(18);
			
		}

		// Runs after the views are bound and sized, since its callback fills them.
		setDatos();
		
		// Only tablets request the fixture, which is why total is 2 only there.
		if(activity.IS_TABLET){
			searchFixture();
		}
		
	}
	
	private void setDatos() {
		
		// Uses getIdEquipo when getId gives an empty string, and getId otherwise.
		if(String.valueOf(team.getId()).isEmpty()){
			searchExtraTeamDetails(String.valueOf(team.getIdEquipo()));
		}
		else{
			searchExtraTeamDetails(String.valueOf(team.getId()));
		}
		

	}
	
	// /////////////////////
	// Servicios y clases //
	// /////////////////////
	
	private void searchExtraTeamDetails(String idEquipo){
		// The team id and the quality parameter from ServiceManager go into the query string. The
		// id is not URL-encoded.
		String url = this.getString(R.string.url_base) + "Equipo/Estadistica?campeonato=copaamerica&equipo="
				+ idEquipo + "&" + ServiceManager.getInstance(activity).getUrlQuality(activity, "BIG");
		aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				Log.e("TeamDetailsFragment", "searchExtraTeamDetails url: "+ url);
				
				try {
					TeamDetails teamStats = new TeamDetails();
					teamStats.setShield_image(json.getString("shield_image"));
					teamStats.setAsistencias(json.getInt("asistencias"));
					teamStats.setRendimiento(json.getInt("rendimiento"));
					teamStats.setPases(json.getInt("pases"));
					teamStats.setGoles_recibidos(json.getInt("goles_recibidos"));
					teamStats.setPartidos_ganados(json.getInt("partidos_ganados"));
					teamStats.setNombre(json.getString("nombre"));
					teamStats.setGoles_favor(json.getInt("goles_favor"));
					teamStats.setGrupo(json.getString("grupo"));
					teamStats.setPartidos_empatados(json.getInt("partidos_empatados"));
					teamStats.setPosesion(json.getDouble("posesion"));
					teamStats.setPartidos_perdidos(json.getInt("partidos_perdidos"));
					teamStats.setTiros(json.getInt("tiros"));
					teamStats.setTarjetas_amarillas(json.getInt("tarjetas_amarillas"));
					teamStats.setTarjetas_rojas(json.getInt("tarjetas_rojas"));
					teamStats.setColor(json.getString("color"));
					teamStats.setBackground_image(json.getString("background_image"));
					
					// Colocar icono del equipo
					Picasso.with(activity)
					.load(teamStats.getShield_image()+"?"+ ServiceManager.getInstance(getActivity()).getUrlTimeLife(48))
					.placeholder(R.drawable.no_flag)
					.into(det_eq_team_image);

					det_eq_nombre_equipo.setText(teamStats.getNombre());

					Log.e("Img Url", "-> " + teamStats.getBackground_image()+"?" + ServiceManager.getInstance(getActivity()).getUrlTimeLife(24));

					// Only the placeholder differs by device. The loaded image and its query
					// suffix are the same.
					if (activity.IS_TABLET) {
						Picasso.with(activity)
						.load(teamStats.getBackground_image()+"?"+ ServiceManager.getInstance(getActivity()).getUrlTimeLife(24))
						.placeholder(R.drawable.back_ipad)
						.into(det_eq_imageView_background);
					}else{
						Picasso.with(activity)
						.load(teamStats.getBackground_image()+"?"+ ServiceManager.getInstance(getActivity()).getUrlTimeLife(24))
						.placeholder(R.drawable.back_1)
						.into(det_eq_imageView_background);						
					}

					// color de progress bars
					String[] tempColor = teamStats.getColor().split(",");

					// The color must be three comma-separated integers in the order red, green,
					// blue. For example, "0,56,168" gives Color.rgb(0, 56, 168). A space after a
					// comma or fewer than three parts throws, and the catch handles it.
					int b = Color.rgb(Integer.valueOf(tempColor[0]), Integer.valueOf(tempColor[1]),
							Integer.valueOf(tempColor[2]));

					det_eq_progressBar_rendimiento.setProgressColor(b);
					// For a zero value the title is set here. Otherwise the title is written only
					// as onAnimationProgress reports each step toward the target.
					if (teamStats.getRendimiento() == 0) {
						det_eq_progressBar_rendimiento.setTitle("0%");
					}
					det_eq_progressBar_rendimiento.animateProgressTo(0, teamStats.getRendimiento(),
							new CircularProgressBar.ProgressAnimationListener() {

						@Override
						public void onAnimationStart() {
						}

						@Override
						public void onAnimationProgress(int progress) {
							det_eq_progressBar_rendimiento.setTitle(progress + "%");
						}

						@Override
						public void onAnimationFinish() {
						}
					});

					det_eq_progressBar_posesion.setProgressColor(b);
					if (teamStats.getPosesion() == 0) {
						det_eq_progressBar_posesion.setTitle("0%");
					}
					// Possession arrives as a double and is cut to an int for the ring, so 57.8
					// shows as 57.
					det_eq_progressBar_posesion.animateProgressTo(0, (int) teamStats.getPosesion(),
							new CircularProgressBar.ProgressAnimationListener() {

						@Override
						public void onAnimationStart() {
						}

						@Override
						public void onAnimationProgress(int progress) {
							det_eq_progressBar_posesion.setTitle(progress + "%");
						}

						@Override
						public void onAnimationFinish() {
						}
					});

					// These take the integer counts straight from the response.
					det_eq_pases_totales_text.setTextNumberAnimated(teamStats.getPases());
					det_eq_asistencias_text.setTextNumberAnimated(teamStats.getAsistencias());
					det_eq_rojas_text.setTextNumberAnimated(teamStats.getTarjetas_rojas());
					det_eq_amarillas_text.setTextNumberAnimated(teamStats.getTarjetas_amarillas());
					det_eq_tiros_a_puerta_text.setTextNumberAnimated(teamStats.getTiros());
					det_eq_goles_a_favor_text.setTextNumberAnimated(teamStats.getGoles_favor());
					det_eq_goles_recibidos_text.setTextNumberAnimated(teamStats.getGoles_recibidos());

					det_eq_progressBar_victorias.setProgressColor(b);
					if (teamStats.getPartidos_ganados() == 0) {
						det_eq_progressBar_victorias.setTitle("0%");
					}
					// The target for this ring and the next two is the raw match count from the
					// response, not a ratio of matches played.
					det_eq_progressBar_victorias.animateProgressTo(0, teamStats.getPartidos_ganados(),
							new CircularProgressBar.ProgressAnimationListener() {

						@Override
						public void onAnimationStart() {
						}

						@Override
						public void onAnimationProgress(int progress) {
							det_eq_progressBar_victorias.setTitle(progress + "%");
						}

						@Override
						public void onAnimationFinish() {
						}
					});

					det_eq_progressBar_empates.setProgressColor(b);
					if (teamStats.getPartidos_empatados() == 0) {
						det_eq_progressBar_empates.setTitle("0%");
					}
					det_eq_progressBar_empates.animateProgressTo(0, teamStats.getPartidos_empatados(),
							new CircularProgressBar.ProgressAnimationListener() {

						@Override
						public void onAnimationStart() {
						}

						@Override
						public void onAnimationProgress(int progress) {
							det_eq_progressBar_empates.setTitle(progress + "%");
						}

						@Override
						public void onAnimationFinish() {
						}
					});

					det_eq_progressBar_derrotas.setProgressColor(b);
					if (teamStats.getPartidos_perdidos() == 0) {
						det_eq_progressBar_derrotas.setTitle("0%");
					}
					det_eq_progressBar_derrotas.animateProgressTo(0, teamStats.getPartidos_perdidos(),
							new CircularProgressBar.ProgressAnimationListener() {

						@Override
						public void onAnimationStart() {
						}

						@Override
						public void onAnimationProgress(int progress) {
							det_eq_progressBar_derrotas.setTitle(progress + "%");
						}

						@Override
						public void onAnimationFinish() {
						}
					});
					
					// This is reached only if every key above was read and every view was set. A
					// missing key, a null response or a bad color goes to the catch instead, which
					// sends the message too, so the dialog still closes.
					mHandler.sendEmptyMessage(0);

				}
				catch (Exception e) {
					// Views set before the failing key keep their new values. Views after it keep
					// what they had.
					e.printStackTrace();
					mHandler.sendEmptyMessage(0);
				}
			}
		}.header("header-bla", ServiceManager.value + "/" +
				activity.getApplicationContext()
				.getResources()
				.getString(R.string.version_app)));
	}
	

	
	/**
	 * Turns each array element into a Fixture and gives the fixture and its matches a date. Only a
	 * JSONException from reading an element is caught, and it skips that element. Other failures,
	 * such as a Gson parse error, go up to loadJson.
	 */
	private ArrayList<Fixture> getFixtureArray(JSONArray json){
		ArrayList<Fixture> fixtures = new ArrayList<Fixture>();
		
		Gson gson = new Gson();
		
		for(int i=0;i<json.length();i++){
			
			Fixture f;
			try {
				f = gson.fromJson(json.getJSONObject(i).toString(), Fixture.class);
				// A fixture has a day but no time, so it is dated at "00:00:00". Each match uses
				// its own hora.
				f.setActualDate(DateUtils.getDateForFixture(f.getFecha(),"00:00:00"));
				for(MatchDetail m:f.getPartidos()){
					m.setActualDate(DateUtils.getDateForFixture(m.getFecha(), m.getHora()));
				}
				fixtures.add(f);
			} catch (JSONException e) {
				// The bad element is left out and the loop goes on, so the list can be shorter
				// than the array.
				e.printStackTrace();
			}
			
		}
		
		return fixtures;
	}
	
	@SuppressWarnings("unchecked")
	private void searchFixture(){
		
		// Requests only earlier matches ("anteriores") of the tournament. loadJson then filters
		// them down to this team.
		String url =  "http://fixture-service.example/api/Futbol/1.0/Resumen/Fixture?campeonato=copaamerica&estado=anteriores";
		
		aq.ajax(url, JSONArray.class, new AjaxCallback<JSONArray>() {
			@Override
			public void callback(String url, JSONArray json, AjaxStatus status) {
				
				// Any status other than 200 falls back to the copy saved under
				// "copa.america"/"asyncJsonTeam" by the last good response. The error dialog appears
				// only when no copy exists.
				if(status.getCode()!=200){
					// Reads the copy stored by the last status-200 response. If reading throws,
					// json is left as the callback received it.
					try {
						json = ServiceOffline.getMethodArray(activity, "copa.america", "asyncJsonTeam");
					} catch (Exception e) {
						e.printStackTrace();
						Log.e("Error AsynJson" , e.getMessage());
					}
					
					// Any non-null array here is shown. The dialog tells the user that older data
					// is being loaded, and its button only closes it.
					if(json != null){
						new AlertDialog.Builder(activity).setTitle("Sin conexión")
						.setMessage("Se cargará la última información")
						.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
						    public void onClick(DialogInterface dialog, int which) {  }
						})
						.setIcon(android.R.drawable.ic_dialog_alert).show();
						loadJson(json);
					}
					else{
						new AlertDialog.Builder(activity).setTitle("Servicio no disponible")
						.setMessage("El servicio solicitado no se encuentra disponible en estos momentos. Inténtelo más tarde.")
						.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
						    public void onClick(DialogInterface dialog, int which) {  }
						})
						.setIcon(android.R.drawable.ic_dialog_alert).show();
						// No list to load: the fixture's part of the loading is over all the same.
						mHandler.sendEmptyMessage(0);
					}
				}
				else{
					// A good response replaces the stored copy before it is shown, so the next
					// failed request falls back to this data.
					if(json != null){
						
						ServiceOffline.saveMethod(activity, "copa.america", "asyncJsonTeam", json);
						loadJson(json);
					}
				}
				
			}
		}.header("header-bla", ServiceManager.value + "/" + activity.getApplicationContext().getResources().getString(R.string.version_app)));
	}
	
	/**
	 * Fills the list and sends one handler message, whichever branch runs.
	 */
	private void loadJson(JSONArray json){
		ArrayList<Fixture> fixtures = getFixtureArray(json);
		
		// Empty here means no fixture could be parsed. The dialog is closed directly, as well as
		// through the handler message below.
		if(fixtures.size()==0){
			
			textView_noContent.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			
			if (progress != null && progress.isShowing()){
                progress.dismiss();
                progress.cancel();	                
            }
			
		}
		else{
			
			// Matches from every fixture are put into one list, in fixture order and then match
			// order.
			final ArrayList<MatchDetail> adapterMatches = new ArrayList<MatchDetail>();
			FixtureAdapter adapter = new FixtureAdapter(activity, adapterMatches);
			
			for(Fixture f:fixtures){
				for(MatchDetail m: f.getPartidos()){
					
					// A match is kept when this team is either side. If no fixture holds such a
					// match, the list is still shown, empty, and the no-content text stays hidden.
					if(m.getIdLocal().equals(team.getId()) || m.getIdVisita().equals(team.getId())){
						
						adapterMatches.add(m);
					}
					
				}	
			}
			
			listView.setAdapter(adapter);
			// List rows are not clickable.
			listView.setOnItemClickListener(null);

			textView_noContent.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			// The list is shown but fully transparent until the delayed task below starts its
			// animation.
			listView.setAlpha(0);
			
			// Timer runs its task on its own background thread, so the task must hand the view
			// work to the UI thread.
			Timer timer = new Timer();
			TimerTask task = new TimerTask(){
				@Override
				public void run() {
					// Both the dialog and listView can only be touched on the UI thread.
					activity.runOnUiThread(new Runnable(){

						@Override
						public void run() {
							
							if (progress != null && progress.isShowing()){
				                progress.dismiss();
				                progress.cancel();	                
				            }
							
							activity.startVerticalAnimation(listView);
							
						}
						
					});

				}
			};
			// Runs once, 200 ms after scheduling. The Timer is not cancelled afterward.
			timer.schedule(task, 200);
			
		}
		
		// This counts as the fixture's finished load for the tablet counter in mHandler.
		mHandler.sendEmptyMessage(0);
	}
	
	/**
	 * Vuelve atrás en la pila de fragments hijos
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// popBackStack queues the pop and doesn't run it at once. It does nothing when the
			// child back stack is empty.
			FragmentManager fm = getChildFragmentManager();
			if (fm != null) {
				fm.popBackStack();
			}
		}
	}; 
	

}
