/*
 * Builds a tablet screen of video playlists. On first view it shows a blocking progress dialog,
 * fetches the playlist types, then sends one video request per type and stores each reply's list
 * under that type's index. When the last awaited reply arrives, a Handler message builds one
 * titled row per type, either a ViewPager or a no-videos label, and unlocks the screen.
 * Pull-to-refresh clears the rows and repeats the load. The shared current and total counters tie
 * the separate requests to that single build step.
 */
package com.dalnenia.copaamerica.fragments.tablet;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalnenia.copaamerica.GlobalData;
import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.activities.BaseActivity;
import com.dalnenia.copaamerica.adapters.VideoTabletFragmentAdapter;
import com.dalnenia.copaamerica.model.requests.InfoRequest;
import com.dalnenia.copaamerica.model.requests.videos.IdVideoTypeVideoType;
import com.dalnenia.copaamerica.model.requests.videos.Video;
import com.dalnenia.copaamerica.services.ServiceManager;
import com.dalnenia.copaamerica.services.ServiceOffline;
import com.dalnenia.copaamerica.util.SystemUtils;
import com.dalnenia.copaamerica.views.CustomProgressDialog;
import com.dalnenia.copaamerica.views.TextViewCustom;

import java.util.ArrayList;
import java.util.List;

public class VideoTabletFragment extends Fragment {

	/**
	 * Counts video replies that reached the end check. Starting at 1, with total 3 the first two
	 * replies raise it to 3 and the third posts the build; error replies never advance it.
	 */
	private int current = 1;
	/**
	 * Number of playlist types in the last playlist reply, set before any video request goes out.
	 */
	private int total;
	private BaseActivity activity;

	private View scrollView_videos;
	private LinearLayout contenedor_playlist;
	private CustomProgressDialog progress;
	private List<IdVideoTypeVideoType> videoTypes;
	/**
	 * Video lists keyed by playlist index in videoTypes; an index with no entry shows the
	 * no-videos label.
	 */
	private SparseArray<ArrayList<Video>> videos = new SparseArray<ArrayList<Video>>();
	/**
	 * Layout kinds handed to the adapter, chosen from the type id in orderPlayLists.
	 */
	public static final int VIEWPAGER_TYPE_1 = 1;
	public static final int VIEWPAGER_TYPE_2 = 2;
	public static final int VIEWPAGER_TYPE_3 = 3;
	public static final int VIEWPAGER_TYPE_4 = 4;

