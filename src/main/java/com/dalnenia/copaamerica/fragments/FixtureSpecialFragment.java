/*
 * Shows the match fixture of one championship: it requests a JSON array of fixtures for the
 * current estado, saves each successful response offline, and falls back to that saved copy when
 * the request fails. The response is parsed into Fixture objects whose matches get computed dates.
 * Live matches move into a swipeable header pager and the rest feed a FixtureAdapter. A progress
 * dialog opens while the view is built and closes after a 200 ms timer once data loads, or at once
 * when nothing can be shown. On phones an ad WebView is sized, pinned to the bottom after the
 * first layout and animated in; on tablets it is hidden.
 */
package com.dalnenia.copaamerica.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.google.gson.Gson;
import com.nineoldandroids.view.ViewHelper;
import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.activities.BaseActivity;
import com.dalnenia.copaamerica.activities.MatchDetailsActivity;
import com.dalnenia.copaamerica.adapters.FixtureAdapter;
import com.dalnenia.copaamerica.adapters.LiveMatchHeaderAdapter;
import com.dalnenia.copaamerica.model.Fixture;
import com.dalnenia.copaamerica.model.MatchDetail;
import com.dalnenia.copaamerica.services.ServiceManager;
import com.dalnenia.copaamerica.services.ServiceOffline;
import com.dalnenia.copaamerica.util.DateUtils;
import com.dalnenia.copaamerica.views.ButtonCustom;
import com.dalnenia.copaamerica.views.CirclePageIndicator;
import com.dalnenia.copaamerica.views.CustomProgressDialog;
import com.dalnenia.copaamerica.views.NotifyingListView;
import com.dalnenia.copaamerica.views.TextViewCustom;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;

public class FixtureSpecialFragment extends Fragment {

	/**
	 * Created in onAttach, so every method that uses aq or activity must run after attachment, as
	 * onCreateView and onViewCreated do.
	 */
	private AQuery aq;
	private BaseActivity activity;
	private NotifyingListView listView;
	/**
	 * Selects which fixtures the service returns and also forms the offline cache key, so each
	 * estado value keeps its own saved response.
	 */
	public String estado = ULTIMO;
	public static final String ULTIMO = "ultimos";
	private TextViewCustom textView_noContent;
	private CustomProgressDialog progress;
	private ViewGroup header;
	private ViewPager mViewPager;
	private CirclePageIndicator mIndicator;
	/**
	 * Bottom-pinned Y of the banner; it stays 0 until the first global layout on phones, and
	 * animate() resets the banner to it.
	 */
	private int pubY;
	private WebView publicidad;
 	private ButtonCustom button_live;
	/**
	 * Filled once after the live button is laid out; its width drives how far the button slides
	 * while the list scrolls.
	 */
	private Rect buttonRect = new Rect();
	/**
	 * Ensures at most one connection alert per fragment instance, however many requests fail.
	 */
	private boolean showDialog = false;

