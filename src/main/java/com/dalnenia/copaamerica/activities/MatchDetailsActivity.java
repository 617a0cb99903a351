/*
 * Shows the details of one match. The match id comes from the launching intent, and the part
 * before the first ';' goes into two feed URLs. A timer then fetches the match incidents on the UI
 * thread every minute until the status turns 2. searchMatchDetails downloads the JSON, falls back
 * to the offline cache when the code is not 200, and caches good results. It passes the array to
 * loadIncidencias, which parses it with Gson, rebuilds the pager pages, fills the header views and
 * updates statusId, the value the timer checks. Tapping a shirt image looks up that team in the
 * cached team list and opens its detail fragment.
 */
package com.dalnenia.copaamerica.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.androidquery.util.AQUtility;
import com.google.gson.Gson;
import com.dalnenia.copaamerica.GlobalData;
import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.adapters.FragmentViewPagerAdapter;
import com.dalnenia.copaamerica.fragments.FormationsFragment;
import com.dalnenia.copaamerica.fragments.GoalsFragment;
import com.dalnenia.copaamerica.fragments.IncidentsFragment;
import com.dalnenia.copaamerica.fragments.StatisticsFragment;
import com.dalnenia.copaamerica.fragments.TeamDetailsFragment;
import com.dalnenia.copaamerica.fragments.tablet.MatchDetailOneFragment;
import com.dalnenia.copaamerica.model.Incidence;
import com.dalnenia.copaamerica.model.MatchDetail;
import com.dalnenia.copaamerica.model.Team;
import com.dalnenia.copaamerica.services.ServiceManager;
import com.dalnenia.copaamerica.services.ServiceOffline;
import com.dalnenia.copaamerica.util.SystemUtils;
import com.dalnenia.copaamerica.views.CirclePageIndicator;
import com.dalnenia.copaamerica.views.CustomProgressDialog;
import com.dalnenia.copaamerica.views.TextViewCustom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;

public class MatchDetailsActivity extends BaseActivity {

	public AQuery aq;

	public Context context;

	public Animation bounce;
	public Animation animatorfadein;
	public Animation animatorfadeout;

	public String idpartido;
	public String url_equipo;
	public String Url_datos_partido;

	public String nombrelocal, nombrevisita;
	public String id_local, id_visita;

	public String[][][] datos_equipo_polera = new String[2][15][2];

	public int[] index_equipo = new int[2];

	/**
	 * Polling period in milliseconds handed to the timer; 60000 means one fetch per minute.
	 */
	public int time_to_refresh_vivo = 60000;

	public CustomProgressDialog progress;

	public Timer refresh_en_vivo;

	/**
	 * Status of the last parsed match detail, written at the end of loadIncidencias; the timer
	 * task stops fetching once it equals 2.
	 */
	public int statusId = 0;

	/**
	 * Parallel lists shared with the adapter: the title at position i belongs to the fragment at
	 * position i, so both are cleared and refilled together.
	 */
	ArrayList<String> subtitles = new ArrayList<String>();
	ArrayList<Fragment> allItems = new ArrayList<Fragment>();

	private MatchDetail matchDetails;

	private FragmentViewPagerAdapter adapter;
	private ViewPager mViewPager;

	private CirclePageIndicator indicator;

