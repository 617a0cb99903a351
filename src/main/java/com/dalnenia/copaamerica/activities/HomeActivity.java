/*
 * Runs the main screen: a navigation drawer whose rows swap fragments into R.id.container, plus
 * slide-out panels that list teams or championship dates for filtering videos and news. initApp
 * loads the cached teams and dates, starts LoadDataAsyncTask to refresh them, builds the drawer
 * through initMenu, and waits for the first layout to size the drawer and panels. The two
 * DelegateOptionMenu objects open and close the panels through the four animScroll methods,
 * sharing the isOpenLast flags so that one panel is open at a time. A tap on a panel row runs one
 * of the four click listeners, and a tap on a menu row runs changeContentByMenu on phones or
 * changeTabletContentByMenu on tablets. The best-player row goes through checkRating, which chains
 * two service calls before choosing a fragment.
 */
package com.dalnenia.copaamerica.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nineoldandroids.view.ViewHelper;
import com.dalnenia.copaamerica.GlobalData;
import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.adapters.NavDrawerListAdapter;
import com.dalnenia.copaamerica.delegates.DelegateDialogNotification;
import com.dalnenia.copaamerica.delegates.DelegateOptionMenu;
import com.dalnenia.copaamerica.dialog.DialogNotifications;
import com.dalnenia.copaamerica.fragments.BestPlayerListFragment;
import com.dalnenia.copaamerica.fragments.BestPlayerResultFragment;
import com.dalnenia.copaamerica.fragments.CalendarFragment;
import com.dalnenia.copaamerica.fragments.ListViewFragment;
import com.dalnenia.copaamerica.fragments.NewsFragment;
import com.dalnenia.copaamerica.fragments.VideoFragment;
import com.dalnenia.copaamerica.fragments.ViewPagerFragment;
import com.dalnenia.copaamerica.fragments.tablet.BestPlayerTabletFragment;
import com.dalnenia.copaamerica.fragments.tablet.FilterTabletFragment;
import com.dalnenia.copaamerica.fragments.tablet.MainFragment;
import com.dalnenia.copaamerica.fragments.tablet.MatchGlobalFragment;
import com.dalnenia.copaamerica.fragments.tablet.VideoTabletFragment;
import com.dalnenia.copaamerica.model.DateChampionship;
import com.dalnenia.copaamerica.model.Favorite;
import com.dalnenia.copaamerica.model.NavDrawerItem;
import com.dalnenia.copaamerica.model.User;
import com.dalnenia.copaamerica.model.gaming.PartidoGaming;
import com.dalnenia.copaamerica.services.ServiceManager;
import com.dalnenia.copaamerica.services.ServiceOffline;
import com.dalnenia.copaamerica.util.SystemUtils;
import com.dalnenia.copaamerica.util.UserPreference;
import com.dalnenia.copaamerica.views.TextViewCustom;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

/**
 * IS_TABLET, getWidth, setMenuClickListener, resetActionbar and changeActionbarTitle are not
 * declared here, so they are inherited members that this class uses. initApp overrides a hook of
 * the parent activity.
 */
public class HomeActivity extends BaseActivity {

    /**
     * The drawer container. Every open, close and visibility check passes rlBottomLogo to it,
     * never left_drawer.
     */
    private DrawerLayout mDrawerLayout;
    /**
     * The ListView that holds the profile header, menu rows and filter rows. Its measured width
     * becomes WIDTH_MENU on tablets, and on phones its width is set to WIDTH_MENU.
     */
    private ListView left_drawer;

    /**
     * Created in initApp and created again at the start of doInBackground, where it sends both
     * refresh requests.
     */
    private AQuery aq;
    /**
     * Takes a View and does nothing with it. Nothing in this class calls it.
     */
    public void empty(View v) {
    }

    /**
     * Flipped by either delegate's hideOptions. When it is true, the next hideOptions call closes
     * every visible panel and clears all four isOpenLast flags. When it is false, that call only
     * sets it to true.
     */
    private boolean isOpenFilter = false;
    /**
     * One flag per panel: video teams, news teams, video dates and news dates. Before either
     * delegate opens a panel it closes the others and clears their flags, so those calls leave at
     * most one flag true. onDrawerSlide and hideOptions clear every flag that is set.
     */
    private boolean isOpenLastFilterVideoEquipo = false;
    private boolean isOpenLastFilterNoticiaEquipo= false;
    private boolean isOpenLastFilterVideoFecha = false;
    private boolean isOpenLastFilterNoticiaFecha = false;
    /**
     * Each panel's rows are inflated and added to its wrapper only the first time it opens. Later
     * openings reuse those rows, so data that arrives afterwards does not appear in a panel that
     * is already built.
     */
    private boolean loadFilterEquipoVideo = false;
    private boolean loadFilterFechasVideo = false;
    private boolean loadFilterEquipoNews = false;
    private boolean loadFilterFechasNews = false;

    /**
     * The four sliding panels. The animScroll methods move them along X and change their alpha,
     * and onDrawerSlide hides them with no animation.
     */
    private ScrollView scrollViewFilterVideoTeams;
    private ScrollView scrollViewFilterVideoDate;
    private ScrollView scrollViewFilterNewsTeams;
    private ScrollView scrollViewFilterNewsDate;

    /**
     * Containers inside the scroll views that receive the inflated filter rows, one container per
     * panel.
     */
    private LinearLayout wrapperFilterVideoTeams;
    private LinearLayout wrapperFilterVideoDate;
    private LinearLayout wrapperFilterNewsTeams;
    private LinearLayout wrapperFilterNewsDate;

    /**
     * Shared by the video and news builders. Each build replaces the array, but the rows it
     * created stay in their wrapper, so the array only refers to the rows of the latest build.
     */
    private View viewFilterEquipo[];
    private View viewFilterFechas[];

    /**
     * Filled from the stored "filters" entry in initApp and replaced by the date response in
     * LoadDataAsyncTask. The date panels iterate it when they are first built.
     */
    private List<DateChampionship> dateChampionships = new ArrayList<>();
    /**
     * Team names copied from listTeam once in initApp. A later refresh of listTeam does not update
     * it.
     */
    private List<String> filterEquipos = new ArrayList<>();
    /**
     * Never null after initApp. The team panels read it on their first build, and the async
     * callback swaps in the freshly parsed list.
     */
    private List<Favorite> listTeam = new ArrayList<>();
    /**
     * The fragment last placed in R.id.container. Tablet case 0 checks its type to avoid
     * rebuilding the home screen, and onDestroy clears it.
     */
    private Fragment currentFragment;

    private RelativeLayout rlBottomLogo;
    /**
     * Duration in milliseconds for the visible slides and fades. The tablet position jumps use a
     * fixed 5 ms instead.
     */
    private int TIME_ANIMATION= 200;
    /**
     * Both widths stay 0 until the first global layout. An animation started before then moves its
     * panel between X positions of 0. Phone example: a width of 1080 gives WIDTH_FILTER 324 and
     * WIDTH_MENU 756.
     */
    private int WIDTH_MENU= 0;
    private int WIDTH_FILTER = 0;

    /**
     * Created only inside the isAlive branch of initApp and otherwise left null. That is why
     * onPostCreate and onConfigurationChanged check it before use.
     */
    private ActionBarDrawerToggle mDrawerToggle;


