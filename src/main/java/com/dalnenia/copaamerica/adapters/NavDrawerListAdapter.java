/*
 * Fills the navigation drawer list from NavDrawerItem values, choosing a row layout from each
 * item's type. getItemViewType returns that type, so the ListView only recycles a row that was
 * built for the same type. A ViewHolder stored as the row's tag keeps the inner views found when
 * the row was inflated. The user row loads its picture through Picasso into a CustomTarget, which
 * rounds the bitmap before showing it. The filter row holds two hidden options: a tap expands them
 * one after the other with scale animations, the next tap collapses them in reverse order, and
 * each option calls the item's delegate.
 */
package com.dalnenia.copaamerica.adapters;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.activities.BaseActivity;
import com.dalnenia.copaamerica.model.NavDrawerItem;
import com.dalnenia.copaamerica.util.ImageUtils;
import com.dalnenia.copaamerica.util.UserPreference;
import com.dalnenia.copaamerica.views.TextViewCustom;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

/**
 * Adaptador para mostrar el menu del NavigationDrawer. 
 *
 */
public class NavDrawerListAdapter extends BaseAdapter {
 
    /**
     * Cast from the Activity given to the constructor, so the constructor throws
     * ClassCastException unless it receives a BaseActivity. It serves as the Picasso context and
     * for reading the login preference.
     */
    private BaseActivity activity;
    private ArrayList<NavDrawerItem> navDrawerItems;
 
    private LayoutInflater inflater;
    
	/**
	 * Duration in milliseconds of each scale step of the filter options. Opening or closing runs
	 * two steps one after the other, about 400 ms in all.
	 */
	private int TIME_ANIMATION = 200;