	@Override
	public void initApp() {
		setContentView(R.layout.activity_datos_partido_vivo);

		AQUtility.cleanCacheAsync(this);

		datos_equipo_polera[0][11][1] = "";

		index_equipo[0] = 11;
		index_equipo[1] = 11;
		((GlobalData) getApplication())
				.sendAnaliticsScreen("Anteriores_Pais");

		progress = new CustomProgressDialog(this);
		progress.show();

		Intent intent = getIntent();

		// The id may arrive either as a String extra or as an int extra; a failed cast falls back
		// to the int, giving "0" when the extra is absent.
		try {
			idpartido = (String) intent.getSerializableExtra("idpartido");

		} catch (ClassCastException e) {
			idpartido = String.valueOf(intent.getIntExtra("idpartido", 0));
		}

		System.gc();

		// Only the prefix before the first ';' is sent, e.g. "123;abc" gives "123"; a null
		// idpartido throws inside the try and leaves "-2".
		String id = "-1";
		try {
			if (idpartido.split(";").length > 0)
				id = idpartido.split(";")[0];
		} catch (Exception e) {
			e.printStackTrace();
			id = "-2";
		}

		Url_datos_partido = "http://sports-feed.example/api/Futbol/1.0/Incidencias/Incidentes" + "?"
				+ "campeonato=copaamerica" + "&encuentro=" + id;

		url_equipo = "http://sports-feed.example/api/Futbol/1.0/Equipo/Equipo" + "?" + "campeonato=copaamerica"
				+ "&encuentro=" + id;

		context = this;

		bounce = AnimationUtils.loadAnimation(context, R.anim.bounce);
		animatorfadein = AnimationUtils.loadAnimation(context,
				android.R.anim.fade_in);
		animatorfadeout = AnimationUtils.loadAnimation(context,
				android.R.anim.fade_out);

		findViewById(R.id.imageView_remera_local).setOnClickListener(
				teamClickListener);
		findViewById(R.id.imageView_remera_visita).setOnClickListener(
				teamClickListener);

		mViewPager = (ViewPager) findViewById(R.id.pager);

		aq = new AQuery(this);

		// The adapter keeps the same list objects that loadIncidencias edits, so
		// notifyDataSetChanged is enough to show a new set of pages.
		adapter = new FragmentViewPagerAdapter(getSupportFragmentManager(),
				allItems, subtitles) {
			// Each load makes new pages, so the ones on screen are always replaced.
			@Override
			public int getItemPosition(Object object) {
				return POSITION_NONE;
			}
		};

		mViewPager.setAdapter(adapter);

		// The tablet layout has two combined pages and the phone layout has four; each limit
		// covers every page, so none is destroyed while swiping.
		if (IS_TABLET) {
			indicator = (CirclePageIndicator) findViewById(R.id.indicator);
			indicator.setViewPager(mViewPager);
			mViewPager.setOffscreenPageLimit(2);
		} else {
			mViewPager.setOffscreenPageLimit(4);
		}

		refresh_en_vivo = new Timer();

		// A delay of 0 makes the first run the initial load, and later runs come every
		// time_to_refresh_vivo ms. The work is posted to the UI thread because TimerTask runs on
		// its own thread and the fetch touches views.
		refresh_en_vivo.schedule(new TimerTask() {

			@Override
			public void run() {

				MatchDetailsActivity.this.runOnUiThread(new Runnable() {
					public void run() {

						if (statusId != 2) {
							int currentItem = mViewPager.getCurrentItem();
							searchMatchDetails(Url_datos_partido);
							mViewPager.setCurrentItem(currentItem);

						} else {
							// Cancelling ends the polling for good. The new Timer has no task, so
							// the cancel in onDestroy lands on that idle timer.
							refresh_en_vivo.cancel();
							refresh_en_vivo = new Timer();
						}
					}
				});

			}
		}, 0, time_to_refresh_vivo);

		((GlobalData) getApplication()).make_token();
	}

	@Override
	public void onLowMemory() {
		System.gc();
		BitmapAjaxCallback.clearCache();
	}

