/*
 * Shows a paged list of news articles fetched from a service and opens a detail screen when a real
 * article row is tapped. onAttach shows a progress dialog, onViewCreated normalises the filter
 * argument and binds the adapter to the list held in mState, and searchNews fills that shared list
 * from the service callback before hiding the dialog and choosing between the list and the
 * empty-text view. While scrolling, the bitmap cache is cleared if heap use is high. The carousel
 * methods drive a ViewPager header through one Handler, and the stopSliding flag is shared between
 * the runnable, startCarrousel and stopCarrousel.
 */
package com.dalnenia.copaamerica.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.androidquery.callback.BitmapAjaxCallback;
import com.nineoldandroids.view.ViewHelper;
import com.dalnenia.copaamerica.GlobalData;
import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.activities.BaseActivity;
import com.dalnenia.copaamerica.activities.ContentDetailsActivity;
import com.dalnenia.copaamerica.adapters.NewsAdapter;
import com.dalnenia.copaamerica.model.requests.InfoRequest;
import com.dalnenia.copaamerica.model.requests.news.News;
import com.dalnenia.copaamerica.services.ServiceManager;
import com.dalnenia.copaamerica.util.DateUtils;
import com.dalnenia.copaamerica.util.SystemUtils;
import com.dalnenia.copaamerica.views.CirclePageIndicator;
import com.dalnenia.copaamerica.views.CustomProgressDialog;
import com.dalnenia.copaamerica.views.TextViewCustom;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NewsFragment extends Fragment {

	/* ANIMATE IMAGE VIEWPAGER */
	boolean stopSliding = false;
	/**
	 * Built by runnable(size). It reposts itself on handler every ANIM_VIEWPAGER_DELAY for as long
	 * as stopSliding stays false.
	 */
	private Runnable animateViewPager;
	private Handler handler;
	/**
	 * Delays are in milliseconds. After a touch ends, the first step waits 10 s, and each later
	 * step waits 5 s.
	 */
	private static final long ANIM_VIEWPAGER_DELAY = 5000;
	private static final long ANIM_VIEWPAGER_DELAY_USER_VIEW = 10000;
	private CirclePageIndicator mIndicator;
	private ViewPager mViewPager;

	private List<News> highlightedPrograms;

	private static final String ARG_FILTER = "filter";
	private BaseActivity activity;
	private ListView listView_home;
	private TextViewCustom textView_noContent;
	private NewsAdapter adapter;
    private CustomProgressDialog progress;

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
			News article = ((News) listView_home.getItemAtPosition(position));
			// Banner marker rows added by searchNews carry id -1 and hold no article, so a tap on
			// them does nothing.
			if (article.getIdNew() == -1) return;
	
			Bundle b = new Bundle();
			b.putString("imgUrl", article.getBigImage());
			b.putString("title", article.getTitle());
			// The date is formatted here, so the detail screen receives a display string rather
			// than the raw value.
			b.putString("date", DateUtils.getNewFormattedDate(activity, article.getDate()));
			b.putString("details", article.getDescription());
			b.putString("text", article.getText());
			b.putString("id", String.valueOf((article.getIdNew())));
	
			Intent i = new Intent(activity, ContentDetailsActivity.class);
			i.putExtras(b);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			activity.startActivity(i);
		}
	};

	private int preLast, lastTopValueAssigned = 0;
	/**
	 * Set to true before a request starts and back to false when a "Success" response arrives.
	 * While it is true, searchNews ignores further calls.
	 */
	private boolean mIsDownloadInProgress = false;

	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			Log.e("firstVisibleItem", "-> "+firstVisibleItem);
			Log.e("visibleItemCount", "-> "+visibleItemCount);
			Log.e("totalItemCount", "-> "+totalItemCount);

            // The check is an integer percentage of the first visible position over the total row
            // count. With 20 rows, firstVisibleItem 14 gives 70 and passes, while 13 gives 65 and
            // does not.
            if (totalItemCount > 0 && (firstVisibleItem * 100 / totalItemCount) >= 70) {
                if (totalItemCount > 6) {//LIBERAR MEMORIA DEL CACHE SI DE NOTICIAS
                    if(isLowMemory()) {
                        System.runFinalization();
                        Runtime.getRuntime().gc();
                        System.gc();
                        // Drops the bitmap cache kept by the AndroidQuery callback class, so rows
                        // shown later must load their images again.
                        BitmapAjaxCallback.clearCache();
                        Log.e("Libera memoria", "");
                    }
                }
            }


			// The guard stops getChildAt(0) from being read while the list has no child views.
			if (listView_home == null || listView_home.getChildCount() == 0) {
				return;
			}
	
			listView_home.getChildAt(0).getTop();
		}
	};

	/**
	 * The filter is kept in the arguments, so it survives recreation and is read back in
	 * onViewCreated.
	 */
	public static NewsFragment newInstance(final String filter) {
		NewsFragment fragment = new NewsFragment();
		Bundle args = new Bundle();
		args.putString(ARG_FILTER, filter);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a BaseActivity, otherwise this cast throws ClassCastException.
		this.activity = (BaseActivity) activity;

        // The dialog appears before any view exists. It is dismissed later by the searchNews
        // callback or by the delayed task in onViewCreated.
        progress = new CustomProgressDialog(NewsFragment.this.activity);
        progress.show();
        progress.setCancelable(true);
        progress.setCanceledOnTouchOutside(false);

        ((GlobalData) activity.getApplication()).sendAnaliticsScreen("Home_Noticias");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_listview_only, container, false);
		listView_home = (ListView) view.findViewById(R.id.listView);
		textView_noContent = (TextViewCustom) view.findViewById(R.id.textView_noContent);

		listView_home.setDividerHeight(2);
		((RelativeLayout.LayoutParams) listView_home.getLayoutParams()).topMargin = 4;
		textView_noContent.setText("No hay noticias disponibles".toUpperCase());

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		Bundle b = getArguments();
		if (b != null) {
			filter = b.getString(ARG_FILTER);
		} else
			filter = "";

		// Turns the filter into a query suffix. For example, "cat=3" becomes "&cat=3", so the
		// request parameter reads "pages=1&cat=3". An empty filter stays empty.
		if(!filter.isEmpty() && !filter.startsWith("&"))
			filter = "&"+filter;

		// The adapter shares the mState.allNews list object, so adding to that list and calling
		// notifyDataSetChanged refreshes the rows without a new adapter.
		adapter = new NewsAdapter(activity, mState.allNews);
        listView_home.setAdapter(adapter);

		// CREA NUEVA INSTANCIA (or one made from saved state, which holds no news)
		if (savedInstanceState == null || mState.allNews.isEmpty()) {
			searchNews(mState.nextPage);
		}
		// SE DESTRUIO ANTES ENTONCES se carga la lista con el arreglo en memoria
		else {
			adapter.notifyDataSetChanged();

            // On recreation with news in hand no request is made. The list shows what
            // mState.allNews holds.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the timer's own thread, so the dialog is dismissed through
                    // runOnUiThread after the 200 ms delay.
                    NewsFragment.this.activity.runOnUiThread(new Runnable() {
                        public void run() {
                            if (progress != null && progress.isShowing()) {
                                progress.dismiss();
                                progress.cancel();
                            }
                        }
                    });
                }
            }, 200);
        }
		listView_home.setOnScrollListener(scrollListener);
		listView_home.setOnItemClickListener(itemClickListener);
	}

	/**
	 * Sends "pages=" plus the page number plus the filter suffix to ServiceManager.getNews. For
	 * example, page 2 with filter "&cat=3" sends "pages=2&cat=3".
	 */
	private void searchNews(int pageNumber) {

		if (!mIsDownloadInProgress) {

			mIsDownloadInProgress = true;
			ServiceManager.getInstance(activity).getNews(new ServiceManager.ServiceManagerHandler<InfoRequest>() {

				@Override
				public void loaded(InfoRequest data) {
					super.loaded(data);

					// Only the exact status string "Success" fills the list. Any other status
					// takes the empty-view branch below.
					if (data.getStatus().equals("Success")) {
						int length = data.getNews().size();
						if (length > 0) {

							ArrayList<News> allNews = new ArrayList<News>();
							// A single dummy instance is inserted at every marker position.
							News dummy = new News();
							dummy.setIdNew(-1);
							for (int i = 0; i < length; i++) {
								allNews.add(data.getNews().get(i));
								// cada 5 ingresamos un layaout con el banner de
								// ramification
								if ((i > 2 && (i - 1) % 5 == 0) || i == 1) {
									allNews.add(dummy);
								}

							}

							// New rows are appended to what is already loaded rather than
							// replacing it, so the list grows page by page. Page 1 starts it
							// again, as when a view rebuilt on this instance asks anew.
							if (pageNumber == 1) mState.allNews.clear();
							mState.allNews.addAll(allNews);
						}
						// The adapter is notified even when the page came back empty, so the rows
						// match the current list.
						adapter.notifyDataSetChanged();

						mIsDownloadInProgress = false;
						listView_home.setEnabled(true);
						ViewHelper.setAlpha(listView_home, 1);
						// The empty-text view is shown only when nothing at all has been loaded,
						// not just when this page was empty.
						if (mState.allNews.size() == 0) {

                            if (progress != null && progress.isShowing()) {
                                progress.dismiss();
                                progress.cancel();
                            }
							textView_noContent.setVisibility(View.VISIBLE);
							listView_home.setVisibility(View.GONE);

						} else {
							textView_noContent.setVisibility(View.GONE);
							listView_home.setVisibility(View.VISIBLE);

                            try {
                                // The same 200 ms delayed dismissal is used as in the recreation
                                // path of onViewCreated.
                                new Timer().schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        NewsFragment.this.activity.runOnUiThread(new Runnable() {
                                            public void run() {
                                                try {
                                                    if (progress != null && progress.isShowing()) {
                                                        progress.dismiss();
                                                        progress.cancel();
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }
                                }, 200);

                            } catch (Exception e) {
                                e.printStackTrace();
                                if (progress != null && progress.isShowing()) {
                                    progress.dismiss();
                                    progress.cancel();
                                }
                            }

						}

					} else {
						// For a non-success status, the list is re-enabled and the dialog is
						// hidden. The empty text replaces the list, while the loaded rows stay in
						// mState.
						listView_home.setEnabled(true);
						ViewHelper.setAlpha(listView_home, 1);
                        if (progress != null && progress.isShowing()) {
                            progress.dismiss();
                            progress.cancel();
                        }

						textView_noContent.setVisibility(View.VISIBLE);
						listView_home.setVisibility(View.GONE);

					}
				}

				@Override
				public void error(String error) {
					super.error(error);
					Log.e("NewsFragment", "error: " + error);
					listView_home.setEnabled(true);
					ViewHelper.setAlpha(listView_home, 1);
                    if (progress != null && progress.isShowing()) {
                        progress.dismiss();
                        progress.cancel();
                    }

					textView_noContent.setVisibility(View.VISIBLE);
					listView_home.setVisibility(View.GONE);

				}

			}, "pages=" + pageNumber + filter);
		}
	}

	/**
	 * Acts only when highlightedPrograms is set and sliding was stopped earlier. It rebuilds the
	 * runnable with the current item count and waits 10 s before the first step.
	 */
	public void startCarrousel() {

		if (highlightedPrograms != null) {
			if (stopSliding) {
				Log.e("HomeFragment", "startCarrousel");
				stopSliding = false;
				runnable(highlightedPrograms.size());
				handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY_USER_VIEW);
			}
		}
	}

	/**
	 * Setting the flag also keeps a runnable that is already running from reposting itself, and
	 * removeCallbacks drops the step that is already queued.
	 */
	public void stopCarrousel() {
		if (handler != null) {
			stopSliding = true;
			handler.removeCallbacks(animateViewPager);
		}
	}

	private void inflateHeader() {
		LayoutInflater inflater = activity.getLayoutInflater();

		ViewGroup header = (ViewGroup) inflater.inflate(R.layout.highlight_header, listView_home, false);

		final ViewGroup.LayoutParams params = header.getLayoutParams();
		// The header height is 40% of the second value from SystemUtils.getScreenSize, so 1920
		// gives 768.
		params.height = (int) ((SystemUtils.getScreenSize(activity)[1]) * 0.4);
		header.setLayoutParams(params);

		// Passing false for isSelectable keeps the header from being a selectable list item.
		listView_home.addHeaderView(header, null, false);
		mViewPager = (ViewPager) header.findViewById(R.id.viewpager);
		mIndicator = (CirclePageIndicator) header.findViewById(R.id.indicator);
		mIndicator.setVisibility(View.GONE);

		mIndicator.setCentered(false);
		mViewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Stops the parent list from taking over horizontal swipes. Returning false still
				// lets the ViewPager handle the event itself.
				v.getParent().requestDisallowInterceptTouchEvent(true);// disableTouch
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					stopCarrousel();
					break;
				case MotionEvent.ACTION_UP:
					startCarrousel();
					break;
				default:
					break;
				}
				return false;
			}
		});
	}

	/**
	 * Creates a new Handler on the calling thread, so this must run on a thread with a Looper,
	 * such as the UI thread. With size 3, the pages go 0→1→2→0: the wrap to 0 is not animated, and
	 * the other steps are.
	 */
	public void runnable(final int size) {
		handler = new Handler();
		animateViewPager = new Runnable() {
			public void run() {

				if (!stopSliding) {
					if (mViewPager.getCurrentItem() == size - 1) {
						mViewPager.setCurrentItem(0);
					} else {
						mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
					}
					handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);
				}
			}
		};
	}

	@Override
    public void onDetach() {
		super.onDetach();
		// Clearing the shared list means that a later view creation on this instance sees it empty
		// and requests again, following the condition in onViewCreated.
		mState.allNews.clear();
        if (adapter != null)
            adapter.dispose();
    }

	/**
	 * The query suffix, either empty or starting with "&", that searchNews appends to each
	 * request.
	 */
	private String filter = "";

	/**
	 * Holds the page counter and the article list. They belong to the fragment instance, so they
	 * outlive view recreation until onDetach clears the list.
	 */
	public class ActivityState {

		public int nextPage = 1;
		public List<News> allNews = new ArrayList<News>();

		public ActivityState() {
		}
	}

	private ActivityState mState = new ActivityState();

    public Boolean isLowMemory() {
        // Heap in use as a percentage of the maximum heap. The multiplication is done in long, so
        // it cannot overflow. For example, 176 MB of 200 MB gives 88, which counts as low memory.
        int Porcentaje = (int) (Runtime.getRuntime().totalMemory() * 100 / Runtime.getRuntime().maxMemory());
        Log.e("Porcentaje de Memoria", "-> " + Porcentaje);
        return (Porcentaje >= 88);
    }
}
