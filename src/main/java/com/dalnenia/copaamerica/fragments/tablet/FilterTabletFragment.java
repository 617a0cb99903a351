/*
 * A tablet screen that fetches one filtered feed of news or videos through ServiceManager and
 * shows it in a ListView, grouped into rows of up to three items. newInstante stores a tag, title
 * and type in the arguments, and onAttach opens a progress dialog. onViewCreated reads those
 * arguments and runs one of three search methods, chosen by type. Each search's callbacks fill an
 * adapter or show the no-content text, then dismiss the dialog and end the swipe spinner. A
 * pull-to-refresh runs the same search again, using the type, tag and title fields that
 * onViewCreated stored.
 */
package com.dalnenia.copaamerica.fragments.tablet;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.nineoldandroids.view.ViewHelper;
import com.dalnenia.copaamerica.GlobalData;
import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.activities.BaseActivity;
import com.dalnenia.copaamerica.adapters.NewsFilterTabletAdapter;
import com.dalnenia.copaamerica.adapters.VideoNoPlaylistTabletAdapter;
import com.dalnenia.copaamerica.adapters.VideosFilterTabletAdapter;
import com.dalnenia.copaamerica.model.requests.InfoRequest;
import com.dalnenia.copaamerica.model.requests.news.News;
import com.dalnenia.copaamerica.model.requests.videos.Video;
import com.dalnenia.copaamerica.services.ServiceManager;
import com.dalnenia.copaamerica.views.CustomProgressDialog;
import com.dalnenia.copaamerica.views.TextViewCustom;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Must be created through newInstante so that onViewCreated finds its arguments, and it must be
 * attached to a BaseActivity.
 */
public class FilterTabletFragment extends Fragment {


	/**
	 * These three values pick the search in onViewCreated and in onRefresh. Any other type makes
	 * no request and leaves the no-content text unset.
	 */
	public static final int VIDEO_TYPE = 1;
	public static final int VIDEO_TYPE_2 = 2;
	public static final int NEWS_TYPE = 3;

    /**
     * Set in onAttach and used by every callback to reach the action bar, the UI thread, the
     * animation and the adapters.
     */
    private BaseActivity activity;
    private ListView listView;

    /**
     * Copied from the arguments in onViewCreated. The tag becomes the request query, and the title
     * is shown and compared against "figuras".
     */
    private String tag, title;
    private int type;

    /**
     * Only the news path sets this field. Each load replaces it with a new adapter, so a refresh
     * drops the earlier rows.
     */
    private NewsFilterTabletAdapter newsAdapter;
    /**
     * Created only in onAttach. After the first load dismisses it, refreshes show only the swipe
     * spinner, which is why every dismissal first checks for null and isShowing.
     */
    private CustomProgressDialog progress;

    private TextViewCustom textView_title;
    private TextViewCustom textView_noContent;
    private SwipeRefreshLayout swipeLayout;
    

    
    /**
     * The keys "tag", "title" and "type" must match the ones read in onViewCreated. Because the
     * values live in the arguments Bundle, they come back if the framework recreates the fragment.
     */
    public static FilterTabletFragment newInstante(String tag, String title, int type) {

        Bundle b = new Bundle();
        b.putString("tag",tag);
        b.putString("title",title);
        b.putInt("type",type);

        FilterTabletFragment f = new FilterTabletFragment();
        f.setArguments(b);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException unless the host extends BaseActivity.
        this.activity = (BaseActivity) activity;

        // The dialog opens before any view exists and stays up until one of the search callbacks
        // dismisses it.
        progress = new CustomProgressDialog(this.activity);
        progress.show();
        // Back can cancel the dialog, but a touch outside it cannot.
        progress.setCancelable(true);
        progress.setCanceledOnTouchOutside(false);

        ((GlobalData)getActivity().getApplication()).sendAnaliticsScreen("Vista_Noticias");
    }


