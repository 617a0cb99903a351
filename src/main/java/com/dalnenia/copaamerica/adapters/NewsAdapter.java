/*
 * Shows News entries: an id of -1 marks an ad page shown in a WebView, and any other id is a story
 * with tag, title, date and picture. Pictures arrive through Picasso into a Target kept in each
 * row's ViewHolder. The first bitmap that arrives for a position is cached in images, marked in
 * animated and faded in, and later binds of that position reuse the cached bitmap without a new
 * request. The holder's position is updated on every bind, so the row's single target files each
 * bitmap under the position the row currently shows. dispose drops the list, the caches and the
 * inflater.
 */
package com.dalnenia.copaamerica.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.activities.BaseActivity;
import com.dalnenia.copaamerica.model.requests.news.News;
import com.dalnenia.copaamerica.services.ServiceManager;
import com.dalnenia.copaamerica.util.DateUtils;
import com.dalnenia.copaamerica.views.TextViewCustom;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;

public class NewsAdapter extends BaseAdapter {
	private List<News> shows;
	/**
	 * Positions whose picture has already been faded in, keyed by list position rather than by
	 * news id.
	 */
	public SparseBooleanArray animated;
	/**
	 * Bitmap cache keyed by list position, filled by the target on first arrival. The
	 * constructor's size is only an initial capacity.
	 */
	public SparseArray<Bitmap> images;
	private LayoutInflater inflater;
	private BaseActivity activity;
	
	public NewsAdapter( BaseActivity activity, List<News> shows) {
		this.shows = shows;
		this.activity = activity;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		images = new SparseArray<Bitmap>(shows.size());
		animated = new SparseBooleanArray(shows.size());
	}

	public int getCount() {
		return shows.size();
	}

