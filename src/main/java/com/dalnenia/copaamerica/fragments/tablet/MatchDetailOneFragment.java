/*
 * Tablet match-detail panel that shows two titled sections and fills each with a child fragment
 * for the given MatchDetail. newInstance packs a type and the match into the arguments.
 * onViewCreated reads them back and picks the pair: statistics and incidents for
 * TYPE_STATS_INCIDENCES, goal clips and formations otherwise.
 */
package com.dalnenia.copaamerica.fragments.tablet;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.activities.BaseActivity;
import com.dalnenia.copaamerica.fragments.FormationsFragment;
import com.dalnenia.copaamerica.fragments.GoalsFragment;
import com.dalnenia.copaamerica.fragments.IncidentsFragment;
import com.dalnenia.copaamerica.fragments.StatisticsFragment;
import com.dalnenia.copaamerica.model.MatchDetail;
import com.dalnenia.copaamerica.util.SystemUtils;
import com.dalnenia.copaamerica.views.TextViewCustom;

public class MatchDetailOneFragment extends Fragment {

    /**
     * Values for the "type" argument; onViewCreated tests only for TYPE_STATS_INCIDENCES, so any
     * other value, not just TYPE_GOALS_FORMATION, yields the goals and formations pair.
     */
    public static final int TYPE_STATS_INCIDENCES = 0;
    public static final int TYPE_GOALS_FORMATION = 1;


    private BaseActivity activity;
    private MatchDetail matchDetail;
    private TextViewCustom textView_title1, textView_title2;

    /**
     * Passing data through the arguments rather than fields keeps it available when the system
     * recreates the fragment with its no-argument constructor.
     */
    public static MatchDetailOneFragment newInstance(int type, MatchDetail matchDetail) {
        MatchDetailOneFragment fragment = new MatchDetailOneFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putParcelable("matchDetail", matchDetail);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_match_detail, container, false);

        // The titles are bound here and set in onViewCreated, which runs after this view is
        // returned.
        textView_title1 = (TextViewCustom) v.findViewById(R.id.textView_title1);
        textView_title2 = (TextViewCustom) v.findViewById(R.id.textView_title2);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle b = getArguments();
        // Without arguments no children are added and the titles keep their layout values.
        if (b != null) {
            matchDetail = b.getParcelable("matchDetail");
            if (b.getInt("type") == TYPE_STATS_INCIDENCES) {
                textView_title1.setText("ESTADÍSTICAS");
                textView_title2.setText("INCIDENCIAS");
                // StatisticsFragment takes the local team, visiting team and match ids as strings,
                // while IncidentsFragment takes the whole MatchDetail. The children go into the
                // child fragment manager, so they live inside this fragment.
                SystemUtils.addFragment(getChildFragmentManager(), R.id.linearLayout_detail1, "StatisticsFragment", false, null, StatisticsFragment.newInstance(String.valueOf(matchDetail.getIdLocal()), String.valueOf(matchDetail.getIdVisita()), String.valueOf(matchDetail.getIdPartido())));
                SystemUtils.addFragment(getChildFragmentManager(), R.id.linearLayout_detail2, "IncidentsFragment", false, null, IncidentsFragment.newInstance(matchDetail));
            }else{
            	textView_title1.setText("Clip de goles");
                textView_title2.setText("Formaciones");
                SystemUtils.addFragment(getChildFragmentManager(), R.id.linearLayout_detail1, "GoalsFragment", false, null, GoalsFragment.newInstance(matchDetail));
                SystemUtils.addFragment(getChildFragmentManager(), R.id.linearLayout_detail2, "FormationsFragment", false, null, FormationsFragment.newInstance(matchDetail));
            }
        }
    }

}
