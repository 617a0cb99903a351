/*
 * Shows a list of videos loaded with ServiceManager.getVideos, optionally under a header whose
 * ViewPager displays the first video. A progress dialog opens on attach and is closed by whichever
 * load path finishes. The loaded videos live in mState, which belongs to the fragment instance, so
 * a recreated view reuses them instead of requesting again. Placeholder entries with id -1 are
 * mixed into the list, and the click listener ignores them. A scroll listener clears memory and
 * the AndroidQuery bitmap cache when the user nears the end of a long list while heap use is high.
 * startCarrousel, stopCarrousel and runnable drive timed paging of the header.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.androidquery.callback.BitmapAjaxCallback;
import com.dalnenia.copaamerica.GlobalData;
import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.activities.BaseActivity;
import com.dalnenia.copaamerica.activities.ContentDetailsActivity;
import com.dalnenia.copaamerica.adapters.VideoAdapter;
import com.dalnenia.copaamerica.adapters.VideoHighlightAdapter;
import com.dalnenia.copaamerica.model.requests.InfoRequest;
import com.dalnenia.copaamerica.model.requests.videos.Video;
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

public class VideoFragment extends Fragment {

    /**
     * Pause between automatic page turns once the carousel is running.
     */
    private static final long ANIM_VIEWPAGER_DELAY = 5000;
    // start animation vieW page when user don't slide
    private static final long ANIM_VIEWPAGER_DELAY_USER_VIEW = 10000;
    /**
     * Argument keys shared by the factory methods and onAttach.
     */
    private static final String ARG_ID_TORNEO = "id_torneo";
    private static final String ARG_CAMPEONATO = "campeonato";
    private static final String ARG_MARGINT_TOP = "margintop";
    /**
     * Must be set before onViewCreated. Only then is the header inflated and mViewPager assigned,
     * which searchVideos needs when it fills the highlight.
     */
    public boolean showHighlight = false;
    public VideoAdapter adapter;
    public String id_torneo;
    public String campeonato;
    /**
     * Set by stopCarrousel. A pending carousel step that sees it stops reposting itself, and
     * startCarrousel restarts only while it is true.
     */
    boolean stopSliding = false;
    private BaseActivity activity;
    private ListView listView;
    private List<Video> highlightedPrograms;
    private ViewPager mViewPager;
    private CirclePageIndicator mIndicator;
    private Handler handler;
    private Runnable animateViewPager;
    private TextViewCustom textView_noContent;
    private CustomProgressDialog progress;
    /**
     * Stays 0 without arguments. Becomes 4 when arguments exist but carry no margin, as with the
     * two-argument newInstance.
     */
    private int marginTop = 0;
    private AdapterView.OnItemClickListener videoClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            Video video = (Video) listView.getItemAtPosition(position);
            // Placeholder rows inserted by searchVideos carry id -1 and open nothing.
            if (video.getIdVideo() == -1) return;
            // The Bundle holds everything ContentDetailsActivity shows, so the screen opens
            // without another request. type 1 and the "hls" URL go with it.
            String time = DateUtils.getNewFormattedDate(activity,
                    video.getDate());
            Bundle b = new Bundle();
            b.putString("imgUrl", video.getImage());
            b.putString("title", video.getTitle());
            b.putString("date", time);
            b.putString("details", video.getDescription());
            b.putString("text", video.getText());
            b.putInt("type", 1);
            b.putString("video", video.getUrlString("hls"));
            b.putString("id", String.valueOf(video.getIdVideo()));
            Intent i = new Intent(activity, ContentDetailsActivity.class);
            i.putExtras(b);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            activity.startActivity(i);
        }
    };
    /**
     * Created in the constructor, so its list lives as long as this fragment object and outlives
     * any single view.
     */
    private ActivityState mState;

    public VideoFragment() {

        mState = new ActivityState();
    }

    public static VideoFragment newInstance(String id_torneo, String campeonato) {
        VideoFragment fragment = new VideoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ID_TORNEO, id_torneo);
        args.putString(ARG_CAMPEONATO, campeonato);
        fragment.setArguments(args);
        return fragment;
    }

    public static VideoFragment newInstance(String id_torneo, String campeonato, int marginTop) {
        VideoFragment fragment = new VideoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ID_TORNEO, id_torneo);
        args.putString(ARG_CAMPEONATO, campeonato);
        // Same as the two-argument form plus the list's top margin, which onCreateView applies.
        args.putInt(ARG_MARGINT_TOP, marginTop);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;
        // Arguments are reread on every attach. id_torneo and campeonato are stored but not read
        // anywhere in this class.
        Bundle b = getArguments();

        if (b != null) {
            id_torneo = b.getString(ARG_ID_TORNEO);
            campeonato = b.getString(ARG_CAMPEONATO);
            marginTop = b.getInt(ARG_MARGINT_TOP, 4);
        }

        progress = new CustomProgressDialog(this.activity);
        progress.show();
        progress.setCancelable(true);
        progress.setCanceledOnTouchOutside(false);

        ((GlobalData) activity.getApplication()).sendAnaliticsScreen("Home_UltimosVideos");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_listview_only, container,
                false);
        listView = (ListView) view.findViewById(R.id.listView);
        this.textView_noContent = (TextViewCustom) view
                .findViewById(R.id.textView_noContent);
        this.textView_noContent.setText("No hay videos disponibles"
                .toUpperCase());
        listView.setDividerHeight(2);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listView.getLayoutParams();
        // The params object is changed in place before the first layout pass, so no
        // setLayoutParams call follows.
        params.topMargin = marginTop;

        listView.setItemsCanFocus(true);
        listView.setOnItemClickListener(videoClickListener);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount > 0) {

                    // Percentage of the list scrolled past. With 10 items and the first visible at
                    // index 7, this gives 70, which passes the threshold. The count includes the
                    // header and the placeholder rows.
                    int lastVisible = firstVisibleItem * 100 / totalItemCount;
                    // Lists of 6 or fewer items never trigger the cleanup.
                    if (lastVisible >= 70 && totalItemCount > 6) {
                        if (isLowMemory()) {
                            System.runFinalization();
                            Runtime.getRuntime().gc();
                            System.gc();
                            //Libera la memoria de AndroidQuery
                            BitmapAjaxCallback.clearCache();
                            Log.e("Libera memoria", "");
                        }
                    }

                }

            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The header is added before setAdapter, which older Android versions require for
        // addHeaderView.
        if (showHighlight) {
            inflateHeader();
        }

        //Oculta el texto de titulo del envolotorio de esta vista
        try {
            View lView = view.findViewById(R.id.title_listview_only);
            if (lView != null) lView.setVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        // The adapter wraps mState.data itself, so searchVideos only has to refill that list and
        // notify.
        adapter = new VideoAdapter(activity, mState.data);
        listView.setAdapter(adapter);

        // With saved state and videos in hand, nothing is requested again: the existing list is
        // only faded in. A new instance made from saved state (after a rotation) has none.
        if (savedInstanceState == null || mState.data.isEmpty()) {
            searchVideos();
        } else {
            adapter.notifyDataSetChanged();
            listView.setAlpha(0.0f);
            // Fade-in for the kept list. The timer thread hands the view work to the UI thread and
            // closes the dialog opened in onAttach.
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
    }

    private void searchVideos() {
        ServiceManager.getInstance(activity).getVideos(new ServiceManager.ServiceManagerHandler<InfoRequest>() {
            @Override
            public void loaded(InfoRequest data) {
                super.loaded(data);
                // Only a "Success" status with at least one video fills the list. Any other answer
                // shows the no-content text.
                if (data.getStatus().equals("Success")) {
                    if (data.getVideos().size() > 0) {
                        int length = data.getVideos().size();

                        if (length > 0) {

                            if (showHighlight) {
                                if (highlightedPrograms == null) {
                                    highlightedPrograms = new ArrayList<Video>();
                                } else {
                                    highlightedPrograms.clear();
                                }
                                // The highlight holds just the first video. It is also added to
                                // the main list below, so it appears in both.
                                highlightedPrograms.add(data.getVideos().get(0));
                                mViewPager.setAdapter(new VideoHighlightAdapter(activity, highlightedPrograms, VideoFragment.this));
                            }

                            Video dummy = new Video();
                            dummy.setIdVideo(-1);

                            // The answer replaces what an earlier view of this instance loaded.
                            mState.data.clear();
                            for (int i = 0; i < length; i++) {
                                mState.data.add(data.getVideos().get(i));
                                // Precedence makes this (i > 2 && (i - 1) % 5 == 0) || i == 1, so
                                // a placeholder follows indices 1, 6, 11 and so on. Eight videos
                                // give v0, v1, P, v2 to v6, P, v7, ten rows in all. The same
                                // placeholder object is reused.
                                if (i > 2 && (i - 1) % 5 == 0 || i == 1) mState.data.add(dummy);
                            }

                            adapter.notifyDataSetChanged();


                        }

                        textView_noContent.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);

                        listView.setAlpha(0.0f);
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Wrapped in try because the callback can fire after the
                                        // view or activity is gone.
                                        try {
                                            if (progress != null && progress.isShowing()) {
                                                progress.dismiss();
                                                progress.cancel();
                                            }
                                            activity.startVerticalAnimation(listView);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }, 200);

                    } else {
                        if (progress != null && progress.isShowing()) {
                            progress.dismiss();
                            progress.cancel();
                        }
                        textView_noContent.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                } else {
                    if (progress != null && progress.isShowing()) {
                        progress.dismiss();
                        progress.cancel();
                    }
                    textView_noContent.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }

                // Re-enables the list after any non-error answer. The error path leaves its
                // enabled state unchanged.
                listView.setEnabled(true);
            }

            @Override
            public void error(String error) {
                super.error(error);
                Log.e("VideoFragment", "error: " + error);
                if (progress != null && progress.isShowing()) {
                    progress.dismiss();
                    progress.cancel();
                }
                textView_noContent.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Does nothing without highlight videos or unless stopSliding is true, as stopCarrousel leaves
     * it. It rebuilds the step runnable and waits the longer user-view delay before the first page
     * turn.
     */
    public void startCarrousel() {
        if (highlightedPrograms == null || highlightedPrograms.size() == 0) {
            return;
        }
        if (stopSliding) {
            stopSliding = false;
            runnable(highlightedPrograms.size());
            handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY_USER_VIEW);
        }
    }

    public void stopCarrousel() {
        // Returns when runnable has never created a handler. Otherwise the flag blocks a step
        // already running, and removeCallbacks drops the one queued.
        if (handler == null) return;
        stopSliding = true;
        handler.removeCallbacks(animateViewPager);
    }

    /**
     * Set the header view for the list
     */
    private void inflateHeader() {

        LayoutInflater inflater = activity.getLayoutInflater();
        ViewGroup header = (ViewGroup) inflater.inflate(
                R.layout.highlight_header, listView, false);
        android.view.ViewGroup.LayoutParams params = header.getLayoutParams();

        int[] screenSize = SystemUtils.getScreenSize(activity);
        // Header height is 40% of the second value from getScreenSize. For 1920 that gives 768.
        params.height = (int) (screenSize[1] * .4);
        header.setLayoutParams(params);

        // Added as not selectable, so taps on the header never reach videoClickListener, which
        // would get no Video for it.
        listView.addHeaderView(header, null, false);

        mViewPager = (ViewPager) header.findViewById(R.id.viewpager);
        mIndicator = (CirclePageIndicator) header.findViewById(R.id.indicator);
        mIndicator.setVisibility(View.GONE);
    }

    /**
     * Creates the Handler on the calling thread's Looper, so it must be called from a thread that
     * has one, such as the UI thread. Each step advances one page and reposts itself every 5 s.
     * With size 3 the pages go 0, 1, 2, 0; the wrap to 0 jumps without smooth scrolling.
     */
    public void runnable(final int size) {
        handler = new Handler();
        animateViewPager = new Runnable() {
            public void run() {
                if (!stopSliding) {
                    if (mViewPager.getCurrentItem() == size - 1) {
                        mViewPager.setCurrentItem(0);
                    } else {
                        mViewPager.setCurrentItem(
                                mViewPager.getCurrentItem() + 1, true);
                    }

                    handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);
                }
            }
        };
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Errors during cleanup are only printed, so detaching always completes.
            if (adapter != null) adapter.dispose();
            if (activity != null) activity.resetActionbar();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public Boolean isLowMemory() {
        Runtime Java = Runtime.getRuntime();

        // Compares the heap already reserved with the heap limit, using integer arithmetic. 180 MB
        // of 200 MB gives 90, which is low memory at the 88 threshold.
        long Used = 100L * Java.totalMemory() / Java.maxMemory();
        int Porcentaje = (int) Used;
        Log.e("Porcentaje de Memoria", "-> " + Porcentaje);
        if (Porcentaje >= 88) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Inner, non-static class, so each instance belongs to one VideoFragment. Its list is the
     * adapter's backing data.
     */
    public class ActivityState {
        public List<Video> data;

        public ActivityState() {
            data = new ArrayList<>();
        }
    }

}
