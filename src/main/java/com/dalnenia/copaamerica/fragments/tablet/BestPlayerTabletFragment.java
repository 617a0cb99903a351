/*
 * Shows the tablet best-player screen as two child fragments: a player list and a result panel.
 * The caller sets the match and team ids through setValue and the voted flag through setUserVote
 * before the view is built, and onCreateView picks which children to add from that flag.
 * checkVoting sends a request for the match and rebuilds both children from the answer: a data
 * value of 0 builds the list in voting mode, and any other value builds the voted layout. The list
 * gets the ids joined back with ';', and the result panel gets the match id.
 */
package com.dalnenia.copaamerica.fragments.tablet;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dalnenia.copaamerica.GlobalData;
import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.activities.BaseActivity;
import com.dalnenia.copaamerica.delegates.DelegateBestPlayer;
import com.dalnenia.copaamerica.fragments.BestPlayerListFragment;
import com.dalnenia.copaamerica.fragments.BestPlayerResultFragment;
import com.dalnenia.copaamerica.services.ServiceManager;
import com.dalnenia.copaamerica.util.SystemUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BestPlayerTabletFragment extends Fragment {

    private BaseActivity activity;
    private BestPlayerListFragment bestPlayerListFragment;
    private BestPlayerResultFragment bestPlayerResultFragment;
    private FrameLayout layoutResultFragment;

    /**
     * Read only in onCreateView, so it must be set before the view is created to have any effect.
     */
    private boolean userVote = false;
    /**
     * Filled by setValue. If it never ran, the joined value passed to the list is
     * "null;null;null".
     */
    private String idMatch, idLocal, idVisita;

    public BestPlayerTabletFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_best_player_tablet, container, false);

        layoutResultFragment = (FrameLayout) view.findViewById(R.id.bestPlayerResultFragment);

        // Not voted: the list is built in voting mode with a delegate, and the result panel is
        // added only when the delegate's vote fires.
        if (!userVote) {

            bestPlayerResultFragment = BestPlayerResultFragment.newInstance(false);
            bestPlayerResultFragment.setIdMatch(idMatch);

            bestPlayerListFragment = BestPlayerListFragment.newInstance(true, bestPlayerResultFragment);
            bestPlayerListFragment.setValue(idMatch + ";" + idLocal + ";" + idVisita);
            bestPlayerListFragment.setDelegate(new DelegateBestPlayer() {
                @Override
                public void vote() {
                    // Puts the result panel, built earlier, into the frame once a vote is cast.
                    SystemUtils.addFragment(getChildFragmentManager(), layoutResultFragment.getId(), "bestPlayerResultFragment",
                            false, null, bestPlayerResultFragment);
                }
            });

            SystemUtils.addFragment(getChildFragmentManager(), R.id.bestPlayerListFragment, "listBestPlayer",
                    false, null, bestPlayerListFragment);

        } else {

            // Voted: the list is built with voting off and no delegate, and both children are
            // added at once.
            bestPlayerResultFragment = BestPlayerResultFragment.newInstance(true);
            bestPlayerResultFragment.setIdMatch(idMatch);

            bestPlayerListFragment = BestPlayerListFragment.newInstance(false, bestPlayerResultFragment);
            bestPlayerListFragment.setValue(idMatch + ";" + idLocal + ";" + idVisita);

            SystemUtils.addFragment(getChildFragmentManager(), R.id.bestPlayerListFragment, "listBestPlayer",
                    false, null, bestPlayerListFragment);

            SystemUtils.addFragment(getChildFragmentManager(), layoutResultFragment.getId(), "bestPlayerResultFragment",
                    false, null, bestPlayerResultFragment);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);

        this.activity = (BaseActivity) activity;

        // The action bar is reset on both attach and detach.
        this.activity.resetActionbar();

        ((GlobalData) activity.getApplication()).sendAnaliticsScreen("Vista Mejor Jugador");
    }

    public void setUserVote(boolean userVote) {

        this.userVote = userVote;
    }

    /**
     * Expects exactly three ';'-separated parts, match;local;visiting. For example, "10;3;7" sets
     * idMatch "10", idLocal "3" and idVisita "7". Any other count leaves the ids unchanged.
     */
    public void setValue(String value) {

        String[] split = value.split(";");
        try {
            if (split.length == 3) {
                this.idMatch = split[0];
                this.idLocal = split[1];
                this.idVisita = split[2];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDetach() {

        super.onDetach();

        activity.resetActionbar();
    }

    public void checkVoting() {

        // The match id goes into the query string as it is, with no encoding.
        String url = "http://sports-api.example/Futbol/1.0/Juegos/checkRating?match=" + idMatch;

        AQuery aq = new AQuery(activity);
        aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {

                super.callback(url, object, status);

                // A screen left before the reply has no child fragments to replace.
                if (!isAdded())
                    return;

                // Children are rebuilt only for an HTTP 200 with a parsed body whose "status"
                // equals "Success" in any case; anything else leaves the screen as it is.
                if (object != null && status.getCode() == 200) {
                    try {

                        if (object.getString("status").equalsIgnoreCase("Success")) {

                            // A missing or non-integer "data" throws JSONException, which the
                            // catch below only logs.
                            int data = object.getInt("data");

                            if (data == 0) {

                                // Unlike the not-voted path in onCreateView, this adds the result
                                // panel right away and sets no delegate on the list.
                                bestPlayerResultFragment = BestPlayerResultFragment.newInstance(false);
                                bestPlayerResultFragment.setIdMatch(idMatch);
                                bestPlayerListFragment = BestPlayerListFragment.newInstance(true, bestPlayerResultFragment);
                                bestPlayerListFragment.setValue(idMatch + ";" + idLocal + ";" + idVisita);
                                SystemUtils.addFragment(getChildFragmentManager(), R.id.bestPlayerListFragment, "listBestPlayer",
                                        false, null, bestPlayerListFragment);
                                SystemUtils.addFragment(getChildFragmentManager(), layoutResultFragment.getId(), "bestPlayerResultFragment",
                                        false, null, bestPlayerResultFragment);

                            } else {

                                bestPlayerResultFragment = BestPlayerResultFragment.newInstance(true);
                                bestPlayerResultFragment.setIdMatch(idMatch);
                                bestPlayerListFragment = BestPlayerListFragment.newInstance(false, bestPlayerResultFragment);
                                bestPlayerListFragment.setValue(idMatch + ";" + idLocal + ";" + idVisita);
                                SystemUtils.addFragment(getChildFragmentManager(), R.id.bestPlayerListFragment, "listBestPlayer",
                                        false, null, bestPlayerListFragment);
                                SystemUtils.addFragment(getChildFragmentManager(), layoutResultFragment.getId(), "bestPlayerResultFragment",
                                        false, null, bestPlayerResultFragment);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("ERROR EN checkVoting", "--> " + e.getMessage());
                    }
                }
            }

        }.header("header-bla", ServiceManager.value + "/" + activity.getApplicationContext().getResources().getString(R.string.version_app)));
    }

}
