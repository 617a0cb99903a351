/*
 * Tablet tournament screen that combines a news and video list, a web-view banner and a nested
 * fixture fragment. onAttach sets the action bar title and builds the progress dialog, and
 * onDetach resets the bar. onCreateView binds the views, sizes and loads the banner, and adds the
 * fixture child once. onViewCreated then starts the first load and installs the scroll listener.
 * Loads go through searchNewsAndVideos, whose callback groups items into one- and two-item rows
 * for MatchGlobalAdapter or shows the empty text; pull-to-refresh reruns it.
 */
package com.dalnenia.copaamerica.fragments.tablet;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;

import com.nineoldandroids.view.ViewHelper;
import com.dalnenia.copaamerica.GlobalData;
import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.activities.BaseActivity;
import com.dalnenia.copaamerica.adapters.MatchGlobalAdapter;
import com.dalnenia.copaamerica.fragments.FixtureFragment;
import com.dalnenia.copaamerica.model.requests.NewsAndVideosRequest;
import com.dalnenia.copaamerica.model.requests.NewsVideoRequest;
import com.dalnenia.copaamerica.services.ServiceManager;
import com.dalnenia.copaamerica.util.SystemUtils;
import com.dalnenia.copaamerica.views.CustomProgressDialog;
import com.dalnenia.copaamerica.views.TextViewCustom;

import java.util.ArrayList;

public class MatchGlobalFragment extends Fragment {

    private BaseActivity activity;
    private TextViewCustom textView_noContent;
    private ListView listView_newsAndVideos;
    private SwipeRefreshLayout swipeLayout;
    private CustomProgressDialog progress;
    private WebView publicidad;
    private int pubY;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;
        // Paired with onDetach, which resets the action bar once this screen leaves.
        this.activity.changeActionbarTitle("Copa América 2015");
        progress = new CustomProgressDialog(this.activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity.resetActionbar();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_match_global, container, false);
        ((GlobalData) activity.getApplication()).sendAnaliticsScreen("Vista_CopaAmerica");
        listView_newsAndVideos = (ListView) rootView.findViewById(R.id.listView_newsAndVideos);
        textView_noContent = (TextViewCustom) rootView.findViewById(R.id.textView_noContent);

        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(refreshListener);
        swipeLayout.setColorSchemeResources(R.color.base);
        
        publicidad = (WebView) rootView.findViewById(R.id.main_publicidad);
		// The multiplication happens before the integer division, so the 128/2048 (one sixteenth)
		// scale does not truncate to zero. For example, if calcSize(100.0) returned 1600, the
		// height would be 128*1600/2048 = 100 px.
		publicidad.getLayoutParams().height=128*activity.calcSize(100.0)/2048;
		publicidad.loadUrl("https://banners.example/ads/placeholder_ad_banner_sm.html");
		// The tag check stops a fixture fragment that the child fragment manager already restored
		// after recreation from being added a second time.
		if (getChildFragmentManager().findFragmentByTag("AllMatchesFragment") == null)
			SystemUtils.addFragment(getChildFragmentManager(), R.id.wrapper_2, "AllMatchesFragment",false,null, FixtureFragment.newInstance(FixtureFragment.ANTERIORES, true, false, true));