	public static FixtureSpecialFragment newInstance() {
		FixtureSpecialFragment fragment = new FixtureSpecialFragment();
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (BaseActivity) activity;
		this.aq = new AQuery(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		View view = inflater.inflate(
				R.layout.layout_special_listview_only, container, false);
		listView = (NotifyingListView) view.findViewById(R.id.listView);
		button_live = (ButtonCustom) view
				.findViewById(R.id.button_live);
		textView_noContent = (TextViewCustom) view
				.findViewById(R.id.textView_noContent);
		// The dialog opened here is closed by loadJson's timer or, when no data exists, by the
		// failure branch of searchFixture.
		this.showProgress();
		textView_noContent.setText("No hay partidos disponibles".toUpperCase());
		publicidad = (WebView) view.findViewById(R.id.main_publicidad);

		if (!activity.IS_TABLET) {
			// Multiply before dividing so integer division keeps the fraction: if calcSize(100.0)
			// returns 720, 202 * 720 = 145440 and 145440 / 1080 = 134 after truncation.
			publicidad.getLayoutParams().height = 202
					* activity.calcSize(100.0)
					/ 1080;
			publicidad
					.loadUrl("https://ads.example/ads/placeholder_ad_banner_tablet.html");

		} else {
			publicidad.setVisibility(View.GONE);
		}
		return view;
	}

	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (!activity.IS_TABLET) {
			// The root height is only known after layout, so the banner position is computed in a
			// one-shot layout listener.
			ViewTreeObserver vto = view.getViewTreeObserver();
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// removeOnGlobalLayoutListener exists only from API 16 (Jelly Bean); older
					// devices need the deprecated name.
					if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
						view.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
					} else {
						view.getViewTreeObserver()
								.removeOnGlobalLayoutListener(this);
					}
					// Places the banner at the bottom of the root, e.g. a 1800 px root and a 202
					// px banner give Y = 1598.
					pubY = view.getHeight()
							- publicidad.getHeight();
					publicidad.setY(pubY);
				}
			});
		}
		searchFixture();
	}

	private void searchFixture() {

		ServiceManager service = ServiceManager.getInstance(activity);
		// The quality part from ServiceManager is appended after estado, so the request changes
		// with both.
		String url = "http://sports-api.example/Futbol/1.0/Resumen/Fixture?campeonato="
				+ "copaamerica"
				+ "&estado="
				+ this.estado + "&" + service.getUrlQuality(activity, "BIG");
		Log.e("FixtureSpecialFragment", "URL -> " + url);
		aq.ajax(url, JSONArray.class, new AjaxCallback<JSONArray>() {
			@Override
			public void callback(String url, JSONArray json, AjaxStatus status) {

				Log.e("FixtureSpecialFragment", estado + "> url: "
						+ url);
				// A 200 response with a null body neither saves nor loads anything; all other
				// codes go to the offline branch.
				if (status.getCode() == HttpURLConnection.HTTP_OK) {
					if (json != null) {
						ServiceOffline.saveMethod(activity,
								"copa.america",
								"asyncJsonSpecial" + estado, json);
						loadJson(json);
					}
				} else {
					try {

						// A read failure only prints the trace and leaves json as it was, so the
						// null check below still decides what to show.
						json = ServiceOffline
								.getMethodArray(
										activity,
										"copa.america",
										"asyncJsonSpecial" + estado);

					} catch (Exception e) {
						e.printStackTrace();
					}
					if (json != null) {
						if (!showDialog) {
							showDialog = true;
							new AlertDialog.Builder(activity)
									.setTitle("Sin conexi\u00f3n")
									.setMessage("Se cargar\u00e1 la \u00faltima informaci\u00f3n")
									.setPositiveButton(android.R.string.yes,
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
						// loadJson runs its own fade and timer; the lines after this branch then
						// set the list fully opaque and start the animation right away.
						loadJson(json);
					} else {
						if (!showDialog) {
							showDialog = true;
							new AlertDialog.Builder(activity)
									.setTitle("Servicio no disponible")
									.setMessage("El servicio solicitado no se encuentra disponible en estos momentos. Int\u00e9ntelo m\u00e1s tarde.")
									.setPositiveButton(android.R.string.yes,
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
						// Nothing to load, so loadJson will not close the dialog.
						dismissProgress();
					}
					// Runs for both offline outcomes, so the list ends up enabled and visible even
					// when only the alert is shown.
					listView.setEnabled(true);
					ViewHelper.setAlpha(listView, 1);

					activity.startVerticalAnimation(listView);
					if (!activity.IS_TABLET)
						activity.startBannerDown(publicidad);

				}
			}
		}.header(
				"header-bla",
				ServiceManager.value
						+ "/"
						+ activity.getApplicationContext().getResources()
								.getString(R.string.version_app)));

	}

	/**
	 * Elements that throw JSONException are logged and skipped, so the result can be shorter than
	 * the input array.
	 */
	private ArrayList<Fixture> getFixtureArray(JSONArray json) {
		ArrayList<Fixture> array = new ArrayList<>();
		Gson gson = new Gson();
		for (int i = 0; i < json.length(); i++) {
			try {
				Fixture fixture = gson.fromJson(json.getJSONObject(i)
						.toString(), Fixture.class);
				// A fixture's date uses midnight as its time, while each match uses its own hora,
				// so match dates inside one fixture can be ordered.
				fixture.setActualDate(DateUtils.getDateForFixture(
						fixture.getFecha(), "00:00:00"));
				for (MatchDetail match : fixture.getPartidos()) {
					match.setActualDate(DateUtils.getDateForFixture(
							match.getFecha(), match.getHora()));
				}
				array.add(fixture);
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("FixtureSpecialFragment",
						"Error getFixtureArray -> " + e.getMessage());
			}
		}
		return array;
	}

	private void inflateHeader(ArrayList<MatchDetail> matches) {
		LayoutInflater inflater = activity.getLayoutInflater();
		// The header is created once and reused; removing it before adding it again keeps the list
		// from holding it twice across reloads.
		if (header != null)
			listView.removeHeaderView(header);
		else
			header = (ViewGroup) inflater.inflate(R.layout.highlight_header,
					listView, false);

		ViewGroup.LayoutParams layoutParams = header.getLayoutParams();
		layoutParams.height = activity.calcSizeH(33.0);
		header.setLayoutParams(layoutParams);

		// Passing false makes the header non-selectable, so clicks on it do not reach the item
		// click listener.
		listView.addHeaderView(header, null, false);

		mViewPager = (ViewPager) header.findViewById(R.id.viewpager);
		mIndicator = (CirclePageIndicator) header.findViewById(R.id.indicator);
		mIndicator.setFillColor(getResources().getColor(R.color.text_black));

		LiveMatchHeaderAdapter liveMatchHeaderAdapter = new LiveMatchHeaderAdapter(
				activity, matches);

		mViewPager.setAdapter(liveMatchHeaderAdapter);
		// The page indicator is only useful with two or more live matches; with one it is hidden.
		if (matches.size() > 1) {
			mIndicator.setViewPager(mViewPager);
			mIndicator.setCentered(true);
			mIndicator.notifyDataSetChanged();
		} else
			mIndicator.setVisibility(View.GONE);

		final ViewTreeObserver vto = button_live.getViewTreeObserver();

		if (vto.isAlive()) {
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
						button_live.getViewTreeObserver()
								.removeOnGlobalLayoutListener(this);
					else
						button_live.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
					// Records the button's on-screen bounds once, after layout, when its width is
					// final.
					button_live.getGlobalVisibleRect(buttonRect);
				}
			});
		}

		button_live.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Position 0 is the header pager when live matches exist, so the button scrolls
				// back to them.
				listView.smoothScrollToPosition(0);
			}
		});
	}

	private void loadJson(JSONArray json) {

		ArrayList<Fixture> list = getFixtureArray(json);
		if (list.size() == 0) {

			textView_noContent.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			final ArrayList<MatchDetail> matches = new ArrayList<>();
			final FixtureAdapter adapter;
			ArrayList<MatchDetail> liveMatches = new ArrayList<>();

			// live matches go to the header pager, the rest stay in the list
			for (Fixture fixture : list) {
				ArrayList<MatchDetail> withoutLive = new ArrayList<>();
				Log.e("CONCHA", "->"+fixture.getPartidos().size());
				for (MatchDetail m : fixture.getPartidos()) {
					if (m.isLive()) {
						liveMatches.add(m);
					} else {
						withoutLive.add(m);
					}
				}
				fixture.setPartidos(withoutLive);
				Log.e("CONCHA", "->"+fixture.getPartidos().size());
			}

			// matches is filled with the non-live matches of every fixture, in response order,
			// after the adapter receives it and before it is set on the list.
			adapter = new FixtureAdapter(activity, matches);

			for (Fixture fixture : list) {
				matches.addAll(fixture.getPartidos());
			}

			if (!liveMatches.isEmpty()) {
				inflateHeader(liveMatches);
				listView.setOnRatioScrollListener(new NotifyingListView.OnRatioScrollListener() {
					@Override
					public void onScroll(float ratio, AbsListView view,
										 int firstVisibleItem, int visibleItemCount,
										 int totalItemCount) {
						// Slides the live button sideways in proportion to the scroll ratio, e.g.
						// a 200 px wide button and a ratio of 0.5 move it 100 px.
						ViewHelper.setTranslationX(button_live,
								buttonRect.width() * ratio);
						float currentHeaderHeight = 0;
						boolean yPosition = false;
						if (listView != null && listView.getChildCount() != 0) {
							View v = listView.getChildAt(0);
							yPosition = v.getTop() == 0;
						}
						currentHeaderHeight = yPosition ? 0 : 0;
					}
				});
			} else {
				listView.setOnRatioScrollListener(new NotifyingListView.OnRatioScrollListener() {
					@Override
					public void onScroll(float ratio, AbsListView view,
										 int firstVisibleItem, int visibleItemCount,
										 int totalItemCount) {
						float currentHeaderHeight = 0;
						boolean yPosition = false;
						if (listView != null && listView.getChildCount() != 0) {
							View v = listView.getChildAt(0);
							yPosition = v.getTop() == 0;
						}
						currentHeaderHeight = yPosition ? 0 : 0;
					}
				});
			}

			// If list is empty this block is skipped: the no-content text shows, the list hides,
			// and the fade and timer below still run.
			listView.setAdapter(adapter);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position,
										long id) {
					// getItemAtPosition counts header rows, so the position maps to the right
					// match when the live header is present.
					MatchDetail match = (MatchDetail) listView
							.getItemAtPosition(position);
					// Only matches whose date is not in the future open details; upcoming ones
					// show a short toast.
					if (!match.getActualDate().isAfterNow()) {
						Log.e("FixtureSpecialFragment", "click idPartido: "
								+ match.getIdPartido());
						Intent intent = new Intent(activity,
								MatchDetailsActivity.class);
						// The detail screen receives the match id followed by ";A".
						intent.putExtra("idpartido",
								match.getIdPartido() + ";A");
						activity.startActivityForResult(intent, 0);
					} else {
						Toast.makeText(activity,
								getString(R.string.error_partido_proximo),
								Toast.LENGTH_SHORT).show();
					}

				}
			});

			textView_noContent.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			listView.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view,
												 int scrollState) {
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
									 int visibleItemCount, int totalItemCount) {
					int temp;
					if (totalItemCount > 0) {
						// Percentage of the list scrolled past, e.g. first visible item 45 of 50
						// gives 4500 / 50 = 90, which passes the 80 check.
						temp = (firstVisibleItem * 100) / totalItemCount;
					} else
						temp = 0;
					// free image cache near the end of long lists when memory runs low
					if (temp > 80 && totalItemCount > 10 && isLowMemory()) {
						System.runFinalization();
						Runtime.getRuntime().gc();
						System.gc();
						BitmapAjaxCallback.clearCache();
					}
				}
			});
		}
		listView.setEnabled(true);

		// The list starts transparent so startVerticalAnimation can bring it in after the timer
		// fires.
		ViewHelper.setAlpha(listView, 0);
		try {
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					try {
						// TimerTask runs on the timer's own thread, so dismissing the dialog and
						// animating views are posted to the UI thread.
						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								dismissProgress();

							}
						});
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {

								activity.startVerticalAnimation(listView);
								if (!activity.IS_TABLET)
									activity.startBannerDown(publicidad);
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, 200);
		} catch (Exception e) {
			e.printStackTrace();
			// Reached only if scheduling throws; this opens a new progress dialog.
			this.showProgress();
		}

	}

	public void animate() {
		// Called from outside to replay the banner entry; it restores the pinned Y first so each
		// animation starts from the same place.
		if (!activity.IS_TABLET) {

			publicidad.setY(pubY);
			activity.startBannerDown(publicidad);

		}
	}

	public void showProgress() {
		// Each call makes a new dialog and overwrites the field, so dismissProgress closes only
		// the most recent one.
		progress = new CustomProgressDialog(activity);
		progress.show();
  		// setContentView comes after show(), once the dialog's window exists.
  		progress.setContentView(R.layout.progress_dialog);
		progress.setCancelable(true);
		progress.setCanceledOnTouchOutside(false);
	}

	public void dismissProgress() {
		try {
			// Exceptions from dismiss are printed and swallowed, so calling this when the dialog
			// is already gone does not crash.
			if (progress != null)
				progress.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	public Boolean isLowMemory() {
		// Heap use as a whole percentage of the maximum heap, e.g. 230 MB allocated of a 256 MB
		// maximum gives 23000 / 256 = 89, which is low memory.
		Long e = 100 * Runtime.getRuntime().totalMemory()
				/ Runtime.getRuntime().maxMemory();
		int userMemory = e.intValue();
		return (userMemory >= 88);
	}

}
