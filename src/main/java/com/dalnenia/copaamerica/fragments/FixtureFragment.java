/*
 * Fetches the football fixtures for one estado from a remote JSON service and shows their matches
 * either as a flat list or as a list with pinned per-fixture section headers. Each successful
 * answer is saved offline under a key built from the estado, and any failed request loads that
 * saved copy instead. The host activity attaches, the fragment shows a progress dialog, reads its
 * arguments and picks a layout from full, then onViewCreated starts searchFixture, whose callback
 * hands the array to loadStickyJson or loadJson. Both loaders end by closing the dialog after a
 * short delay, stopping the refresh spinner and telling the listener how many fixtures arrived. A
 * swipe refresh dims the list and runs the same request again.
 */
package com.dalnenia.copaamerica.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.nineoldandroids.view.ViewHelper;
import com.dalnenia.copaamerica.GlobalData;
import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.activities.BaseActivity;
import com.dalnenia.copaamerica.activities.MatchDetailsActivity;
import com.dalnenia.copaamerica.adapters.FixtureAdapter;
import com.dalnenia.copaamerica.adapters.LiveMatchHeaderAdapter;
import com.dalnenia.copaamerica.interfaces.OnDataReady;
import com.dalnenia.copaamerica.model.Fixture;
import com.dalnenia.copaamerica.model.MatchDetail;
import com.dalnenia.copaamerica.services.ServiceManager;
import com.dalnenia.copaamerica.services.ServiceOffline;
import com.dalnenia.copaamerica.util.DateUtils;
import com.dalnenia.copaamerica.views.CirclePageIndicator;
import com.dalnenia.copaamerica.views.CustomProgressDialog;
import com.dalnenia.copaamerica.views.TextViewCustom;

import dev.dworks.libs.astickyheader.SimpleSectionedListAdapter;
import dev.dworks.libs.astickyheader.ui.PinnedSectionListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;

public class FixtureFragment extends Fragment{
	/**
	 * Shows nothing itself. doInBackground only counts once and returns at once, so onPostExecute
	 * closes progressNew right after a row click starts this task.
	 */
	public class AsyncLoader extends AsyncTask<Void, Void, Void> {

