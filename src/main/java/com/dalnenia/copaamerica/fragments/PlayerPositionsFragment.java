/*
 * Lists the tournament's player ranking and opens a player's details when a row is tapped.
 * onViewCreated starts the ServiceManager request. Its handler either fills the list through a
 * PlayerPositionsAdapter, wires the click listener and hides the spinner, or, for an empty list or
 * an error, shows the no-content text in place of the list.
 */
package com.dalnenia.copaamerica.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.activities.BaseActivity;
import com.dalnenia.copaamerica.adapters.PlayerPositionsAdapter;
import com.dalnenia.copaamerica.model.RankingJugador;
import com.dalnenia.copaamerica.services.ServiceManager;
import com.dalnenia.copaamerica.util.SystemUtils;
import com.dalnenia.copaamerica.views.TextViewCustom;

import java.util.ArrayList;

public class PlayerPositionsFragment extends Fragment {

    private BaseActivity activity;

    private ListView listView_livePositions;
    private PlayerPositionsAdapter adapter;
    private ProgressBar progressBar_loading;

    private TextViewCustom textView_noContent;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host must be a BaseActivity, as the callback uses its startVerticalAnimation.
        this.activity = (BaseActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView           = inflater.inflate(R.layout.fragment_player_positions, container, false);
        // Views are bound here, before onViewCreated starts the request, so the callback can use
        // them.
        listView_livePositions  = (ListView) rootView.findViewById(R.id.listView_livePositions);
        progressBar_loading     = (ProgressBar) rootView.findViewById(R.id.progressBar_loading);
        textView_noContent      = (TextViewCustom) rootView.findViewById(R.id.textView_noContent);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        searchLivePositions();
    }

    private void searchLivePositions() {
        ServiceManager.getInstance(activity).getPlayerRanking(new ServiceManager.ServiceManagerHandler<ArrayList<RankingJugador>>() {
            @Override
            public void loaded(ArrayList<RankingJugador> data) {
                super.loaded(data);

                // An empty list goes through error so that it gets the same no-content view state
                // as a failed request.
                if(!data.isEmpty()) {
                    adapter = new PlayerPositionsAdapter(activity, data);
                    listView_livePositions.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                    listView_livePositions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The tapped RankingJugador comes from the adapter, and its id is
                            // turned into a String for newInstance; true asks the details screen
                            // to restore the nav icon when it detaches.
                            RankingJugador j = (RankingJugador) listView_livePositions.getItemAtPosition(position);
                            SystemUtils.addFragment(activity, R.id.container, "PlayerDetailsFragment", true, null,
                                    PlayerDetailsFragment.newInstance(String.valueOf(j.getId()), j.getTeam().getIdEquipo(), true));
                        }
                    });
                    progressBar_loading.setVisibility(View.GONE);
                    textView_noContent.setVisibility(View.GONE);

                    // Runs only after the spinner and no-content text are hidden, so the animation
                    // plays on the visible list.
                    activity.startVerticalAnimation(listView_livePositions);
                } else {
                    error("Sin Datos");
                }
            }

            @Override
            public void error(String error) {
                super.error(error);
                // Hides both the spinner and the list, leaving only the no-content text visible.
                progressBar_loading.setVisibility(View.GONE);
                textView_noContent.setVisibility(View.VISIBLE);
                listView_livePositions.setVisibility(View.GONE);
            }
        });
    }
}
