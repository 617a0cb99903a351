/*
 * Shows the tournament's matches as two linked lists, a narrow column of match days beside a wider
 * list of matches, kept in step while either one is scrolled. After the view is created, a
 * background task issues an AQuery request for the fixtures of the current estado. The response,
 * or the last cached copy on failure, is parsed by getFixtureArray into the day list and three
 * index lists, which loadJson hands to the adapters before fading the lists in. The shared
 * currentState field, with two handlers that reset it after a delay, decides which list is driving
 * the other. The host activity must be a BaseActivity, set in onAttach before any view code runs.
 */
package com.dalnenia.copaamerica.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.dalnenia.copaamerica.GlobalData;
import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.activities.BaseActivity;
import com.dalnenia.copaamerica.activities.MatchDetailsActivity;
import com.dalnenia.copaamerica.adapters.CalendarAdapter;
import com.dalnenia.copaamerica.adapters.DatesAdapter;
import com.dalnenia.copaamerica.model.Fixture;
import com.dalnenia.copaamerica.model.MatchDetail;
import com.dalnenia.copaamerica.services.ServiceManager;
import com.dalnenia.copaamerica.services.ServiceOffline;
import com.dalnenia.copaamerica.util.DateUtils;
import com.dalnenia.copaamerica.views.CustomProgressDialog;
import com.dalnenia.copaamerica.views.TextViewCustom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Timer;
import java.util.TimerTask;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;

public class CalendarFragment extends Fragment {

    /**
     * Values for estado. Each one is sent as the estado query parameter, and it also picks the
     * match sort order in getFixtureArray and whether matches are flagged live.
     */
    public static final String PROXIMO = "proximos";
    public static final String ULTIMO = "ultimos";
    public static final String ANTERIORES = "anteriores";
    public static final String VIVO = "vivo";

    /**
     * Read when building the request URL and the offline cache key, so it must be set before
     * onViewCreated starts the fetch; it defaults to upcoming matches.
     */
    public String estado = PROXIMO;
    private ListView programs_listview;
    private ListView dates_listview;
    private BaseActivity activity;
    /**
     * One entry per day change between consecutive matches, at start of day, in response order;
     * shown by DatesAdapter.
     */
    private ArrayList<DateTime> dates = new ArrayList<>();
    private CustomProgressDialog progress;
    private TextViewCustom textView_noContent;
    /**
     * Pending reset runnables for the programs (rP) and dates (rD) lists; the previous one is
     * removed before a new one is posted, so only the latest delay on each handler resets
     * currentState.
     */
    private Runnable rP; //Runnable
    private Runnable rD; //Runnable
    private Handler handlerP = new Handler(); //Handler
    private Handler handlerD = new Handler(); //Handler
    /**
     * Set by the first offline or unavailable alert, so later failures on this instance show no
     * further alerts.
     */
    private boolean showDialog = false;
    private DatesAdapter datesAdapter;
    /**
     * INICIO means no list is driving; SCROLL_DIAS and SCROLL_PROGRAMS name the list the user is
     * dragging; CLICKED covers the scroll started by tapping a date. Each onScroll acts only in
     * INICIO or its own state, so a scroll it causes in the other list is ignored there.
     */
    private enum States {INICIO, SCROLL_DIAS, SCROLL_PROGRAMS, CLICKED};
    private States currentState = States.INICIO;

    public static CalendarFragment newInstance(int plusDays) {
        CalendarFragment fragment = new CalendarFragment();
        // Starts the fragment in INICIO with estado left at PROXIMO.
        fragment.currentState = States.INICIO;
        return fragment;
    }


