/*
 * Tablet home screen that loads news and video items from ServiceManager and shows them in a list
 * grouped into multi-item rows. onAttach keeps the host as a BaseActivity and creates the progress
 * dialog. onCreateView binds the list, the empty-state text and the swipe container, and
 * onViewCreated installs the scroll listener and starts the first load. Every load, whether the
 * first call or a pull-to-refresh, goes through searchNewsAndVideos. Its callback fills the list
 * or shows the empty text, then restores the list, stops the refresh spinner and dismisses the
 * dialog.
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
import android.widget.AbsListView;
import android.widget.ListView;

import com.nineoldandroids.view.ViewHelper;
import com.dalnenia.copaamerica.GlobalData;
import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.activities.BaseActivity;
import com.dalnenia.copaamerica.adapters.NewsAndVideoAdapter;
import com.dalnenia.copaamerica.model.requests.NewsAndVideosRequest;
import com.dalnenia.copaamerica.model.requests.NewsVideoRequest;
import com.dalnenia.copaamerica.services.ServiceManager;
import com.dalnenia.copaamerica.views.CustomProgressDialog;
import com.dalnenia.copaamerica.views.TextViewCustom;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends Fragment {

    private BaseActivity activity;
    private TextViewCustom textView_noContent;
    private ListView listView_newsAndVideos;
    private SwipeRefreshLayout swipeLayout;
    private CustomProgressDialog progress;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException unless the host is a BaseActivity; the kept reference
        // is used later for the service call, the adapter and the list animation.
        this.activity = (BaseActivity) activity;
        this.activity.resetActionbar();
        // Created here, before any view exists, because searchNewsAndVideos shows it during the
        // first load from onViewCreated.
        progress = new CustomProgressDialog(this.activity);
        ((GlobalData) activity.getApplication()).sendAnaliticsScreen("Vista_Home");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home, container,
                false);

        listView_newsAndVideos = (ListView) v.findViewById(R.id.listView_newsAndVideos);
        textView_noContent = (TextViewCustom) v.findViewById(R.id.textView_noContent);

        swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        // The listener field is initialised at construction, so it is ready when wired here; a
        // pull calls its onRefresh, which reloads.
        swipeLayout.setOnRefreshListener(refreshListener);
        swipeLayout.setColorSchemeResources(R.color.base);
        return v;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView_newsAndVideos.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Offset of the first on-screen child from the list's top; with no children the
                // list counts as being at the top.
                int topRowVerticalPosition =
                        (listView_newsAndVideos == null || listView_newsAndVideos.getChildCount() == 0)
                                ? 0 : listView_newsAndVideos.getChildAt(0).getTop();

                // Pull-to-refresh is allowed only when the first item sits fully at the top, so
                // dragging down mid-list scrolls the list instead of starting a reload.
                swipeLayout.setEnabled(firstVisibleItem == 0 && topRowVerticalPosition >= 0);
            }
        });
        // Runs after the scroll listener is set and after onCreateView has bound the views, since
        // the callback writes to them.
        searchNewsAndVideos();

        if (activity.IS_TABLET) {
            ViewTreeObserver vto = view.getViewTreeObserver();
            // The listener fires on the first layout pass and only unregisters itself;
            // removeOnGlobalLayoutListener exists from API 16 (Jelly Bean), so older releases use
            // the deprecated name.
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
        }

    }

    /**
     * Shows a modal progress dialog, requests the tablet news and videos, and on reply builds a
     * new adapter from scratch rather than appending, so a refresh replaces the whole list.
     */
    private void searchNewsAndVideos(){
        progress.show();
        // Neither back nor an outside touch cancels it, so the dialog stays until loaded or error
        // dismisses it.
        progress.setCancelable(false);
        progress.setCanceledOnTouchOutside(false);
        ServiceManager.getInstance(activity).getTabletNewsAndVideos(new ServiceManager.ServiceManagerHandler<NewsAndVideosRequest>() {

            @Override
            public void loaded(NewsAndVideosRequest data) {
                super.loaded(data);

                // Only the exact status "Success" fills the list; any other status hides it and
                // shows the no-content text.
                if (data.getStatus().equals("Success")) {
                    listView_newsAndVideos.setVisibility(View.VISIBLE);
                    textView_noContent.setVisibility(View.GONE);
                    // Every row is a fixed three-slot array; slots a group does not fill stay null
                    // and reach the adapter that way.
                    NewsVideoRequest[] row=new NewsVideoRequest[3];

                    ArrayList<NewsVideoRequest[]> rows = new ArrayList<NewsVideoRequest[]>();
                    List<NewsVideoRequest> items=data.getData();
                    int length=items.size();
                    int i=0;
                    int rowIndex=0;
                    // Rows cycle through groups of 3, 1, 2 and 3 items
                    while (i < (length)) {
                        // rowIndex counts rows, and rowIndex % 4 picks the row's size. For 10 items the rows
                        // are [0,1,2], [3], [4,5], [6,7,8], [9,null,null].
                        switch ((rowIndex) % 4) {

                            case 0:
                                // A short tail is caught: the slots already filled keep their
                                // items, the rest stay null, and i still moves past length so the
                                // loop ends.
                                try {
                                    row[0]=items.get(i);
                                    row[1]=items.get(i+1);
                                    row[2]=items.get(i+2);

                                } catch (IndexOutOfBoundsException e) {
                                }
                                i=i+3;
                                break;

                            case 1:
                                try {
                                    row[0]=items.get(i);

                                } catch (IndexOutOfBoundsException e) {

                                }
                                i=i+1;
                                break;

                            case 2:
                                try {
                                    row[0]=items.get(i);
                                    row[1]=items.get(i+1);

                                } catch (IndexOutOfBoundsException e) {
                                }

                                i=i+2;
                                break;

                            case 3:
                                try {
                                    row[0]=items.get(i);
                                    row[1]=items.get(i+1);
                                    row[2]=items.get(i+2);
                                } catch (IndexOutOfBoundsException e) {
                                }
                                i=i+3;
                                break;

                        }

                        rows.add(row);
                        // A fresh array for each row, because the list holds references and
                        // reusing one array would make every row share the same contents.
                        row=new NewsVideoRequest[3];
                        rowIndex=rowIndex+1;
                    }

                        NewsAndVideoAdapter adapter = new NewsAndVideoAdapter(activity, rows);
                        listView_newsAndVideos.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        if (progress.isShowing()) {
                            progress.dismiss();
                        }
                } else {
                    listView_newsAndVideos.setVisibility(View.GONE);
                    textView_noContent.setVisibility(View.VISIBLE);
                }

                // Undoes the disabled state and 0.3 alpha that onRefresh sets; on the first load
                // these are already the defaults.
                listView_newsAndVideos.setEnabled(true);
                ViewHelper.setAlpha(listView_newsAndVideos, 1f);
                activity.startVerticalAnimation(listView_newsAndVideos);
                swipeLayout.setRefreshing(false);
                // Also covers the non-success branch, which does not dismiss the dialog itself.
                progress.dismiss();
            }

            @Override
            public void error(String error) {
                super.error(error);
                // On failure the same restore steps run, and the list is hidden in favour of the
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
     * Dims and disables the list while reloading so it cannot be tapped; loaded and error both
     * restore it.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener=new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            listView_newsAndVideos.setEnabled(false);
            ViewHelper.setAlpha(listView_newsAndVideos, 0.3f);
            searchNewsAndVideos();
        }
    };

}
