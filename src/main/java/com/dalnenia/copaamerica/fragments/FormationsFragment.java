/*
 * Shows the starting and substitute line-ups of both teams of one match, fetched from a remote
 * service once the view is created. The MatchDetail read from the fragment arguments supplies the
 * match id for the request URL, and the team names and ids for the switch buttons and the
 * player-detail screen. A ViewSwitcher holds the two lists. Tapping a team button slides to that
 * team's list, while toggleButtons fades the buttons and scales the view paired with the chosen
 * team. The state field records which list is showing, and a successful response is cached so a
 * later failed request can fall back to it.
 */
package com.dalnenia.copaamerica.fragments;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ViewSwitcher;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.dalnenia.copaamerica.GlobalData;
import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.activities.MatchDetailsActivity;
import com.dalnenia.copaamerica.adapters.FormationsAdapter;
import com.dalnenia.copaamerica.model.FormationDetails;
import com.dalnenia.copaamerica.model.Jugadores;
import com.dalnenia.copaamerica.model.MatchDetail;
import com.dalnenia.copaamerica.services.ServiceManager;
import com.dalnenia.copaamerica.services.ServiceOffline;
import com.dalnenia.copaamerica.util.SystemUtils;
import com.dalnenia.copaamerica.views.ButtonCustom;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class FormationsFragment extends Fragment {
	private MatchDetailsActivity activity;
	private MatchDetail matchDetail;
	
	private ViewSwitcher viewSwitcher_formations;
	private ButtonCustom button_formationLocal, button_formationVisita;
	private View view_formationLocal, view_formationVisita;
	private ListView listView_formationsLocal, listView_formationsVisita;
	
	private ProgressBar progressBar_loading;
	
	/**
	 * Loaded in onAttach, which runs before onCreateView sets them on the switcher; their
	 * interpolators are swapped on each tap to set the direction of the slide.
	 */
	private Animation slide_in_left, slide_out_right;
	/**
	 * 0 while the local list is showing and 1 while the visiting list is showing; only
	 * switchClickListener changes it.
	 */
	private int state = 0;
	private LinearInterpolator linearInterpolator = new LinearInterpolator();
	private ReverseInterpolator reverseInterpolator = new ReverseInterpolator();
	
	
	/**
	 * The fragment must be created here, because onCreate reads matchDetail back from these
	 * arguments and getArguments returns null when none were set.
	 */
	public static FormationsFragment newInstance(MatchDetail matchDetail) {
		FormationsFragment fragment = new FormationsFragment();
	    Bundle args = new Bundle();
	    args.putParcelable("matchDetail", matchDetail);
	    fragment.setArguments(args);
	    return fragment;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
	   super.onCreate(savedInstanceState);
	   matchDetail = getArguments().getParcelable("matchDetail");
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (MatchDetailsActivity) activity;
		slide_in_left = AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left);
        slide_out_right = AnimationUtils.loadAnimation(activity, android.R.anim.slide_out_right);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.fragment_formation, container, false);
		listView_formationsLocal = (ListView) rootView.findViewById(R.id.listView_formationsLocal);
		listView_formationsVisita = (ListView) rootView.findViewById(R.id.listView_formationsVisita);
		progressBar_loading = (ProgressBar) rootView.findViewById(R.id.progressBar_loading);
		
		button_formationLocal = (ButtonCustom) rootView.findViewById(R.id.button_formationLocal);
		button_formationVisita = (ButtonCustom) rootView.findViewById(R.id.button_formationVisita);
		viewSwitcher_formations = (ViewSwitcher) rootView.findViewById(R.id.viewSwitcher_formations);
		view_formationLocal = rootView.findViewById(R.id.view_formationLocal);
		view_formationVisita = rootView.findViewById(R.id.view_formationVisita);
		
		viewSwitcher_formations.setInAnimation(slide_in_left);
		viewSwitcher_formations.setOutAnimation(slide_out_right);
		
		button_formationLocal.setText(matchDetail.getNombreLocal().toUpperCase());
		button_formationVisita.setText(matchDetail.getNombreVisita().toUpperCase());
		
		button_formationLocal.setOnClickListener(switchClickListener);
		button_formationVisita.setOnClickListener(switchClickListener);
		
		// toggleButtons sets pivots from the measured view heights, which are zero before layout,
		// so the first highlight waits for the first global layout pass.
		ViewTreeObserver vto = rootView.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				// The listener removes itself first so it runs only once; JELLY_BEAN and later use
				// a differently named removal method than older releases.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
					rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} else {
					rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
				// Passing 1 highlights the local team, which matches the initial state of 0 with
				// the local list showing.
				toggleButtons(1);
			}
		
		});

		return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Starts the request only once the views exist, because its callback fills the lists and
		// hides the progress bar.
		searchFormation();
	}
	
	/**
	 * Takes the state from before a switch, not after it. With 1 the local button fades from 0.2
	 * to 1 and the visiting button from 1 to 0.2, and the local view scales in Y from 1 to 4 while
	 * the visiting view goes from 4 to 1. Any other value does the reverse. Each call also reports
	 * an analytics screen name.
	 */
	private void toggleButtons(int state){
		AnimatorSet set = new AnimatorSet();
		
		// With the pivot on the bottom edge, scaling in Y grows each view upward from its base
		// instead of from its centre.
		ViewHelper.setPivotY(view_formationLocal, view_formationLocal.getHeight());
		ViewHelper.setPivotY(view_formationVisita, view_formationVisita.getHeight());
		// All four animators run together over 250 milliseconds.
		set.setDuration(250);
		
		if(state == 1){
			((GlobalData)activity.getApplication()).sendAnaliticsScreen("Formaciones_JugadorLocal");
			
			set.playTogether(
					ObjectAnimator.ofFloat(button_formationLocal, "alpha",0.2f,1f),
					ObjectAnimator.ofFloat(button_formationVisita, "alpha", 1f, 0.2f),
					ObjectAnimator.ofFloat(view_formationLocal, "scaleY", 1f, 4f),
					ObjectAnimator.ofFloat(view_formationVisita, "scaleY", 4f, 1f)
					 );
		}else{
			((GlobalData)activity.getApplication()).sendAnaliticsScreen("Formaciones_JugadorVisita");
			
			set.playTogether(
					ObjectAnimator.ofFloat(button_formationLocal, "alpha",1f,0.2f),
					ObjectAnimator.ofFloat(button_formationVisita, "alpha", 0.2f, 1f),
					ObjectAnimator.ofFloat(view_formationLocal, "scaleY", 4f, 1f),
					ObjectAnimator.ofFloat(view_formationVisita, "scaleY", 1f, 4f)
					 );
		}
		
		
		
		set.start();
		
		
	}
	
	private View.OnClickListener switchClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The state checks ignore a tap on the button whose list is already showing. Going
			// back to local from state 1 passes 1 to toggleButtons, which highlights local, and
			// then sets state to 0. Going to visiting from state 0 passes 0 and then sets state to
			// 1.
			if(v.getId() == R.id.button_formationLocal){
				if(state == 1){
					slide_in_left.setInterpolator(linearInterpolator);
					slide_out_right.setInterpolator(linearInterpolator);
					viewSwitcher_formations.showPrevious();
					toggleButtons(state);
					state = 0;
				}
			}else{
				if(state == 0){
					// The reverse interpolator plays both slide animations from their end back to
					// their start, so the lists move the opposite way from a switch back to local.
					slide_in_left.setInterpolator(reverseInterpolator);
					slide_out_right.setInterpolator(reverseInterpolator);
					viewSwitcher_formations.showNext();
					toggleButtons(state);
					state = 1;
				}
			}
		}
	};
	
	public class ReverseInterpolator implements Interpolator {
		@Override
		public float getInterpolation(float paramFloat) {
			// Maps progress t in 0..1 to 1 - t; for example 0 gives 1, 0.25 gives 0.75 and 1 gives
			// 0.
			return Math.abs(paramFloat - 1f);
		}
	}
	
	public void searchFormation(){
		// The match id picks the match, and the query string from getUrlQuality is appended after
		// it; this exact URL is also the cache key used in the callback.
		String formationUrl = "http://sports-api.example/tv/Futbol/1.0/Equipo/Equipo?campeonato=copaamerica&encuentro="+matchDetail.getIdPartido()+"&"+ServiceManager.getInstance(activity).getUrlQuality(activity, "BIG");
		Log.e("URL FORMATION ","-> "+ formationUrl);
		
		AQuery aq = new AQuery(activity);
		aq.ajax(formationUrl, JSONArray.class, new AjaxCallback<JSONArray>() {
			@Override
			public void callback(String url, JSONArray json, AjaxStatus status) {
				Log.e("DatosPartidoVivo","loadFormation url: "+url);
				// On any non-200 status, the cached copy stored under this exact URL is used, but
				// only if it has at least one element; without it the progress bar is hidden and
				// the lists stay empty.
				if (status.getCode() != 200) {
					JSONArray matchFormation = ServiceOffline.getMethodArray(activity, "copa.america", url);
					if (matchFormation != null && matchFormation.length() > 0)
						loadFormations(matchFormation);
					else progressBar_loading.setVisibility(View.GONE);
				} else{
					// A 200 status with a null body does nothing, so the progress bar stays
					// visible. On success the response is saved under the URL before it is shown.
					if (json != null) {
						ServiceOffline.saveMethod(activity, "copa.america", url, json);
						loadFormations(json);
					}
				}
			}
		});
	}
	
	public void loadFormations(JSONArray json){
		Gson gson = new Gson();
		FormationDetails formationDetails = null;
		
		try {
			// Only the first array element is read. An empty array (no line-ups yet) makes
			// getJSONObject throw, which returns early with the lists empty and no spinner.
			formationDetails = gson.fromJson(json.getJSONObject(0).toString(), FormationDetails.class);
		} catch (JSONException e) {
			e.printStackTrace();
			progressBar_loading.setVisibility(View.GONE);
			return;
		}
		
		// players_formations backs the adapter, so rows appended to it appear in the list. Team 0
		// of the response is treated as the local team and team 1 as the visiting team, which
		// matches the team ids passed on item clicks below.
		ArrayList<Jugadores> players_formations = new ArrayList<Jugadores>();
		ArrayList<Jugadores> jugadoresTitulares = new ArrayList<Jugadores>();
		ArrayList<Jugadores> jugadoresSuplentes = new ArrayList<Jugadores>();
		FormationsAdapter adapter = new FormationsAdapter(activity, players_formations);
		
		for(Jugadores player : formationDetails.getEquipo().get(0).getJugadores()){
			// Players with no type are left out, and any type other than exactly "Titular" counts
			// as a substitute.
			if(player.getTipo() != null){
				if(player.getTipo().equals("Titular")){
					jugadoresTitulares.add(player);
				}else{
					jugadoresSuplentes.add(player);
				}
			}
		}
		
		// Each heading call comes before the addAll of its group, so the order is starters
		// heading, starters, substitutes heading, substitutes.
		adapter.addSeparatorItem("Titulares".toUpperCase());
		players_formations.addAll(jugadoresTitulares);
		adapter.addSeparatorItem("Suplentes".toUpperCase());
		players_formations.addAll(jugadoresSuplentes);
		
		listView_formationsLocal.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		
		
		// The visiting team's list gets the same split and ordering as the local list above.
		ArrayList<Jugadores> players_formations_visita = new ArrayList<Jugadores>();
		ArrayList<Jugadores> jugadoresTitularesVisita = new ArrayList<Jugadores>();
		ArrayList<Jugadores> jugadoresSuplentesVisita = new ArrayList<Jugadores>();
		FormationsAdapter adapterVisita = new FormationsAdapter(activity, players_formations_visita);
		
		for(Jugadores player_visita : formationDetails.getEquipo().get(1).getJugadores()){
			if(player_visita.getTipo() != null){
				if(player_visita.getTipo().equals("Titular")){
					jugadoresTitularesVisita.add(player_visita);
				}else{
					jugadoresSuplentesVisita.add(player_visita);
				}
			}
		}
		
		adapterVisita.addSeparatorItem("Titulares".toUpperCase());
		players_formations_visita.addAll(jugadoresTitularesVisita);
		adapterVisita.addSeparatorItem("Suplentes".toUpperCase());
		players_formations_visita.addAll(jugadoresSuplentesVisita);
		
		listView_formationsVisita.setAdapter(adapterVisita);
		adapterVisita.notifyDataSetChanged();
		
		// Hidden only after both lists are filled.
		progressBar_loading.setVisibility(View.GONE);
		
		listView_formationsLocal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Jugadores player = (Jugadores) listView_formationsLocal.getItemAtPosition(position);
				
				// Rows whose player id equals either heading text, ignoring case, open nothing.
				// Any other row opens that player's details with the local team id.
				if(!player.getIdJugador().equalsIgnoreCase("Titulares") && !player.getIdJugador().equalsIgnoreCase("Suplentes"))
					SystemUtils.addFragment(activity, R.id.container, "PlayerDetailsFragment", true, null, PlayerDetailsFragment.newInstance(player.getIdJugador(), matchDetail.getIdLocal(), false));
			}
		});
		
		listView_formationsVisita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Jugadores player = (Jugadores) listView_formationsVisita.getItemAtPosition(position);
				
				// Same as the local list, except the player details receive the visiting team id.
				if(!player.getIdJugador().equalsIgnoreCase("Titulares") && !player.getIdJugador().equalsIgnoreCase("Suplentes"))
					SystemUtils.addFragment(activity, R.id.container, "PlayerDetailsFragment", true, null, PlayerDetailsFragment.newInstance(player.getIdJugador(), matchDetail.getIdVisita(), false));
			}
		});
	}
}