    private AQuery aq;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_calendar, container, false);
        dates_listview = (ListView) view.findViewById(R.id.dates_listview);
        // The date column width comes from calcSizeH(12.5); the phone branch below subtracts the
        // same amount so the two lists share the full width.
        dates_listview.getLayoutParams().width = activity.calcSizeH(12.5);
        programs_listview = (ListView) view.findViewById(R.id.programs_listview);
        ((GlobalData) activity.getApplication()).sendAnaliticsScreen("Vista Calendario");

        textView_noContent = (TextViewCustom) view.findViewById(R.id.textView_noContent);
        // Tablets give the matches list a calcSize(50) width and set margins on the mapa view;
        // phones give it all the width left of the date column.
        if (activity.IS_TABLET) {
            programs_listview.getLayoutParams().width = activity.calcSize(50);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.findViewById(R.id.mapa).getLayoutParams();
            lp.setMargins(0, activity.calcSizeH(4), activity.calcSize(6), activity.calcSizeH(4));
        } else {
            programs_listview.getLayoutParams().width = activity.calcSize(100) - activity.calcSizeH(12.5);

        }
        return view;
    }

    @Override
    public void onAttach(Activity _activity) {
        super.onAttach(_activity);
        // The cast throws ClassCastException if the host is not a BaseActivity. onCreateView and
        // every callback use this field, which works because onAttach runs before onCreateView.
        activity = (BaseActivity) _activity;
        aq = new AQuery(activity);
        activity.changeActionbarTitle("Calendario");

        // The dialog is shown as soon as the fragment attaches and is dismissed in loadJson, or
        // when there is nothing to load.
        // Back can cancel it, a touch outside cannot.
        progress = new CustomProgressDialog(activity);
        progress.show();
        progress.setCancelable(true);
        progress.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity.resetActionbar();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        programs_listview.setOnScrollListener(programsOnScrollListener);
        dates_listview.setOnScrollListener(datesOnScrollListener);
        dates_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // CLICKED stops both scroll listeners from reacting while the matches list scrolls
                // to the tapped day; the programs listener returns to INICIO 100 ms after that
                // scroll goes idle.
                currentState = States.CLICKED;

                // positions maps a date index to the index of that day's first match, so the
                // matches list scrolls that match to the top over 800 ms.
                programs_listview.smoothScrollToPositionFromTop(positions.get(position), 0, 800);
                // The tapped row is recolored at once; setSelected plus notifyDataSetChanged let
                // the adapter redraw the other rows.
                view.setBackgroundColor(Color.WHITE);
                ((TextViewCustom) view.findViewById(R.id.date_number)).setTextColor(Color.BLACK);
                ((TextViewCustom) view.findViewById(R.id.date_text)).setTextColor(Color.BLACK);
                datesAdapter.setSelected(position);
                datesAdapter.notifyDataSetChanged();
            }
        });
        // The task only starts the request; the data reaches the lists through the AjaxCallback in
        // searchFixture.
        new TestAsync().execute();

    }

    private AbsListView.OnScrollListener datesOnScrollListener = new AbsListView.OnScrollListener() {
        public boolean userScrolled;

        @Override
        public void onScrollStateChanged(final AbsListView view, int scrollState) {
            // After a user drag of the dates ends, SCROLL_DIAS is kept for one more second, longer
            // than the 800 ms matches scroll it may have just started.
            if (currentState == States.SCROLL_DIAS && scrollState == SCROLL_STATE_IDLE) {
                if (rD != null)
                    handlerD.removeCallbacks(rD);
                rD = new Runnable() {
                    public void run() {
                        currentState = States.INICIO;
                        Log.e("currentState", "" + currentState);
                    }
                };
                handlerD.postDelayed(rD, 1000);
            }

            // userScrolled is true only during a touch drag or fling; onScroll needs it to leave
            // INICIO.
            if (scrollState == SCROLL_STATE_FLING || scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                userScrolled = true;
            } else {
                userScrolled = false;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            switch (currentState) {
                case INICIO:
                    // In INICIO a scroll only claims control while the user drags or flings; this
                    // event just switches state, and highlighting starts with the next one.
                    if (userScrolled) {
                        currentState = States.SCROLL_DIAS;
                    }
                    break;
                case SCROLL_DIAS:
                    // the fourth visible date is highlighted and drives the programs list
                    for (int i = 0; i < view.getChildCount(); i++) {
                        View vi = view.getChildAt(i);
                        if (i == 3) {
                            vi.setBackgroundColor(Color.WHITE);
                            ((TextViewCustom) vi.findViewById(R.id.date_number)).setTextColor(Color.BLACK);
                            ((TextViewCustom) vi.findViewById(R.id.date_text)).setTextColor(Color.BLACK);
                            // Example: with firstVisibleItem 5 the highlighted row is date 8, and
                            // the matches list scrolls to positions.get(8), the first match of
                            // that day.
                            programs_listview.smoothScrollToPositionFromTop(positions.get(firstVisibleItem + 3), 0, 800);
                        } else {
                            vi.setBackgroundColor(Color.BLACK);
                            ((TextViewCustom) vi.findViewById(R.id.date_number)).setTextColor(Color.WHITE);
                            ((TextViewCustom) vi.findViewById(R.id.date_text)).setTextColor(Color.WHITE);
                        }
                    }
                    break;
            }
        }
    };

    private AbsListView.OnScrollListener programsOnScrollListener = new AbsListView.OnScrollListener() {
        public boolean userScrolled = false;

        @Override
        public void onScrollStateChanged(AbsListView view, final int scrollState) {
            // Both branches share rP: a drag of the matches list hands control back 500 ms after
            // it stops, a date-tap scroll 100 ms after it ends.
            if (currentState == States.SCROLL_PROGRAMS && scrollState == SCROLL_STATE_IDLE) {
                if (rP != null)
                    handlerP.removeCallbacks(rP);
                rP = new Runnable() {
                    public void run() {
                        currentState = States.INICIO;
                    }
                };
                handlerP.postDelayed(rP, 500);
            }
            if (currentState == States.CLICKED && scrollState == SCROLL_STATE_IDLE) {
                if (rP != null)
                    handlerP.removeCallbacks(rP);
                rP = new Runnable() {
                    public void run() {
                        currentState = States.INICIO;
                    }
                };
                handlerP.postDelayed(rP, 100);
            }

            if (scrollState == SCROLL_STATE_FLING || scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                userScrolled = true;
            } else {
                userScrolled = false;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            switch (currentState) {
                case INICIO:
                    if (userScrolled) {
                        currentState = States.SCROLL_PROGRAMS;
                    }
                    break;
                case SCROLL_PROGRAMS:
                    // secciones gives the day index of the first visible match. When that differs
                    // from the selected date, the date list is scrolled so the day sits in the
                    // fourth row, the slot the date listener highlights. Example: day 6 puts day 3
                    // at the top; days 0 to 2 only change the selection.
                    if (secciones.get(firstVisibleItem) != datesAdapter.getSelected()) {
                        if (secciones.get(firstVisibleItem) - 3 >= 0)
                            dates_listview.smoothScrollToPositionFromTop(secciones.get(firstVisibleItem) - 3, 0);
                        datesAdapter.setSelected(secciones.get(firstVisibleItem));
                        datesAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };
    /**
     * Rebuilt in getFixtureArray: first has one entry per match (its day index where a new day
     * starts, -1 otherwise), positions one per day (index of its first match), secciones one per
     * match (its day index).
     */
    private ArrayList<Integer> first = new ArrayList<>();
    private ArrayList<Integer> positions = new ArrayList<>();
    private ArrayList<Integer> secciones = new ArrayList<>();

    class TestAsync extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
            Log.d("PreExceute", "On pre Exceute......");
        }

        protected String doInBackground(Void... arg0) {
            // Runs searchFixture off the main thread; aq.ajax is asynchronous, so this returns
            // once the request is issued.
            Log.d("DoINBackGround", "On doInBackground...");
            searchFixture();
            return "You are at PostExecute";
        }

        @Override
        protected void onProgressUpdate(Integer... a) {
        }

        @Override
        protected void onPostExecute(String result) {

        }

    }

    private void searchFixture() {
        final ServiceManager serviceManager = ServiceManager.getInstance(activity);

        // estado selects the fixture set and also forms the offline cache key, so each estado
        // keeps its own cached copy.
        final String url = "http://fixtures-service.example/tvn/Futbol/1.0/Resumen/Fixture?campeonato=copaamerica&estado="+estado+"&"+serviceManager.getUrlQuality(activity, "BIG");

        aq.ajax(url, JSONArray.class, new AjaxCallback<JSONArray>() {
            @Override
            public void callback(String url, JSONArray json, AjaxStatus status) {
                Log.e("FixtureFragment", estado + "> url: " + url);
                // Any status other than 200 falls back to the cached copy for this estado.
                if (status.getCode() == 200) {
                    if (json != null) {
                        // Saved under this screen's key for this estado, which the fallback below
                        // reads.
                        ServiceOffline.saveMethod(activity, "copa.america", "asyncJsonCalendar" + estado, json);
                        loadJson(json);
                    }
                } else {
                    try {
                        // If the cache read throws, json keeps the value passed to the callback,
                        // and the null check below picks between the two alerts.
                        json = ServiceOffline.getMethodArray(activity, "copa.america", "asyncJsonCalendar" + estado);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("Error AsynJson", e.getMessage());
                    }
                    if (json != null) {
                        // The alert appears at most once per fragment instance; the cached data is
                        // loaded either way.
                        if (!showDialog) {
                            showDialog = true;
                            AlertDialog dialog = new AlertDialog.Builder(activity)
                                    .setTitle("Sin conexión")
                                    .setMessage("Se cargará la última información")
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .show();
                        }
                        loadJson(json);
                    } else {
                        if (!showDialog) {
                            showDialog = true;
                            AlertDialog dialog = new AlertDialog.Builder(activity)
                                    .setTitle("Servicio no disponible")
                                    .setMessage("El servicio solicitado no se encuentra disponible en estos momentos. Inténtelo más tarde.")
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .show();
                        }
                        // With nothing to show, loadJson never runs, so the progress dialog is
                        // dismissed here instead.
                        if (progress != null && progress.isShowing()) {
                            progress.dismiss();
                            progress.cancel();
                        }
                    }
                }
            }
        }.header("header-bla", ServiceManager.value + "/" + activity.getApplicationContext().getResources().getString(R.string.version_app)));
    }

    private void loadJson(JSONArray json) {
        // getFixtureArray refills dates and the index lists before the adapters below are built
        // from them.
        ArrayList<Fixture> fixtures = getFixtureArray(json);
        ArrayList<MatchDetail> matches;
        CalendarAdapter adapter;
        // An empty response hides both lists and shows the no-content text; the dialog dismissal
        // and animations below still run.
        if (fixtures.size() == 0) {
            textView_noContent.setVisibility(View.VISIBLE);
            dates_listview.setVisibility(View.GONE);
            programs_listview.setVisibility(View.GONE);
        } else {
            matches = new ArrayList<>();
            adapter = new CalendarAdapter(activity, matches, first);
            // The date rows are sized from the date list's width as measured at this moment.
            datesAdapter = new DatesAdapter(activity, dates, dates_listview.getWidth());
            // Matches of all fixtures are appended, in fixture order, into the list the adapter
            // was given.
            for (Fixture f : fixtures) {
                matches.addAll(f.getPartidos());
            }
            programs_listview.setAdapter(adapter);
            dates_listview.setAdapter(datesAdapter);
            programs_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    MatchDetail match = (MatchDetail) programs_listview.getItemAtPosition(position);
                    // Only matches whose start time is not in the future open the detail screen,
                    // with the id suffixed by ;A; upcoming ones show a toast.
                    if (!match.getActualDate().isAfterNow()) {
                        Intent intent = new Intent(activity, MatchDetailsActivity.class);
                        intent.putExtra("idpartido", String.valueOf(match.getIdPartido()) + ";A");
                        activity.startActivityForResult(intent, 0);
                    } else {
                        Toast.makeText(activity, getString(R.string.error_partido_proximo), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        // The lists stay invisible until the 200 ms timer fires; Timer runs on its own thread, so
        // the dismissal and entrance animations are posted to the UI thread.
        programs_listview.setAlpha(0);
        dates_listview.setAlpha(0);
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progress != null && progress.isShowing()) {
                            progress.dismiss();
                            progress.cancel();
                        }
                        activity.startVerticalAnimation(programs_listview);
                        activity.startHorizontalAnimation(dates_listview);
                    }
                });
            }
        };
        timer.schedule(task, 200);
    }

    private ArrayList<Fixture> getFixtureArray(JSONArray json) {
        ArrayList<Fixture> fixtures = new ArrayList<>();
        Gson gson = new Gson();
        // temp starts on a fixed day in 2000, so the first match opens a new day unless it falls
        // on that date; it then tracks the last day seen, across fixtures too.
        DateTime temp = new DateTime(2000, 1, 1, 1, 1);
        int indice = 0;
        // A fetch again on the same instance (its view rebuilt) starts the lists afresh.
        dates.clear();
        positions.clear();
        first.clear();
        secciones.clear();
        for (int i = 0; i < json.length(); i++) {
            try {
                Fixture f = gson.fromJson(json.getJSONObject(i).toString(), Fixture.class);
                f.setActualDate(DateUtils.getDateForFixture(f.getFecha(), "00:00:00"));
                for (MatchDetail m : f.getPartidos()) {
                    if (estado.equals(VIVO)) {
                        m.setMyIsLive(true);
                    }
                    m.setActualDate(DateUtils.getDateForFixture(m.getFecha(), m.getHora()));

                    // Days are compared as start-of-day milliseconds against the previous match
                    // only, so a day that recurs later gets a second entry. Example: matches on
                    // days A, A, B give positions [0, 2], dates [A, B], first [0, -1, 1] and
                    // secciones [0, 0, 1].
                    if (m.getActualDate().withTimeAtStartOfDay().getMillis() != temp.withTimeAtStartOfDay().getMillis()) {

                        positions.add(first.size());
                        dates.add(m.getActualDate().withTimeAtStartOfDay());
                        first.add(indice);
                        indice++;
                        temp = m.getActualDate().withTimeAtStartOfDay();
                    } else {
                        first.add(-1);

                    }
                    secciones.add(positions.size() - 1);
                }
                // ULTIMO keeps the server order of each fixture's matches; PROXIMO sorts them
                // ascending by time and every other estado sorts them descending.
                if (estado.equals(ULTIMO)) {

                } else if (estado.equals(PROXIMO)) {
                    Collections.sort(f.getPartidos(), new Comparator<MatchDetail>() {
                        @Override
                        public int compare(MatchDetail o1, MatchDetail o2) {
                            if (o1.getActualDate().isAfter(o2.getActualDate()))
                                return 1;
                            else
                                return -1;
                        }
                    });
                } else {
                    Collections.sort(f.getPartidos(), new Comparator<MatchDetail>() {
                        @Override
                        public int compare(MatchDetail o1, MatchDetail o2) {
                            if (o1.getActualDate().isAfter(o2.getActualDate()))
                                return -1;
                            else
                                return 1;
                        }
                    });
                }
                fixtures.add(f);
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("Error getFixtureArray", "-> " + e.getMessage());
            }
        }
        return fixtures;
    }
}
