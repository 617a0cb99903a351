/*
 * Binds a list of news items, videos or mixed news-and-video entries into rows. Each row has a
 * title, a formatted date, a thumbnail and a selection marker, and the row kind is fixed by the
 * type given at construction. getView reuses a ViewHolder per row, records the bound position on
 * it, then hands off to one of three fill methods. Each fill method either shows a bitmap already
 * cached for that position or starts a Picasso load into the holder's Target. The Target writes
 * into the adapter's shared images and animated arrays, so the first bitmap for a position fades
 * in once and later binds show it directly.
 */
package com.dalnenia.copaamerica.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.text.Html;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.activities.BaseActivity;
import com.dalnenia.copaamerica.model.requests.NewsVideoRequest;
import com.dalnenia.copaamerica.model.requests.news.News;
import com.dalnenia.copaamerica.model.requests.videos.Video;
import com.dalnenia.copaamerica.util.DateUtils;
import com.dalnenia.copaamerica.views.TextViewCustom;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;

public class ContentDetailAdapter extends BaseAdapter {

    /**
     * Bitmaps that have finished loading, keyed by list position; the fill methods check it before
     * starting a new Picasso load.
     */
    public SparseArray<Bitmap> images;
    /**
     * Marks positions whose fade-in has already run, so scrolling back to a row shows its image
     * without replaying the animation.
     */
    public SparseBooleanArray animated;

    /**
     * Value from calcSizeH(16.0), used both as each row's height and as the thumbnail's width when
     * a row is inflated.
     */
    private int height;
    /**
     * Position whose selector is shown; as an int field it starts at 0, so the first row is marked
     * until setSelected is called.
     */
    private int selected;
    private LayoutInflater inflater;
    private BaseActivity activity;

    private List<? extends Parcelable> shows;
    /**
     * Selector view of the row bound to each position, stored the first time that position is
     * bound and not replaced afterwards; read through getViewAt.
     */
    private SparseArray<View> views;
    /**
     * Picks the fill method: 0 for News, 1 for Video, 2 for NewsVideoRequest. List elements must
     * be of that class or the cast in getView throws, and any other value leaves rows unfilled.
     */
    private int type;
    
    public ContentDetailAdapter(BaseActivity ctx, List<? extends Parcelable> shows, int type){
        this.shows = shows;
        this.activity = ctx;
        this.type = type;
        this.inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        images = new SparseArray<Bitmap>(shows.size());
        animated = new SparseBooleanArray(shows.size());
        views = new SparseArray<View>(shows.size());
        height = activity.calcSizeH(16.0);
    }

    @Override
    public int getCount() {
        return shows.size();
    }

    @Override
    public Object getItem(int pos) {
        return shows.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }
    
    /**
     * Returns null for a position that getView has never bound.
     */
    public View getViewAt(int pos){
    	return views.get(pos);
    }

    /**
     * Only stores the index; rows already on screen keep their marker until they are bound again.
     */
    public void setSelected(int selected){
    	this.selected = selected;
    }
    
	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder viewHolder;
		if(v == null){
			v = inflater.inflate(R.layout.content_detail_item_row, parent, false);
			
			viewHolder = new ViewHolder();
			v.setTag(viewHolder);
			
			viewHolder.title = (TextViewCustom) v.findViewById(R.id.title);
			viewHolder.date = (TextViewCustom) v.findViewById(R.id.date);
			viewHolder.image_display = (ImageView) v.findViewById(R.id.image_display);
			viewHolder.progressBar_loading = (ProgressBar) v.findViewById(R.id.progressBar_loading);
			viewHolder.view_selector = v.findViewById(R.id.view_selector);
			viewHolder.imageView_play = (ImageView) v.findViewById(R.id.imageView_play);
			
            // Sizing happens once per inflated row; recycled rows keep these layout params.
            viewHolder.image_display.getLayoutParams().width = height;
            
            
            // getLayoutParams is non-null here because inflate was given the parent with
            // attachToRoot false, which builds params from the parent.
            ViewGroup.LayoutParams paramsContainer = v.getLayoutParams();
            paramsContainer.height = height;
		}
		
