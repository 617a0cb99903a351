/*
 * Shows a match's statistics side by side for the home and away teams. newInstance stores the team
 * and match ids, which onAttach reads, and onViewCreated starts the AQuery request. The callback
 * passes the match text and minute to the host MatchDetailsActivity, builds one Statistics per
 * stat object in the JSON and sorts them by their order field. It then picks the two team colors
 * and sets a StatisticsAdapter while keeping the list's scroll position.
 */
package com.dalnenia.copaamerica.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.activities.MatchDetailsActivity;
import com.dalnenia.copaamerica.adapters.StatisticsAdapter;
import com.dalnenia.copaamerica.model.Statistics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsFragment extends Fragment {

    /**
     * The host must be a MatchDetailsActivity, since the callback calls its fillTexto and
     * fillTiempo.
     */
    private MatchDetailsActivity activity;
    private ListView listView_statistics;
    private ProgressBar progressBar_loading;

    /**
     * The home and away ids are used as keys inside each statistic object to find that team's
     * number.
     */
    private String idLocal;
    private String idVisita;
    private String idPartido;

    private String[] names = new String[]{
            "Goles",
            "Disparos al Arco",
            " Disparos fuera",
            "Faltas cometidas",
            "Fuera de juego",
            "Tiros de esquinas",
            "Tarjetas Amarillas",
            "Tarjetas Rojas"
    };

    public static StatisticsFragment newInstance(String local, String visita, String idPartido) {
        StatisticsFragment fragment = new StatisticsFragment();

        Bundle b = new Bundle();
        b.putString("local", local);
        b.putString("visita", visita);
        b.putString("idPartido", idPartido);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        this.activity = (MatchDetailsActivity) activity;
        // The arguments are read here, so the ids are set before onViewCreated starts the request.
        Bundle b = getArguments();
        idLocal = b.getString("local");
        idVisita = b.getString("visita");
        idPartido = b.getString("idPartido");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_statistics, container, false);
        listView_statistics = (ListView) rootView.findViewById(R.id.listView_statistics);
        progressBar_loading = (ProgressBar) rootView.findViewById(R.id.progressBar_loading);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        searchStatistics();
    }

    private void searchStatistics() {
        String url = "http://sports-api.example/Futbol/1.0/Incidencias/Estadisticas?campeonato=copaamerica&encuentro=" + idPartido;

        AQuery aq = new AQuery(activity);
        aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                Log.e("DatosPartidoVivo", "searchStatistics url: " + url);
                if (json != null) {

                    // Saves the first visible row and its pixel offset before the adapter is
                    // replaced, so the list can be put back in the same place afterwards.
                    int index = listView_statistics.getFirstVisiblePosition();
                    View v = listView_statistics.getChildAt(0);
                    int top = (v == null) ? 0 : v.getTop();

                    Iterator<String> keys = json.keys();
                    ArrayList<Statistics> allStatistics = new ArrayList<Statistics>();

                    String name = null;
                    // Both values share one try, so a missing "texto" also skips "minutos"; the
                    // error is ignored and the statistics are still built.
                    try {
                        activity.fillTexto(json.getString("texto"));
                        activity.fillTiempo(json.getString("minutos"));
                    } catch (JSONException e) {
                    }
                    // Every top-level key is tried as a statistic; keys whose value is not an
                    // object, such as "texto", make getJSONObject throw and are skipped without
                    // adding an entry.
                    while (keys.hasNext()) {
                        name = keys.next();

                        try {
                            Statistics s = new Statistics();
                            s.setName(name.toUpperCase());
                            // Each number is read as a string and then parsed, for the home id,
                            // the away id and "orden".
                            s.setNumberLeft(Integer.parseInt(json.getJSONObject(name).getString(idLocal)));
                            s.setNumberRight(Integer.parseInt(json.getJSONObject(name).getString(idVisita)));
                            s.setOrder(Integer.parseInt(json.getJSONObject(name).getString("orden")));
                            allStatistics.add(s);
                        } catch (JSONException e) {
                        }
                    }

                    // Sorts ascending by order, so entries with orders 3, 1 and 2 end up as 1, 2
                    // and 3.
                    Collections.sort(allStatistics, new Comparator<Statistics>() {
                        @Override
                        public int compare(Statistics lhs, Statistics rhs) {
                            return lhs.getOrder() - rhs.getOrder();
                        }
                    });
                    int colorLocal = 0;
                    int colorVisita = 0;
                    // Both colors share one try: if only "Color visita" is missing, the already
                    // parsed home color is also replaced by the resource default.
                    try {
                        colorLocal = getColor(json.getString("Color local"));
                        colorVisita = getColor(json.getString("Color visita"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        colorLocal = getResources().getColor(R.color.base);
                        colorVisita = getResources().getColor(R.color.light_grey);
                    }

                    StatisticsAdapter adapter = new StatisticsAdapter(activity, allStatistics, colorLocal, colorVisita);
                    listView_statistics.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    progressBar_loading.setVisibility(View.GONE);
                    // Restores the saved position, so the user's place in the list is kept.
                    listView_statistics.setSelectionFromTop(index, top);
                } else {
                    // The request failed: the list stays empty, without the spinner.
                    progressBar_loading.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Expects "r,g,b" with plain integers, for example "12,34,56" giving Color.rgb(12, 34, 56);
     * parseInt rejects a part with spaces around it.
     */
    private int getColor(String color) {
        String[] temp = color.split(",");
        return Color.rgb(Integer.parseInt(temp[0]), Integer.parseInt(temp[1]), Integer.parseInt(temp[2]));
    }
}
