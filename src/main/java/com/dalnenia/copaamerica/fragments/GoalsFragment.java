/*
 * Lists the goal clips of a match from the MatchDetail argument, with no network request. After
 * the view is created, loadIncidencias keeps only incidences whose numeric id is 9 through 13 and
 * that have a video. It then either fills the list or shows a no-content message. Tapping a row
 * logs an analytics event and asks ButtonUtils to play that incidence's video.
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

import com.dalnenia.copaamerica.GlobalData;
import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.activities.MatchDetailsActivity;
import com.dalnenia.copaamerica.adapters.GoalFragmentAdapter;
import com.dalnenia.copaamerica.model.Incidence;
import com.dalnenia.copaamerica.model.MatchDetail;
import com.dalnenia.copaamerica.util.ButtonUtils;
import com.dalnenia.copaamerica.views.TextViewCustom;

import java.util.ArrayList;

public class GoalsFragment extends Fragment{
	private MatchDetailsActivity activity;
	private MatchDetail matchDetail;
	
	private ListView listView_goals;
	private ProgressBar progressBar_loading;
	private TextViewCustom no_content;
	
	/**
	 * The fragment must be created here, because onCreate reads matchDetail back from these
	 * arguments.
	 */
	public static GoalsFragment newInstance(MatchDetail matchDetail) {
		GoalsFragment fragment = new GoalsFragment();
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
		this.activity = (MatchDetailsActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_goals, container, false);
		listView_goals = (ListView) rootView.findViewById(R.id.listView_goals);
		progressBar_loading = (ProgressBar) rootView.findViewById(R.id.progressBar_loading);
		no_content = (TextViewCustom) rootView.findViewById(R.id.no_content);
		return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		loadIncidencias();
	}
	
	public void loadIncidencias(){
		ArrayList<Incidence> listFilterGoals = new ArrayList<Incidence>();
		Incidence incidence;
		
		// Each id is parsed as an integer. Only ids 9 to 13 with a non-null, non-empty video
		// string are kept, so id 10 without a video is dropped, and so is id 14 even when it has
		// one.
		for(int i = 0; i < matchDetail.getIncidencia().size(); i++){
			incidence = matchDetail.getIncidencia().get(i);
			int id_incidencia = Integer.parseInt(incidence.getId());
			
			if((id_incidencia ==  9 || id_incidencia == 10 || id_incidencia == 11 || id_incidencia == 12 || id_incidencia == 13)){
				if(incidence.getVideo() != null && !incidence.getVideo().equals(""))
					listFilterGoals.add(incidence);
			}
		}
		
		
		if(!listFilterGoals.isEmpty()){
			no_content.setVisibility(View.GONE);
			
			GoalFragmentAdapter adapter = new GoalFragmentAdapter(activity, listFilterGoals, matchDetail);
			listView_goals.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			
			listView_goals.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					try {
						// Any exception while reading the row, sending analytics or starting
						// playback is printed and swallowed, so a failed tap leaves the screen as
						// it is.
						Incidence incidence = (Incidence) listView_goals.getItemAtPosition(position);
						((GlobalData)activity.getApplication()).sendAnalitics("Copa Am\u00e9rica","Partidos_Anteriores","Anteriores_ClipDeGoles");
						ButtonUtils.getInstance(activity).videoThisGoal(incidence.getVideo(),true);
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} else{
			// With no clips the list is hidden and the message is shown instead; the progress bar
			// below is hidden in both branches.
			no_content.setVisibility(View.VISIBLE);
			listView_goals.setVisibility(View.GONE);
		}
		
		progressBar_loading.setVisibility(View.GONE);
	}
}