		viewHolder = (ViewHolder) v.getTag();
		// Set before the fill, since a cached image reaches the target inside into().
		viewHolder.position = pos;
		
		switch (type) {
		case 0:
			fillNews(viewHolder, (News) getItem(pos), pos);
			break;
		case 1:
			fillVideo(viewHolder, (Video) getItem(pos), pos);
			break;
		case 2:
			fillNewsVideos(viewHolder, (NewsVideoRequest) getItem(pos), pos);
			break;
		}
		
        // Both branches set visibility, so a recycled row does not keep the marker of the position
        // it showed before.
        if(selected == pos){
        	viewHolder.view_selector.setVisibility(View.VISIBLE);
        } else {
        	viewHolder.view_selector.setVisibility(View.INVISIBLE);
        }
		
		if(views.get(pos) == null)
			views.put(pos, viewHolder.view_selector);

		return v;
	}
	
	
	
	/**
	 * Holds one row's child views plus the Target for its image. Being non-static, the Target
	 * reads the adapter's images and animated fields and the holder's position at the moment the
	 * bitmap arrives, not the position at request time.
	 */
	public class ViewHolder{
		public TextViewCustom title;
		public TextViewCustom date;
		public ImageView image_display;
		public ProgressBar progressBar_loading;
		public View view_selector;
		public ImageView imageView_play;
		public int position;
		
        public Target target = new Target() {
            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }

            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {

                // dispose nulls these arrays; recreating them lets a load that completes
                // afterwards still run.
                if(animated == null){
                    animated = new SparseBooleanArray();
                }

                if(images == null){
                    images = new SparseArray<Bitmap>();
                }

                // First bitmap for this position: cache it and play an 800 ms fade from
                // transparent with a shrink from 110% to full size. The bitmap is installed and
                // the spinner hidden in onAnimationStart, so the image is in place before the
                // first animated frame.
                if(!animated.get(position)){
                    animated.put(position, true);
                    images.put(position, bitmap);
                    AnimatorSet animatorSet = new AnimatorSet();

                    animatorSet.setDuration(800);
                    animatorSet.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            image_display.setImageBitmap(bitmap);
                            progressBar_loading.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {

                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });

                    animatorSet.playTogether(
                            ObjectAnimator.ofFloat(image_display, "alpha", 0.0f, 1.0f),
                            ObjectAnimator.ofFloat(image_display, "scaleX", 1.1f, 1f),
                            ObjectAnimator.ofFloat(image_display, "scaleY", 1.1f, 1f)
                    );
                    animatorSet.start();
                } else {
                    // The fade already ran for this position, so the bitmap is shown at once.
                    image_display.setImageBitmap(bitmap);
                    progressBar_loading.setVisibility(View.GONE);
                }

            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {

            }
        };
	}

	
	private void fillNews(ViewHolder viewHolder, News show, int position){
		// A null or empty title leaves the view's existing text; the uppercased string is parsed
		// as HTML so markup in titles is rendered.
		if(show.getTitle() != null && !show.getTitle().equals(""))
			viewHolder.title.setText(Html.fromHtml(show.getTitle().toUpperCase()));
		
		// A missing date clears the field, so a recycled row does not show another item's date.
		if(show.getDate() != null && !show.getDate().equals(""))
    		viewHolder.date.setText(DateUtils.getNewFormattedDate(activity, show.getDate()).toUpperCase());
    	else
    		viewHolder.date.setText("");
		
		
		Picasso picasso = Picasso.with(activity);

        // Reset to the placeholder first, so a recycled row does not show the previous item's
        // image while the new one loads.
        viewHolder.image_display.setImageResource(R.drawable.place_holder);
        if(images.get(position) != null){
            // A load still pending for this row's earlier item must not land here.
            picasso.cancelRequest(viewHolder.target);
            viewHolder.image_display.setImageBitmap(images.get(position));
            viewHolder.progressBar_loading.setVisibility(View.GONE);
        } else {
            // The square image URL is preferred, then the regular image.
            if(show.getSquareImage() != null && !show.getSquareImage().isEmpty())
                picasso.load(show.getSquareImage()).placeholder(R.drawable.place_holder).into(viewHolder.target);
            else if(show.getImage() != null && !show.getImage().isEmpty())
                picasso.load(show.getImage()).placeholder(R.drawable.place_holder).into(viewHolder.target);
            else {
                // With no URL the placeholder resource itself is loaded into the target, so
                // onBitmapLoaded caches and animates it like any remote image.
                picasso.load(R.drawable.place_holder).into(viewHolder.target);
                viewHolder.progressBar_loading.setVisibility(View.GONE);
            }
        }
	}
	
	private void fillNewsVideos(ViewHolder viewHolder, NewsVideoRequest show, int position){
		
		// The play icon is shown only when the type string equals "video" exactly; the comparison
		// is case-sensitive.
		if(show.getTipo().equals("video"))
			viewHolder.imageView_play.setVisibility(View.VISIBLE);
		else
			viewHolder.imageView_play.setVisibility(View.GONE);
		
		if(show.getTitle() != null && !show.getTitle().equals(""))
			viewHolder.title.setText(Html.fromHtml(show.getTitle().toUpperCase()));
		
		
		if(show.getDate() != null && !show.getDate().equals(""))
    		viewHolder.date.setText(DateUtils.getNewFormattedDate(activity, show.getDate()).toUpperCase());
    	else
    		viewHolder.date.setText("");

        Picasso picasso = Picasso.with(activity);

        viewHolder.image_display.setImageResource(R.drawable.place_holder);
        if(images.get(position) != null){
            // A load still pending for this row's earlier item must not land here.
            picasso.cancelRequest(viewHolder.target);
            viewHolder.image_display.setImageBitmap(images.get(position));
            viewHolder.progressBar_loading.setVisibility(View.GONE);
        } else {

            // Here the small image is tried first, then the medium one.
            if(show.getSmallImage() != null && !show.getSmallImage().isEmpty())
                picasso.load(show.getSmallImage()).placeholder(R.drawable.place_holder).into(viewHolder.target);
            else if(show.getMediumImage() != null && !show.getMediumImage().isEmpty())
                picasso.load(show.getMediumImage()).placeholder(R.drawable.place_holder).into(viewHolder.target);
            else {
                picasso.load(R.drawable.place_holder).into(viewHolder.target);
                viewHolder.progressBar_loading.setVisibility(View.GONE);
            }
        }
	}
	
	private void fillVideo(ViewHolder viewHolder, Video show, int position){
		// Every video row shows the play icon.
		viewHolder.imageView_play.setVisibility(View.VISIBLE);
		
		if(show.getTitle() != null && !show.getTitle().equals(""))
			viewHolder.title.setText(Html.fromHtml(show.getTitle().toUpperCase()));
		
		if(show.getDate() != null && !show.getDate().equals(""))
    		viewHolder.date.setText(DateUtils.getNewFormattedDate(activity, show.getDate()).toUpperCase());
    	else
    		viewHolder.date.setText("");
        
        Picasso picasso = Picasso.with(activity);


        viewHolder.image_display.setImageResource(R.drawable.place_holder);
        if(images.get(position) != null){
            // A load still pending for this row's earlier item must not land here.
            picasso.cancelRequest(viewHolder.target);
            viewHolder.image_display.setImageBitmap(images.get(position));
            viewHolder.progressBar_loading.setVisibility(View.GONE);
        } else {
            if(show.getSquareImage() != null && !show.getSquareImage().isEmpty())
                picasso.load(show.getSquareImage()).placeholder(R.drawable.place_holder).into(viewHolder.target);
            else if(show.getImage() != null && !show.getImage().isEmpty())
                picasso.load(show.getImage()).placeholder(R.drawable.place_holder).into(viewHolder.target);
            else {
                picasso.load(R.drawable.place_holder).into(viewHolder.target);
                viewHolder.progressBar_loading.setVisibility(View.GONE);
            }
        }
	}

	/**
	 * Drops the list, inflater and image caches, while views and activity stay referenced.
	 * getCount and the fill methods use shows and images directly, so the adapter must not be
	 * bound to a list after this.
	 */
	public void dispose() {
		animated = null;
		images = null;
		inflater = null;
		shows = null;
	}

}