	/**
	 * MEthod que trae el detalle del partido
	 * 
	 */
	public void searchMatchDetails(String urlMatch) {
		final String url = urlMatch;

		Log.e("url detalle",
				"-> "
						+ url
						+ ServiceManager.getInstance(this).getUrlQuality(this,
								"BIG"));

		// The quality parameter is joined with '&', so the given URL must already carry a query
		// string, as both URLs built in initApp do.
		String auxUrl = url
				+ "&"
				+ ServiceManager.getInstance(this).getUrlQuality(this,
						"BIG");

		aq.ajax(auxUrl
				, JSONArray.class, new AjaxCallback<JSONArray>() {

					public void callback(final String url, JSONArray json,
							AjaxStatus status) {
						Log.e("DatosPartidoVivo", "loadMatchIncidencias url: "
								+ url);
						JSONArray jsonArray = json;
						// Any non-200 code reads the cached copy stored under the request URL.
						// That is the same key the success branch saves under, so the cache
						// matches the same quality setting.
						if (status.getCode() != 200) {

							try {
								jsonArray = ServiceOffline.getMethodArray(
										getApplicationContext(),
										"copa.america", url);
							} catch (Exception e) {
								e.printStackTrace();
								progress.dismiss();
							}

							// A non-empty cached array is shown with a warning toast. Otherwise
							// the user gets an alert whose button only closes it, and the current
							// pages stay.
							if (jsonArray != null && jsonArray.length() > 0) {

								Toast.makeText(
										getApplicationContext(),
										"Revise su conexión, se cargará la última información",
										Toast.LENGTH_LONG).show();

								loadIncidencias(jsonArray);

							} else {
								progress.dismiss();
								new AlertDialog.Builder(MatchDetailsActivity.this)
										.setTitle("Servicio no disponible")
										.setMessage(
												"El servicio solicitado no se encuentra disponible en estos momentos. Inténtelo más tarde.")
										.setPositiveButton(
												android.R.string.yes,
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int which) {
													}
												})
										.setIcon(
												android.R.drawable.ic_dialog_alert)
										.show();
							}
						} else {

							// Only non-empty responses are cached and loaded; an empty array just
							// dismisses the progress dialog and keeps what is on screen.
							if (jsonArray != null && jsonArray.length() > 0) {

								ServiceOffline
										.saveMethod(getApplicationContext(),
												"copa.america", url,
												jsonArray);

								loadIncidencias(jsonArray);
							}
							else progress.dismiss();
						}

					}
				}.header("header-bla",
						ServiceManager.value + "/"
								+ context.getResources().getString(R.string.version_app)));
	}

	/**
	 * Metodo que carga las incidencias desde el json
	 * 
	 * 
	 * @param json
	 */
	public void loadIncidencias(JSONArray json) {
		// Expects the first object of the array to hold the match fields plus an "incidencia"
		// array. If either is missing, the progress dialog is dismissed and the method returns
		// before any page or view changes.
		Gson gson = new Gson();

		JSONArray j2 = null;

		try {
			/*
			 * Se crea el objeto detalleEncuentro
			 */
			matchDetails = gson.fromJson(json.getJSONObject(0).toString(),
					MatchDetail.class);

			j2 = json.getJSONObject(0).getJSONArray("incidencia");
		} catch (JSONException e) {
			e.printStackTrace();
			progress.dismiss();
			return;
		}

		nombrelocal = matchDetails.getNombreLocal().toUpperCase();

		nombrevisita = matchDetails.getNombreVisita().toUpperCase();

		id_local = String.valueOf(matchDetails.getIdLocal());

		id_visita = String.valueOf(matchDetails.getIdVisita());

		ArrayList<Incidence> incidencias = new ArrayList<Incidence>();

		// An element that fails to parse is skipped and the loop carries on with the next one.
		for (int i = 0; i < j2.length(); i++) {
			try {

				Incidence in = gson.fromJson(j2.getJSONObject(i).toString(),
						Incidence.class);
				incidencias.add(in);

				/* las incidencias con id 6 o 7 se agregan dos veces */
				if (in.getId().equals("6") || in.getId().equals("7")) {
					incidencias.add(in);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// The list is reversed after the duplicates are added, so each doubled entry stays next to
		// its copy, only in the opposite order.
		Collections.reverse(incidencias);

		matchDetails.setIncidencia(incidencias);

		// Clearing first makes each poll replace the pages instead of appending to them; the
		// adapter's POSITION_NONE then drops the old fragments.
		subtitles.clear();
		allItems.clear();

		// Uses the same prefix before ';' that initApp put in the URLs.
		matchDetails.setIdPartido(Integer.parseInt(idpartido.split(";")[0]));

		// The tablet gets two combined pages, while the phone gets four separate pages in a fixed
		// order: statistics, incidents, goals, formations.
		if (IS_TABLET) {

			this.subtitles.add("ESTADÍSTICAS");

			((GlobalData) getApplication())
					.sendAnaliticsScreen("Anteriores_Estadisticas");

			this.allItems.add(MatchDetailOneFragment.newInstance(MatchDetailOneFragment.TYPE_STATS_INCIDENCES,
					matchDetails));

			this.subtitles.add("CLIP DE GOLES");

			((GlobalData) getApplication())
					.sendAnaliticsScreen("Anteriores_Incidencias");

			this.allItems.add(MatchDetailOneFragment.newInstance(MatchDetailOneFragment.TYPE_GOALS_FORMATION,
					matchDetails));

		} else {

			this.subtitles.add("ESTADÍSTICAS");

			((GlobalData) getApplication())
					.sendAnaliticsScreen("Anteriores_Estadisticas");

			this.allItems.add(StatisticsFragment.newInstance(id_local,
					id_visita, matchDetails.getIdPartido() + ""));

			this.subtitles.add("INCIDENCIAS");

			((GlobalData) getApplication())
					.sendAnaliticsScreen("Anteriores_Incidencias");

			this.allItems.add(IncidentsFragment.newInstance(matchDetails));

			this.subtitles.add("CLIP DE GOLES");

			((GlobalData) getApplication())
					.sendAnaliticsScreen("Anteriores_ClipDeGoles");

			this.allItems.add(GoalsFragment.newInstance(matchDetails));

			this.subtitles.add("FORMACIONES");

			((GlobalData) getApplication())
					.sendAnaliticsScreen("Anteriores_Formaciones");

			this.allItems.add(FormationsFragment.newInstance(matchDetails));

		}

		adapter.notifyDataSetChanged();

		TextViewCustom textView_nombre_local = (TextViewCustom) findViewById(R.id.textView_nombre_local);

		TextViewCustom textView_nombre_visita = (TextViewCustom) findViewById(R.id.textView_nombre_visita);

		textView_nombre_local.setType(TextViewCustom.BOLDCOND);
		textView_nombre_visita.setType(TextViewCustom.BOLDCOND);

		textView_nombre_local.setText(nombrelocal);

		TextViewCustom textView_fecha = (TextViewCustom) findViewById(R.id.textView_fecha);

		textView_fecha.setText(matchDetails.getFechaName());

		textView_nombre_visita.setText(nombrevisita);

		TextViewCustom textView_gol_local = (TextViewCustom) findViewById(R.id.textView_gol_local);
		textView_gol_local.setText(matchDetails.getGolesLocal());
		TextViewCustom textView_gol_visita = (TextViewCustom) findViewById(R.id.textView_gol_visita);
		textView_gol_visita.setText(matchDetails.getGolesVisita());

		aq.id(R.id.imageView_remera_local).image(
				matchDetails.getEscudoLocal(), true, true, 100,
				R.drawable.place_holder);
		aq.id(R.id.imageView_remera_visita).image(
				matchDetails.getEscudoVisita(), true, true, 100,
				R.drawable.place_holder);

		// Written last, so the timer sees the new status only after the pages and header are
		// updated.
		statusId = Integer.valueOf(matchDetails.getStatusId());

		if (progress != null) {

			if (progress.isShowing()) {
				progress.cancel();
				progress.dismiss();
			}
		}
	}

	public void fillTexto(String texto) {
		TextViewCustom textView_nombre_estadio = (TextViewCustom) findViewById(R.id.textView_nombre_estadio);
		textView_nombre_estadio.setText(texto);
	}

	/**
	 * Appends a minute mark, so "45" is shown as 45'.
	 */
	public void fillTiempo(String tiempo) {
		TextViewCustom textView_tiempo__ = (TextViewCustom) findViewById(R.id.textView_tiempo__);
		textView_tiempo__.setText(tiempo + "'");
	}

	@Override
	protected void onStop() {
		super.onStop();

		if (progress != null) {

			if (progress.isShowing()) {
				progress.cancel();
				progress.dismiss();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the polling so that no fetch runs after the activity is gone.
		refresh_en_vivo.cancel();
	}

	@Override
	protected void onResume() {
		super.onResume();
		toggleNavIcon(false);
	}

	public void empty(View view) {

	}

	/**
	 * Any view other than the local shirt is treated as the visitor. Both ids stay null until the
	 * first successful load.
	 */
	private View.OnClickListener teamClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (v.getId() == R.id.imageView_remera_local) {
				searchTeam(id_local);
			} else {
				searchTeam(id_visita);
			}

		}
	};

	/**
	 * Method that fetches team details
	 * 
	 * @param id
	 *            , id of the team selected by the user
	 */
	private void searchTeam(String id) {

		// Uses only the cached "teams2" array, with no network call. The first object whose
		// non-null "id" equals the given id as a string wins, and its name is taken from "nombre".
		// With no cache or no match, nothing is opened.
		try {
			JSONArray jsonArray = ServiceOffline.getMethodArray(this,
					"copa.america", "teams2");
			
			progress.dismiss();

			Gson gson = new Gson();

			if (jsonArray != null) {
				// prepara el equipo
				int teamCount = jsonArray.length();
				for (int i = 0; i < teamCount; i++) {

					if (!jsonArray.getJSONObject(i).isNull("id")
							&& jsonArray.getJSONObject(i).getString("id")
									.equals(id)) {
						Log.e("DatosPartidoVivo", "match json: "
								+ jsonArray.getJSONObject(i).toString());
						Team team = gson.fromJson(jsonArray.getJSONObject(i)
								.toString(), Team.class);
						team.setName(jsonArray.getJSONObject(i).getString(
								"nombre"));

						SystemUtils.replaceFragment(MatchDetailsActivity.this,
								R.id.container, "TeamDetailsFragment", true,
								null, TeamDetailsFragment.newInstance(team,
										id_local, id_visita, false));

						break;
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onBackPressed() {
		FragmentManager fm = getSupportFragmentManager();
		int backCount = fm.getBackStackEntryCount();
		Log.e("MatchDetailsActivity", "backstack: " + backCount);
		// The back key first pops one fragment entry, such as the team detail; the activity
		// finishes only when the back stack is empty.
		if (backCount >= 1) {
			Log.e("MatchDetailsActivity", "popping backstack");
			fm.popBackStack();
		} else if (backCount == 0) {
			Log.e("MatchDetailsActivity", "me mueeero :(");

			finish();
		}
	}
}
