/*
 * Shows every team in listAllTeam with its flag, its name and a check mark taken from the team's
 * isValue flag. The constructor finds the saved favorite's index by id; that row is disabled,
 * shows a star and is always drawn checked. setListFollow sets the flag on teams whose id appears
 * in the followed list, and getView draws each row from those flags.
 */
package com.dalnenia.copaamerica.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.activities.BaseActivity;
import com.dalnenia.copaamerica.model.Country;
import com.dalnenia.copaamerica.model.Favorite;
import com.dalnenia.copaamerica.services.ServiceManager;
import com.dalnenia.copaamerica.services.ServiceOffline;
import com.dalnenia.copaamerica.util.Utils;
import com.dalnenia.copaamerica.views.TextViewCustom;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

public class FollowListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Favorite> listAllTeam;
	private BaseActivity activity;
	/**
	 * Starts empty and is replaced by setListFollow.
	 */
	private List<Country> listFollow = new ArrayList<Country>();
	private boolean isDebug = Utils.isDebug;
	/**
	 * Index of the saved favorite in listAllTeam. It is -1 when no favorite is saved or no id
	 * matches, and -1 matches no row.
	 */
	private int POSITION = -1;

	public FollowListAdapter(BaseActivity activity, List<Favorite> listAllTeam) {
		this.activity = activity;
		this.listAllTeam = listAllTeam;
		// Loaded under the key "favorite"; a null result leaves POSITION at -1.
		Favorite c = ServiceOffline.loadTeamFavorite(activity, "favorite");
		if(c!=null){
			// Any exception during the search, such as one from a null id, is printed and ends the
			// search, leaving POSITION as last set.
			try {
				for (int i = 0; i < listAllTeam.size(); i++) {
					Favorite cou =  listAllTeam.get(i);
					if(cou.getId().equals(c.getId())){
						POSITION = i;
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		inflater = (LayoutInflater) activity.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
	}
	public static class ViewHolder {
		public ImageView flag;
		public TextViewCustom name;
		public ImageView check;
		public ImageView star;

		public Target target = new Target() {
			@Override
			public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
				AnimatorSet animatorSet = new AnimatorSet();
				animatorSet.setDuration(800);
				animatorSet.addListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {
						flag.setImageBitmap(bitmap);

					}
					@Override
					public void onAnimationEnd(Animator animation) {}
					@Override
					public void onAnimationCancel(Animator animation) {}
					@Override
					public void onAnimationRepeat(Animator animation) {}
				});
				animatorSet.playTogether(ObjectAnimator.ofFloat(flag, "alpha", 0f, 1f),
						ObjectAnimator.ofFloat(flag, "scaleX", 1.1f, 1f),
						ObjectAnimator.ofFloat(flag, "scaleY", 1.1f, 1f));
				animatorSet.start();
			}

			@Override
			public void onBitmapFailed(Drawable errorDrawable) {

			}

			@Override
			public void onPrepareLoad(Drawable placeHolderDrawable) {

			}

		};
	}

	@Override
	public int getCount() {
		return listAllTeam.size();
	}

	@Override
	public Favorite getItem(int position) {
		return listAllTeam.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returning false for the favorite's position keeps that row from being clicked or selected in
	 * the list.
	 */
	@Override
	public boolean isEnabled(int position) {
		if(POSITION==position){
			return false;
		}else{
			return true;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		View view;

		if (convertView == null) {

			view = inflater.inflate(R.layout.follow_list_item, parent, false);
			holder = new ViewHolder();

			holder.flag 		= (ImageView)view.findViewById(R.id.follow_item_flag);
			holder.check 		= (ImageView)view.findViewById(R.id.follow_item_check);
			holder.name 		= (TextViewCustom)view.findViewById(R.id.follow_item_text);
			holder.star 		= (ImageView)view.findViewById(R.id.star);
			holder.name.setType(TextViewCustom.CONDENSED);
			// On tablets the flag is sized to calcSizeH(9) in both width and height.
			if(activity.IS_TABLET){
				holder.flag.getLayoutParams().height =activity.calcSizeH(9);
				holder.flag.getLayoutParams().width = activity.calcSizeH(9);
			}
			view.setTag(holder);

			// The row height is calcSizeH(10) on tablets and calcSizeH(15) otherwise. Inflating
			// with the parent gave the view layout params, so getLayoutParams() is set here.
			if(activity.IS_TABLET){
				view.getLayoutParams().height 	= 		activity.calcSizeH(10);
			}else{
				view.getLayoutParams().height 	= 		activity.calcSizeH(15);
			}

		} else {
			view = convertView;
		}

		holder = (ViewHolder) view.getTag();
		Log.e("Bandera","-> "+listAllTeam.get(position).getImageEscudo());
		// The text from getUrlTimeLife(48) is appended after "?" to the flag URL, and Picasso
		// loads the result into the flag with place_holder shown meanwhile.
		Picasso.with(activity).load(listAllTeam.get(position).getImageEscudo()+"?"+ServiceManager.getInstance(activity.getApplicationContext()).getUrlTimeLife(48)).placeholder(R.drawable.place_holder).into(holder.flag);
		holder.name.setText(listAllTeam.get(position).getNameTeam().toUpperCase());

		// Both check states are set explicitly, so a recycled row never keeps another team's mark.
		if(listAllTeam.get(position).isValue()){
			holder.check.setImageResource(R.drawable.login_check_on);
		}else{
			holder.check.setImageResource(R.drawable.login_check_off);
		}

		// The favorite row is always checked and starred whatever its isValue flag says, and every
		// other row hides the star.
		if(POSITION==position){
			holder.star.setVisibility(View.VISIBLE);
			holder.check.setImageResource(R.drawable.login_check_on);
		}else{
			holder.star.setVisibility(View.GONE);
		}


		return view;
	}

	public List<Favorite> getListAllTeam() {
		return listAllTeam;
	}

	public void setListAllTeam(List<Favorite> listAllTeam) {
		this.listAllTeam = listAllTeam;
	}

	public List<Country> getListFollow() {
		return listFollow;
	}

	/**
	 * For each followed country, every team with an equal id gets setValue(true). Unmatched teams
	 * keep their current value, since nothing is set to false. The loop makes followed-count times
	 * team-count comparisons, and the method does not call notifyDataSetChanged itself.
	 */
	public void setListFollow(List<Country> listFollow) {
		this.listFollow = listFollow;
		Log.e("Paso 1"," paso 1");
		Log.e("tamaño  listFollow","--> "+listFollow.size());
		Log.e("tamaño  listCountry","--> "+listAllTeam.size());
		for (int i = 0; i < listFollow.size(); i++) {
			Log.e("tamaño  listFollow","--> "+listFollow.size());
			Log.e("tamaño  listCountry","--> "+listAllTeam.size());
			for (int j = 0; j < listAllTeam.size(); j++) {
				if(listFollow.get(i).getId().equals(listAllTeam.get(j).getId())){
					listAllTeam.get(j).setValue(true);
					Log.e("VALUE COUNTRY","-> "+listAllTeam.get(j).getNameTeam());
				}else{
					Log.e("NO VALUE COUNTRY","-> "+listAllTeam.get(j).getNameTeam());
				}
			}
		}
	}
}