	public News getItem(int position) {
		return shows.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("NewApi")
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		final News program = getItem(position);

		if (rowView == null) {
			rowView = inflater.inflate(R.layout.item_type_new, parent,false);
			final ViewHolder holder = new ViewHolder();

			holder.textView_itemLabelCategoria = (TextViewCustom) rowView
					.findViewById(R.id.textView_itemLabelCategoria);
			holder.textView_newsTime = (TextView) rowView.findViewById(R.id.textView_newsTime);
			holder.textView_newsTitle = (TextView) rowView.findViewById(R.id.textView_newsTitle);
			holder.image_display = (ImageView) rowView.findViewById(R.id.image_display);
			
			holder.progressBar_loading = (ProgressBar) rowView.findViewById(R.id.progressBar_loading);
			holder.show_container = (RelativeLayout) rowView.findViewById(R.id.show_container);

			holder.adContainer = (RelativeLayout) rowView.findViewById(R.id.news_ad_item_container);
			holder.publicidad = (WebView) rowView.findViewById(R.id.webview);

			
			// Made once per row view and reused on every bind. It reads holder.position when a
			// bitmap arrives.
			holder.target = new Target() {
				
				@Override
				public void onPrepareLoad(Drawable placeHolderDrawable) {
					
				}
				
				@SuppressLint("NewApi")
				@Override
				public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {

					// The caches are recreated when null, which happens after dispose, so a load
					// that finishes late does not throw.
					if (animated == null){
						animated = new SparseBooleanArray();
					}
					if (images == null){
						images = new SparseArray<Bitmap>();
					}
					
					// On a position's first arrival, the bitmap is cached and marked, then an 800
					// ms set runs: alpha goes from 0 to 1 and scale from 1.1 to 1.0. The bitmap is
					// set in onAnimationStart, so it appears as the fade begins. A repeat arrival
					// is shown at once.
					if (!animated.get(holder.position)) {
						animated.put(holder.position, true);
						images.put(holder.position, bitmap);
						AnimatorSet animator = new AnimatorSet();
						animator.setDuration(800);

						animator.addListener(new Animator.AnimatorListener() {

							@Override
							public void onAnimationStart(Animator animation) {
								holder.image_display.setImageBitmap(bitmap);
								holder.progressBar_loading.setVisibility(View.GONE);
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
						animator.playTogether(
								ObjectAnimator.ofFloat(holder.image_display,"alpha",0.0f,1.0f), 
								ObjectAnimator.ofFloat(holder.image_display,"scaleX",1.1f, 1.0f),
								ObjectAnimator.ofFloat(holder.image_display,"scaleY",1.1f, 1.0f));
						animator.start();
					} else {
						holder.image_display.setImageBitmap(bitmap);
						holder.progressBar_loading.setVisibility(View.GONE);
					}
				}
				
				@Override
				public void onBitmapFailed(Drawable errorDrawable) {
				}
			};
			
			// The layout params are non-null because inflate was given the parent. The height
			// comes from the activity's sizing helpers: calcSizeH(20.0) on tablets, calcSize(55.0)
			// otherwise.
			if(activity.IS_TABLET)
				rowView.getLayoutParams().height = activity.calcSizeH(20.0);
			else rowView.getLayoutParams().height = activity.calcSize(55.0);

			
			rowView.setTag(holder);
		} else{
			Log.e("CONCHA","NOT NULL MOFO!!");
		}

		// Read from the tag in both branches, so a new holder and a recycled one are handled the
		// same way.
		final ViewHolder holder = (ViewHolder) rowView.getTag();
		holder.position = position;

		if(program.getIdNew() != -1){
			if(program.getTag()!=null){
				holder.textView_itemLabelCategoria.setVisibility(View.VISIBLE);
				if(program.getColor_tag()!=null){
					// The tag color is split on commas as red, green, blue, alpha. For example,
					// "255,0,0,128" gives Color.argb(128, 255, 0, 0), a half-transparent red.
					String [] color = program.getColor_tag().split(",");
					holder.textView_itemLabelCategoria.setBackgroundColor(Color.argb(Integer.parseInt(color[3]), Integer.parseInt(color[0]), Integer.parseInt(color[1]), Integer.parseInt(color[2])));
				}
				holder.textView_itemLabelCategoria.setText(program.getTag());
			}
			else{
				holder.textView_itemLabelCategoria.setVisibility(View.GONE);
			}
			
			holder.adContainer.setVisibility(View.GONE);
			// Clears any ad page a recycled row may still hold.
			holder.publicidad.loadUrl("about:blank");

			if(program.getTitle() != null && !program.getTitle().equals(""))
				holder.textView_newsTitle.setText(Html.fromHtml(program.getTitle().toUpperCase()));

			if(program.getDate() != null && !program.getDate().equals("")){
				holder.textView_newsTime.setText(DateUtils.getNewFormattedDate(activity, program.getDate()).toUpperCase());

			}else {
				holder.textView_newsTime.setText("");
			}

			// The placeholder goes in first, so a recycled row does not show the previous item's
			// picture while the new one loads.
			holder.image_display.setImageResource(R.drawable.place_holder);

			if (images.get(position) != null){
				// A load still pending for the row's earlier item must not land here.
				Picasso.with(activity).cancelRequest(holder.target);
				holder.image_display.setImageBitmap(images.get(position));
				holder.progressBar_loading.setVisibility(View.GONE);
			} else if (program.getBigImage() != null && !program.getBigImage().isEmpty()) {
				Log.e("getBigImageNews",  "->" + program.getBigImage());
				Log.e("getImageNews",  "->" + program.getImage());
				Log.e("getMediumImageNews",  "->" + program.getMediumImage());
				// Not cached yet, so the big image is loaded into the row's target. The progress
				// bar stays visible until onBitmapLoaded hides it.
				Picasso.with(activity)
				.load(program.getBigImage())
				.placeholder(R.drawable.place_holder)
				.into(holder.target); 
			}else {
				// With no image URL, the bundled placeholder still goes through the target, so it
				// is cached and faded in like a downloaded picture.
				Picasso.with(activity).load(R.drawable.place_holder).into(holder.target);
				holder.progressBar_loading.setVisibility(View.GONE);

			}



		}
		else{
			//Es publicidad
			holder.adContainer.setVisibility(View.VISIBLE);
			// Stops a story picture still loading for this row from landing over the ad.
			Picasso.with(activity).cancelRequest(holder.target);
			holder.image_display.setImageBitmap(null);
			holder.publicidad.loadUrl(ServiceManager.getInstance(activity.getApplicationContext()).getUrlCardPublicity());
		}

		return rowView;
	}

	public class ViewHolder {
		public TextViewCustom textView_itemLabelCategoria;
		public ImageView image_display;
		public TextView textView_newsTime;
		public TextView textView_newsTitle;

		public int position;
		public Target target;
		public ProgressBar progressBar_loading;
		public RelativeLayout show_container;
		
		//publicidad
		public RelativeLayout adContainer;
		public WebView publicidad;
	}
	
	/**
	 * After this call, only the target's callbacks tolerate the null fields by recreating the
	 * caches. getView reads shows, inflater and images without checks.
	 */
	public void dispose(){
		animated = null;
		images = null;
		inflater = null;
		shows = null;
	}

}
