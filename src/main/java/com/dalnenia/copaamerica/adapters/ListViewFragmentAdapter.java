/*
 * Backs a ListView whose rows all share one layout, chosen by the type given at construction.
 * Types 0 and 1 show videos from the InfoRequest, types 2 and 3 show news, and types 1 and 3 can
 * also show an ad row in a WebView. getView inflates the layout and a ViewHolder once per recycled
 * row, then binds titles, formatted dates, category labels and preview images on every call.
 * Images load through Picasso into each holder's Target, which stores bitmaps in the shared images
 * cache and records in animated which positions have already faded in, so a later bind at that
 * position reads the cache directly. dispose() clears both maps, and the Target then ignores late
 * loads.
 */
package com.dalnenia.copaamerica.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.dalnenia.copaamerica.GlobalData;
import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.activities.BaseActivity;
import com.dalnenia.copaamerica.model.requests.InfoRequest;
import com.dalnenia.copaamerica.model.requests.videos.Video;
import com.dalnenia.copaamerica.services.ServiceManager;
import com.dalnenia.copaamerica.util.ButtonUtils;
import com.dalnenia.copaamerica.util.DateUtils;
import com.dalnenia.copaamerica.views.TextViewCustom;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class ListViewFragmentAdapter extends BaseAdapter {
    
    /**
     * Positions whose image has already played the fade-in; written only by the holder Target on
     * its first bitmap for a position, and nulled by dispose().
     */
    public SparseBooleanArray animated;
    /**
     * Bitmaps by position, filled as Picasso loads finish; getView shows a stored bitmap directly
     * instead of requesting it again.
     */
    public SparseArray<Bitmap> images;
    private LayoutInflater inflater;

    private InfoRequest infoRequest;
    private BaseActivity activity;
    /**
     * Selects both the list source and the row layout: 0 and 1 read videos, 2 and 3 read news, and
     * getItemViewType returns this value for every position.
     */
    private int type;
    
    public ListViewFragmentAdapter(int type, InfoRequest infoRequest, BaseActivity activity) {
        this.inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.type = type;
        this.infoRequest = infoRequest;
        this.activity = activity;
        // Initial capacities come from the news list when it is present, otherwise from the videos
        // list, whatever the type; they only size the maps, which grow past them as needed.
        images = new SparseArray<Bitmap>(infoRequest.getNews() != null ? infoRequest.getNews().size() : infoRequest.getVideos().size());
        animated = new SparseBooleanArray(infoRequest.getNews() != null ? infoRequest.getNews().size() : infoRequest.getVideos().size());
    }

    @Override
    public int getCount() {
        // Type 0 or 1 counts videos, 2 or 3 counts news, and any other value falls back to videos.
        return type == 0 ? infoRequest.getVideos().size() : type == 2 ? infoRequest.getNews().size() : type == 3 ? infoRequest.getNews().size() : infoRequest.getVideos().size();
    }

    @Override
    public Object getItem(int position) {
        // Chooses the same list as getCount, so any position within the count is valid here.
        return type == 0 ? infoRequest.getVideos().get(position) : type == 2 ? infoRequest.getNews().get(position) : type == 3 ? infoRequest.getNews().get(position) :infoRequest.getVideos().get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports the same type, so a recycled convertView always carries the layout
        // this adapter inflates; the value has to stay below getViewTypeCount().
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Four view types cover the layouts 0 to 3 handled in getView.
        return 4;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

	/**
	 * Drops the maps, inflater and request so they can be collected; the Target's null check on
	 * animated keeps loads that finish afterwards from writing to them. getView reads inflater and
	 * infoRequest, so it is not meant to run after this call.
	 */
	public void dispose() {
		animated = null;
        images = null;
        inflater = null;
        infoRequest = null;
	}

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        // Reads the adapter-wide type through getItemViewType; this local shadows the field and
        // holds the same value.
        int type = getItemViewType(position);
        // A row is inflated and its views looked up only once; a non-null convertView already
        // holds a ViewHolder in its tag from an earlier pass.
        if (rowView == null) {
            ViewHolder viewHolder = new ViewHolder();
            switch (type) {
                case 0://main gallery
                    rowView = inflater.inflate(R.layout.item_type_video, parent, false);
                    viewHolder.image = (ImageView)rowView.findViewById(R.id.preview_image);
                    viewHolder.title = (TextViewCustom)rowView.findViewById(R.id.title_label);
                    viewHolder.time = (TextViewCustom)rowView.findViewById(R.id.time_label);
                    viewHolder.progressBar_loading = (ProgressBar)rowView.findViewById(R.id.progressBar_loading);
                    viewHolder.imageView_play = (ImageView)rowView.findViewById(R.id.imageView_play);
                    break;
                // The small-video layout adds a category label, plus an ad container with its
                // WebView, that the main layouts lack; holder fields for views a layout lacks stay
                // null.
                case 1://small gallery
                    rowView = inflater.inflate(R.layout.video_item_row, parent, false);
                    viewHolder.image = (ImageView)rowView.findViewById(R.id.image_display);
                    viewHolder.labelCategoria = (TextViewCustom)rowView.findViewById(R.id.textView_itemLabelCategoria);
                    viewHolder.title = (TextViewCustom)rowView.findViewById(R.id.textView_videoTitle);
                    viewHolder.time = (TextViewCustom)rowView.findViewById(R.id.textView_videoTime);
                    viewHolder.progressBar_loading = (ProgressBar)rowView.findViewById(R.id.progressBar_loading);
                    viewHolder.imageView_play = (ImageView)rowView.findViewById(R.id.imageView_play);
                    viewHolder.adContainer = (RelativeLayout)rowView.findViewById(R.id.video_ad_item_container);
                    viewHolder.ad = (WebView)rowView.findViewById(R.id.webview);
                    break;
                case 2://main news
                    rowView = inflater.inflate(R.layout.item_type_new, parent, false);
                    viewHolder.image = (ImageView)rowView.findViewById(R.id.image_display);
                    viewHolder.title = (TextViewCustom)rowView.findViewById(R.id.textView_newsTitle);
                    viewHolder.time = (TextViewCustom)rowView.findViewById(R.id.textView_newsTime);
                    viewHolder.progressBar_loading = (ProgressBar)rowView.findViewById(R.id.progressBar_loading);
                    break;
                case 3://small news
                    rowView = inflater.inflate(R.layout.item_type_new_no_mg, parent, false);
                    viewHolder.labelCategoria = (TextViewCustom)rowView.findViewById(R.id.textView_itemLabelCategoria);
                    viewHolder.image = (ImageView)rowView.findViewById(R.id.image_display);
                    viewHolder.title = (TextViewCustom)rowView.findViewById(R.id.textView_newsTitle);
                    viewHolder.time = (TextViewCustom)rowView.findViewById(R.id.textView_newsTime);
                    viewHolder.progressBar_loading = (ProgressBar)rowView.findViewById(R.id.progressBar_loading);
                    viewHolder.adContainer = (RelativeLayout)rowView.findViewById(R.id.newnomg_ad_item_container);
                    viewHolder.ad = (WebView) rowView.findViewById(R.id.webview);
                    break;
                default:
                    break;
            }
            if (rowView != null) {
                rowView.setTag(viewHolder);
            	// The row height is overridden with the activity's calcSize(55) before the list
            	// lays the row out, whatever height the layout file declares.
            	rowView.getLayoutParams().height = activity.calcSize(55);
            }
        }
        
        try {
            assert rowView !=null;
            // Binding runs inside a try that logs any exception and still returns the row.
            ViewHolder holder = (ViewHolder)rowView.getTag();
            // Records the bound position for the Target, which keys the image cache by it when a
            // bitmap arrives.
            holder.position = position;
            // The empty-string and false defaults cover ad rows and other types, which set none of
            // these values.
            String title = "";
            String date = "";
            String image = "";
            Boolean isAd = false;
            switch (type) {
                case 0:
                    title = infoRequest.getVideos().get(position).getTitle();
                    date = DateUtils.getNewFormattedDate(activity, infoRequest.getVideos().get(position).getDate());
                    image = infoRequest.getVideos().get(position).getImage();
                    // The Video is stored on the play button, so the listener reads the item bound
                    // at click time rather than a captured position.
                    holder.imageView_play.setTag(R.string.custom_tag, infoRequest.getVideos().get(position));
                    holder.imageView_play.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
							Video model = (Video) v.getTag(R.string.custom_tag);
							((GlobalData) activity.getApplication()).sendAnalitics("Videos", "Videos_Videos", "Video_Play");
							ButtonUtils.getInstance(activity).videoThis(model);
                        }
                    });
                    break;
                case 1:
                	// An item whose video id is -1 is an ad placeholder and gets no label, text,
                	// image or click handler here.
                	isAd = infoRequest.getVideos().get(position).getIdVideo() == -1;
	    			if (!isAd) {
	    				if (infoRequest.getVideos().get(position).getTag() != null) {
	        				holder.labelCategoria.setVisibility(View.VISIBLE);
	
	        				if (infoRequest.getVideos().get(position).getColor_tag() != null) {
	        					// color_tag holds four comma-separated integers in red, green,
	        					// blue, alpha order; "255,0,0,128" gives Color.argb(128, 255, 0,
	        					// 0), a half-transparent red.
	        					String[] color = infoRequest.getVideos().get(position).getColor_tag().split(",");
	        					holder.labelCategoria.setBackgroundColor(Color.argb(Integer.parseInt(color[3]), Integer.parseInt(color[0]), Integer.parseInt(color[1]), Integer.parseInt(color[2])));
	        				}
	
	        				holder.labelCategoria.setText(infoRequest.getVideos().get(position).getTag());
	        			} else {
	        				holder.labelCategoria.setVisibility(View.GONE);
	        			}
	                	
		                title = infoRequest.getVideos().get(position).getTitle();
		                date = DateUtils.getNewFormattedDate(activity, infoRequest.getVideos().get(position).getDate());
		                image = infoRequest.getVideos().get(position).getImage();
		                holder.imageView_play.setTag(R.string.custom_tag, infoRequest.getVideos().get(position));
	            		holder.imageView_play.setOnClickListener(new View.OnClickListener() {
	                        @Override
	                        public void onClick(View v) {
	                            Video model = (Video)v.getTag(R.string.custom_tag);
	                            
	                            // The fragment title, compared case-insensitively, picks the
	                            // analytics category and action; any unmatched title logs as a
	                            // generic video play before playback starts.
	                            if (model.getTitleFragment().equalsIgnoreCase("COMPACTOS")) {
	                			   ((GlobalData)activity.getApplication()).sendAnalitics("Videos", "Videos_Compactos", "Compactos_Play");
	                			} else if (model.getTitleFragment().equalsIgnoreCase("GOLES")) {
	                			   ((GlobalData)activity.getApplication()).sendAnalitics("Videos", "Videos_Goles", "Goles_Play");
	                			} else if (model.getTitleFragment().equalsIgnoreCase("EL REY DEL DATO")){
	                			   ((GlobalData)activity.getApplication()).sendAnalitics("Videos", "Videos_ReyDelDato", "ReyDelDato_Play");
	                			} else {
	                			   ((GlobalData)activity.getApplication()).sendAnalitics("Videos", "Videos_Videos", "Video_Play");
	                			}

	                            ButtonUtils.getInstance(activity).videoThis(model);
	                        }
	                    });
	    			}
                    break;
                case 2:
                    title = infoRequest.getNews().get(position).getTitle();
                    date = DateUtils.getNewFormattedDate(activity, infoRequest.getNews().get(position).getDate());
                    // News rows use the big image URL in both the main and the small layout.
                    image = infoRequest.getNews().get(position).getBigImage();
                    break;
                case 3:
                	// As with videos, id -1 marks an ad row.
                	isAd = infoRequest.getNews().get(position).getIdNew() == -1;
	    			if (!isAd) {
	    				if (infoRequest.getNews().get(position).getTag() != null) {
	        				holder.labelCategoria.setVisibility(View.VISIBLE);
	
	        				if (infoRequest.getNews().get(position).getColor_tag() != null) {
	        					String[] color = infoRequest.getNews().get(position).getColor_tag().split(",");
	        					holder.labelCategoria.setBackgroundColor(Color.argb(Integer.parseInt(color[3]), Integer.parseInt(color[0]), Integer.parseInt(color[1]), Integer.parseInt(color[2])));
	        				}
	
	        				holder.labelCategoria.setText(infoRequest.getNews().get(position).getTag());
	        			} else {
	        				holder.labelCategoria.setVisibility(View.GONE);
	        			}
	                	
						title = infoRequest.getNews().get(position).getTitle();
						date = DateUtils.getNewFormattedDate(activity, infoRequest.getNews().get(position).getDate());
						image = infoRequest.getNews().get(position).getBigImage();
	    			}
                    break;
                default:
                    break;
            }

			// Only types 1 and 3 can set isAd, and only their layouts provide adContainer, ad and
			// labelCategoria.
			if (isAd) {
				// Cancels a load still pending for the recycled row's previous item, and clears
				// any bitmap left from it.
				Picasso.with(activity).cancelRequest(holder.target);
				holder.image.setImageBitmap(null);
				holder.adContainer.setVisibility(View.VISIBLE);
                // Each bind of an ad row loads the ad URL from ServiceManager into the row's
                // WebView again.
                holder.ad.loadUrl(ServiceManager.getInstance(activity.getApplicationContext()).getUrlCardPublicity());
                if (type == 1 || type == 3){
					if (isAd) {
						holder.labelCategoria.setVisibility(View.GONE);
					} else {
						holder.labelCategoria.setVisibility(View.VISIBLE);
					}
				}
                // Both branches tag the row with its current item under R.string.custom_tag.
                rowView.setTag(R.string.custom_tag, getItem(position));
			} else {
				// Types 0 and 2 have no ad views, so these fields are null for them.
				if (holder.adContainer != null) {
				    holder.adContainer.setVisibility(View.GONE);
				}
				if (holder.ad != null) {
				    // Loading a blank page keeps a recycled ad row's WebView from showing the
				    // previous ad.
				    holder.ad.loadUrl("about:blank");
				}
				// A cached bitmap is shown directly, and a load still pending for the row's earlier
				// item is cancelled; otherwise Picasso loads into the holder's target, with the
				// placeholder shown until it arrives.
				if (images.get(position) != null) {
					Picasso.with(activity).cancelRequest(holder.target);
					holder.image.setImageBitmap(images.get(position));
				} else {
					// Setting the placeholder first also replaces a bitmap left from the row's
					// previous item.
					holder.image.setImageResource(R.drawable.place_holder);
	                Picasso.with(activity)
	                    .load(image)
	                    .placeholder(R.drawable.place_holder)
	                    .into(holder.target);
				}

				if (title != null && !title.isEmpty()) {
					// Title and date are shown upper-cased.
					holder.title.setText(title.toUpperCase());
				}
				if (date != null && !date.isEmpty()) {
					holder.time.setText(date.toUpperCase());
				}

				rowView.setTag(R.string.custom_tag, getItem(position)); 
			}
        } catch (Exception e) {
            Log.e(ListViewFragmentAdapter.class.getSimpleName(), "Error" + e);
            e.printStackTrace();
        }

        return rowView;
    }
    
    /**
     * Declared non-static so its Target can read the adapter's animated and images maps.
     */
    public class ViewHolder {
    	public WebView ad;
        public ImageView image;
        public TextViewCustom title;
        public ImageView imageView_play;
        public TextViewCustom time;
        public TextViewCustom labelCategoria;
        public ProgressBar progressBar_loading;
        public RelativeLayout adContainer;
        /**
         * Updated on every bind; the Target reads it when its bitmap arrives.
         */
        public int position;

        /**
         * Held as a field so the Target stays reachable as long as the holder is, since Picasso
         * keeps only a weak reference to a Target.
         */
        public Target target = new Target() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
		    	// position is read when the bitmap arrives, so it is whatever the holder was last
		    	// bound to. After dispose() the maps are null, and a load that finishes then does nothing.
		    	if (animated == null) return;
		    	if (!animated.get(position)) {
		    		animated.put(position, true);
                    images.put(position, bitmap);
                    AnimatorSet as = new AnimatorSet();
                    // Alpha goes from 0 to 1 while scale goes from 1.1 to 1.0, all together over
                    // 800 ms.
                    as.setDuration(800);
                    as.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            // The bitmap is set and the spinner hidden as the animation begins, so
                            // the image fades in from zero alpha.
                            image.setImageBitmap(bitmap);
		    				progressBar_loading.setVisibility(View.GONE);
                        }
						@Override public void onAnimationRepeat(Animator arg0) {}
						@Override public void onAnimationEnd(Animator arg0) {}
						@Override public void onAnimationCancel(Animator arg0) {}
                    });

                    as.playTogether(
                            ObjectAnimator.ofFloat(image, "alpha", 0, 1),
                            ObjectAnimator.ofFloat(image, "scaleX", 1.1f, 1.0f),
                            ObjectAnimator.ofFloat(image, "scaleY", 1.1f, 1.0f)
                    );
                    as.start();
				}else{
                    // A position that has already animated, such as one requested again after
                    // recycling, shows its bitmap without the animation.
                    image.setImageBitmap(bitmap);
                    progressBar_loading.setVisibility(View.GONE);
                }
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
    };
}