    public NavDrawerListAdapter(Activity context, ArrayList<NavDrawerItem> navDrawerItems){
    	this.activity = (BaseActivity)context;
        this.navDrawerItems = navDrawerItems;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
 
    @Override
    public int getCount() {
        return navDrawerItems.size();
    }
 
    @Override
    public NavDrawerItem getItem(int position) {
        return navDrawerItems.get(position);
    }
 
    @Override
    public long getItemId(int position) {
        return position;
    }
    
	/**
	 * One recycle pool exists per returned value, so a recycled view always matches the item's
	 * layout. Each value must lie between 0 and getViewTypeCount() - 1.
	 */
	@Override
	public int getItemViewType(int position) {
		return getItem(position).getType();
	}

	/**
	 * Must exceed every type getItemViewType can return. Six types are handled below: TITLE, USER,
	 * ROW, ROW_FILTER, ROW_GAMMING and BLOQUEADO.
	 */
	@Override
	public int getViewTypeCount() {
		return 6;
	}
    
    

	/**
	 * Works in two passes. The first switch inflates the layout for the type and fills a new
	 * ViewHolder, and the second switch binds the item's data onto those views. For a type that
	 * neither switch matches, nothing is inflated and the method returns null.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		final View rowView;
		
		rowView = convertView;

		final NavDrawerItem item = getItem(position);
		final int type =item.getType();
	
		// A recycled view comes from this type's own pool, so its tag holds a holder with the
		// fields this type needs.
		if (rowView == null ){
			
			holder = new ViewHolder();

			switch (type) {
			case NavDrawerItem.TITLE: //Cabecera
				convertView = inflater.inflate(R.layout.drawerlist_item_title, parent, false);
				holder.title = (TextViewCustom) convertView.findViewById(R.id.title);	
				break;
			case NavDrawerItem.USER://Usuario
				convertView = inflater.inflate(R.layout.drawerlist_item_user, parent, false);
				holder.title = (TextViewCustom) convertView.findViewById(R.id.name_user);
				holder.icon = (ImageView) convertView.findViewById(R.id.user_image);
				holder.flag = (ImageView) convertView.findViewById(R.id.user_flag);
				break;
			case NavDrawerItem.ROW:
				convertView = inflater.inflate(R.layout.drawerlist_item_row, parent, false);
				holder.title = (TextViewCustom) convertView.findViewById(R.id.title);	
				holder.icon = (ImageView) convertView.findViewById(R.id.icon);
				holder.counter = (TextViewCustom) convertView.findViewById(R.id.counter);
				break;
			case NavDrawerItem.ROW_FILTER://Filtros
				convertView = inflater.inflate(R.layout.drawerlist_item_row_filter, parent, false);
				holder.title = (TextViewCustom) convertView.findViewById(R.id.title);	
				holder.icon = (ImageView) convertView.findViewById(R.id.icon);
				holder.more = (ImageView) convertView.findViewById(R.id.more);

				
				// Both filter options are looked up once. Their labels are fixed text, so they are
				// set only at inflate time and binding never touches them.
				holder.wrapperFecha = (RelativeLayout)convertView.findViewById(R.id.wrapper_opcion1);
				holder.wrapperEquipo = (RelativeLayout)convertView.findViewById(R.id.wrapper_opcion2);

				//Inicializacion de los valores de los filtros (dentro del wrapper)
				TextViewCustom textFecha=((TextViewCustom)holder.wrapperFecha.findViewById(R.id.title_op1));
				TextViewCustom textEquipo=((TextViewCustom)holder.wrapperEquipo.findViewById(R.id.title_op2));
				
				textEquipo.setText("POR EQUIPOS");
				textFecha.setText("POR FECHAS");
				
				break;
				
			case NavDrawerItem.ROW_GAMMING:
				convertView = inflater.inflate(R.layout.drawerlist_item_row_2, parent, false);
				holder.title = (TextViewCustom) convertView.findViewById(R.id.title);	
				holder.icon = (ImageView) convertView.findViewById(R.id.icon);
				holder.counter = (TextViewCustom) convertView.findViewById(R.id.counter_s);
				break;
			case NavDrawerItem.BLOQUEADO:
				// Uses the same layout and views as ROW, but lives in its own recycle pool.
				convertView = inflater.inflate(R.layout.drawerlist_item_row, parent, false);
				holder.title = (TextViewCustom) convertView.findViewById(R.id.title);	
				holder.icon = (ImageView) convertView.findViewById(R.id.icon);
				holder.counter = (TextViewCustom) convertView.findViewById(R.id.counter);
				break;

			default:
				break;
			}
			// The tag lets the else branch recover the holder. The null check covers the default
			// case, where nothing was inflated.
			if( convertView != null)convertView.setTag(holder);
		}else{
	        holder = (ViewHolder)convertView.getTag();
		}
		
		assert convertView != null;
		
		switch (type) {
		case NavDrawerItem.TITLE: //Cabecera
			holder.title.setText(item.getTitle());	
			break;
		case NavDrawerItem.USER://Usuario
			holder.title.setText(item.getTitle());	
			 // Without a Facebook login, the photo gets a white circle background with 8 px
			 // padding on each side and the flag view is hidden.
			 boolean isFacebook = UserPreference.isLoginFacebook(activity);
			if(!isFacebook){
				holder.icon.setBackgroundResource(R.drawable.white_circle_bg);
				holder.icon.setPadding(8, 8, 8, 8);
				holder.flag.setVisibility(View.GONE);
			}
			
			// New targets are made on every bind. Picasso keeps only weak references to a Target,
			// so storing them in the holder keeps them alive until the load finishes.
			holder.initTargets(isFacebook);
			
			// With a URL, the download goes into the photo and a Facebook user's flag is hidden.
			// Without one, the bundled user drawable goes through the same target, so it is
			// rounded too, and a Facebook user's flag shows that drawable.
			if(item.getUrlImage() != null && !item.getUrlImage().isEmpty()){
				Picasso.with(activity).load(item.getUrlImage()).into(holder.target1);
				if (isFacebook){
					holder.flag.setVisibility(View.GONE);
				}
			}else {
				Picasso.with(activity).load(R.drawable.user).into(holder.target1);
				if (isFacebook){
					holder.flag.setImageResource(R.drawable.user);
				}
			}
			break;
		case NavDrawerItem.ROW:
			holder.title.setText(item.getTitle());

			holder.icon.setImageResource(item.getIconRes());

			break;
		case NavDrawerItem.ROW_FILTER://Filtros(por equipos o por fechas)
			holder.title.setText(item.getTitle());	
			holder.icon.setImageResource(item.getIconRes());
			
			//Seteo las opciones invisibles
			holder.wrapperFecha.setVisibility(View.GONE);
			// Every bind starts the filter row collapsed, even when a recycled row was open. Pivot
			// Y 0 makes the scale-Y animation grow downward from the top edge, and pivot X is 50
			// pixels.
			holder.wrapperEquipo.setVisibility(View.GONE);
			holder.wrapperEquipo.setPivotY(0);
			holder.wrapperEquipo.setPivotX(50);
			holder.wrapperFecha.setPivotY(0);
			holder.wrapperFecha.setPivotX(50);
			
			// Only the date option is dimmed when this item does not show the filter; full
			// otherwise, since a recycled row may carry the dimming.
			holder.wrapperFecha.setAlpha(item.isShowFilter() ? 1f : .5f);
				
			//Listeners de los botones dentro del wrapper
			holder.wrapperEquipo.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//Lanza el filtro por equipos
					if (item.getDelegateOptionMenu() != null){
						item.getDelegateOptionMenu().filterEquipos();
					}
				}
			});
			
			// Listeners are set again on every bind, replacing the old ones, so the item they call
			// always belongs to the row's current position.
			holder.wrapperFecha.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//Lanza el filtro por fecha
					if (item.getDelegateOptionMenu() != null){
						item.getDelegateOptionMenu().filterFechas();
					}
				}
			});
			
			//Listener de todo el item Row
			convertView.setOnClickListener(new View.OnClickListener() {
				
				// Open or closed is read from the options' visibility rather than a stored flag.
				// Only both GONE counts as closed; any other mix is treated as open and gets
				// collapsed.
				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					
					//Esconde las opciones del menu superior
					if (item.getDelegateOptionMenu() != null){
						item.getDelegateOptionMenu().hideOptions();
					}
					//Aqui puede pasar que el boton Fecha eta abierto 
					//y no el de equipo. De ser asi me salvo 
					//con el else
					
					if (holder.wrapperEquipo.getVisibility()==View.GONE && 
							holder.wrapperFecha.getVisibility()==View.GONE){
						//Prepara la transicion 
						holder.more.setBackgroundResource(R.drawable.menos_icon);
						
						// Opening shows the team option and scales it from 0 to 1. The date option
						// is made visible and scaled only once that first animation ends.
						holder.wrapperEquipo.setVisibility(View.VISIBLE);
						ObjectAnimator yEquipo = ObjectAnimator.
	                            ofFloat(holder.wrapperEquipo, View.SCALE_Y, 0.0f, 1.0f);
						yEquipo.setDuration(TIME_ANIMATION);
				        AnimatorSet animSet = new AnimatorSet();
				        animSet.playTogether(yEquipo);

				        animSet.start();
				  
				        // Adding the listener right after start still catches the end, because the
				        // animation advances on later frames of the UI thread.
				        animSet.addListener(new Animator.AnimatorListener() {
							
							@Override
							public void onAnimationStart(Animator animation) {
								
							}
							
							@Override
							public void onAnimationRepeat(Animator animation) {
								
							}
							
							@Override
							public void onAnimationEnd(Animator animation) {
								holder.wrapperFecha.setVisibility(View.VISIBLE);
								//Segundo animator
						        ObjectAnimator yFecha = ObjectAnimator.
			                            ofFloat(holder.wrapperFecha, View.SCALE_Y, 0.0f, 1.0f);
								yFecha.setDuration(TIME_ANIMATION);
								 AnimatorSet animSet2 = new AnimatorSet();
							        animSet2.playTogether(yFecha);
							        animSet2.start();
							}
							
							@Override
							public void onAnimationCancel(Animator animation) {
								
							}
						});
					}else{
						//Cierra el boton Fecha y luego el boton Equipo
						holder.more.setBackgroundResource(R.drawable.mas_icon2);
				        // Closing runs in reverse: the date option shrinks from 1 to 0 first, then
				        // the team option. Each option becomes GONE only after its own animation
				        // ends, so it stays visible while shrinking.
				        ObjectAnimator yFecha = ObjectAnimator.
	                            ofFloat(holder.wrapperFecha, View.SCALE_Y, 1.0f, 0.0f);
						yFecha.setDuration(TIME_ANIMATION);
				        AnimatorSet animSet = new AnimatorSet();
				        animSet.playTogether(yFecha);

				        animSet.start();
				        animSet.addListener(new Animator.AnimatorListener() {
							
							@Override
							public void onAnimationStart(Animator animation) {
								
							}
							
							@Override
							public void onAnimationRepeat(Animator animation) {
								
							}
							
							@Override
							public void onAnimationEnd(Animator animation) {
								holder.wrapperFecha.setVisibility(View.GONE);
								//Segundo animator
						        ObjectAnimator yEquipo = ObjectAnimator.
			                            ofFloat(holder.wrapperEquipo, View.SCALE_Y, 1.0f, 0.0f);
								yEquipo.setDuration(TIME_ANIMATION);
								 AnimatorSet animSet2 = new AnimatorSet();
							        animSet2.playTogether(yEquipo);
							        animSet2.start();
							        animSet2.addListener(new Animator.AnimatorListener() {
										
										@Override
										public void onAnimationStart(Animator animation) {
											
										}
										
										@Override
										public void onAnimationRepeat(Animator animation) {
											
										}
										
										@Override
										public void onAnimationEnd(Animator animation) {
											holder.wrapperEquipo.setVisibility(View.GONE);
										}
										
										@Override
										public void onAnimationCancel(Animator animation) {
											
										}
									});
								}
							@Override
							public void onAnimationCancel(Animator animation) {
								
							}
						});
				}
			}
			});
			
			break;
		case NavDrawerItem.ROW_GAMMING:
			holder.title.setText(item.getTitle());	
			holder.icon.setImageResource(item.getIconRes());
			
			break;
		case NavDrawerItem.BLOQUEADO:
			holder.title.setText(item.getTitle());	
			holder.icon.setImageResource(item.getIconRes());
			
			break;
		default:
			break;
		}

		return convertView;

	}

	/**
	 * Which fields are filled depends on the row type. Each binding case reads only the fields its
	 * inflate case set.
	 */
	private static class ViewHolder {
		TextViewCustom counter;
		ImageView icon;
		TextViewCustom title;
		
		//Opciones del Filtro
		RelativeLayout wrapperFecha; //Opcion de filtro por fechas
		RelativeLayout wrapperEquipo; //Opcion de filtro por equipos
		ImageView more; //Icono para desplegar las opciones
		
		//Cuando es UserTypeItem
		ImageView flag;
		
		CustomTarget target1;
		CustomTarget target2;
		
		/**
		 * target2 is made only for Facebook users and wraps the flag view; target1 always wraps
		 * the photo.
		 */
		public void initTargets(boolean usesFacebook){
			target1 = new CustomTarget(icon, CustomTarget.TYPE_USER);
			if(usesFacebook)target2 = new CustomTarget(flag, CustomTarget.TYPE_FLAG);
		}
     }
	
	/**
	 * Rounds the loaded bitmap through ImageUtils.getRoundedCornerBitmap before placing it in its
	 * ImageView. The second argument is 100 for the user photo and 50 for the flag.
	 */
	private static class CustomTarget implements Target{
		
		final static int TYPE_USER =  0;
		final static int TYPE_FLAG =  1;
		int type = TYPE_USER;
	
		ImageView icon;
		
		private CustomTarget(ImageView icon , int type){
			this.type = type;
			this.icon = icon;
		}
		
		@Override
		public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
		    Bitmap bmp;
		    if (type == TYPE_USER) bmp = ImageUtils.getRoundedCornerBitmap(bitmap, 100, 0, 0);
		    else bmp = ImageUtils.getRoundedCornerBitmap(bitmap, 50,  0, 0);
		    icon.setImageBitmap(bmp);
		}

		/**
		 * Does nothing, so a failed load leaves whatever image the view already shows.
		 */
		@Override
		public void onBitmapFailed(Drawable errorDrawable) {
			
		}

		@Override
		public void onPrepareLoad(Drawable placeHolderDrawable) {
			
		}
	}
 
}
