/*
 * Lists the players of both teams in a match and sends this user's vote for one of them. setValue
 * supplies the match and team ids before the view is built. onCreateView wires the list and the
 * vote button, then calls searchPlayers. searchPlayers fills jugadores and idJugadores in the same
 * order, so the adapter's selected position picks the matching id. vote clears votar and hides the
 * button while the request is in flight, and restores both if it fails. On success, showResults
 * tells the delegate, then either fills the given results fragment or swaps this one for a new
 * results fragment.
 */
package com.dalnenia.copaamerica.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.activities.BaseActivity;
import com.dalnenia.copaamerica.adapters.BestPlayersListAdapter;
import com.dalnenia.copaamerica.delegates.DelegateBestPlayer;
import com.dalnenia.copaamerica.model.gaming.Jugador;
import com.dalnenia.copaamerica.services.ServiceManager;
import com.dalnenia.copaamerica.util.SystemUtils;
import com.dalnenia.copaamerica.util.UserPreference;
import com.dalnenia.copaamerica.views.ButtonCustom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The players of both teams of the match; the chosen one gets this user's vote, then the results
 * show.
 */
public class BestPlayerListFragment extends Fragment {

    /**
     * Set by the cast in onAttach, so a host that is not a BaseActivity throws ClassCastException
     * on attach.
     */
    private BaseActivity activity;
    private String idMatch, idLocal, idVisita;
    /**
     * True when the fragment is built without newInstance.
     */
    private boolean votar = true;
    private BestPlayerResultFragment bestPlayerResultFragment;
    private DelegateBestPlayer delegate;

    private List<Jugador> jugadores = new ArrayList<Jugador>();
    /**
     * The player ids, in the order of jugadores.
     */
    private List<String> idJugadores = new ArrayList<String>();
    private BestPlayersListAdapter adapter;
    private ButtonCustom best_player_list_votar;

    /**
     * Android needs a public no-argument constructor to recreate a fragment.
     */
    public BestPlayerListFragment() {

    }

    /**
     * With votar false (the user has voted) the players show without the vote button. The results
     * fragment is shown with activar() after the vote; without one (phones) the results replace
     * this fragment.
     */
    public static BestPlayerListFragment newInstance(boolean votar, BestPlayerResultFragment bestPlayerResultFragment) {
        BestPlayerListFragment fragment = new BestPlayerListFragment();
        fragment.votar = votar;
        fragment.bestPlayerResultFragment = bestPlayerResultFragment;
        return fragment;
    }

    /**
     * Expects "match;local;visita", e.g. "10;4;7". Must run before onCreateView, which reads them.
     */
    public void setValue(String value) {

        String[] split = value.split(";");
        // Any other number of parts, e.g. "10;4", leaves the ids unchanged (null if they were
        // never set).
        if (split.length == 3) {
            this.idMatch = split[0];
            this.idLocal = split[1];
            this.idVisita = split[2];
        }
    }

    public void setDelegate(DelegateBestPlayer delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_best_player_list, container, false);

        ListView listView = (ListView) view.findViewById(R.id.best_player_list);
        best_player_list_votar = (ButtonCustom) view.findViewById(R.id.best_player_list_votar);

        adapter = new BestPlayersListAdapter(activity, jugadores);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Once a vote is sent, taps no longer move the selection.
                if (votar) {
                    adapter.setSelected(position);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // A user who has already voted never sees the button.
        if (!votar) {
            best_player_list_votar.setVisibility(View.GONE);
        }
        best_player_list_votar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter reports -1 while no row has been chosen.
                if (adapter.getSelected() == -1) {
                    Toast.makeText(activity, "Primero Seleccione un Jugador", Toast.LENGTH_SHORT).show();
                } else {
                    // The position indexes idJugadores because it runs parallel to jugadores.
                    vote(idJugadores.get(adapter.getSelected()));
                }
            }
        });

        searchPlayers();

        return view;
    }

    /**
     * Both teams' players, the home team's first.
     */
    private void searchPlayers() {
        // The query carries the three ids plus the quality parameter ServiceManager returns for
        // "BIG".
        String url = "http://ratings.example/Futbol/1.0/Juegos/jugadores?match=" + idMatch + "&local=" + idLocal
                + "&visita=" + idVisita + "&" + ServiceManager.getInstance(activity).getUrlQuality(activity, "BIG");

        Log.e("searchPlayers", url);

        AQuery aq = new AQuery(activity);
        aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                super.callback(url, json, status);
                // Any answer other than a 200 with a body leaves the list empty and shows no
                // message.
                if (json != null && status.getCode() == 200) {
                    try {
                        JSONObject data = json.getJSONObject("data");
                        // The fixed order, home team first, is kept the same for both lists.
                        for (String equipo : new String[]{"local", "visita"}) {
                            JSONArray players = data.getJSONArray(equipo);
                            for (int i = 0; i < players.length(); i++) {
                                Jugador j = new Jugador();
                                j.setNombre(players.getJSONObject(i).getString("nombre"));
                                j.setImage(players.getJSONObject(i).getString("face_image"));
                                jugadores.add(j);
                                idJugadores.add(players.getJSONObject(i).getString("id"));
                            }
                        }
                        // Notified once, after both teams are added.
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("ERROR EN JUGADORES", "--> " + e.getMessage());
                    }
                }
            }

        }.header("header-bla", ServiceManager.value + "/"
                + activity.getApplicationContext().getResources().getString(R.string.version_app)));
    }

    /**
     * Counts the vote against this user: the device id when login was skipped, otherwise the
     * Facebook id. A vote the server has counted before is answered too, and the results follow.
     */
    private void vote(String idJugador) {
        // Cleared before the request is sent, so the hidden button cannot send a second vote while
        // the first is pending.
        votar = false;
        best_player_list_votar.setVisibility(View.GONE);

        String url = "http://ratings.example/Futbol/1.0/Juegos/votar";

        Map<String, String> params = new HashMap<String, String>();
        params.put("match", idMatch);
        params.put("jugador", idJugador);
        params.put("user", UserPreference.isLoginOmitir(activity) ? UserPreference.idDevice(activity) : UserPreference.idFacebook(activity));

        AQuery aq = new AQuery(activity);
        aq.ajax(url, params, JSONObject.class, new AjaxCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                super.callback(url, json, status);
                // Only a 200 with a body moves on to the results.
                if (json != null && status.getCode() == 200) {
                    Log.e("vote", json.toString());
                    showResults();
                } else {
                    // On failure the adapter keeps its selection, so showing the button again lets
                    // the user retry the same player.
                    votar = true;
                    best_player_list_votar.setVisibility(View.VISIBLE);
                    Toast.makeText(activity, "No se pudo registrar el voto", Toast.LENGTH_LONG).show();
                }
            }

        }.header("header-bla", ServiceManager.value + "/"
                + activity.getApplicationContext().getResources().getString(R.string.version_app)));
    }

    private void showResults() {
        // The delegate is optional; with none set, only the results step runs.
        if (delegate != null) {
            delegate.vote();
        }
        if (bestPlayerResultFragment != null) {
            // The delegate adds the results fragment; its view must exist before activar() fills it.
            getFragmentManager().executePendingTransactions();
            bestPlayerResultFragment.activar();
        } else {
            // On the back stack, so Back goes through the voted list to the screen before it.
            BestPlayerResultFragment b = new BestPlayerResultFragment();
            b.setIdMatch(idMatch);
            SystemUtils.replaceFragment(activity, R.id.container, "BestPlayerResultFragment", true, null, b);
        }
    }
}