    @Override
    public void onDetach() {
        super.onDetach();

        // Pairs with changeActionbarTitle in onViewCreated, so the host's action bar is reset when
        // this fragment leaves.
        activity.resetActionbar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.filter_tablet_fragment, container, false);
        listView = (ListView) v.findViewById(R.id.listView);
        textView_title = (TextViewCustom) v.findViewById(R.id.textView_title);
        textView_noContent = (TextViewCustom) v.findViewById(R.id.textView_noContent);
        swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        // The listener reruns the search for the current type, so a refresh only works after
        // onViewCreated has set type.
        swipeLayout.setOnRefreshListener(refreshListener);
        swipeLayout.setColorSchemeResources(R.color.base);
        listView.setOnScrollListener(new AbsListView.OnScrollListener()  {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The top of the first child is 0 or more only when the list is fully at the top.
                // If the first row is scrolled up by 10 px, its top is -10 and swipe is disabled.
                // A pull gesture in the middle of the list then scrolls the list instead of
                // refreshing it.
                int topRowVerticalPosition =
                        (listView == null || listView.getChildCount() == 0) ? 0 : listView.getChildAt(0).getTop();
                swipeLayout.setEnabled(firstVisibleItem == 0 && topRowVerticalPosition >= 0);
            }
        });
        return v;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle b = getArguments();
        // With no arguments the fields keep their defaults. Then type is 0, no search runs and the
        // dialog opened in onAttach stays up.
        if(b!=null) {
            tag = b.getString("tag");
            title = b.getString("title");
            type = b.getInt("type");

            activity.changeActionbarTitle(title);
            // Each case sets the empty-state text before starting its request, so that text is
            // ready if the callback shows it. The analytics screen sent here is in addition to the
            // one sent from onAttach.
            switch (type) {
                case VIDEO_TYPE:
                    textView_noContent.setText("No hay videos disponibles".toUpperCase());
                    searchVideos();
		            ((GlobalData)activity.getApplication()).sendAnaliticsScreen("Vista Videos");
                    break;
                case VIDEO_TYPE_2:
                    textView_noContent.setText("No hay videos disponibles".toUpperCase());
                    searchVideosNoPlaylists();
		            ((GlobalData)activity.getApplication()).sendAnaliticsScreen("Vista Videos");
                    break;
                case NEWS_TYPE:
                    textView_noContent.setText("No hay noticias disponibles".toUpperCase());
                    searchNews();
		            ((GlobalData)activity.getApplication()).sendAnaliticsScreen("Vista Noticias");
                    break;
            }
        }
    }

    /**
     * Loads news for tag plus a filter suffix and lays it out as rows whose item counts cycle 3,
     * 1, 2, 3.
     */
    private void searchNews() {
		Log.e("searchNews","");
		textView_title.setText(title);
		String filter;
		// A title of "figuras" (any case) gets its own query parameters; every other title gets
		// "&notag=1". The result is added to the tag in the query passed to getNews.
		if (title.equalsIgnoreCase("figuras")) {
			filter = "&campeonato=atletismopekin&tag=1";
		} else {
			filter = "&notag=1";
		}
		// Buscamos la recentes mas lo seteamos.
		ServiceManager.getInstance(activity).getNews(new ServiceManager.ServiceManagerHandler<InfoRequest>() {
			@Override
			public void loaded(InfoRequest data) {
				super.loaded(data);
				try {
					// Seteamos el resultado.
					if (data.getStatus().equals("Success") && data.getNews().size() > 0) {

						News[] row;
						ArrayList<News[]> rows = new ArrayList<News[]>();

						List<News> items = data.getNews();
						row = new News[3];
						int i = 0;
						int rowIndex = 0;

						// Items are grouped in a repeating cycle of 3, 1, 2, 3 per row, driven by
						// rowIndex % 4. Each row is still a News[3], and unused slots stay null.
						// Example with 10 items: rows hold 3, 1, 2, 3 items, then 1 (index 9). In
						// that last row, get(10) throws, so slots 1 and 2 stay null.
						for (i = 0, rowIndex = 0; i < items.size(); rowIndex++) {

							switch (rowIndex % 4) {
								case 0:
									try {
										row[0] = items.get(i);
										row[1] = items.get(i + 1);
										row[2] = items.get(i + 2);
									} catch (IndexOutOfBoundsException ex) {
									}
									;
									i += 3;
									break;
								case 1:
									try {
										row[0] = items.get(i);

									} catch (IndexOutOfBoundsException ex) {
									}
									;
									i += 1;
									break;
								case 2:
									try {
										row[0] = items.get(i);
										row[1] = items.get(i + 1);

									} catch (IndexOutOfBoundsException ex) {
									}
									;
									i += 2;
									break;
								case 3:
									try {
										row[0] = items.get(i);
										row[1] = items.get(i + 1);
										row[2] = items.get(i + 2);
									} catch (IndexOutOfBoundsException ex) {
									}
									;
									i += 3;
									break;
							}

							rows.add(row);
							// A fresh array for each row, so the rows added to the list never share
							// storage.
							row = new News[3];
						}

						// The adapter receives the News[] rows, including their null slots, and
						// the adapter decides how each row is drawn.
						newsAdapter = new NewsFilterTabletAdapter(activity, rows);
						listView.setAdapter(newsAdapter);
						// The list stays fully transparent until the delayed task starts the
						// animation. Unlike the video paths, this method does not reset the alpha
						// after the try block.
						listView.setAlpha(0f);
						newsAdapter.notifyDataSetChanged();
						Timer timer = new Timer();
						TimerTask timerTask = new TimerTask() {
							@Override
							public void run() {
								// A TimerTask runs on the Timer's own background thread, so the
								// dialog and animation work is posted back to the UI thread.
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
						};
						// The task runs 200 ms after the adapter is set, and then the dialog
						// closes and the animation starts.
						timer.schedule(timerTask, 200);

					} else {
						// The list keeps whatever adapter it had before, and only the no-content
						// text becomes visible.
						textView_noContent.setVisibility(View.VISIBLE);

						if (progress != null
							&& progress.isShowing()) {
							progress.dismiss();
							progress.cancel();
						}
					}

				} catch (Exception e) {
					if (progress != null
						&& progress.isShowing()) {
						progress.dismiss();
						progress.cancel();
					}
					// Any exception thrown while reading or grouping the data hides the list. A
					// later refresh makes the list visible again.
					listView.setVisibility(View.GONE);
					textView_noContent.setVisibility(View.VISIBLE);
					Log.e("Error en ListViewFragment News", "-> " + e.getMessage());
					e.printStackTrace();
				}
				// This runs after success, empty and failure alike, undoing the disabled state and
				// the spinner that onRefresh set.
				listView.setEnabled(true);
				swipeLayout.setRefreshing(false);
			}

			@Override
			public void error(String error) {
				super.error(error);
				listView.setEnabled(true);
				// The list's alpha returns from the 0.3 dim that onRefresh set, even though the
				// list is hidden just below.
				ViewHelper.setAlpha(listView, 1f);
				swipeLayout.setRefreshing(false);
				if (progress != null
						&& progress.isShowing()) {
					progress.dismiss();
					progress.cancel();
				}
				listView.setVisibility(View.GONE);
				textView_noContent.setVisibility(View.VISIBLE);
			}
		}, tag + filter);
	}

    /**
     * Loads videos for the bare tag, with no filter suffix, and puts three consecutive videos in
     * each row.
     */
    private void searchVideos() {
        Log.e("searchVideos","");
        textView_title.setText(title);
        ServiceManager.getInstance(activity).getVideos(new ServiceManager.ServiceManagerHandler<InfoRequest>() {
            @Override
            public void loaded(InfoRequest data) {
                super.loaded(data);
                try {

                    // There is no status check on this path, so any non-empty list is shown. A
                    // null list throws into the catch.
                    if(data.getVideos().size()>0){

                        List<Video[]> videos = new ArrayList<Video[]>();


                        Video[] row;
                        row = new Video[3];

                        int i = 0;
                        int rowIndex = 0;
                        // The value serves as both the step and the length of the next row array.
                        // The try still writes exactly three slots, so a smaller value raises
                        // ArrayIndexOutOfBoundsException, which the IndexOutOfBounds catch
                        // swallows.
                        final int auxRestriction = 3;
                        for(i = 0, rowIndex=0;i < data.getVideos().size(); rowIndex++){

                            // The first get that fails ends the row, and the row is still added.
                            // With 7 videos the rows hold indexes 0 to 2, 3 to 5, and 6 with two
                            // null slots, and i becomes 9, which ends the loop.
                            try{row[0] = data.getVideos().get(i);row[1] = data.getVideos().get(i+1);row[2] = data.getVideos().get(i+2);}catch (IndexOutOfBoundsException ex){};
                            i += auxRestriction;

                            videos.add(row);
                            row = new Video[auxRestriction];

                        }

                        VideosFilterTabletAdapter adapter = new VideosFilterTabletAdapter(activity, videos);
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                        listView.setAlpha(0f);
                        Timer timer = new Timer();
                        TimerTask timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (progress != null
                                                && progress.isShowing()) {
                                            progress.dismiss();
                                            progress.cancel();
                                        }
                                        activity.startVerticalAnimation(listView);
                                    }
                                });
                            }
                        };
                        timer.schedule(timerTask, 200);
                    }
                    else{
                        textView_noContent.setVisibility(View.VISIBLE);

                        if (progress != null
                            && progress.isShowing()) {
                            progress.dismiss();
                            progress.cancel();
                        }
                    }

                } catch (Exception e) {

                    if (progress != null
                            && progress.isShowing()) {
                        progress.dismiss();
                        progress.cancel();
                    }
                    listView.setVisibility(View.GONE);
                    textView_noContent.setVisibility(View.VISIBLE);
                    Log.e("Error en ListViewFragment", "-> " + e.getMessage());
                    e.printStackTrace();
                }
                listView.setEnabled(true);
                // This runs on every path, so the zero alpha set before scheduling is overwritten
                // to 1 straight away rather than waiting for the timer.
                ViewHelper.setAlpha(listView,1f);
                swipeLayout.setRefreshing(false);
            }

            @Override
            public void error(String error) {
                super.error(error);
                listView.setEnabled(true);
                ViewHelper.setAlpha(listView,1f);
                swipeLayout.setRefreshing(false);

                if (progress != null
                        && progress.isShowing()) {
                    progress.dismiss();
                    progress.cancel();
                }
                listView.setVisibility(View.GONE);
                textView_noContent.setVisibility(View.VISIBLE);
            }
        }, tag);
    }

    /**
     * Dims the list to 0.3 and disables it while loading. It also undoes the GONE list and visible
     * no-content text left by an earlier failure, then repeats the search for the stored type.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            listView.setEnabled(false);
            ViewHelper.setAlpha(listView,0.3f);
            textView_noContent.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            switch (type){
                case VIDEO_TYPE:
                    searchVideos();
                    break;
                case VIDEO_TYPE_2:
                    searchVideosNoPlaylists();
                    break;
                case NEWS_TYPE:
                    searchNews();
                    break;
            }
        }
    };



    /**
     * Same flow as searchVideos, but getVideos receives only the handler, so neither the tag nor a
     * filter is passed, and rows cycle through 3, 2, 2, 3 items.
     */
    private void searchVideosNoPlaylists() {
        textView_title.setText(title);
        ServiceManager.getInstance(activity).getVideos(new ServiceManager.ServiceManagerHandler<InfoRequest>() {
            @Override
            public void loaded(InfoRequest data) {
                super.loaded(data);
                try {
                    if(data.getVideos().size()>0) {

                        List<Video[]> videos = new ArrayList<Video[]>();

                        Video[] row;
                        List<Video> items = data.getVideos();
                        row = new Video[3];
                        int i = 0;
                        int rowIndex = 0;

                        // The counts follow rowIndex % 4. With 9 videos, rows take indexes 0 to 2,
                        // 3 to 4, and 5 to 6. The fourth row takes 7 and 8, get(9) throws leaving
                        // slot 2 null, and i reaches 10, so there are 4 rows.
                        for (i = 0, rowIndex = 0; i < items.size(); rowIndex++) {

                            switch (rowIndex % 4) {
                                case 0:
                                    try {
                                        row[0] = items.get(i);
                                        row[1] = items.get(i + 1);
                                        row[2] = items.get(i + 2);
                                    } catch (IndexOutOfBoundsException ex) {
                                    }
                                    ;
                                    i += 3;
                                    break;
                                case 1:
                                    try {
                                        row[0] = items.get(i);
                                        row[1] = items.get(i + 1);

                                    } catch (IndexOutOfBoundsException ex) {
                                    }
                                    ;
                                    i += 2;
                                    break;
                                case 2:
                                    try {
                                        row[0] = items.get(i);
                                        row[1] = items.get(i + 1);

                                    } catch (IndexOutOfBoundsException ex) {
                                    }
                                    ;
                                    i += 2;
                                    break;
                                case 3:
                                    try {
                                        row[0] = items.get(i);
                                        row[1] = items.get(i + 1);
                                        row[2] = items.get(i + 2);
                                    } catch (IndexOutOfBoundsException ex) {
                                    }
                                    ;
                                    i += 3;
                                    break;
                            }

                            videos.add(row);
                            row = new Video[3];
                        }


                        VideoNoPlaylistTabletAdapter adapter = new VideoNoPlaylistTabletAdapter(activity, videos);
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                        listView.setAlpha(0f);
                        Timer timer = new Timer();
                        TimerTask timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (progress != null
                                                && progress.isShowing()) {
                                            progress.dismiss();
                                            progress.cancel();
                                        }
                                        activity.startVerticalAnimation(listView);
                                    }
                                });
                            }
                        };
                        timer.schedule(timerTask, 200);

                    }else{
                        textView_noContent.setVisibility(View.VISIBLE);

                        if (progress != null
                            && progress.isShowing()) {
                            progress.dismiss();
                            progress.cancel();
                        }
                    }
                } catch (Exception e) {

                    if (progress != null
                            && progress.isShowing()) {
                        progress.dismiss();
                        progress.cancel();
                    }
                    listView.setVisibility(View.GONE);
                    textView_noContent.setVisibility(View.VISIBLE);
                    Log.e("Error en ListViewFragment", "-> " + e.getMessage());
                    e.printStackTrace();
                }
                // As in searchVideos, this resets the list to enabled and fully opaque and stops
                // the refresh spinner, whatever the outcome of the try block.
                listView.setEnabled(true);
                ViewHelper.setAlpha(listView,1f);
                swipeLayout.setRefreshing(false);
            }

            // A request failure hides the list and shows the videos-unavailable text that
            // onViewCreated set for this type.
            @Override
            public void error(String error) {
                super.error(error);
                listView.setEnabled(true);
                ViewHelper.setAlpha(listView,1f);
                swipeLayout.setRefreshing(false);

                if (progress != null
                        && progress.isShowing()) {
                    progress.dismiss();
                    progress.cancel();
                }
                listView.setVisibility(View.GONE);
                textView_noContent.setVisibility(View.VISIBLE);
            }
        });
    }
}