		private int count;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			count = 0;
		}
		@Override
		protected Void doInBackground(Void... params) {
			TimerTask timerTask = new TimerTask(){
	            @Override
	            public void run() {
	            	count++;
	            }
	        };
	        timerTask.run();
			return null;
		}
		
		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			// progressNew is the dialog that the sticky list's row click creates just before
			// starting this task.
			progressNew.dismiss();
		}
	};
	
	/**
	 * These are the accepted estado values. estado is sent as the query parameter, and these
	 * constants are compared in onCreateView and getFixtureArray.
	 */
	public static final String ULTIMO = "ultimos";
	public static final String PROXIMO = "proximos";
	public static final String ANTERIORES = "anteriores";
	public static final String VIVO = "vivo";
	
	private AQuery aq;
	/**
	 * estado is also part of the offline cache key, so each estado keeps its own saved array.
	 */
	public String estado;
	private ListView listView;
	private PinnedSectionListView stickyListView;
	private SwipeRefreshLayout swipeLayout;
	private TextViewCustom textView_noContent;

	/**
	 * The host is cast to BaseActivity in onAttach, which throws if it is another type. calcSizeH
	 * and startVerticalAnimation come from it.
	 */
	private BaseActivity activity;
	private OnDataReady listener;
	/**
	 * progress covers the first load from onAttach until a loader finishes. progressNew is created
	 * anew on each sticky row click.
	 */
	private CustomProgressDialog progress;
	private CustomProgressDialog progressNew;

	/**
	 * This is rebuilt on each sticky load. Each Section's position is the index in the flat match
	 * list of that fixture's first match.
	 */
	private ArrayList<SimpleSectionedListAdapter.Section> sections;
	private final int INVALID_LIMIT = -1;
	/**
	 * Whichever list exists is disabled and dimmed so rows can't be clicked while reloading. The
	 * loaders re-enable it when the answer arrives.
	 */
	private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			if (listView != null) {
				listView.setEnabled(false);
				ViewHelper.setAlpha(listView, 0.3f);
			}
			if (stickyListView != null) {
				stickyListView.setEnabled(false);
				ViewHelper.setAlpha(stickyListView, 0.3f);
			}
			searchFixture();
		}
	};
	/**
	 * The offline or unavailable alert is shown at most once per fragment instance. Later failures
	 * fall back without a dialog.
	 */
	private boolean showDialog = false;
	private boolean full = false;
	private boolean isHome = false;
	private boolean isGrouped;
	/**
	 * These fixtures are appended in loadStickyJson only after the empty check, so they never fill
	 * an otherwise empty answer.
	 */
	private ArrayList<Fixture> liveFixtures = new ArrayList<Fixture>();
	
	/**
	 * Crea una instancia del fragment de fixture
	 * @param estado: define el estado de los partidos a cargar. Valores válidos= ANTERIORES, PROXIMO, ULTIMO, VIVO.
	 * @param full: define si se usa el listado con secciones
	 * @return Nueva instancia del fragment seteada con los params
	 */
	public static FixtureFragment newInstance(String estado, boolean full, boolean isHome, boolean isGrouped) {
		// The options go into the arguments Bundle rather than fields, so a recreated fragment
		// gets them back in onCreate.
		FixtureFragment f = new FixtureFragment();
		Bundle b = new Bundle();
		b.putString("estado", estado);
		b.putBoolean("full", full);
		b.putBoolean("isHome", isHome);
		b.putBoolean("isGrouped", isGrouped);
		f.setArguments(b);
		return f;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (BaseActivity) activity;
		aq = new AQuery(activity);
		progress = new CustomProgressDialog(this.activity);
		// The dialog is shown here, before any view exists. Only the loaders close it.
		progress.show();
		progress.setCancelable(true);
		progress.setCanceledOnTouchOutside(false);
		GlobalData g = (GlobalData) activity.getApplication();
		// The same screen name is sent whatever the estado.
		g.sendAnaliticsScreen("Partidos_Anteriores");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getArguments();
		// Missing arguments default to an empty estado and false flags.
		estado = b.getString("estado", "");
		full = b.getBoolean("full", false);
		isHome = b.getBoolean("isHome", false);
		isGrouped = b.getBoolean("isGrouped", false);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view;
		// full selects the pinned-section layout and, later, loadStickyJson. Otherwise the plain
		// list and loadJson are used.
		if (full) {
			view = inflater.inflate(R.layout.layout_sticky_listview_only, container, false);
			stickyListView = (PinnedSectionListView) view.findViewById(R.id.listView);
			if (estado.equals(ULTIMO)){
				view.findViewById(R.id.view_topGradient).setVisibility(View.GONE);
			}
			stickyListView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {}
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					// Pull-to-refresh is allowed only while the first visible child's top is at or
					// below 0, so pulling mid-list scrolls instead of reloading. An empty list
					// counts as at the top.
					int topRowVerticalPosition =
	                        (stickyListView == null || stickyListView.getChildCount() == 0) ?
	                                0 : stickyListView.getChildAt(0).getTop();
					swipeLayout.setEnabled((topRowVerticalPosition >= 0));
				}
			});
		} else {
			view = inflater.inflate(R.layout.layout_listview_only, container, false);
			listView = (ListView) view.findViewById(R.id.listView);
			listView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {}
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					int topRowVerticalPosition =
	                        (listView == null || listView.getChildCount() == 0) ?
	                                0 : listView.getChildAt(0).getTop();
					swipeLayout.setEnabled((topRowVerticalPosition >= 0));
				}
			});
		}
		// swipeLayout is looked up after either branch. The scroll listeners only read it once
		// scrolling starts, by which time it is set.
		swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(refreshListener);
		swipeLayout.setColorSchemeResources(R.color.base);
		
		textView_noContent = (TextViewCustom) view.findViewById(R.id.textView_noContent);
		textView_noContent.setText("no hay partidos disponibles".toUpperCase());
		
		return view;
	}
	
	/**
	 * Usar este metodo para setear un listener.
	 * Se llamara una vez que el listado de partidos haya sido creado
	 * @param l listener
	 */
	public void setDataListener(OnDataReady l){
		this.listener = l;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The first request starts only once the views exist, because both loaders write to them.
		searchFixture();
	}
	
	private void searchFixture(){

		ServiceManager serviceManager = ServiceManager.getInstance(activity);

		// The quality part of the query comes from ServiceManager.
		String url = new StringBuilder("http://sports-api.example/app/Futbol/1.0/Resumen/Fixture?")
				.append("campeonato=").append("copaamerica")
				.append("&estado=").append(estado)
				.append("&").append(serviceManager.getUrlQuality(activity,"BIG")).toString();


		Log.e("Url FixtureFragment", "-> "+url);
		aq.ajax(url, JSONArray.class, new AjaxCallback<JSONArray>(){
			@Override
			public void callback(String url, JSONArray json,
					AjaxStatus status) {
				Log.e("FixtureFragment", estado+"> url: "+url);
				// Any status other than 200 falls back to the last array this screen saved for
				// this estado.
				if (status.getCode()!=200) {
					try{
						// The key is the fixed prefix plus estado, so "vivo" reads
						// "asyncJsonFixturevivo". If the read throws, json keeps the value the
						// callback received.
						json = ServiceOffline.getMethodArray(activity, "copa.america", "asyncJsonFixture" + estado);
					} catch (Exception e) {
						e.printStackTrace();
						Log.e("Error AsynJson", e.getMessage());
					}
					if (json != null) {
						if (!showDialog){
							showDialog = true;
							AlertDialog.Builder builder = new AlertDialog.Builder(activity);
							builder.setTitle("Sin conexi\u00f3n")
							.setMessage("Se cargar\u00e1 la \u00faltima informaci\u00f3n")
						    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
						    	public void onClick(DialogInterface dialog, int which) {}
						     })
						    .setIcon(android.R.drawable.ic_dialog_alert)
							.show();
						}
						if (full) loadStickyJson(json);
						else loadJson(json);
					} else {
						if (!showDialog){
							showDialog = true;
							AlertDialog.Builder builder = new AlertDialog.Builder(activity);
							builder.setTitle("Servicio no disponible")
							.setMessage("El servicio solicitado no se encuentra disponible en estos momentos. Int\u00e9ntelo m\u00e1s tarde.")
						    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
						    	public void onClick(DialogInterface dialog, int which) {}
						     })
						    .setIcon(android.R.drawable.ic_dialog_alert)
							.show();
						}
						// Nothing saved either: shown as an empty answer, which ends the loading.
						if (full) loadStickyJson(new JSONArray());
						else loadJson(new JSONArray());
					}
				} else {
					// A 200 without an array neither saves nor loads anything.
					if (json != null) {
						// It is saved before loading, so the next failed request for this estado
						// finds this copy.
						ServiceOffline.saveMethod(activity, "copa.america", "asyncJsonFixture" + estado, json);
						if (full) loadStickyJson(json);
						else loadJson(json);
					}
				}
			}
		}.header("header-bla", ServiceManager.value+"/"+activity.getApplicationContext().getResources().getString(R.string.version_app)));
	}
	
	/**
	 * Each array element is parsed with Gson into a Fixture, and dates are set on the fixture and
	 * on its matches. For PROXIMO the matches in each fixture are sorted earliest first, ULTIMO
	 * keeps the server order, and any other estado sorts latest first. For example, matches at
	 * 18:00 and 21:00 stay 18 then 21 for PROXIMO and become 21 then 18 for ANTERIORES. An element
	 * that raises JSONException is logged and skipped, and the rest are kept.
	 */
	private ArrayList<Fixture> getFixtureArray(JSONArray json){
		ArrayList<Fixture> fixtures = new ArrayList<Fixture>();
		Gson gson = new Gson();
		for (int i=0; i<json.length(); i++) {
			try {
				Fixture f = gson.fromJson(json.getJSONObject(i).toString(), Fixture.class);
				// The fixture's date is its fecha at midnight. loadStickyJson orders fixtures by
				// it.
				f.setActualDate(DateUtils.getDateForFixture(f.getFecha(), "00:00:00"));
				for (MatchDetail m : f.getPartidos()) {
					// For the live estado every match is flagged live, whatever the payload says.
					if (estado.equals(VIVO)) m.setMyIsLive(true);
					m.setActualDate(DateUtils.getDateForFixture(m.getFecha(), m.getHora()));
				}
				if (!estado.equals(ULTIMO)) {
					if (estado.equals(PROXIMO)) {
						Collections.sort(f.getPartidos(), new Comparator<MatchDetail>() {
							@Override
							public int compare(MatchDetail o1, MatchDetail o2) {
								return o1.getActualDate().isAfter(o2.getActualDate())?1:-1;
							}
						});
					} else {
						Collections.sort(f.getPartidos(), new Comparator<MatchDetail>() {
							@Override
							public int compare(MatchDetail o1, MatchDetail o2) {
								return o1.getActualDate().isAfter(o2.getActualDate())?-1:1;
							}
						});
					}
				}
				fixtures.add(f);
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("Error getFixtureArray", "-> "+e.getMessage());
			}
		}
		return fixtures;
	}
	
	/**
	 * This adds a non-clickable header holding a ViewPager of live matches, 40 units high as
	 * computed by calcSizeH, with its page indicator hidden. loadStickyJson calls it before
	 * setAdapter, since older platform versions accept list headers only before an adapter is set.
	 */
	private void inflateHeader(ArrayList<MatchDetail> live){
		
		LayoutInflater inflater = activity.getLayoutInflater();
		ViewGroup header = (ViewGroup) inflater.inflate(R.layout.highlight_header, stickyListView, false);
		ViewGroup.LayoutParams params = header.getLayoutParams();
		params.height = activity.calcSizeH(40);
		header.setLayoutParams(params);
		
		stickyListView.addHeaderView(header, null, false);
		
		ViewPager mViewPager;
		CirclePageIndicator mIndicator;
		
		mViewPager = (ViewPager) header.findViewById(R.id.viewpager);
		mIndicator = (CirclePageIndicator) header.findViewById(R.id.indicator);
		mIndicator.setVisibility(View.GONE);
		mIndicator.setCentered(false);
		
		LiveMatchHeaderAdapter adapter = new LiveMatchHeaderAdapter(activity, live);
		mViewPager.setAdapter(adapter);
	}
	
	private void loadStickyJson(JSONArray json){
		ArrayList<Fixture> fixtures = getFixtureArray(json);
		
		// On an empty answer the dialog closes at once and the no-content text shows. The list
		// keeps whatever adapter it had.
		if (fixtures.size()==0){
			if (progress != null && progress.isShowing()) {
				progress.dismiss();
				progress.cancel();
			}
			textView_noContent.setVisibility(View.VISIBLE);
		} else {
			
			fixtures.addAll(liveFixtures);
			
			ArrayList<MatchDetail> matches = new ArrayList<MatchDetail>();
			// The adapter wraps matches while the list is still empty. The loop below fills it,
			// and notifyDataSetChanged follows.
			FixtureAdapter adapter = new FixtureAdapter(activity, matches);
			sections = new ArrayList<SimpleSectionedListAdapter.Section>();
			
			// Fixtures are sorted by date, earliest first, only when the screen is neither home
			// nor grouped. Otherwise the server order stays.
			if (!isHome && !isGrouped) {
				Collections.sort(fixtures, new Comparator<Fixture>() {
					@Override
					public int compare(Fixture o1, Fixture o2) {
						return o1.getActualDate().isAfter(o2.getActualDate())?1:-1;
					}
				});
			}
			
			int i = 0;
			// For ULTIMO, live matches are moved out of every fixture into the header pager, and
			// the rest stay in the list. A fixture with A live and B finished puts A in the header
			// and only B under its section.
			if (estado.equals(ULTIMO)) {
				ArrayList<MatchDetail> liveMatches = new ArrayList<MatchDetail>();
				for (Fixture f : fixtures) {
					ArrayList<MatchDetail> tmpFixtures = new ArrayList<MatchDetail>();
					for (MatchDetail m : f.getPartidos()) {
						if (m.isLive()) {
							liveMatches.add(m);
						} else {
							tmpFixtures.add(m);
						}
					}
					f.setPartidos(tmpFixtures);
				}
				inflateHeader(liveMatches);
			}
			
			Log.e("FixtureFragment", "home fixtures: "+liveFixtures.size());
			
			// i counts matches across fixtures, so each section starts where its fixture's matches
			// begin. With fixture X holding 2 matches and Y holding 3, the sections sit at 0 and
			// 2. A fixture with no matches gets the same position as the next one.
			for (Fixture f : fixtures) {
				sections.add(new SimpleSectionedListAdapter.Section(i, f.getName().toUpperCase()));
				for (MatchDetail m : f.getPartidos()) {
					m.setActualDate(DateUtils.getDateForFixture(m.getFecha(), m.getHora()));
					matches.add(m);
					i++;
				}
			}
			
			// This adapter wraps FixtureAdapter and inserts a header row from list_item_header at
			// each Section position.
			SimpleSectionedListAdapter simpleSectionedGridAdapter = new SimpleSectionedListAdapter(activity, adapter, R.layout.list_item_header, R.id.header);
			simpleSectionedGridAdapter.setSections(sections.toArray(new SimpleSectionedListAdapter.Section[0]));
			adapter.notifyDataSetChanged();
			simpleSectionedGridAdapter.notifyDataSetChanged();
			stickyListView.setAdapter(simpleSectionedGridAdapter);
			
			stickyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					
					// Each click gets a new dialog, which AsyncLoader closes after its background
					// pass.
					progressNew = new CustomProgressDialog(activity);
					progressNew.show();
					progressNew.setCancelable(true);
					progressNew.setCanceledOnTouchOutside(false);
					AsyncLoader l = new AsyncLoader();
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				     	l.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				     } 
				    else {
				    	l.execute();
				    }
					
					try {
						// A row that is not a MatchDetail fails the cast, and the catch only
						// closes the dialog.
						MatchDetail match = (MatchDetail) stickyListView.getItemAtPosition(position);
						// Only matches whose date is now or past open details. A future match
						// shows a toast instead.
						if (!match.getActualDate().isAfterNow()) {
							Intent i = new Intent(activity, MatchDetailsActivity.class);
							// The extra is the match id followed by ";A".
							i.putExtra("idpartido", match.getIdPartido()+";"+"A");
							activity.startActivityForResult(i, 0);
						} else {
							Toast.makeText(activity, getString(R.string.error_partido_proximo), Toast.LENGTH_SHORT).show();
							progressNew.dismiss();
						}
					} catch(ClassCastException e){
						e.printStackTrace();
						progressNew.dismiss();
					}
				}
			});
			textView_noContent.setVisibility(View.GONE);
			stickyListView.setVisibility(View.VISIBLE);
		}
		
		// The list becomes clickable again but stays invisible at alpha 0. After 200 ms the Timer
		// thread hands back to the UI thread, which closes progress and animates the list in.
		if (stickyListView != null) {
			stickyListView.setEnabled(true);
			stickyListView.setAlpha(0);
			new Timer().schedule(new TimerTask() {
				@Override
				public void run() {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (progress != null && progress.isShowing()) {
								progress.dismiss();
								progress.cancel();
							}
							activity.startVerticalAnimation(stickyListView);
						}
					});
				}
			}, 200);
		}
		// This stops the spinner a swipe refresh started. It is harmless when no refresh is
		// running.
		swipeLayout.setRefreshing(false);
		
		// The count passed on is fixtures, including any liveFixtures added above, not individual
		// matches.
		if (listener != null) listener.onReady(this, fixtures.size(), estado);
	}
	
	/**
	 * This is the flat-list counterpart of loadStickyJson: no sections, no live header and no
	 * fixture sort, and a row click opens no progress dialog.
	 */
	private void loadJson(JSONArray json){
		ArrayList<Fixture> fixtures = getFixtureArray(json);

		if (fixtures.size()==0){
			if (progress != null && progress.isShowing()) {
				progress.dismiss();
				progress.cancel();
			}
			textView_noContent.setVisibility(View.VISIBLE);
		} else {
			ArrayList<MatchDetail> matches = new ArrayList<MatchDetail>();
			FixtureAdapter adapter = new FixtureAdapter(activity, matches);
			for (Fixture f : fixtures) {
				// Matches keep the per-fixture order set in getFixtureArray, one fixture after
				// another.
				matches.addAll(f.getPartidos());
			}
			
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					MatchDetail match = (MatchDetail) listView.getItemAtPosition(position);
					if (!match.getActualDate().isAfterNow()) {
						Intent i = new Intent(activity, MatchDetailsActivity.class);
						i.putExtra("idpartido", match.getIdPartido()+";"+"A");
						activity.startActivityForResult(i, 0);
					} else {
						Toast.makeText(activity, getString(R.string.error_partido_proximo), Toast.LENGTH_SHORT).show();
					}
				}
			});
			
			textView_noContent.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			// Alpha 0 hides the list until the delayed animation shows it. The empty branch never
			// changes alpha.
			listView.setAlpha(0);
			
			new Timer().schedule(new TimerTask() {
				@Override
				public void run() {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (progress != null && progress.isShowing()) {
								progress.dismiss();
								progress.cancel();
							}
							activity.startVerticalAnimation(listView);
						}
					});
				}
			}, 200);
		}
		// The list is re-enabled in both branches. The 0.3 alpha set on refresh is replaced only
		// when the list is animated in again.
		if (listView != null) listView.setEnabled(true);
		swipeLayout.setRefreshing(false);
		if (listener != null) listener.onReady(this, fixtures.size(), estado);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This closes the row-click dialog when a result is delivered to this fragment.
		progressNew.dismiss();
	}
}
