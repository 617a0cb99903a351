/*
 * Shows every incidence of a match from the MatchDetail argument, with no filtering and no network
 * request. When the fragment attaches, it reports an analytics screen view. After the view is
 * created, loadIncidencias gives IncidencesAdapter all incidences plus the id, name and flag image
 * of both teams. It then has the hosting activity animate the list in and hides the progress bar.
 */
package com.dalnenia.copaamerica.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.dalnenia.copaamerica.GlobalData;
import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.activities.MatchDetailsActivity;
import com.dalnenia.copaamerica.adapters.IncidencesAdapter;
import com.dalnenia.copaamerica.model.MatchDetail;
import com.dalnenia.copaamerica.model.Team;

public class IncidentsFragment extends Fragment {
	private MatchDetailsActivity activity;
	private MatchDetail matchDetail;
	private ListView listView_incidences;
	private ProgressBar progressBar_loading;

	/**
	 * The fragment must be created here, because onCreate reads matchDetail back from these
	 * arguments.
	 */
	public static IncidentsFragment newInstance(MatchDetail matchDetail) {
		IncidentsFragment fragment = new IncidentsFragment();
	    Bundle args = new Bundle();
	    args.putParcelable("matchDetail", matchDetail);
	    fragment.setArguments(args);
	    return fragment;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
	   super.onCreate(savedInstanceState);
	   matchDetail = getArguments().getParcelable("matchDetail");
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be a MatchDetailsActivity, whose startVerticalAnimation is
		// called once the list is filled.
		this.activity = (MatchDetailsActivity) activity;
		((GlobalData)activity.getApplication()).sendAnaliticsScreen("Vista Incidencias");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_incident, container, false);
		listView_incidences = (ListView) rootView.findViewById(R.id.listView_incidences);
		progressBar_loading = (ProgressBar) rootView.findViewById(R.id.progressBar_loading);
		
		return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		loadIncidencias();
	}

	public void loadIncidencias() {
		IncidencesAdapter adapter = new IncidencesAdapter(activity, matchDetail.getIncidencia());
		
		// The teams reach the adapter through setTeams, after its constructor, and before the list
		// is attached to it.
		Team teamLocal = new Team();
		teamLocal.setId(matchDetail.getIdLocal());
		teamLocal.setName(matchDetail.getNombreLocal());
		teamLocal.setImgUrl(matchDetail.getBanderaLocal());
		
		Team teamVisita = new Team();
		teamVisita.setId(matchDetail.getIdVisita());
		teamVisita.setName(matchDetail.getNombreVisita());
		teamVisita.setImgUrl(matchDetail.getBanderaVisita());
		
		adapter.setTeams(teamLocal, teamVisita);
		
		listView_incidences.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		
		activity.startVerticalAnimation(listView_incidences);
		progressBar_loading.setVisibility(View.GONE);
	}
}
