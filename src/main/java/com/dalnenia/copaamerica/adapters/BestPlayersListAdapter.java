/*
 * Shows a list of players, each row with the player's upper-cased name, a photo that AQuery loads
 * from the player's image address into the face view, and a check image that is on only for the
 * row whose position equals the selected index. Rows are reused through a ViewHolder stored as the
 * view's tag. The holder also carries a Picasso Target whose loaded bitmap is faded and scaled in
 * the first time its position gets one. It records that in the adapter's images and animated maps,
 * both keyed by list position. After dispose the list, inflater and both maps are null.
 */
package com.dalnenia.copaamerica.adapters;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.model.gaming.Jugador;
import com.dalnenia.copaamerica.views.TextViewCustom;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;

public class BestPlayersListAdapter extends BaseAdapter
{
	

	  
	  
	  private static final int TYPE_ITEM = 0;
	  private static final int TYPE_SEPARATOR = 1;
	  private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;
	  
	  /**
	   * -1 matches no position, since positions start at 0, so no row shows the check until
	   * setSelected is given a real index.
	   */
	  private int selected=-1; 
	  private boolean enabled=true;	  

	private List<Jugador> jugadores;
	private LayoutInflater inflater;
	
	private Context context;


	/**
	 * Keyed by list position; with animated it lets a position animate only once across recycled
	 * rows.
	 */
	public SparseArray<Bitmap> images;
	public SparseBooleanArray animated;


	public BestPlayersListAdapter(Context context, List<Jugador> jugadores)
	{
		this.jugadores=jugadores;
		this.context=context;
		inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		


		// The list size is only the starting capacity; either map grows past it.
		images=new SparseArray<Bitmap>(jugadores.size());
		animated=new SparseBooleanArray(jugadores.size());


	}

	@Override
	public int getCount()
	{
		return this.jugadores.size();
	}

	@Override
	public Jugador getItem(int position)
	{
		return this.jugadores.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Every row reports the same id, 0.
		return 0;
	}



	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view=convertView;
		Jugador jugador=getItem(position);
		
		// Views are found only when a row is first inflated; a recycled row reuses the holder
		// stored in its tag.
		if(view==null){
			 view=inflater.inflate(R.layout.best_players_list_item, parent,false);
			 ViewHolder holder=new ViewHolder();
			 holder.textView_playerNumber=(TextViewCustom)view.findViewById(R.id.textView_playerNumber);
			 holder.textView_playerName=(TextViewCustom)view.findViewById(R.id.textView_playerName);
			 holder.textView_playerPosition=(TextViewCustom)view.findViewById(R.id.textView_playerPosition);
			 holder.best_player_check=(ImageView)view.findViewById(R.id.best_player_check);
			 
			 holder.textView_playerName.setType(TextViewCustom.CONDENSED);
			 holder.textView_playerName.setType(TextViewCustom.BOLDCOND);
			 holder.imagePlayer=(ImageView)view.findViewById(R.id.best_player_face);
			 
			 view.setTag(holder);
			
			
		}
		
		final ViewHolder holder=(ViewHolder)view.getTag();
		  // Overwritten on each bind so a Target callback uses the row's current position, not the
		  // one it first showed.
		  holder.position=position;
		 
		 holder.textView_playerName.setText(jugador.getNombre().toUpperCase());
		 

		 AQuery _aq = new AQuery(view);
		 _aq.id(R.id.best_player_face).image(jugador.getImage());
	
		 // setSelected does not redraw anything itself, so a row already on screen keeps its old
		 // check image until getView runs for it again.
		 if(this.selected==position){
			 holder.best_player_check.setImageResource(R.drawable.check_on);
		 }
		 else{
			 holder.best_player_check.setImageResource(R.drawable.check_off);
		 }
		
	
		return view;
	}

	/**
	 * Non-static so the Target can reach the adapter's images and animated maps.
	 */
	public class ViewHolder
	{
		public int position;
		 public TextViewCustom name;
		 public TextViewCustom textView_playerNumber;
		    public TextViewCustom textView_playerName;
		    public TextViewCustom textView_playerPosition;
		    public ImageView best_player_check;
		    public ImageView imagePlayer;
		public Target target =new Target(){
		    	
				@Override
				public void onBitmapFailed(Drawable errorDrawable) {
					
				}

				@Override
				public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
					
					// Both maps are recreated here if dispose has already set them to null.
					if(BestPlayersListAdapter.this.animated==null){
						BestPlayersListAdapter.this.animated=new SparseBooleanArray();
					}
					if(BestPlayersListAdapter.this.images==null){
						BestPlayersListAdapter.this.images=new SparseArray<Bitmap>();
						 
					}
					// Example: the first bitmap for position 3 marks it animated, then fades alpha
					// from 0 to 1 and scales from 1.1 to 1 over 800 ms; a later bitmap for
					// position 3 is set at once, with no animation.
					if(!animated.get(position)){
						
						animated.put(position, true);
						images.put(position, bitmap);
						
						AnimatorSet animatorSet = new AnimatorSet(); //Creo el reproductor de las animaciones a ejecutar
						animatorSet.setDuration(800);
			            animatorSet.addListener(new Animator.AnimatorListener() {
							
							@Override
							public void onAnimationStart(Animator animation) {
								
								// The bitmap goes in as the animation starts, so it is the image
								// whose alpha rises from 0.
								imagePlayer.setImageBitmap(bitmap); 
								
							}
							
							@Override
							public void onAnimationRepeat(Animator animation) {
								
							}
							
							@Override
							public void onAnimationEnd(Animator animation) {
								
							}
							
							@Override
							public void onAnimationCancel(Animator animation) {
								
							}
						});

			            animatorSet.playTogether(
			            ObjectAnimator.ofFloat(imagePlayer, "alpha", 0, 1),
			            ObjectAnimator.ofFloat(imagePlayer, "scaleX", 1.1f, 1.f),
			            ObjectAnimator.ofFloat(imagePlayer, "scaleY", 1.1f, 1.f)
						);
						
						
						animatorSet.start();
						
						
						
					}else{
						imagePlayer.setImageBitmap(bitmap); 
						
					}
					
				}


				@Override
				public void onPrepareLoad(Drawable placeHolderDrawable) {
					
				}
		    	
		    };
	}
	

	public int getSelected() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}
	
	public static class ViewHolderSeparator
	{
		public TextViewCustom textView_formationSeparator;
	}
	
	/**
	 * Afterwards getCount and getItem throw NullPointerException, because the player list is null.
	 */
	public void dispose(){
		this.animated = null;
		this.images = null;
		this.inflater=null;
		this.jugadores=null;
	}
 
}
