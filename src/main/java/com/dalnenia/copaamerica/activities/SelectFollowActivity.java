/*
 * Builds a checklist of the teams stored under "allcountry" in the "copa.america" offline data and
 * saves the checked ones under "follow". initApp reads the favourite, the followed list and the
 * team array, turns each entry into a Favorite whose value is its check state, and hands that same
 * list to FollowListAdapter. Because the adapter and the save button work on the same objects, a
 * tap changes what is saved without any copying.
 */
package com.dalnenia.copaamerica.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.adapters.FollowListAdapter;
import com.dalnenia.copaamerica.model.Favorite;
import com.dalnenia.copaamerica.services.ServiceOffline;
import com.dalnenia.copaamerica.views.ButtonCustom;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The teams to follow, from the list SelectTeamActivity keeps under "allcountry". The favourite is
 * followed for good; the others are checked as saved under "follow" and toggled by a tap.
 */
public class SelectFollowActivity extends BaseActivity {

	private List<Favorite> listAllTeam = new ArrayList<Favorite>();
	private FollowListAdapter adapter;

	/**
	 * Stays false when the activity starts with no extras, and also when the "first-time" key is
	 * absent, since Bundle.getBoolean then returns false.
	 */
	private Boolean isFirtTime = false;

	@Override
	public void initApp() {
		setContentView(R.layout.activity_select_follow);
		getMyActionBar().hide();

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			isFirtTime = extras.getBoolean("first-time");
		}

		Favorite favorite = ServiceOffline.loadTeamFavorite(this, "favorite");
		List<Favorite> listFollow = ServiceOffline.loadTeamsFollow(this, "follow");
		JSONArray allCountry = ServiceOffline.getMethodArray(this, "copa.america", "allcountry");

		for (int i = 0; i < allCountry.length(); i++) {
			try {
				Favorite team = new Favorite();
				team.setId(allCountry.getJSONObject(i).getString("idTeam"));
				team.setNameTeam(allCountry.getJSONObject(i).getString("description"));
				team.setImageEscudo(allCountry.getJSONObject(i).getString("flag_image"));
				// A team starts checked if it is the favourite or in the saved follow list. The
				// loop below only ever sets true, so being in either set is enough; with no
				// favourite stored, only the follow list counts.
				team.setValue(favorite != null && favorite.getId().equals(team.getId()));
				if (listFollow != null) {
					for (Favorite follow : listFollow) {
						if (follow.getId().equals(team.getId())) {
							team.setValue(true);
						}
					}
				}
				listAllTeam.add(team);
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("Error en allcountry", "-> " + e.getMessage());
			}
		}

		ListView listView = (ListView) findViewById(R.id.follow_list);
		adapter = new FollowListAdapter(this, listAllTeam);
		listView.setAdapter(adapter);
		// The favourite's row is disabled, so a tap never reaches it.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Flips the Favorite held in listAllTeam itself, so the button's loop below sees
				// the new state.
				adapter.getItem(position).setValue(!adapter.getItem(position).isValue());
				adapter.notifyDataSetChanged();
			}
		});

		ButtonCustom button = (ButtonCustom) findViewById(R.id.follow_button);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<Favorite> follows = new ArrayList<Favorite>();
				// The favourite starts checked, so it is saved along with the teams the user
				// picked.
				for (Favorite team : listAllTeam) {
					if (team.isValue()) {
						follows.add(team);
					}
				}
				ServiceOffline.saveTeamsFollows(SelectFollowActivity.this, "follow", follows);
				// The first time the app goes on to Home; otherwise back to where the user came from.
				if (isFirtTime) {
					startActivity(new Intent(SelectFollowActivity.this, HomeActivity.class));
					overridePendingTransition(R.anim.left_in, R.anim.anim_bottom);
				}
				// Runs on both paths: the first-time flow leaves this screen for Home, and
				// otherwise the user returns to the previous screen.
				finish();
			}
		});
	}
}
