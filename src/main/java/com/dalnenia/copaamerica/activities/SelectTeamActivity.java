/*
 * Lets the user pick a favorite team from a cover-flow carousel filled from a JSON team list
 * fetched over the network, then saves the pick and opens the follow-selection screen. initApp
 * builds the views and a blocking progress dialog, then calls webService, whose callback caches
 * the raw array, turns it into Favorite objects, preselects any previously saved favorite and
 * closes the dialog. The favorite field is shared state: the callback loads a saved one, a click
 * on the centered item replaces it, and the button proceeds only when it is non-null.
 */
package com.dalnenia.copaamerica.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.adapters.CoverFlowAdapter;
import com.dalnenia.copaamerica.fancycoverflow.FancyCoverFlow;
import com.dalnenia.copaamerica.model.Favorite;
import com.dalnenia.copaamerica.services.ServiceManager;
import com.dalnenia.copaamerica.services.ServiceOffline;
import com.dalnenia.copaamerica.util.SystemUtils;
import com.dalnenia.copaamerica.views.ButtonCustom;
import com.dalnenia.copaamerica.views.CustomProgressDialog;
import com.dalnenia.copaamerica.views.TextViewCustom;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SelectTeamActivity extends BaseActivity {

	private FancyCoverFlow fancyCoverFlow;
	private CoverFlowAdapter adapter;

	private List<Favorite> listAllTeam = new ArrayList<Favorite>();
	private Favorite favorite = null;

	private String listTeamURL;
	public ButtonCustom button;

	private CustomProgressDialog progress;
	private AQuery aq;
	
	/**
	 * Read from the "first-time" extra and forwarded unchanged to the next screen; stays false
	 * when the intent has no extras.
	 */
	private Boolean isFirtTime = false;

	@Override
	public void initApp() {
		setContentView(R.layout.activity_select_team);
		aq = new AQuery(this);
		getMyActionBar().hide();
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			isFirtTime = extras.getBoolean("first-time");
		}
		
		// Shown before the request starts and made non-cancelable, so the screen stays blocked
		// until the callback or the no-network branch dismisses it.
		progress = new CustomProgressDialog(this);
		progress.show();
		progress.setCancelable(false);
		progress.setCanceledOnTouchOutside(false);

		ServiceManager manager = ServiceManager.getInstance(this);

		// The quality part of the query string is appended from ServiceManager for the "BIG" size.
		listTeamURL = "http://api.example/tvn/Futbol/1.0/Equipo/Equipos?campeonato=copaamerica&encuentro=?&"
				+ manager.getUrlQuality(this, "BIG");
		Log.e("Url", ": " + listTeamURL);

		fancyCoverFlow = (FancyCoverFlow) findViewById(R.id.fancyCoverFlow);
		button = (ButtonCustom) findViewById(R.id.select_team_button);
		TextViewCustom textTitle = (TextViewCustom) findViewById(R.id.select_team_title);
		textTitle.setType(TextViewCustom.LIGHTCOND);

		if(IS_TABLET){
			button.getLayoutParams().width = calcSize(40);
		}		
		// Half alpha marks that nothing has been picked yet; a click on a team raises it to full,
		// but a favorite loaded from storage makes the button work while it still looks dimmed.
		button.setAlpha(0.5f);

		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {				
				if(favorite != null){					
					ServiceOffline.saveTeamFavorite(SelectTeamActivity.this, "favorite", favorite);					
					Intent i = new Intent(SelectTeamActivity.this, SelectFollowActivity.class);
					i.putExtra("stage", false);
					i.putExtra("first-time", isFirtTime);
					startActivity(i);
					overridePendingTransition(R.anim.left_in, R.anim.anim_bottom);
					// Finishing removes this screen from the back stack once a team is saved.
					finish();
				}else{
					Toast.makeText(SelectTeamActivity.this, "Primero Seleccione un Equipo", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		if(IS_TABLET){
			fancyCoverFlow.setUnselectedAlpha(0.6f);
			fancyCoverFlow.setUnselectedSaturation(0.0f);
			fancyCoverFlow.setUnselectedScale(0.2f);			
			fancyCoverFlow.setMaxRotation(0);
			fancyCoverFlow.setScaleDownGravity(0.5f);
			fancyCoverFlow.setActionDistance(Integer.MAX_VALUE);
		}else{
			fancyCoverFlow.setUnselectedAlpha(0.6f);
			fancyCoverFlow.setUnselectedSaturation(0.0f);
			fancyCoverFlow.setUnselectedScale(0.2f);
			fancyCoverFlow.setSpacing(-calcSize(15));
			fancyCoverFlow.setMaxRotation(10);
			fancyCoverFlow.setScaleDownGravity(0.2f);
			fancyCoverFlow.setActionDistance(Integer.MAX_VALUE);
		}
				
		fancyCoverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only a click on the item already centered in the carousel counts as a choice;
				// clicks on side items leave the selection as it was.
				if(fancyCoverFlow.getSelectedItemPosition() == position){
					// The check mark is shown on the clicked view right away, and the adapter
					// records the position so later redraws keep it.
					view.findViewById(R.id.coverView_check).setVisibility(View.VISIBLE);					
					adapter.setSelected(position);
					Log.e("fancyCoverFlow", position + "");					
					adapter.notifyDataSetChanged();
					
					button.setAlpha(1.0f);
					
					favorite = adapter.getItem(position);
				}
			}
		});

		webService(listTeamURL);
	}

	public void webService(String url) {
		Log.e("webservice", url);
		if (SystemUtils.isNetworkAvailable(this)) {
			AjaxCallback<JSONArray> cb = new AjaxCallback<JSONArray>() {
				@Override
				public void callback(String url, JSONArray object, AjaxStatus status) {
					super.callback(url, object, status);

					if (object != null) {
						
						// Loaded before parsing so each parsed id can be compared with the saved
						// favorite.
						favorite = ServiceOffline.loadTeamFavorite(SelectTeamActivity.this, "favorite");
						ServiceOffline.saveMethod(SelectTeamActivity.this, "copa.america",
								"allcountry", object);
						// Stays 0 when there is no saved favorite or its id is not in the array,
						// in which case the first team is preselected.
						int idFavorito = 0; 
						
						for (int i = 0; i < object.length(); i++) {
							try {
								Favorite team = new Favorite();								
								team.setId(object.getJSONObject(i).getString("idTeam"));
								team.setNameTeam(object.getJSONObject(i).getString("description"));
								team.setImageEscudo(object.getJSONObject(i).getString("flag_image"));
								team.setValue(false);	
								
								if(favorite != null)
									if(favorite.getId().equals(team.getId())){
										idFavorito = i;
										Log.e("favorite 2", favorite.getNameTeam());
									}
								// Reached only when all three fields parse; an entry missing one
								// of them throws, is logged and is left out of the list.
								listAllTeam.add(team);
							} catch (JSONException e) {
								e.printStackTrace();
								Log.e("Error en WebService", "-> " + e.getMessage());
							}
						}
												
						// Set the adapter
						adapter = new CoverFlowAdapter(SelectTeamActivity.this, listAllTeam);
						fancyCoverFlow.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						
						// With no saved favorite the carousel is centered on the fourth team, e.g.
						// 10 teams give position 3; with 3 or fewer it keeps its default, and no
						// check mark is set, so favorite stays null until the user clicks.
						if(favorite == null){
							if(listAllTeam.size() > 3){	
								fancyCoverFlow.setSelection(3);
							}
						}else{
							fancyCoverFlow.setSelection(idFavorito);
							adapter.setSelected(idFavorito);
						}
					} else {
						showErrorDialog(3);
					}
					// Runs after both the success and the error branch so the dialog is closed
					// either way.
					if (progress != null && progress.isShowing()) {
						progress.dismiss();
						progress.cancel();
					}
				}

			}.header("header-bla", ServiceManager.value + "/"
					+ getApplicationContext().getResources().getString(R.string.version_app));

			aq.ajax(url, JSONArray.class, cb);
		} else {
			// No request is made, so nothing else would close the blocking dialog.
			showErrorDialog(3);
			progress.dismiss();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.gc();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		clean();
	}
	
	@Override
	public void onBackPressed() {	
		// Back leads to the splash screen rather than to whichever screen opened this one.
		clean();
		startActivity(new Intent(this, SplashActivity.class));
		overridePendingTransition(R.anim.left_in, R.anim.anim_bottom);
		finish();
	}		

	/**
	 * Called from both onBackPressed and onDestroy, so it can run twice; the list check keeps the
	 * second run harmless.
	 */
	public void clean() {
		fancyCoverFlow = null;
		adapter = null;
		favorite = null;
		listTeamURL = null;
		
		if (listAllTeam != null) {
			listAllTeam.clear();
		}

		System.runFinalization();
		Runtime.getRuntime().gc();
		System.gc();
	}
}