	private boolean firstTime = false;
	private SwipeRefreshLayout swipe_container;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (BaseActivity) activity;
		// The dialog is created on each attach and shared by lockScreen and unlockScreen.
		progress = new CustomProgressDialog(this.activity);
		this.activity.changeActionbarTitle("Videos");
		// The screen view is reported to analytics on each attach.
		GlobalData globalData = (GlobalData) activity.getApplication();
		globalData.sendAnaliticsScreen("Vista_Videos");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Restores the action bar whose title onAttach changed.
		activity.resetActionbar();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_videos, container, false);
		swipe_container = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
		swipe_container.setOnRefreshListener(refreshListener);
		swipe_container.setColorSchemeResources(R.color.base);
		scrollView_videos = v.findViewById(R.id.scrollView_videos);
		contenedor_playlist = (LinearLayout) v.findViewById(R.id.contenedor_playlist);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// onViewCreated runs again whenever the view is recreated, but the data is fetched only
		// once per fragment instance; a recreated view gets its rows rebuilt from that data.
		if (!firstTime) {
			firstTime = true;
			fillVideos();
		} else if (videoTypes != null) {
			orderPlayLists();
		}
	}

	/**
	 * Shows a dialog the user cannot dismiss and hides the list until unlockScreen runs.
	 */
	private void lockScreen() {
		progress.show();
		progress.setCancelable(false);
		progress.setCanceledOnTouchOutside(false);
		scrollView_videos.setVisibility(View.GONE);
	}

	/**
	 * Called on success, error and empty paths; it also stops the swipe spinner started by a pull.
	 */
	private void unlockScreen() {
		if (progress != null && progress.isShowing()) {
			progress.dismiss();
		}
		scrollView_videos.setVisibility(View.VISIBLE);
		swipe_container.setRefreshing(false);
	}

	/**
	 * Inicio del proceso de llenado
	 */
	private void fillVideos() {
		lockScreen();
		searchPlaylists();
	}

	/**
	 * The Handler is bound to the thread that creates the fragment, so the view building runs
	 * there after the last video reply; the message content is ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			orderPlayLists();
			unlockScreen();
		}
	};

	/**
	 * Metodo que llena el contenedr de play lists
	 */
	private void orderPlayLists() {
		// Rows are appended in videoTypes order, so each row's index matches its key in videos;
		// type ids outside 1 to 4 fall back to the type-1 layout at 16 dp.
		int pos = 0;
		for (IdVideoTypeVideoType videoType : videoTypes) {
			int type = 1;
			double heightSpanInDP = 16.0;
			switch (videoType.getIdVideoType()) {
			case 1:
				type = VIEWPAGER_TYPE_1;
				heightSpanInDP = 16.0;
				break;
			case 2:
				type = VIEWPAGER_TYPE_2;
				heightSpanInDP = 24.0;
				break;
			case 3:
				type = VIEWPAGER_TYPE_3;
				heightSpanInDP = 20.0;
				break;
			case 4:
				type = VIEWPAGER_TYPE_4;
				heightSpanInDP = 14.0;
				break;
			default:
				type = VIEWPAGER_TYPE_1;
				heightSpanInDP = 16.0;
				break;
			}
			setPlayListViewpager(pos, heightSpanInDP, type);
			pos++;
		}
	}

	/**
	 * Metodo que solicita las playlist
	 */
	private void searchPlaylists() {
		String url = "campeonato=atletismopekin";
		ServiceManager.getInstance(activity).getPlaylists(new ServiceManager.ServiceManagerHandler<InfoRequest>() {
			@Override
			public void loaded(InfoRequest data) {
				super.loaded(data);
				if (data != null) {
					videoTypes = data.getVideoTypes();
					// total must be set before the loop, because every reply compares current
					// against it.
					total = videoTypes.size();
					for (int i = 0;i < total;i++) {
						Log.e("VideoFragmentTablet", "" + videoTypes.get(i).getDescription() + " favorite: " + videoTypes.get(i).isFavorite());
						if (videoTypes.get(i).isFavorite() && ServiceOffline.loadTeamFavorite(activity, "favorite") != null) {
							// For favourite types, the request is narrowed to the saved favourite
							// team, when one is saved.
							searchVideos("types=" + videoTypes.get(i).getIdVideoType() + "&teams="
									+ ServiceOffline.loadTeamFavorite(activity, "favorite").getId(), i);
						} else {
							searchVideos("types=" + videoTypes.get(i).getIdVideoType(), i);
						}
					}
				}
				// With no playlist no video reply comes to end the load.
				if (data == null || total == 0)
					unlockScreen();
			}

			@Override
			public void error(String message) {
				super.error(message);
				// A failed playlist request ends the load with the error dialog and sends no video
				// requests.
				unlockScreen();
				activity.showErrorDialog(2);
			}
		}, url);
	}

	/**
	 * Metodo que obtiene los videos de una playlist en especifico
	 * 
	 * @param url
	 *            cadena con los parametros de la url
	 * @param pos
	 *            posicion de la play list
	 */
	private void searchVideos(String url, final int pos) {
		ServiceManager.getInstance(activity).getVideos(new ServiceManager.ServiceManagerHandler<InfoRequest>() {
			@Override
			public void loaded(InfoRequest data) {
				super.loaded(data);
				// A reply whose status is not "Success" unlocks the screen and shows the error
				// without advancing current.
				if (data.getStatus().equals("Success")) {
					if (data.getVideos().size() > 0) {
						int s = data.getVideos().size();
						ArrayList<Video> arrVideo = new ArrayList<Video>();
						if (s > 0) {
							// Indexes 1 and 3 store the reply list as it is; every other index
							// gets a new list with entries of id -1 inserted.
							if (pos == 1 || pos == 3) {
								videos.put(pos, (ArrayList<Video>) data.getVideos());
							} else {
								Video auxVideo = new Video();
								auxVideo.setIdVideo(-1);
								for (int i = 0;i < s;i++) {
									arrVideo.add(data.getVideos().get(i));
									videos.put(pos, arrVideo);
									// An id -1 entry follows the videos at indexes 1, 6, 11 and so
									// on; eight videos v0 to v7 become v0 v1 X v2 v3 v4 v5 v6 X
									// v7, ten entries, and every X is the same object.
									if ((i > 2 && (i - 1) % 5 == 0) || i == 1) {
										arrVideo.add(auxVideo);
										videos.put(pos, arrVideo);
									}
								}
							}
							// Only the reply that finds current equal to total posts the build;
							// each earlier reply just counts.
							if (current == total) {
								mHandler.sendEmptyMessage(0);
							} else {
								current++;
							}
						}
					} else {
						// An empty reply still counts but stores nothing, so its row shows the
						// no-videos label.
						if (current == total) {
							mHandler.sendEmptyMessage(0);
						} else {
							current++;
						}
					}
				} else {
					unlockScreen();
					activity.showErrorDialog(2);
				}
			}

			@Override
			public void error(String message) {
				super.error(message);
				Log.e("VideoFragment", "error: " + message);
				unlockScreen();
				activity.showErrorDialog(2);
			}
		}, url);
	}

	/**
	 * Metodo que crea el ViewPager e inserta los videos
	 * 
	 * @param pos
	 *            posicion de la play list
	 * @param heightSpanInDP
	 *            altura del ViewPager
	 */
	private void setPlayListViewpager(int pos, double heightSpanInDP, int view_pager_type) {
		// Builds one row: an upper-cased title, then a ViewPager whose height comes from calcSize
		// when videos holds a non-empty list for pos, otherwise a no-videos label with top and
		// bottom margins of a quarter of that height.
		LinearLayout linearLayout = new LinearLayout(activity);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams linearLayoutLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		linearLayout.setLayoutParams(linearLayoutLP);
		linearLayout.setPadding(SystemUtils.dpToPx(activity, 16), 16, 0, 32);
		TextViewCustom textView = new TextViewCustom(activity);
		textView.setTextSize(18.0f);
		textView.setType(TextViewCustom.BOLDCOND);
		LinearLayout.LayoutParams textViewLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		textViewLP.setMargins(SystemUtils.dpToPx(activity, 4), 0, 0, 16);
		textView.setLayoutParams(textViewLP);
		textView.setText(videoTypes.get(pos).getDescription().toUpperCase());
		linearLayout.addView(textView);
		if (videos.get(pos) != null) {
			if (!videos.get(pos).isEmpty()) {
				ViewPager vPager = new ViewPager(activity);
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						activity.calcSize(heightSpanInDP));
				vPager.setLayoutParams(params);
				// Each video gets the upper-cased playlist title before the adapter is built on
				// the same list.
				for (int x = 0;x < videos.get(pos).size();x++) {
					videos.get(pos).get(x).setTitleFragment(videoTypes.get(pos).getDescription().toUpperCase());
				}
				VideoTabletFragmentAdapter videoTabletFragmentAdapter = new VideoTabletFragmentAdapter(activity, videos.get(pos), view_pager_type);
				vPager.setAdapter(videoTabletFragmentAdapter);
				videoTabletFragmentAdapter.notifyDataSetChanged();
				linearLayout.addView(vPager);
			} else {
				TextViewCustom noContent = new TextViewCustom(activity);
				noContent.setTextSize(24.0f);
				noContent.setType(TextViewCustom.BOLDCOND);
				LinearLayout.LayoutParams noContentLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				noContentLP.setMargins(SystemUtils.dpToPx(activity, 4), activity.calcSize(heightSpanInDP / 4), 0,
						activity.calcSize(heightSpanInDP / 4));
				noContent.setLayoutParams(noContentLP);
				noContent.setText("No hay videos disponibles".toUpperCase());
				linearLayout.addView(noContent);
			}
		} else {
			TextViewCustom noContent = new TextViewCustom(activity);
			noContent.setTextSize(20.0f);
			noContent.setType(TextViewCustom.LIGHTCOND);
			LinearLayout.LayoutParams noContentLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			noContentLP.setMargins(SystemUtils.dpToPx(activity, 4), activity.calcSize(heightSpanInDP / 4.0), 0,
					activity.calcSize(heightSpanInDP / 4.0));
			noContent.setLayoutParams(noContentLP);
			noContent.setText("No hay videos disponibles".toUpperCase());
			linearLayout.addView(noContent);
		}
		// The tag marks each row added to contenedor_playlist as a playlist row.
		linearLayout.setTag("playlist");
		contenedor_playlist.addView(linearLayout);
	}

	private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {

		@Override
		public void onRefresh() {
			// Resets the reply counter so the new round can reach total again; videos is not
			// cleared, so an index keeps its old list until a new reply replaces it.
			current = 1;
			swipe_container.setRefreshing(true);
			// Old rows are removed first because setPlayListViewpager only appends.
			contenedor_playlist.removeAllViews();
			fillVideos();
		}
	};

}
