/*
 * Loads the team ranking through ServiceManager and shows it in a list, either flat or split into
 * zones with a separator row before each zone. A progress dialog opens when the fragment attaches.
 * The load callback picks a fill method, or the no-content text when the list is empty or the
 * request fails. Both fill methods hide the list, wire item clicks to open TeamDetailsFragment,
 * and after a 200 ms timer dismiss the dialog and fade the list in on the UI thread. The grouped
 * mode renumbers each team's position within its zone.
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

import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.activities.BaseActivity;
import com.dalnenia.copaamerica.adapters.TeamPositionsAdapter;
import com.dalnenia.copaamerica.model.Team;
import com.dalnenia.copaamerica.services.ServiceManager;
import com.dalnenia.copaamerica.util.SystemUtils;
import com.dalnenia.copaamerica.views.CustomProgressDialog;
import com.dalnenia.copaamerica.views.TextViewCustom;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class TeamPositionsFragment extends Fragment {

    /**
     * Cast from the host in onAttach, so the host must be a BaseActivity; it supplies
     * startVerticalAnimation and runOnUiThread.
     */
    private BaseActivity activity;
    private ListView listView_livePositions;
    private TextViewCustom textView_noContent;
    /**
     * Read from the arguments in onViewCreated; it stays false when there are no arguments.
     */
    private boolean isGrouped;
    private CustomProgressDialog progress;
    /**
     * Kept as a field so the click listeners can ask the view type of the clicked row.
     */
    private TeamPositionsAdapter adapter;

    /**
     * The flag travels in the arguments Bundle, so a fragment the framework recreates reads the
     * same mode back.
     */
    public static TeamPositionsFragment getInstance(boolean isGrouped) {
        TeamPositionsFragment f = new TeamPositionsFragment();
        Bundle b = new Bundle();
        b.putBoolean("isGrouped", isGrouped);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that is not a BaseActivity makes this cast throw ClassCastException.
        this.activity = (BaseActivity) activity;

        progress = new CustomProgressDialog(this.activity);
        // Shown before any view exists; it stays up until the error path or a fill method's timer
        // dismisses it.
        progress.show();
        progress.setCancelable(true);
        progress.setCanceledOnTouchOutside(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_teams_positions, container, false);
        listView_livePositions = (ListView) rootView.findViewById(R.id.listView_livePositions);
        textView_noContent = (TextViewCustom) rootView.findViewById(R.id.textView_noContent);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle b = getArguments();
        if (b != null) {
            isGrouped = b.getBoolean("isGrouped", false);
        }

        // Runs on every view creation, so returning from the back stack requests the ranking
        // again.
        searchLivePositions();
    }

    private void searchLivePositions() {
        ServiceManager.getInstance(activity).getTeamRanking(new ServiceManager.ServiceManagerHandler<ArrayList<Team>>() {
            @Override
            public void loaded(ArrayList<Team> data) {
                super.loaded(data);

                // An empty list shows the same no-content state as a failed load.
                if (data.isEmpty()) {
                    error("Sin Datos");
                } else if (isGrouped) {
                    fillGroupListview(data);
                } else {
                    fillNormalListview(data);
                }
            }

            @Override
            public void error(String error) {
                super.error(error);
                // Cancelling the dialog first keeps it from covering the no-content text.
                progress.dismiss();
                textView_noContent.setVisibility(View.VISIBLE);
                listView_livePositions.setVisibility(View.GONE);
            }
        });
    }

    private void fillGroupListview(ArrayList<Team> data) {
        // Starts as an empty string, so the first team opens a separator unless its zone is itself
        // empty.
        String lastGroup = "";
        // Teams are appended to this list after it has been handed to the adapter, in step with
        // the separators added to the adapter.
        ArrayList<Team> newTeams = new ArrayList<>();
        adapter = new TeamPositionsAdapter(activity, newTeams);
        int position = 1;
        for (Team t : data) {
            // Assumes teams arrive sorted by zone: for zones A, A, B the result is separator A,
            // team 1, team 2, separator B, team 1. A zone that reappears later gets a second
            // separator and restarts at 1.
            if (!lastGroup.equals(t.getZona())) {
                adapter.addSeparatorItem(t.getZona());
                lastGroup = t.getZona();
                position = 1;
            }
            // Overwrites the team's position with its rank inside the current zone.
            t.setPosicion(position);
            newTeams.add(t);
            position++;
        }
        listView_livePositions.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        listView_livePositions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition returns the row object. Rows whose id is "-1" and rows that
                // are not TYPE_ITEM, such as separators, open nothing.
                Team j = (Team) listView_livePositions.getItemAtPosition(position);

                if (!j.getId().equals("-1")) {
                    if (adapter.getItemViewType(position) == TeamPositionsAdapter.TYPE_ITEM) {
                        SystemUtils.addFragment(activity, R.id.container, "TeamDetailsFragment", true,
                                null, TeamDetailsFragment.newInstance(j, true));
                    }
                }
            }
        });

        // The list stays invisible until startVerticalAnimation runs. The TimerTask runs on a
        // timer thread, so the view work is posted back with runOnUiThread.
        listView_livePositions.setAlpha(0.0f);
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is cancelable, so the user may already have closed it; the
                        // check avoids dismissing it twice.
                        if (progress != null && progress.isShowing()) {
                            progress.dismiss();
                            progress.cancel();
                        }
                        activity.startVerticalAnimation(listView_livePositions);
                    }
                });
            }
        }, 200);
    }

    private void fillNormalListview(ArrayList<Team> data) {
        // The flat mode passes the data as received, so each team keeps the position it came with.
        adapter = new TeamPositionsAdapter(activity, data);
        listView_livePositions.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        listView_livePositions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Team j = (Team) listView_livePositions.getItemAtPosition(position);

                if (!j.getId().equals("-1")) {
                    if (adapter.getItemViewType(position) == TeamPositionsAdapter.TYPE_ITEM) {
                        SystemUtils.addFragment(activity, R.id.container, "TeamDetailsFragment", true,
                                null, TeamDetailsFragment.newInstance(j, true));
                    }
                }
            }
        });

        listView_livePositions.setAlpha(0.0f);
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
                        activity.startVerticalAnimation(listView_livePositions);
                    }
                });
            }
        }, 200);
    }


}