        return rootView;
    }

    /**
     * Same flow as the home list: a modal dialog, the tablet news request, then a new
     * MatchGlobalAdapter built from scratch on each reply.
     */
    private void searchNewsAndVideos(){
        progress.show();
        progress.setCancelable(false);
        progress.setCanceledOnTouchOutside(false);
        ServiceManager.getInstance(activity).getTabletNewsAndVideos(new ServiceManager.ServiceManagerHandler<NewsAndVideosRequest>() {

            @Override
            public void loaded(NewsAndVideosRequest data) {
                super.loaded(data);

                if (data.getStatus().equals("Success")) {
                    listView_newsAndVideos.setVisibility(View.VISIBLE);
                    textView_noContent.setVisibility(View.GONE);
                    ArrayList<NewsVideoRequest[]> rows = new ArrayList<NewsVideoRequest[]>();
                    // Rows are two-slot arrays; single-item rows leave the second slot null.
                    NewsVideoRequest[] row=new NewsVideoRequest[2];
                    int length=data.getData().size();
                    int i=0;
                    int rowIndex=0;
                    // Rows cycle through groups of 1, 1 and 2 items
                    while (i < (length)) {
                        // rowIndex counts rows, and rowIndex % 3 gives the sizes 1, 1, 2. For 7 items the
                        // rows are [0], [1], [2,3], [4], [5], [6,null].
                        switch ((rowIndex) % 3) {

                            case 0:
                                // No guard is needed here, since the loop condition keeps i below
                                // length.
                                row[0]=data.getData().get(i);
                                i=i+1;
                                break;

                            case 1:
                                row[0]=data.getData().get(i);
                                i=i+1;
                                break;

                            case 2:
                                row[0]=data.getData().get(i);
                                // Only the second slot can run past the end; it then stays null,
                                // and i+2 takes the loop past length.
                                try {
                                    row[1]=data.getData().get(i+1);
                                } catch (IndexOutOfBoundsException e) {
                                }

                                i=i+2;
                                break;

                            case 3:
                                row[0]=data.getData().get(i);
                                try {
                                    row[1]=data.getData().get(i+1);
                                } catch (IndexOutOfBoundsException e) {
                                }
                                i=i+2;
                                break;

                        }

                        rows.add(row);
                        // A new array for each row, because the list stores references to them.
                        row=new NewsVideoRequest[2];
                        rowIndex=rowIndex+1;
                    }

                        MatchGlobalAdapter adapter = new MatchGlobalAdapter(activity, rows);
                        listView_newsAndVideos.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        // Both branches dismiss the dialog themselves; nothing after the if does.
                        if (progress.isShowing()) {
                            progress.dismiss();
                        }
                } else {
                    listView_newsAndVideos.setVisibility(View.GONE);
                    textView_noContent.setVisibility(View.VISIBLE);
                    if (progress.isShowing()) {
                        progress.dismiss();
                    }
                }

                // Restores what onRefresh changed; on the first load these are already the
                // defaults.
                listView_newsAndVideos.setEnabled(true);
                ViewHelper.setAlpha(listView_newsAndVideos, 1f);
                // The animation starts for both outcomes, including when the list has just been
                // hidden.
                activity.startVerticalAnimation(listView_newsAndVideos);
                swipeLayout.setRefreshing(false);
            }

            @Override
            public void error(String error) {
                super.error(error);
                // On failure the list is re-enabled at full alpha, then hidden and replaced by the
                // no-content text.
                listView_newsAndVideos.setEnabled(true);
                ViewHelper.setAlpha(listView_newsAndVideos, 1f);
                swipeLayout.setRefreshing(false);
                listView_newsAndVideos.setVisibility(View.GONE);
                textView_noContent.setVisibility(View.VISIBLE);
                if (progress.isShowing()) {
                    progress.dismiss();
                }
            }
        });
    }

    /**
     * Disables and dims the list during a reload; loaded and error both re-enable it at full
     * alpha.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener=new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            listView_newsAndVideos.setEnabled(false);
            ViewHelper.setAlpha(listView_newsAndVideos, 0.3f);
            searchNewsAndVideos();
        }
    };

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewTreeObserver vto = view.getViewTreeObserver();
        // Fires on the first layout and only unregisters itself; removeOnGlobalLayoutListener is
        // API 16+, so older releases use the deprecated name.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    
                } else {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    
                }
            }
        });
        // Starts the first load once onCreateView has bound the views, since the callback writes
        // to them.
        searchNewsAndVideos();

        listView_newsAndVideos.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With no children the list counts as at the top; otherwise the top of its first
                // child is checked.
                int topRowVerticalPosition =
                        (listView_newsAndVideos == null || listView_newsAndVideos.getChildCount() == 0)
                                ? 0 : listView_newsAndVideos.getChildAt(0).getTop();

                // A refresh is only possible from the very top, so dragging mid-list scrolls
                // instead of reloading.
                swipeLayout.setEnabled(firstVisibleItem == 0 && topRowVerticalPosition >= 0);
            }
        });
    }



}
