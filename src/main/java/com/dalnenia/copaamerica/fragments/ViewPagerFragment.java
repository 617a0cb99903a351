/*
 * Builds a tabbed pager whose pages depend on the type stored in the arguments: home, statistics,
 * video or ranking. onAttach creates the title and page lists, onViewCreated fills them for the
 * type, and initFragments wraps both lists in an adapter and sets it on the pager; for the video
 * type that last step waits for the playlist request to answer. The type is kept in a static
 * field, so every instance shares it, and the page listener reads it to choose which analytics
 * screen name to send when the pager settles. onDestroy empties and nulls the page list, and the
 * playlist callback checks for that.
 */
package com.dalnenia.copaamerica.fragments;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.dalnenia.copaamerica.GlobalData;
import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.activities.BaseActivity;
import com.dalnenia.copaamerica.adapters.FragmentViewPagerAdapter;
import com.dalnenia.copaamerica.interfaces.OnDataReady;
import com.dalnenia.copaamerica.model.requests.InfoRequest;
import com.dalnenia.copaamerica.model.requests.videos.IdVideoTypeVideoType;
import com.dalnenia.copaamerica.services.ServiceManager;
import com.dalnenia.copaamerica.views.CustomPagerStrip;
import com.dalnenia.copaamerica.views.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerFragment extends Fragment {

    /**
     * Public, but onDestroy sets it to null, so code outside the fragment must check it before use
     * once the fragment is destroyed.
     */
    public ViewPager mViewPager;

    private BaseActivity activity;
    private FragmentViewPagerAdapter mFragmentViewPagerAdapter;
    /**
     * Parallel to allItems: the title at index i is the tab label of the page at index i, so both
     * lists must grow together.
     */
    private ArrayList<String> titles;
    private ArrayList<Fragment> allItems;
    private CustomProgressDialog progress;

    /**
     * Bottom web banner: loaded with a blank page and hidden for home and video, loaded with the
     * banner URL for statistics.
     */
    private WebView publicidad;
    /**
     * Top offset that puts the banner's bottom edge on the root view's bottom, worked out once
     * after the first layout.
     */
    private int pubY;

    private CustomPagerStrip pager_header;
    /** The page whose screen event was sent last; -1 until the pager first settles. */
    private int reportedPage = -1;

    /**
     * Type codes passed to newInstance and read back from the "type" argument.
     */
    public final static int TYPE_HOME = 0, TYPE_STATISTICS = 1, TYPE_VIDEO = 2, TYPE_RANKING = 3;
    /**
     * Static, so the most recent onViewCreated of any instance overwrites it; initFragments and
     * the page listener read this shared value.
     */
    public static int type;


    /**
     * Only the type goes into the arguments; no "position" key is stored, so onViewCreated opens
     * on page 0.
     */
    public static ViewPagerFragment newInstance(int type) {

        ViewPagerFragment fragment = new ViewPagerFragment();
        Bundle b = new Bundle();
        b.putInt("type", type);
        fragment.setArguments(b);

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);

        // The host must be a BaseActivity, or this cast throws ClassCastException.
        this.activity = (BaseActivity) activity;

        titles = new ArrayList<String>();
        allItems = new ArrayList<Fragment>();
        progress = new CustomProgressDialog(this.activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_main, container, false);

        mViewPager = (ViewPager) view.findViewById(R.id.pager);

        mViewPager.setOnPageChangeListener(onPageChangeListener);
        // A recreated view starts with no reported page, so its first settled page is sent again.
        reportedPage = -1;

        // The header strip is looked up inside the pager view, so it must be a child of the pager
        // in the layout; blurIndicator animates it.
        pager_header = (CustomPagerStrip) mViewPager.findViewById(R.id.pager_header);

        publicidad = (WebView) view.findViewById(R.id.main_publicidad);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        Bundle b = getArguments();

        if (b != null && mViewPager != null) {

            // onAttach makes fresh lists, but the view can be rebuilt while the fragment stays
            // attached; clearing here keeps pages and titles from being added twice.
            if (titles.size() != 0) titles.clear();

            if (allItems.size() != 0) allItems.clear();

            type = b.getInt("type");

            switch (type) {

                case TYPE_HOME:

                    activity.resetActionbar();

                    titles.add("ÚLTIMOS VIDEOS");
                    titles.add("NOTICIAS");
                    titles.add("FIGURAS");

                    ((GlobalData) activity.getApplication()).sendAnaliticsScreen("Vista_Home");

                    // The first home page; its highlight flag is turned off before the adapter is
                    // built.
                    VideoFragment videoFragment = VideoFragment.newInstance("370", "copaamerica", 4);
                    videoFragment.showHighlight = false;
                    if (publicidad != null) {
                        publicidad.setVisibility(View.GONE);
                        publicidad.loadUrl("about:blank");
                    }

                    allItems.add(videoFragment);

                    // organico
                    allItems.add(NewsFragment.newInstance("notag=1"));

                    // propio
                    allItems.add(NewsFragment.newInstance("campeonato=atletismopekin&tag=1"));

                    break;

                case TYPE_STATISTICS:

                    activity.changeActionbarTitle("Copa América 2015");
                    ((GlobalData) activity.getApplication()).sendAnaliticsScreen("Vista_CopaAmerica");

                    titles.add("RESULTADOS ANTERIORES");

                    if (publicidad != null) {
                        publicidad.loadUrl(ServiceManager.getInstance(activity.getApplicationContext()).getUrlBannerDownPublicity());
                    }

                    // Heights are only known after layout, so the banner is placed from a one-shot
                    // global layout listener.
                    ViewTreeObserver vto = view.getViewTreeObserver();
                    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {

                            // The listener removes itself first so placement runs once; below
                            // Jelly Bean only the older removal method exists.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            else
                                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                            // For example, a 1000 px root and a 100 px banner give pubY 900, so
                            // the banner sits flush with the bottom.
                            pubY = view.getHeight() - publicidad.getHeight();

                            publicidad.setY(pubY);

                            // The banner is handed to the activity only after its position is set.
                            activity.startBannerDown(publicidad);
                        }
                    });

                    allItems.add(FixtureFragment.newInstance(FixtureFragment.ANTERIORES, true, false, true));

                    break;

                case TYPE_VIDEO:

                    activity.changeActionbarTitle("Videos");

                    if (publicidad != null) {
                        publicidad.setVisibility(View.GONE);
                        publicidad.loadUrl("about:blank");
                    }

                    // The dialog cannot be dismissed by the user; only the callbacks below close
                    // it.
                    progress.show();
                    progress.setCancelable(false);
                    progress.setCanceledOnTouchOutside(false);

                    // Asynchronous: the video pages exist only once this answers, which is why
                    // initFragments is not called for this type at the end of onViewCreated.
                    ServiceManager.getInstance(activity).getPlaylists(new ServiceManager.ServiceManagerHandler<InfoRequest>() {

                        @Override
                        public void loaded(InfoRequest data) {

                            super.loaded(data);

                            // The fragment was destroyed before the answer came: no pages to make.
                            if (allItems == null) {
                                progress.dismiss();
                                return;
                            }

                            if (data != null) {

                                // Each video type becomes one tab, titled with its upper-cased
                                // description, whose list is filtered by "types=" plus the type's
                                // id.
                                List<IdVideoTypeVideoType> videoTypes = data.getVideoTypes();

                                for (int i = 0; i < videoTypes.size(); ++i) {

                                    titles.add(videoTypes.get(i).getDescription().toUpperCase());
                                    // titles.get(i) is the title just added only because the video
                                    // case adds no titles before this loop.
                                    allItems.add(ListViewFragment.getInstance(ListViewFragment.VIDEO_TYPE_PLAYLIST, "types=" + videoTypes.get(i).getIdVideoType(), "Videos", titles.get(i)));
                                }
                            }

                            // Even with null data the adapter is set, with no pages.
                            progress.dismiss();

                            initFragments();
                        }

                        @Override
                        public void error(String error) {

                            super.error(error);

                            // On error only the dialog is closed; initFragments is not called, so
                            // the pager gets no adapter.
                            progress.dismiss();
                        }

                    }, "campeonato=atletismopekin");

                    break;

                case TYPE_RANKING:

                    ((GlobalData) activity.getApplication()).sendAnaliticsScreen("Vista Estadisticas");

                    ((GlobalData) activity.getApplication()).sendAnaliticsScreen("Vista Ranking");

                    activity.changeActionbarTitle("Posiciones");
                    titles.add("POSICIONES");
                    titles.add("GOLEADORES");
                    // The standings by group, and the scorers.
                    allItems.add(TeamPositionsFragment.getInstance(true));
                    allItems.add(new PlayerPositionsFragment());

                    break;

            }
            // Reads an optional "position" argument and falls back to page 0.
            mViewPager.setCurrentItem(b.getInt("position", 0), true);
        }

        // the video pages are set up once the playlists have loaded
        if (type != TYPE_VIDEO) {

            initFragments();
        }
    }

    /**
     * Builds the adapter from the filled lists and sets it on the pager, so it must run after the
     * pages and titles are added.
     */
    private void initFragments() {

        // The limit equals the page count, so every page is kept alive; the three home pages give
        // a limit of 3.
        mViewPager.setOffscreenPageLimit(allItems.size());

        mFragmentViewPagerAdapter = new FragmentViewPagerAdapter(getChildFragmentManager(), allItems, titles);

        mViewPager.setAdapter(mFragmentViewPagerAdapter);

        if (type == TYPE_STATISTICS) {
            // Only the statistics pager gets a data listener, and its callback does nothing.
            mFragmentViewPagerAdapter.setDataListener(new OnDataReady() {
                @Override
                public void onReady(Fragment f, int total, String estado) {

                }
            });
        }

        mFragmentViewPagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // Nulling the list is what the playlist callback tests to learn that the fragment is gone.
        allItems.clear();
        allItems = null;

        mFragmentViewPagerAdapter = null;

        mViewPager = null;
    }

    @Override
    public void onDetach() {

        super.onDetach();

        // Undoes the action bar title that onViewCreated set for the statistics, video and ranking
        // types.
        activity.resetActionbar();
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            // One event per page viewed: sent once the pager settles on a page it was not on,
            // not on every scroll frame.
            if (positionOffsetPixels != 0 || position == reportedPage) return;
            reportedPage = position;

            // Four titles choose the video branch, which sends an event only when the page's title
            // matches the expected label. For example, a video pager settling on page 2 titled
            // "GOLES" sends "Videos_Goles". With any other title count, home pages 0 and 1 and
            // video page 0 send fixed names, and home page 2 sends nothing.
            if (titles.size() == 4) {
                if (position == 0 && type == TYPE_VIDEO) {
                    if (titles.get(position).equalsIgnoreCase("VIDEOS")) {
                        ((GlobalData) getActivity().getApplication()).sendAnaliticsScreen("Videos_Video");
                    }
                }
                if (position == 1 && type == TYPE_VIDEO) {
                    if (titles.get(position).equalsIgnoreCase("COMPACTOS")) {
                        ((GlobalData) getActivity().getApplication()).sendAnaliticsScreen("Videos_Compactos");
                    }
                }
                if (position == 2 && type == TYPE_VIDEO) {
                    if (titles.get(position).equalsIgnoreCase("GOLES")) {
                        ((GlobalData) getActivity().getApplication()).sendAnaliticsScreen("Videos_Goles");
                    }
                }
                if (position == 3 && type == TYPE_VIDEO) {
                    if (titles.get(position).equalsIgnoreCase("EL REY DEL DATO")) {
                        ((GlobalData) getActivity().getApplication()).sendAnaliticsScreen("Videos_ElReyDelDato");
                    }
                }
            } else {
                if (position == 0 && type == TYPE_HOME) {
                    ((GlobalData) getActivity().getApplication()).sendAnaliticsScreen("Home_UltimosVideos");
                }
                if (position == 1 && type == TYPE_HOME) {
                    ((GlobalData) getActivity().getApplication()).sendAnaliticsScreen("Home_Noticias");
                }
                if (position == 0 && type == TYPE_VIDEO) {
                    ((GlobalData) getActivity().getApplication()).sendAnaliticsScreen("Vista_Videos");
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Logs each selection; the screen events come from onPageScrolled instead.
            Log.e("waa", "onPageSelected");
            if (position == 0 && type == TYPE_HOME) {
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Fades the tab header between full and 0.95 alpha over 250 ms. The start value is fixed, so
     * calling twice with the same argument restarts the fade from that value.
     */
    public void blurIndicator(boolean hide) {

        if (hide)
            ObjectAnimator.ofFloat(pager_header, "alpha", 1f, 0.95f).setDuration(250).start();
        else
            ObjectAnimator.ofFloat(pager_header, "alpha", 0.95f, 1f).setDuration(250).start();
    }

}