    @Override
    public void initApp() {

        setContentView(R.layout.activity_home);
        aq = new AQuery(this);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        left_drawer = (ListView) findViewById(R.id.left_drawer);
        rlBottomLogo = (RelativeLayout) findViewById(R.id.rlBottomLogo);

        ((GlobalData)getApplication()).sendAnaliticsScreen("Vista_Home");

        // Sets up the Facebook SDK before anything in this activity calls LoginManager, which the
        // logout cases do.
        FacebookSdk.sdkInitialize(getApplicationContext());

        // Lets the start-side drawer be opened by swipe and closed, whatever lock mode the layout
        // may have set.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.START);

        wrapperFilterVideoTeams = (LinearLayout) findViewById(R.id.wrapper_filter_video_team);
        wrapperFilterVideoDate = (LinearLayout) findViewById(R.id.wrapper_filter_video_date);

        wrapperFilterNewsTeams = (LinearLayout) findViewById(R.id.wrapper_filter_news_team);
        wrapperFilterNewsDate = (LinearLayout) findViewById(R.id.wrapper_filter_news_date);

        scrollViewFilterVideoTeams = (ScrollView) findViewById(R.id.scroll_wrapper_filter_video_team);
        scrollViewFilterVideoDate = (ScrollView) findViewById(R.id.scroll_wrapper_filter_video_date);

        scrollViewFilterNewsTeams = (ScrollView) findViewById(R.id.scroll_wrapper_filter_news_team);
        scrollViewFilterNewsDate = (ScrollView) findViewById(R.id.scroll_wrapper_filter_news_date);

        // loadTeams can return null. The guard below then leaves the team lists empty.
        listTeam = ServiceOffline.loadTeams(this, "teams");
        // The dates LoadDataAsyncTask stored; none before its first answer.
        List<DateChampionship> filters = ServiceOffline.loadFilters(this, "filters");
        // A null result leaves dateChampionships as the empty list it starts with, so the date
        // panels show no rows until the async response arrives.
        if (filters != null)
            dateChampionships = filters;

        if(listTeam == null) {
            listTeam = new ArrayList<>();
        }
        // Starts the refresh. Its callbacks run later and overwrite listTeam and
        // dateChampionships, so a panel opened before they arrive uses the cached data.
        new LoadDataAsyncTask().execute();

        // Handler for the menu button set through the parent's setMenuClickListener. It toggles
        // the drawer open or closed.
        setMenuClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer is addressed through rlBottomLogo, not left_drawer. Every open, close
                // and isDrawerOpen call in this class uses that view. Visible, not open: a drawer
                // that narrows while it closes (its filter panel hidden) is never marked closed.
                if(mDrawerLayout.isDrawerVisible(rlBottomLogo)){
                    mDrawerLayout.closeDrawer(rlBottomLogo);
                }else {
                    mDrawerLayout.openDrawer(rlBottomLogo);
                }
            }
        });

        // Always true here, because the guard above replaced a null list with an empty one. An
        // empty list adds no names.
        if (listTeam != null)
            for (int i =0;i < listTeam.size(); i++){
                filterEquipos.add(listTeam.get(i).getNameTeam());
            }

        // Must run after listTeam is non-null, because the team panels built by the delegates read
        // its size.
        initMenu();
        // Widths read before layout are 0, so the sizing waits for the first global layout pass of
        // the drawer list.
        ViewTreeObserver vto = left_drawer.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {

                    // Removing the listener makes the sizing run once. Without that, every later
                    // layout pass would resize the panels again. The method was renamed in API 16,
                    // hence the version branch.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                        left_drawer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        left_drawer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }

                    // On tablets the widths come from measured views, and each panel is parked at
                    // X = -WIDTH_FILTER, off the left edge, until an animation moves it.
                    if(IS_TABLET){
                        WIDTH_MENU = left_drawer.getWidth();
                        WIDTH_FILTER = scrollViewFilterVideoDate.getWidth();
                        ViewHelper.setX(scrollViewFilterVideoTeams,-WIDTH_FILTER);
                        ViewHelper.setX(scrollViewFilterVideoDate,-WIDTH_FILTER);
                        ViewHelper.setX(scrollViewFilterNewsTeams,-WIDTH_FILTER);
                        ViewHelper.setX(scrollViewFilterNewsDate, -WIDTH_FILTER);
                    }else{
                        // On phones the screen width is split 30/70 between filter and menu.
                        // Example: with a width of 1080, WIDTH_FILTER is 324 and WIDTH_MENU is
                        // 756.
                        WIDTH_FILTER = (int) (getWidth() * 0.3);
                        WIDTH_MENU = (int) (getWidth() * 0.7);

                        ViewGroup.LayoutParams params = left_drawer.getLayoutParams();
                        // applyDimension with COMPLEX_UNIT_PX returns its input unchanged, so the
                        // drawer list becomes exactly WIDTH_MENU pixels wide.
                        params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, WIDTH_MENU, getResources().getDisplayMetrics());
                        left_drawer.setLayoutParams(params);

                        ViewGroup.LayoutParams params1 = scrollViewFilterVideoTeams.getLayoutParams();
                        params1.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, WIDTH_FILTER, getResources().getDisplayMetrics());
                        scrollViewFilterVideoTeams.setLayoutParams(params1);

                        // The same LayoutParams object is set on all four panels, so they share
                        // one width instance. A later change to its fields through any one panel
                        // affects all four.
                        scrollViewFilterVideoDate.setLayoutParams(params1);
                        scrollViewFilterNewsTeams.setLayoutParams(params1);
                        scrollViewFilterNewsDate.setLayoutParams(params1);

                    }
                }
            });
            // The toggle both updates the menu icon and listens for drawer movement. The overrides
            // below add panel cleanup and resync the icon at the end of each open or close.
            mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.icon_menu, R.string.app_name, R.string.app_name) {
                @Override
                public void onDrawerSlide(View drawerView, float slideOffset) {

                    // slideOffset runs from 0 (closed) to 1 (open). Above 0.55 and between 0.45
                    // and 0.55 nothing happens. Below 0.45 any open panel is set to GONE at once,
                    // with no animation, and its flag is cleared. Example: a drawer being closed
                    // passes 0.4, so its panel disappears before the drawer is fully shut.
                    if(slideOffset > 0.55){

                    }else if(slideOffset < 0.45){
                        if(isOpenLastFilterVideoEquipo) {
                            isOpenLastFilterVideoEquipo = false;
                            scrollViewFilterVideoTeams.setVisibility(View.GONE);
                        }
                        if(isOpenLastFilterNoticiaEquipo) {
                            isOpenLastFilterNoticiaEquipo = false;
                            scrollViewFilterNewsTeams.setVisibility(View.GONE);
                        }

                        if(isOpenLastFilterNoticiaFecha) {
                            isOpenLastFilterNoticiaFecha = false;
                            scrollViewFilterNewsDate.setVisibility(View.GONE);
                        }
                        if(isOpenLastFilterVideoFecha) {
                            isOpenLastFilterVideoFecha = false;
                            scrollViewFilterVideoDate.setVisibility(View.GONE);
                        }
                    }


                }

                // Resyncs the toggle icon with the final drawer state after a close.
                public void onDrawerClosed(View view) {
                    mDrawerToggle.syncState();
                }

                public void onDrawerOpened(View drawerView) {
                    mDrawerToggle.syncState();
                }
            };
            // Replaces any drawer listener set earlier. The toggle now receives every slide, open
            // and close event.
            mDrawerLayout.setDrawerListener(mDrawerToggle);

            // Tablets start on MainFragment and phones on the home page of ViewPagerFragment. Both
            // use the "MainFragment" tag.
            if (IS_TABLET) {
                currentFragment = new MainFragment();
            } else
                currentFragment = ViewPagerFragment.newInstance(ViewPagerFragment.TYPE_HOME);

            SystemUtils.replaceFragment(this, R.id.container, "MainFragment", true, null, currentFragment);
        }
    }


    /**
     * Builds the drawer's adapter rows and the click listener. The profile header comes first,
     * then the menu rows, the two filter rows with their delegates, the best-player row and the
     * last three menu rows. It reads the stored user and favourite each time it runs.
     */
    private void initMenu() {
        ArrayList<NavDrawerItem> navDrawerItems = new ArrayList<NavDrawerItem>();
        String[] navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);

        // Either value may be null. A null user throws inside the try below, and the catch then
        // builds the fallback header.
        User user = ServiceOffline.loadUser(this, "user");
        Favorite favorite = ServiceOffline.loadTeamFavorite(this, "favorite");
        String nameTeam = "";
        String urlImage = "";
        String urlFlag = "";
        try {
            // The team picked in SelectTeamActivity is the main favourite the header shows.
            if (favorite != null) { favorite.setMainFavorite(true); user.setFavorites(Collections.singletonList(favorite)); }

            // The header text is, in order of preference: the user's first and last name when the
            // first name is not empty, the favourite team's name, or the guest label. The chosen
            // text is uppercased when the row is built.
            if (!user.getFirtsName().equals("")) {
                nameTeam = user.getFirtsName() + " " + user.getLastaName();
            } else if (user.getFavoriteValor()!=null){
                nameTeam = user.getFavoriteValor().getNameTeam();
            } else {
                nameTeam = "Usuario Invitado";
            }

            // A user who logged in with Facebook gets the profile picture URL built from the
            // stored Facebook id. A user who skipped login gets the favourite team's crest, or an
            // empty string when there is no favourite.
            if(!UserPreference.isLoginOmitir(this))
                urlImage = "https://graph.facebook.com/" + UserPreference.idFacebook(this) + "/picture?width=200&height=200";
            else {
                if (user.getFavoriteValor()!=null){
                    urlImage = user.getFavoriteValor().getImageEscudo();
                } else {
                    urlImage ="";
                }
            }

            // The header row never carries a flag URL here. It is always empty.
            urlFlag = "";

            // The header row is a USER row; the menu rows below are ROW rows.
            NavDrawerItem itemProfileUser = new NavDrawerItem(nameTeam.toUpperCase(),"", false, NavDrawerItem.USER, urlImage,urlFlag);
            navDrawerItems.add(itemProfileUser);
        }catch (Exception ex){
            NavDrawerItem itemProfileUser = new NavDrawerItem("Nuevo usuario","", false, NavDrawerItem.USER, "","");
            navDrawerItems.add(itemProfileUser);
            ex.printStackTrace();
        }


        // Delegate for the video filter row. Its two actions toggle the video dates panel and the
        // video teams panel. Each first closes whichever other panel is open, so only the
        // requested one can be showing.
        DelegateOptionMenu delegateFavorite = new DelegateOptionMenu() {
            @Override
            public void filterFechas() {
                if(isOpenLastFilterVideoEquipo) {
                    animScrollVideoEquipo(false);
                    isOpenLastFilterVideoEquipo = false;
                }

                if(isOpenLastFilterNoticiaFecha) {
                    animScrollNoticiaFecha(false);
                    isOpenLastFilterNoticiaFecha = false;
                }

                if(isOpenLastFilterNoticiaEquipo) {
                    animScrollNoticiaEquipo(false);
                    isOpenLastFilterNoticiaEquipo = false;
                }

                // Second tap on the same action closes the panel. The first tap opens it and, once
                // only, fills it with one row per championship date.
                if(isOpenLastFilterVideoFecha) {
                    isOpenLastFilterVideoFecha = false;
                    animScrollVideoFecha(false);
                } else {
                    isOpenLastFilterVideoFecha = true;
                    animScrollVideoFecha(true);
                    // Built only on the first opening. If dateChampionships is empty at that
                    // moment, the panel stays empty for the life of the activity, even after the
                    // async dates arrive.
                    if (!loadFilterFechasVideo) {
                        loadFilterFechasVideo = true;
                        viewFilterFechas = new View[dateChampionships.size()];
                        LayoutInflater inflater = getLayoutInflater();
                        for (int i = 0; i < dateChampionships.size(); i++) {
                            // Inflated with no parent, so the row is attached only by addView
                            // below, and its layout params come from the wrapper.
                            viewFilterFechas[i] = inflater.inflate(R.layout.drawerlist_item_last_filter, null);
                            // The tag carries the DateChampionship that onClickVideoFecha reads
                            // back to build its "dates=" query.
                            viewFilterFechas[i].setTag(dateChampionships.get(i));
                            viewFilterFechas[i].setOnClickListener(onClickVideoFecha);
                            TextViewCustom name = (TextViewCustom) viewFilterFechas[i].findViewById(R.id.name_team_filter);
                            name.setText(dateChampionships.get(i).getDescription());
                            wrapperFilterVideoDate.addView(viewFilterFechas[i]);
                        }
                    }
                }
            }

            // Mirrors filterFechas for teams: it closes the other three panels, toggles the video
            // teams panel, and on its first opening adds one row per entry in listTeam.
            @Override
            public void filterEquipos() {
                if(isOpenLastFilterVideoFecha) {
                    animScrollVideoFecha(false);
                    isOpenLastFilterVideoFecha = false;
                }

                if(isOpenLastFilterNoticiaEquipo) {
                    animScrollNoticiaEquipo(false);
                    isOpenLastFilterNoticiaEquipo = false;
                }

                if(isOpenLastFilterNoticiaFecha) {
                    animScrollNoticiaFecha(false);
                    isOpenLastFilterNoticiaFecha = false;
                }
                if(isOpenLastFilterVideoEquipo) {
                    isOpenLastFilterVideoEquipo = false;
                    animScrollVideoEquipo(false);
                }else {
                    isOpenLastFilterVideoEquipo = true;
                    animScrollVideoEquipo(true);
                    if(!loadFilterEquipoVideo) {
                        loadFilterEquipoVideo = true;
                        // Sized from listTeam at this moment. A team list refreshed later does not
                        // add rows to a panel that is already built.
                        viewFilterEquipo = new View[listTeam.size()];
                        LayoutInflater inflater = getLayoutInflater();
                        for (int i = 0; i < listTeam.size(); i++) {
                            viewFilterEquipo[i] = inflater.inflate(R.layout.drawerlist_item_last_filter, null);
                            viewFilterEquipo[i].setTag(listTeam.get(i));
                            viewFilterEquipo[i].setOnClickListener(onClickVideoEquipo);
                            TextViewCustom name = (TextViewCustom) viewFilterEquipo[i].findViewById(R.id.name_team_filter);
                            name.setText(listTeam.get(i).getNameTeam());
                            ImageView imageTeam = (ImageView) viewFilterEquipo[i].findViewById(R.id.image_filter);
                            String UrlImg = listTeam.get(i).getImageEscudo();
                            // When an image URL contains both "flag" and "SMALL", every occurrence
                            // of each is replaced, with "star" and "BIG" respectively. Example:
                            // ".../flag_SMALL.png" becomes ".../star_BIG.png". Other URLs are used
                            // as given.
                            if(UrlImg.contains("flag") && UrlImg.contains("SMALL")){
                                UrlImg = UrlImg.replace("flag","star").replace("SMALL","BIG");
                            }
                            // Appends "?" and the value ServiceManager returns for 48 as a query
                            // string, so the image URL changes whenever that value does. no_flag
                            // shows until the image loads and stays if it fails.
                            Picasso.with(HomeActivity.this).load(UrlImg + "?"+ ServiceManager.getInstance(getApplicationContext()).getUrlTimeLife(48)).placeholder(R.drawable.no_flag).into(imageTeam);
                            Log.e("ImageBarraLateral", "-> " + listTeam.get(i).getImageEscudo());
                            wrapperFilterVideoTeams.addView(viewFilterEquipo[i]);
                        }
                    }
                }
            }

            // Works in alternating calls. When isOpenFilter is false, a call only sets it. When it
            // is true, a call clears it, animates closed every panel that is VISIBLE, and resets
            // all four isOpenLast flags. Example: the first call closes nothing and the second
            // call closes the open panel.
            @Override
            public void hideOptions() {
                if(isOpenFilter) {
                    isOpenFilter = false;
                    if(scrollViewFilterVideoDate.getVisibility() == View.VISIBLE)
                        animScrollVideoFecha(false);
                    if(scrollViewFilterVideoTeams.getVisibility() == View.VISIBLE)
                        animScrollVideoEquipo(false);
                    if(scrollViewFilterNewsDate.getVisibility() == View.VISIBLE)
                        animScrollNoticiaFecha(false);
                    if(scrollViewFilterNewsTeams.getVisibility() == View.VISIBLE)
                        animScrollNoticiaEquipo(false);

                    isOpenLastFilterVideoEquipo = false;
                    isOpenLastFilterNoticiaEquipo = false;
                    isOpenLastFilterNoticiaFecha = false;
                    isOpenLastFilterVideoFecha = false;
                }else {
                    isOpenFilter = true;
                }
            }
        };
        // Delegate for the news filter row. It is the same as delegateFavorite, except that it
        // toggles the two news panels and wires their rows to the news click listeners.
        DelegateOptionMenu delegateNoticias = new DelegateOptionMenu() {

            @Override
            public void filterFechas() {
                if(isOpenLastFilterVideoEquipo) {
                    animScrollVideoEquipo(false);
                    isOpenLastFilterVideoEquipo = false;
                }

                if(isOpenLastFilterNoticiaEquipo) {
                    animScrollNoticiaEquipo(false);
                    isOpenLastFilterNoticiaEquipo = false;
                }
                if(isOpenLastFilterVideoFecha) {
                    animScrollVideoFecha(false);
                    isOpenLastFilterVideoFecha = false;
                }

                // Same toggle as the video version. Opening also builds the news date rows once,
                // guarded by loadFilterFechasNews.
                if(isOpenLastFilterNoticiaFecha) {
                    isOpenLastFilterNoticiaFecha = false;
                    animScrollNoticiaFecha(false);
                } else {
                    isOpenLastFilterNoticiaFecha = true;
                    animScrollNoticiaFecha(true);
                    if (!loadFilterFechasNews) {
                        loadFilterFechasNews = true;
                        // Overwrites the same viewFilterFechas array the video date panel filled.
                        // The video rows stay in their own wrapper.
                        viewFilterFechas = new View[dateChampionships.size()];
                        LayoutInflater inflater = getLayoutInflater();
                        for (int i = 0; i < dateChampionships.size(); i++) {
                            viewFilterFechas[i] = inflater.inflate(R.layout.drawerlist_item_last_filter, null);
                            viewFilterFechas[i].setTag(dateChampionships.get(i));
                            viewFilterFechas[i].setOnClickListener(onClickNoticiasFecha);
                            TextViewCustom name = (TextViewCustom) viewFilterFechas[i].findViewById(R.id.name_team_filter);
                            name.setText(dateChampionships.get(i).getDescription());

                            wrapperFilterNewsDate.addView(viewFilterFechas[i]);
                        }
                    }
                }
            }

            // Closes the video panels and the news dates panel, then toggles the news teams panel
            // and builds its rows on the first opening only.
            @Override
            public void filterEquipos() {
                if(isOpenLastFilterVideoFecha) {
                    animScrollVideoFecha(false);
                    isOpenLastFilterVideoFecha = false;
                }
                if(isOpenLastFilterVideoEquipo) {
                    animScrollVideoEquipo(false);
                    isOpenLastFilterVideoEquipo = false;
                }

                if(isOpenLastFilterNoticiaFecha) {
                    animScrollNoticiaFecha(false);
                    isOpenLastFilterNoticiaFecha = false;
                }

                if(isOpenLastFilterNoticiaEquipo) {
                    isOpenLastFilterNoticiaEquipo = false;
                    animScrollNoticiaEquipo(false);
                } else {
                    isOpenLastFilterNoticiaEquipo = true;
                    animScrollNoticiaEquipo(true);
                    if (!loadFilterEquipoNews) {
                        loadFilterEquipoNews = true;
                        // Overwrites the shared viewFilterEquipo array that the video teams build
                        // used. Earlier rows remain attached to the video wrapper.
                        viewFilterEquipo = new View[listTeam.size()];
                        LayoutInflater inflater = getLayoutInflater();
                        for (int i = 0; i < listTeam.size(); i++) {
                            viewFilterEquipo[i] = inflater.inflate(R.layout.drawerlist_item_last_filter, null);
                            viewFilterEquipo[i].setTag(listTeam.get(i));
                            viewFilterEquipo[i].setOnClickListener(onClickNoticiasEquipo);
                            TextViewCustom name = (TextViewCustom) viewFilterEquipo[i].findViewById(R.id.name_team_filter);
                            name.setText(listTeam.get(i).getNameTeam());
                            ImageView imageTeam = (ImageView) viewFilterEquipo[i].findViewById(R.id.image_filter);
                            String UrlImg = listTeam.get(i).getImageEscudo();
                            // Same crest rewrite as the video team rows, so both panels request
                            // the same image for a team.
                            if(UrlImg.contains("flag") && UrlImg.contains("SMALL")){
                                UrlImg = UrlImg.replace("flag", "star").replace("SMALL", "BIG");
                            }
                            Picasso.with(HomeActivity.this).load(UrlImg + "?"+ ServiceManager.getInstance(getApplicationContext()).getUrlTimeLife(48)).placeholder(R.drawable.no_flag).into(imageTeam);
                            Log.e("ImageBarraLateral", "-> " + listTeam.get(i).getImageEscudo());

                            wrapperFilterNewsTeams.addView(viewFilterEquipo[i]);
                        }
                    }
                }
            }

            @Override
            public void hideOptions() {
                if(isOpenFilter) {
                    isOpenFilter = false;
                    if(scrollViewFilterVideoDate.getVisibility() == View.VISIBLE)
                        animScrollVideoFecha(false);
                    if(scrollViewFilterVideoTeams.getVisibility() == View.VISIBLE)
                        animScrollVideoEquipo(false);
                    if(scrollViewFilterNewsDate.getVisibility() == View.VISIBLE)
                        animScrollNoticiaFecha(false);
                    if(scrollViewFilterNewsTeams.getVisibility() == View.VISIBLE)
                        animScrollNoticiaEquipo(false);

                    isOpenLastFilterVideoEquipo = false;
                    isOpenLastFilterNoticiaEquipo = false;
                    isOpenLastFilterNoticiaFecha = false;
                    isOpenLastFilterVideoFecha = false;
                }else {
                    isOpenFilter = true;
                }
            }
        };
        // The order of these adds sets the positions that changeContentByMenu and
        // changeTabletContentByMenu switch on. Title indexes do not follow list order ([2] sits
        // before [1]), so reorder here only together with both switches. The TITLE row with icon
        // 0 lands on position 5, which both switches send to default, so tapping it does nothing.
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[0], R.drawable.home, false, NavDrawerItem.ROW));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], R.drawable.videos, false, NavDrawerItem.ROW));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], R.drawable.noticias, true, NavDrawerItem.ROW));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[8], R.drawable.favorito, false, NavDrawerItem.ROW));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[4], R.drawable.partidos, false, NavDrawerItem.ROW));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[9], 0, false, NavDrawerItem.TITLE));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[12], R.drawable.cerrar, false, NavDrawerItem.ROW));
        // The filter rows (videos, news) come after the rows the switches count.
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], "", false, NavDrawerItem.ROW_FILTER, "", delegateFavorite));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], "", false, NavDrawerItem.ROW_FILTER, "", delegateNoticias));
        // The best-player vote, after the rows the switches count; a tap runs checkRating().
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[7], R.drawable.icon_best, false, NavDrawerItem.ROW_GAMMING));
        // Calendar, standings and notification settings: 10, 11 and 12 in both switches.
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[3], 0, false, NavDrawerItem.ROW));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[5], 0, false, NavDrawerItem.ROW));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[10], 0, false, NavDrawerItem.ROW));


        // setting the nav drawer list adapter
        NavDrawerListAdapter adapter = new NavDrawerListAdapter(this, navDrawerItems);

        // Position 0 and the best-player row are handled here. Every other position is shifted by
        // one and passed to the switch for this device type. The filter rows at adapter positions
        // 8 and 9 become 7 and 8, which neither switch handles.
        left_drawer.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The profile header opens the favourite-team picker, which goes on to a new Home.
                if (position == 0) {
                    startActivity(new Intent(HomeActivity.this, SelectTeamActivity.class).putExtra("first-time", true));
                    overridePendingTransition(R.anim.left_in, R.anim.anim_bottom);
                    finish();
                    return;
                }
                // Checked by row type rather than position, before the shift. The best-player row
                // sits at adapter position 10 and never reaches either switch.
                if (((NavDrawerItem) parent.getItemAtPosition(position)).getType() == NavDrawerItem.ROW_GAMMING) {
                    checkRating();
                    return;
                }
                // Row 0 of the adapter is the profile header added first in initMenu, so
                // subtracting 1 makes the Home row 0. With the list built below, the mapping is:
                // Home → 0, the [2] title → 1, the [1] title → 2, the [8] title → 3, the [4] title
                // → 4, the TITLE row → 5, the [12] title → 6, the [3], [5] and [10] titles → 10 to 12.
                if (IS_TABLET)
                    changeTabletContentByMenu(position - 1);
                else
                    changeContentByMenu(position - 1);
            }
        });
        // The listener is set before the adapter, so the first rows shown can already respond to
        // taps.
        left_drawer.setAdapter(adapter);
        // Asks the list to redraw from the adapter that was just set.
        adapter.notifyDataSetChanged();


    }

    /**
     * super is not called. The return value is whatever the toggle reports: true when it handled
     * the tap on the home icon, false for any other item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return mDrawerToggle.onOptionsItemSelected(item);
    }


    /**
     * Handles a tap on a row in the video teams panel. The row's tag is the Favorite it was built
     * from. Its id forms the query, for example id 7 gives "teams=7", and its name becomes the
     * title of the filtered video list.
     */
    public View.OnClickListener onClickVideoEquipo = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mDrawerLayout.closeDrawer(rlBottomLogo);
            final Favorite f = (Favorite) v.getTag();
            String tag = "teams=" + f.getId() ;
            String title = f.getNameTeam();


            // A static field on ViewPagerFragment shared with the fragments. The filter listeners
            // set it to -1 and the menu's news rows set it to -2 before showing their fragment.
            ViewPagerFragment.type = -1;
            if (IS_TABLET)
                currentFragment = FilterTabletFragment.newInstante(tag, title, 1);
            else
                currentFragment = ListViewFragment.getInstance(1, tag, title,  false);


            // The back stack is cleared before the replace, so Back from the filtered list does
            // not return to the fragments shown earlier.
            SystemUtils.cleanBackStack(HomeActivity.this, false);
            SystemUtils.replaceFragment(HomeActivity.this, R.id.container, "ListViewFragment", true, null, currentFragment);
        }
    };

    /**
     * Handles a tap on a row in the video dates panel. The DateChampionship tag gives the query,
     * for example idDate 3 gives "dates=3", and the description gives the title. The filtered list
     * then replaces the current content.
     */
    public View.OnClickListener onClickVideoFecha = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final DateChampionship d = (DateChampionship) v.getTag();
            mDrawerLayout.closeDrawer(rlBottomLogo);
            String tag = "dates=" + d.getIdDate();
            String title =  d.getDescription();
            ViewPagerFragment.type = -1;
            if (IS_TABLET)
                currentFragment = FilterTabletFragment.newInstante(tag, title, 1);
            else
                currentFragment = ListViewFragment.getInstance(1, tag, title,  false);

            SystemUtils.cleanBackStack(HomeActivity.this, false);
            SystemUtils.replaceFragment(HomeActivity.this, R.id.container, "ListViewFragment", true, null, currentFragment);
        }
    };

    /**
     * Handles a tap on a row in the news teams panel. Tablets get a FilterTabletFragment with mode
     * 3 and the team's name as title. Phones get a NewsFragment built from the "teams=" query
     * alone, so the title is not passed on phones.
     */
    public View.OnClickListener onClickNoticiasEquipo = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mDrawerLayout.closeDrawer(rlBottomLogo);
            final Favorite f = (Favorite) v.getTag();
            String tag = "teams=" + f.getId();
            String title = f.getNameTeam();


            ViewPagerFragment.type = -1;
            if (IS_TABLET)
                currentFragment = FilterTabletFragment.newInstante(tag, title, 3);
            else
                currentFragment = NewsFragment.newInstance(tag);


            SystemUtils.cleanBackStack(HomeActivity.this, false);
            SystemUtils.replaceFragment(HomeActivity.this, R.id.container, "ListViewFragment", true, null, currentFragment);
        }
    };

    /**
     * Handles a tap on a row in the news dates panel. It builds a "dates=" query from the tag and
     * shows it as filtered news, the same way the news teams listener does.
     */
    public View.OnClickListener onClickNoticiasFecha = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final DateChampionship d = (DateChampionship) v.getTag();
            mDrawerLayout.closeDrawer(rlBottomLogo);
            String tag = "dates="+ d.getIdDate() ;
            String title =  d.getDescription();

            ViewPagerFragment.type = -1;
            if (IS_TABLET)
                currentFragment = FilterTabletFragment.newInstante(tag, title, 3);
            else
                currentFragment = NewsFragment.newInstance(tag);


            SystemUtils.cleanBackStack(HomeActivity.this, false);
            SystemUtils.replaceFragment(HomeActivity.this, R.id.container, "ListViewFragment", true, null, currentFragment);
        }
    };

    /**
     * Receives the adapter position minus one. Unlike the phone version, the tablet cases do not
     * clear the back stack. Positions 10 to 12 are passed on to changeContentByMenu, and every
     * other unknown position does nothing but run the collection hints.
     */
    public void changeTabletContentByMenu(int position) {
        switch (position) {
            case 0:
                mDrawerLayout.closeDrawer(rlBottomLogo);
                // Rebuilds the home screen only when the current fragment is not already a
                // MainFragment or ViewPagerFragment. Tapping Home while home is showing just
                // closes the drawer.
                if (!(currentFragment instanceof ViewPagerFragment) && !(currentFragment instanceof MainFragment)){
                    currentFragment = new MainFragment();
                    SystemUtils.replaceFragment(HomeActivity.this, R.id.container, "MainFragment", true, null, currentFragment);
                }

                break;
            case 1:
                mDrawerLayout.closeDrawer(rlBottomLogo);
                // A static switch on GlobalData picks the content: the tablet video screen when it
                // is set, otherwise the generic filtered list in mode 2 with the "pages=1" query.
                if (GlobalData.isIsPlaylist()) {
                    currentFragment = new VideoTabletFragment();
                    SystemUtils.replaceFragment(HomeActivity.this, R.id.container, "AllMatchesFragment", true, null, currentFragment);
                }
                else {
                    currentFragment = FilterTabletFragment.newInstante("pages=1", "Videos", 2);
                    ViewPagerFragment.type=-2;
                    SystemUtils.replaceFragment(HomeActivity.this, R.id.container, "ListViewFragment", true, null, currentFragment);
                }
                break;
            case 2:
                mDrawerLayout.closeDrawer(rlBottomLogo);
                currentFragment = FilterTabletFragment.newInstante("pages=1","Noticias", 3);
                ViewPagerFragment.type=-2;
                SystemUtils.replaceFragment(HomeActivity.this, R.id.container, "ListViewFragment", true, null, currentFragment);
                break;
            case 3:
                mDrawerLayout.closeDrawer(rlBottomLogo);
                // The favourites row reuses the news list mode 3 with the "Figuras" title.
                currentFragment = FilterTabletFragment.newInstante("pages=1", "Figuras", 3);
                ViewPagerFragment.type=-2;
                SystemUtils.replaceFragment(HomeActivity.this, R.id.container, "ListViewFragment", true, null, currentFragment);
                break;
            case 4:
                mDrawerLayout.closeDrawer(rlBottomLogo);
                currentFragment = new MatchGlobalFragment();
                SystemUtils.replaceFragment(HomeActivity.this, R.id.container, "MatchGlobalFragment", true, null, currentFragment);
                break;
            case 6:
                // Logs out of Facebook, clears both login flags, and starts LoginActivity with
                // CLEAR_TOP and NEW_TASK. finish() then removes this activity, so Back cannot
                // return to Home after logout.
                LoginManager.getInstance().logOut();
                mDrawerLayout.closeDrawer(rlBottomLogo);
                Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                UserPreference.setLoginFacebook(false, getApplication());
                UserPreference.setLoginOmitir(false, getApplication());
                startActivity(intent);
                overridePendingTransition(R.anim.left_in, R.anim.anim_bottom);
                finish();
                break;
            case 10:
            case 11:
            case 12:
                // Shown as on phones.
                changeContentByMenu(position);
                // Returns instead of breaking, so the collection hints below run only once, inside
                // changeContentByMenu.
                return;
            default:
                break;
        }



        // Requests finalization and a collection after each handled tap. The runtime may ignore
        // these requests.
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
        Log.e("Libera memoria", "");

    }

    /**
     * The phone menu handler, fed the adapter position minus one. Home clears the back stack with
     * true and resets the action bar. The other rows clear it with false before replacing, except
     * the non-playlist video branch, which replaces the content without clearing.
     */
    public void changeContentByMenu(int position) {
        switch (position) {
            case 0:
                mDrawerLayout.closeDrawer(rlBottomLogo);
                currentFragment = ViewPagerFragment.newInstance(ViewPagerFragment.TYPE_HOME);
                SystemUtils.cleanBackStack(HomeActivity.this, true);
                SystemUtils.replaceFragment(HomeActivity.this, R.id.container, "MainFragment", true, null, currentFragment);
                resetActionbar();
                break;
            case 1:
                mDrawerLayout.closeDrawer(rlBottomLogo);
                // With the playlist flag set, the video pager is shown. Otherwise a single
                // VideoFragment is built with fixed arguments, and the action bar title is set
                // here because no pager sets it.
                if (GlobalData.isIsPlaylist()) {
                    currentFragment = ViewPagerFragment.newInstance(ViewPagerFragment.TYPE_VIDEO);
                    SystemUtils.cleanBackStack(HomeActivity.this, false);
                    SystemUtils.replaceFragment(HomeActivity.this, R.id.container, "AllMatchesFragment", true, null, currentFragment);
                }
                else
                {
                    changeActionbarTitle("Videos");
                    currentFragment= VideoFragment.newInstance("370", "copaamerica",0);
                    ((VideoFragment)currentFragment).showHighlight = false;
                    SystemUtils.replaceFragment(HomeActivity.this, R.id.container, "VideoFragment", true, null, currentFragment);
                }
                break;
            case 2:

                mDrawerLayout.closeDrawer(rlBottomLogo);
                currentFragment = ListViewFragment.getInstance(3, "pages=1", "Noticias", false);
                // Set to -2 for the full news and favourites lists, while the filter listeners use
                // -1.
                ViewPagerFragment.type = -2;
                SystemUtils.cleanBackStack(HomeActivity.this, false);
                SystemUtils.replaceFragment(HomeActivity.this, R.id.container, "ListViewFragment", true, null, currentFragment);
                break;
            case 3:
                mDrawerLayout.closeDrawer(rlBottomLogo);
                currentFragment = ListViewFragment.getInstance(3, "pages=1", "Figuras", false);
                ViewPagerFragment.type = -2;
                SystemUtils.cleanBackStack(HomeActivity.this, false);
                SystemUtils.replaceFragment(HomeActivity.this, R.id.container, "ListViewFragment", true, null, currentFragment);
                break;

            case 4:
                mDrawerLayout.closeDrawer(rlBottomLogo);
                currentFragment = ViewPagerFragment.newInstance(ViewPagerFragment.TYPE_STATISTICS);
                SystemUtils.cleanBackStack(HomeActivity.this, false);
                SystemUtils.replaceFragment(HomeActivity.this, R.id.container, "AllMatchesFragment", true, null, currentFragment);
                break;
            // Same logout sequence as on tablets. Here the transition is set after finish(), and
            // the platform still applies it to this switch.
            case 6:
                LoginManager.getInstance().logOut();
                mDrawerLayout.closeDrawer(rlBottomLogo);
                Intent intent = new Intent(this, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                UserPreference.setLoginFacebook(false, this);
                UserPreference.setLoginOmitir(false, this);
                startActivity(intent);
                finish();

                overridePendingTransition(R.anim.left_in, R.anim.anim_bottom);

                break;
            case 10:
                mDrawerLayout.closeDrawer(rlBottomLogo);
                currentFragment = CalendarFragment.newInstance(0);
                SystemUtils.cleanBackStack(HomeActivity.this, false);
                SystemUtils.replaceFragment(HomeActivity.this, R.id.container, "CalendarFragment", true, null, currentFragment);
                break;
            case 11:
                mDrawerLayout.closeDrawer(rlBottomLogo);
                currentFragment = ViewPagerFragment.newInstance(ViewPagerFragment.TYPE_RANKING);
                SystemUtils.cleanBackStack(HomeActivity.this, false);
                SystemUtils.replaceFragment(HomeActivity.this, R.id.container, "ViewPagerFragment", true, null, currentFragment);
                break;
            case 12:
                mDrawerLayout.closeDrawer(rlBottomLogo);
                // Opens the notification settings dialog. Choices are saved only when its ok
                // callback runs.
                DialogNotifications dialogNotifications = new DialogNotifications();
                dialogNotifications.setDelegate(new DelegateDialogNotification() {
                    @Override
                    public void ok(int[] incidents) {
                        // Kept as after login: where the dialog reads them back and in the push flags.
                        ((GlobalData) getApplication()).setPush(incidents[3], incidents[4], incidents[1], incidents[2], incidents[0]);
                    }
                });
                dialogNotifications.show(getSupportFragmentManager(), "DialogNotifications");
                break;
            default:
                break;
        }

        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
        Log.e("Libera memoria", "");

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        if (mDrawerToggle != null)
            mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggles
        if (mDrawerToggle != null)
            mDrawerToggle.onConfigurationChanged(newConfig);

    }

    /**
     * Shows or hides the video teams panel. Showing on a tablet: alpha is held at 0 for 5 ms, X
     * jumps from WIDTH_MENU - WIDTH_FILTER to WIDTH_MENU in 5 ms, then a 200 ms fade-in starts. On
     * a phone the panel slides left from WIDTH_MENU + WIDTH_FILTER to WIDTH_MENU over 200 ms with
     * alpha fixed at 1. Example on a phone 1080 wide: X goes from 1080 to 756.
     */
    public void animScrollVideoEquipo(boolean show) {
        if(show) {
            // The other three panels are set to GONE before any animation, so only this one can be
            // seen while it moves.
            scrollViewFilterVideoTeams.setVisibility(View.VISIBLE);
            scrollViewFilterVideoDate.setVisibility(View.GONE);
            scrollViewFilterNewsTeams.setVisibility(View.GONE);
            scrollViewFilterNewsDate.setVisibility(View.GONE);

            scrollViewFilterVideoTeams.setPivotY(50);
            scrollViewFilterVideoTeams.setPivotX(0);
            if(IS_TABLET)
            {

                ObjectAnimator xScrollFavorite = ObjectAnimator.ofFloat(scrollViewFilterVideoTeams, View.X, new float[]{(WIDTH_MENU - WIDTH_FILTER), WIDTH_MENU});
                ObjectAnimator alphaScrollFavorite = ObjectAnimator.ofFloat(scrollViewFilterVideoTeams, View.ALPHA, new float[]{0f, 1f});
                ObjectAnimator alpha = ObjectAnimator.ofFloat(scrollViewFilterVideoTeams, View.ALPHA, new float[]{0f, 0f});

                xScrollFavorite.setDuration(5);
                alpha.setDuration(5);

                AnimatorSet animSet = new AnimatorSet();
                // Sequential, so the position jump happens while alpha is already 0 and the move
                // is never seen. The fade-in starts only from the end listener.
                animSet.playSequentially(alpha, xScrollFavorite);
                animSet.setInterpolator(new DecelerateInterpolator());
                animSet.start();
                animSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {


                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        scrollViewFilterVideoTeams.setVisibility(View.VISIBLE);
                        // The fade animator was created with the default duration. Its duration is
                        // set here, just before it plays, so the fade lasts TIME_ANIMATION.
                        alphaScrollFavorite.setDuration(TIME_ANIMATION);
                        AnimatorSet anim = new AnimatorSet();
                        anim.setInterpolator(new AccelerateDecelerateInterpolator());
                        anim.playTogether(alphaScrollFavorite);
                        anim.start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

            }else {
                // Phone panels enter from the right edge of the menu. The alpha animator keeps
                // alpha at 1, so only the slide is visible, and both last TIME_ANIMATION so they
                // finish together.
                ObjectAnimator xScrollFavorite = ObjectAnimator.ofFloat(scrollViewFilterVideoTeams, View.X, new float[]{(WIDTH_MENU + WIDTH_FILTER), WIDTH_MENU});
                ObjectAnimator alphaScrollFavorite = ObjectAnimator.ofFloat(scrollViewFilterVideoTeams, View.ALPHA, new float[]{1f, 1f});

                xScrollFavorite.setDuration(TIME_ANIMATION);
                alphaScrollFavorite.setDuration(TIME_ANIMATION);

                AnimatorSet animSet = new AnimatorSet();
                animSet.playTogether(xScrollFavorite, alphaScrollFavorite);
                animSet.start();
                animSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        scrollViewFilterVideoDate.setVisibility(View.GONE);
                        scrollViewFilterNewsTeams.setVisibility(View.GONE);
                        scrollViewFilterNewsDate.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        scrollViewFilterVideoTeams.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }


                });
            }


        }
        else
        {


            // Hiding on a tablet reverses the opening: a 200 ms fade to 0, then, in the end
            // listener, GONE and a 5 ms jump back to WIDTH_MENU - WIDTH_FILTER. On a phone the
            // panel slides right from WIDTH_MENU to WIDTH_MENU + WIDTH_FILTER and ends GONE.
            scrollViewFilterVideoTeams.setPivotY(0);
            scrollViewFilterVideoTeams.setPivotX(100);
            if(IS_TABLET) {
                // Built now but played only from the end listener, after the panel is already
                // GONE, so the move back is never seen.
                ObjectAnimator xScrollFavorite = ObjectAnimator.ofFloat(scrollViewFilterVideoTeams, View.X, new float[]{WIDTH_MENU, (WIDTH_MENU - WIDTH_FILTER)});
                ObjectAnimator alphaScrollFavorite = ObjectAnimator.ofFloat(scrollViewFilterVideoTeams, View.ALPHA, new float[]{1f, 0f});

                xScrollFavorite.setDuration(5);
                alphaScrollFavorite.setDuration(TIME_ANIMATION);

                AnimatorSet animSet = new AnimatorSet();
                animSet.playTogether(alphaScrollFavorite);
                animSet.setInterpolator(new DecelerateInterpolator());
                animSet.start();
                animSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        scrollViewFilterVideoTeams.setVisibility(View.GONE);
                        AnimatorSet anim = new AnimatorSet();
                        anim.playTogether(xScrollFavorite);
                        anim.start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });


            }else {

                ObjectAnimator xScrollFavorite = ObjectAnimator.ofFloat(scrollViewFilterVideoTeams, View.X, new float[]{WIDTH_MENU, (WIDTH_MENU + WIDTH_FILTER)});
                ObjectAnimator alphaScrollFavorite = ObjectAnimator.ofFloat(scrollViewFilterVideoTeams, View.ALPHA, new float[]{1f, 1f});


                xScrollFavorite.setDuration(TIME_ANIMATION);
                alphaScrollFavorite.setDuration(TIME_ANIMATION);

                AnimatorSet animSet = new AnimatorSet();
                animSet.playTogether(xScrollFavorite, alphaScrollFavorite);
                animSet.start();
                animSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        scrollViewFilterVideoTeams.setVisibility(View.GONE);
                        scrollViewFilterVideoDate.setVisibility(View.GONE);
                        scrollViewFilterNewsTeams.setVisibility(View.GONE);
                        scrollViewFilterNewsDate.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        scrollViewFilterVideoTeams.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }


                });
            }
        }




    }

    /**
     * Same show and hide scheme as animScrollVideoEquipo, applied to the video dates panel. The
     * one difference is in the phone hide, where the alpha animator gets a start delay instead of
     * a duration.
     */
    public void animScrollVideoFecha(boolean show) {
        if(show) {
            // Makes this panel visible and hides the other three before the animation, so only one
            // panel shows at a time.
            scrollViewFilterVideoDate.setVisibility(View.VISIBLE);
            scrollViewFilterVideoTeams.setVisibility(View.GONE);
            scrollViewFilterNewsTeams.setVisibility(View.GONE);
            scrollViewFilterNewsDate.setVisibility(View.GONE);

            scrollViewFilterVideoDate.setPivotY(50);
            scrollViewFilterVideoDate.setPivotX(0);

            if(IS_TABLET) {

                ObjectAnimator xScrollFavorite = ObjectAnimator.ofFloat(scrollViewFilterVideoDate, View.X, new float[]{(WIDTH_MENU - WIDTH_FILTER), WIDTH_MENU});
                ObjectAnimator alphaScrollFavorite = ObjectAnimator.ofFloat(scrollViewFilterVideoDate, View.ALPHA, new float[]{0f, 1f});
                ObjectAnimator alpha = ObjectAnimator.ofFloat(scrollViewFilterVideoDate, View.ALPHA, new float[]{0f, 0f});

                xScrollFavorite.setDuration(5);
                alpha.setDuration(5);

                AnimatorSet animSet = new AnimatorSet();
                // The 5 ms zero-alpha hold runs first, so the X jump cannot be seen. The end
                // listener then fades the panel in.
                animSet.playSequentially(alpha, xScrollFavorite);
                animSet.setInterpolator(new DecelerateInterpolator());
                animSet.start();
                animSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        scrollViewFilterVideoDate.setVisibility(View.VISIBLE);
                        alphaScrollFavorite.setDuration(TIME_ANIMATION);
                        AnimatorSet anim = new AnimatorSet();
                        anim.setInterpolator(new AccelerateDecelerateInterpolator());
                        anim.playTogether(alphaScrollFavorite);
                        anim.start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });


            }else {

                // Example on a phone 1080 wide: X slides from 756 + 324 = 1080 to 756 over 200 ms
                // while alpha stays at 1.
                ObjectAnimator xScrollFavorite = ObjectAnimator.ofFloat(scrollViewFilterVideoDate, View.X, new float[]{WIDTH_MENU + WIDTH_FILTER, WIDTH_MENU});
                ObjectAnimator alphaScrollFavorite = ObjectAnimator.ofFloat(scrollViewFilterVideoDate, View.ALPHA, new float[]{1f, 1f});

                xScrollFavorite.setDuration(TIME_ANIMATION);
                alphaScrollFavorite.setDuration(TIME_ANIMATION);

                AnimatorSet animSet = new AnimatorSet();
                animSet.playTogether(xScrollFavorite, alphaScrollFavorite);
                animSet.start();
                animSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                        scrollViewFilterVideoTeams.setVisibility(View.GONE);
                        scrollViewFilterNewsTeams.setVisibility(View.GONE);
                        scrollViewFilterNewsDate.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        scrollViewFilterVideoDate.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }


                });
            }
        }
        else
        {
            scrollViewFilterVideoDate.setPivotY(50);
            scrollViewFilterVideoDate.setPivotX(0);

            if(IS_TABLET) {
                // The X move back to WIDTH_MENU - WIDTH_FILTER is deferred to the end listener,
                // after the fade to 0 and the switch to GONE.
                ObjectAnimator xScrollFavorite = ObjectAnimator.ofFloat(scrollViewFilterVideoDate, View.X, new float[]{WIDTH_MENU, (WIDTH_MENU - WIDTH_FILTER)});
                ObjectAnimator alphaScrollFavorite = ObjectAnimator.ofFloat(scrollViewFilterVideoDate, View.ALPHA, new float[]{1f, 0f});

                xScrollFavorite.setDuration(5);
                alphaScrollFavorite.setDuration(TIME_ANIMATION);

                AnimatorSet animSet = new AnimatorSet();
                animSet.playTogether(alphaScrollFavorite);
                animSet.setInterpolator(new DecelerateInterpolator());
                animSet.start();
                animSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        scrollViewFilterVideoDate.setVisibility(View.GONE);
                        AnimatorSet anim = new AnimatorSet();
                        anim.playTogether(xScrollFavorite);
                        anim.start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

            }else {

                ObjectAnimator xScrollFavorite = ObjectAnimator.ofFloat(scrollViewFilterVideoDate, View.X, new float[]{WIDTH_MENU, (WIDTH_MENU + WIDTH_FILTER)});
                ObjectAnimator alphaScrollFavorite = ObjectAnimator.ofFloat(scrollViewFilterVideoDate, View.ALPHA, new float[]{1f, 1f});

                xScrollFavorite.setDuration(TIME_ANIMATION);
                // The constant-alpha animator keeps the default duration of 300 ms and gets a 200
                // ms start delay, so it ends at 500 ms. The set's end listener, which sets GONE
                // again, fires then rather than when the 200 ms slide finishes.
                alphaScrollFavorite.setStartDelay(TIME_ANIMATION);

                AnimatorSet animSet = new AnimatorSet();
                animSet.playTogether(xScrollFavorite, alphaScrollFavorite);
                animSet.start();
                animSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        scrollViewFilterVideoTeams.setVisibility(View.GONE);
                        scrollViewFilterVideoDate.setVisibility(View.GONE);
                        scrollViewFilterNewsTeams.setVisibility(View.GONE);
                        scrollViewFilterNewsDate.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        scrollViewFilterVideoDate.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }


                });
            }

        }



    }

    /**
     * Show and hide for the news teams panel, using the same tablet and phone sequences as the
     * other three panels.
     */
    public void animScrollNoticiaEquipo(boolean show) {
        if(show) {

            scrollViewFilterNewsTeams.setVisibility(View.VISIBLE);
            scrollViewFilterNewsDate.setVisibility(View.GONE);
            scrollViewFilterVideoDate.setVisibility(View.GONE);
            scrollViewFilterVideoTeams.setVisibility(View.GONE);

            scrollViewFilterNewsTeams.setPivotY(50);
            scrollViewFilterNewsTeams.setPivotX(0);

            if(IS_TABLET) {
                // On tablets this undoes the VISIBLE set just above. The panel stays GONE during
                // the 10 ms reposition and becomes visible in the end listener, right before the
                // fade-in.
                scrollViewFilterNewsTeams.setVisibility(View.GONE);

                ObjectAnimator xScrollFavorite = ObjectAnimator.ofFloat(scrollViewFilterNewsTeams, View.X, new float[]{(WIDTH_MENU - WIDTH_FILTER), WIDTH_MENU});
                ObjectAnimator alphaScrollFavorite = ObjectAnimator.ofFloat(scrollViewFilterNewsTeams, View.ALPHA, new float[]{0f, 1f});
                ObjectAnimator alpha = ObjectAnimator.ofFloat(scrollViewFilterNewsTeams, View.ALPHA, new float[]{0f, 0f});

                xScrollFavorite.setDuration(5);
                alpha.setDuration(5);

                AnimatorSet animSet = new AnimatorSet();
                // Hold alpha at 0 first, then move. This keeps the reposition from flashing on
                // screen.
                animSet.playSequentially(alpha, xScrollFavorite);

                animSet.setInterpolator(new DecelerateInterpolator());
                animSet.start();
                animSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {


                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        scrollViewFilterNewsTeams.setVisibility(View.VISIBLE);
                        alphaScrollFavorite.setDuration(TIME_ANIMATION);
                        AnimatorSet anim = new AnimatorSet();
                        anim.setInterpolator(new AccelerateDecelerateInterpolator());
                        anim.playTogether(alphaScrollFavorite);
                        anim.start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

            }else {
                // On phones alpha stays at 1 and only X moves, from WIDTH_MENU + WIDTH_FILTER to
                // WIDTH_MENU over 200 ms.
                ObjectAnimator xScrollFavorite = ObjectAnimator.ofFloat(scrollViewFilterNewsTeams, View.X, new float[]{WIDTH_MENU + WIDTH_FILTER, WIDTH_MENU});

                ObjectAnimator alphaScrollFavorite = ObjectAnimator.ofFloat(scrollViewFilterNewsTeams, View.ALPHA, new float[]{1f, 1f});

                xScrollFavorite.setDuration(TIME_ANIMATION);
                alphaScrollFavorite.setDuration(TIME_ANIMATION);

                AnimatorSet animSet = new AnimatorSet();
                animSet.playTogether(xScrollFavorite, alphaScrollFavorite);

                animSet.start();
                animSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                        scrollViewFilterVideoTeams.setVisibility(View.GONE);
                        scrollViewFilterVideoDate.setVisibility(View.GONE);
                        scrollViewFilterNewsDate.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        scrollViewFilterNewsTeams.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }


                });
            }
        }
        else
        {

            scrollViewFilterNewsTeams.setPivotY(50);
            scrollViewFilterNewsTeams.setPivotX(0);

            if(IS_TABLET) {

                // The tablet hide fades out over 200 ms first. The 5 ms move back runs from the
                // end listener once the panel is GONE.
                ObjectAnimator xScrollFavorite = ObjectAnimator.ofFloat(scrollViewFilterNewsTeams, View.X, new float[]{WIDTH_MENU, (WIDTH_MENU - WIDTH_FILTER)});
                ObjectAnimator alphaScrollFavorite = ObjectAnimator.ofFloat(scrollViewFilterNewsTeams, View.ALPHA, new float[]{1f, 0f});

                xScrollFavorite.setDuration(5);
                alphaScrollFavorite.setDuration(TIME_ANIMATION);

                AnimatorSet animSet = new AnimatorSet();
                animSet.playTogether(alphaScrollFavorite);
                animSet.setInterpolator(new DecelerateInterpolator());
                animSet.start();
                animSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        scrollViewFilterNewsTeams.setVisibility(View.GONE);
                        AnimatorSet anim = new AnimatorSet();
                        anim.playTogether(xScrollFavorite);
                        anim.start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

            }else {

                // The phone hide slides from WIDTH_MENU to WIDTH_MENU + WIDTH_FILTER. Both
                // animators last 200 ms, so the end listener fires once, at about 200 ms.
                ObjectAnimator xScrollFavorite = ObjectAnimator.ofFloat(scrollViewFilterNewsTeams, View.X, new float[]{WIDTH_MENU, (WIDTH_MENU + WIDTH_FILTER)});
                ObjectAnimator alphaScrollFavorite = ObjectAnimator.ofFloat(scrollViewFilterNewsTeams, View.ALPHA, new float[]{1f, 1f});

                xScrollFavorite.setDuration(TIME_ANIMATION);
                alphaScrollFavorite.setDuration(TIME_ANIMATION);

                AnimatorSet animSet = new AnimatorSet();
                animSet.playTogether(xScrollFavorite, alphaScrollFavorite);
                animSet.start();
                animSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                        scrollViewFilterNewsTeams.setVisibility(View.GONE);
                        scrollViewFilterNewsDate.setVisibility(View.GONE);
                        scrollViewFilterVideoDate.setVisibility(View.GONE);
                        scrollViewFilterVideoTeams.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        scrollViewFilterNewsTeams.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }


                });
            }
        }




    }

    /**
     * Show and hide for the news dates panel. It follows the same scheme as the others, except
     * that the phone hide plays its animators one after another.
     */
    public void animScrollNoticiaFecha(boolean show) {
        if(show) {
            // Showing this panel hides the other three first, which keeps the one-open-panel rule
            // the delegates rely on.
            scrollViewFilterNewsDate.setVisibility(View.VISIBLE);
            scrollViewFilterNewsTeams.setVisibility(View.GONE);
            scrollViewFilterVideoDate.setVisibility(View.GONE);
            scrollViewFilterVideoTeams.setVisibility(View.GONE);

            scrollViewFilterNewsDate.setPivotY(50);
            scrollViewFilterNewsDate.setPivotX(0);

            if(IS_TABLET) {

                ObjectAnimator xScrollFavorite = ObjectAnimator.ofFloat(scrollViewFilterNewsDate, View.X, new float[]{(WIDTH_MENU - WIDTH_FILTER), WIDTH_MENU});
                ObjectAnimator alphaScrollFavorite = ObjectAnimator.ofFloat(scrollViewFilterNewsDate, View.ALPHA, new float[]{0f, 1f});
                ObjectAnimator alpha = ObjectAnimator.ofFloat(scrollViewFilterNewsDate, View.ALPHA, new float[]{0f, 0f});

                xScrollFavorite.setDuration(5);
                alpha.setDuration(5);

                AnimatorSet animSet = new AnimatorSet();
                // The zero-alpha hold runs before the move. Without it, the panel would be seen
                // jumping to WIDTH_MENU before fading in.
                animSet.playSequentially(alpha, xScrollFavorite);

                animSet.setInterpolator(new DecelerateInterpolator());
                animSet.start();
                animSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {


                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        scrollViewFilterNewsDate.setVisibility(View.VISIBLE);
                        alphaScrollFavorite.setDuration(TIME_ANIMATION);
                        AnimatorSet anim = new AnimatorSet();
                        anim.setInterpolator(new AccelerateDecelerateInterpolator());
                        anim.playTogether(alphaScrollFavorite);
                        anim.start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });


            }else {

                // Example on a phone 1080 wide: 200 ms slide from 1080 to 756 with alpha held at
                // 1.
                ObjectAnimator xScrollFavorite = ObjectAnimator.ofFloat(scrollViewFilterNewsDate, View.X, new float[]{WIDTH_MENU + WIDTH_FILTER, WIDTH_MENU});
                ObjectAnimator alphaScrollFavorite = ObjectAnimator.ofFloat(scrollViewFilterNewsDate, View.ALPHA, new float[]{1f, 1f});

                xScrollFavorite.setDuration(TIME_ANIMATION);
                alphaScrollFavorite.setDuration(TIME_ANIMATION);

                AnimatorSet animSet = new AnimatorSet();
                animSet.playTogether(xScrollFavorite, alphaScrollFavorite);
                animSet.start();
                animSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                        scrollViewFilterVideoTeams.setVisibility(View.GONE);
                        scrollViewFilterVideoDate.setVisibility(View.GONE);
                        scrollViewFilterNewsTeams.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        scrollViewFilterNewsDate.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }


                });
            }

        }
        else
        {
            scrollViewFilterNewsDate.setPivotY(50);
            scrollViewFilterNewsDate.setPivotX(0);

            if(IS_TABLET) {
                // The fade runs first. The move back to WIDTH_MENU - WIDTH_FILTER is started by
                // the end listener after the panel is set to GONE.
                ObjectAnimator xScrollFavorite = ObjectAnimator.ofFloat(scrollViewFilterNewsDate, View.X, new float[]{WIDTH_MENU, (WIDTH_MENU - WIDTH_FILTER)});
                ObjectAnimator alphaScrollFavorite = ObjectAnimator.ofFloat(scrollViewFilterNewsDate, View.ALPHA, new float[]{1f, 0f});

                xScrollFavorite.setDuration(5);
                alphaScrollFavorite.setDuration(TIME_ANIMATION);

                AnimatorSet animSet = new AnimatorSet();
                animSet.playTogether(alphaScrollFavorite);
                animSet.setInterpolator(new DecelerateInterpolator());
                animSet.start();
                animSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        scrollViewFilterNewsDate.setVisibility(View.GONE);
                        AnimatorSet anim = new AnimatorSet();
                        anim.playTogether(xScrollFavorite);
                        anim.start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

            }else {
                ObjectAnimator xScrollFavorite = ObjectAnimator.ofFloat(scrollViewFilterNewsDate, View.X, new float[]{WIDTH_MENU, (WIDTH_MENU + WIDTH_FILTER)});
                ObjectAnimator alphaScrollFavorite = ObjectAnimator.ofFloat(scrollViewFilterNewsDate, View.ALPHA, new float[]{1f, 1f});

                xScrollFavorite.setDuration(TIME_ANIMATION);
                alphaScrollFavorite.setDuration(TIME_ANIMATION);

                AnimatorSet animSet = new AnimatorSet();
                // Sequential, unlike the other phone hides: the 200 ms slide is followed by the
                // 200 ms constant-alpha animator, so the end listener fires at about 400 ms.
                animSet.playSequentially(xScrollFavorite, alphaScrollFavorite);
                animSet.start();
                animSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                        scrollViewFilterNewsDate.setVisibility(View.GONE);
                        scrollViewFilterNewsTeams.setVisibility(View.GONE);
                        scrollViewFilterVideoDate.setVisibility(View.GONE);
                        scrollViewFilterVideoTeams.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        scrollViewFilterNewsDate.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }


                });
            }
        }



    }

    /**
     * Load data request.
     */
    public class LoadDataAsyncTask extends AsyncTask<Void, Void, Void> {

        /**
         * Fetches the team list and stores it under the "teams" key that initApp reads with
         * loadTeams (the raw array under "teams2"), and the championship dates under "filters".
         * A null response stores nothing, so the previous list stays.
         */
        @Override
        protected Void doInBackground(Void... params) {
            // Both requests below are started asynchronously and doInBackground returns without
            // waiting, so the task finishes before any data arrives. Each request carries a header
            // made of ServiceManager.value, a slash and the app version string.
            aq = new AQuery(HomeActivity.this);
            aq.ajax("http://api.example/tvn/Futbol/1.0/Equipo/Equipos?campeonato=copaamerica", JSONArray.class, new AjaxCallback<JSONArray>() {
                @Override
                public void callback(String url, JSONArray object, AjaxStatus status) {
                    super.callback(url, object, status);
                    // A null array, for example from a failed request, skips everything, so
                    // listTeam and the stored teams stay as they were.
                    if(object!= null) {
                        List<Favorite> list = new ArrayList<Favorite>();
                        Favorite f = null;
                        for(int j = 0;j < object.length();j++){
                            // Each element is parsed in its own try. An element missing "id",
                            // "nombre" or "escudo" is skipped and the others are kept. Example: 10
                            // elements with one lacking "escudo" give a list of 9 teams.
                            try{

                                f = new Favorite();
                                f.setId(object.getJSONObject(j).getString("id"));
                                f.setNameTeam(object.getJSONObject(j).getString("nombre"));
                                f.setImageEscudo(object.getJSONObject(j).getString("escudo"));

                                list.add(f);
                            }catch (Exception ex){
                                ex.printStackTrace();
                            }
                        }

                        try {
                            // A failure while saving is only printed. The raw array is still
                            // stored and listTeam is still replaced below.
                            ServiceOffline.saveTeams(getApplication(), "teams", list);
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                        ServiceOffline.saveMethod(getApplication(), ServiceOffline.TAG, "teams2", object);
                        // Replaces the list that panels read when first built. filterEquipos and
                        // any team panel already built keep the old teams.
                        listTeam = list;


                    }

                }
            }.header("header-bla", ServiceManager.value + "/" + HomeActivity.this.getApplicationContext().getResources().getString(R.string.version_app)));
            // The dates request runs independently of the teams request, and either one can
            // complete first.
            aq.ajax("http://api.example/tvn/Futbol/1.0/Campeonato/Fechas?campeonato=copaamerica", JSONArray.class, new AjaxCallback<JSONArray>() {
                @Override
                public void callback(String url, JSONArray object, AjaxStatus status) {
                    if(object != null) {
                        // Gson maps each JSON object onto DateChampionship by field name. The list
                        // is stored under "filters" for the next initApp, then replaces the
                        // in-memory list that date panels read.
                        List<DateChampionship> list = new Gson().fromJson(object.toString(), new TypeToken<ArrayList<DateChampionship>>(){}.getType());
                        ServiceOffline.saveFilters(getApplication(), "filters", list);
                        dateChampionships = list;
                    }
                }
            }.header("header-bla", ServiceManager.value + "/" + HomeActivity.this.getApplicationContext().getResources().getString(R.string.version_app)));
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the reference to the last fragment once the activity has been destroyed.
        super.onDestroy();
        try{
            if(currentFragment != null){
                currentFragment = null;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and goes no further. Only when the drawer is closed, or
        // there is no drawer, does the default back handling run. The collection hints run on
        // every press either way.
        if(mDrawerLayout != null)
            if(mDrawerLayout.isDrawerOpen(rlBottomLogo)){
                mDrawerLayout.closeDrawer(rlBottomLogo);
            }else {
                super.onBackPressed();
            }
        else
            super.onBackPressed();

        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Runs when the best-player row is tapped. It first fetches the current match, then asks
     * ServiceManager for the rating answer for that match and user. The identity sent is the
     * device id when login was skipped, and the Facebook id otherwise.
     */
    public void checkRating() {
        ServiceManager.getInstance(this).getMatchesGaming(new ServiceManager.ServiceManagerHandler<PartidoGaming>() {
            @Override
            public void loaded(final PartidoGaming data) {
                super.loaded(data);

                ServiceManager.getInstance(HomeActivity.this).checkRating(new ServiceManager.ServiceManagerHandler<String>() {
                    @Override
                    public void loaded(String value) {
                        super.loaded(value);

                        // An answer of "si", in any letter case, opens the voting screen. Any
                        // other answer shows a screen built for a user who has already voted.
                        // Either way the value passed is "idPartido;idLocal;idVisita", for example
                        // match 12 with teams 3 and 5 gives "12;3;5".
                        if (value.equalsIgnoreCase("si")) {
                            mDrawerLayout.closeDrawer(rlBottomLogo);
                            if (IS_TABLET) {
                                BestPlayerTabletFragment b = new BestPlayerTabletFragment();
                                b.setValue(data.getIdPartido() + ";" + data.getIdLocal() + ";" + data.getIdVisita());
                                currentFragment = b;
                            } else {
                                BestPlayerListFragment b = new BestPlayerListFragment();
                                b.setValue(data.getIdPartido() + ";" + data.getIdLocal() + ";" + data.getIdVisita());
                                currentFragment = b;
                            }
                            // The voting screen is replaced with true as the fourth argument. The
                            // results branch below passes false, the only call in this class that
                            // does.
                            SystemUtils.replaceFragment(HomeActivity.this, R.id.container, "BestPlayerListFragment", true, null, currentFragment);
                        } else {
                            mDrawerLayout.closeDrawer(rlBottomLogo);

                            if (IS_TABLET) {
                                BestPlayerTabletFragment b = new BestPlayerTabletFragment();
                                b.setUserVote(true);
                                b.setValue(data.getIdPartido() + ";" + data.getIdLocal() + ";" + data.getIdVisita());
                                currentFragment = b;
                            } else {
                                // On phones the results screen needs only the match id, converted
                                // to a string by concatenation with "".
                                BestPlayerResultFragment b = new BestPlayerResultFragment();
                                b.setIdMatch(data.getIdPartido() + "");
                                currentFragment = b;
                            }

                            SystemUtils.replaceFragment(HomeActivity.this, R.id.container, "BestPlayerResultFragment", false, null, currentFragment);

                        }
                    }

                    @Override
                    public void error(String error) {
                        super.error(error);
                        // If the rating check fails, the drawer closes and no screen changes.
                        mDrawerLayout.closeDrawer(rlBottomLogo);
                    }
                }, data.getIdPartido() + "", UserPreference.isLoginOmitir(HomeActivity.this) ? UserPreference.idDevice(HomeActivity.this) : UserPreference.idFacebook(HomeActivity.this));
            }

            @Override
            public void error(String error) {
                super.error(error);
                // If fetching the match fails, the drawer stays open and a toast tells the user to
                // watch the live signal in order to take part.
                Toast.makeText(HomeActivity.this, "Atento a la señal en vivo para participar", Toast.LENGTH_LONG).show();
            }
        });
    }
}
