/*
 * Binds a list of videos to list rows. An item whose id is -1 becomes an advertising row showing a
 * web page, and every other item shows a title, a date, an optional coloured category label, and a
 * thumbnail with a play button. Rows are recycled through a ViewHolder kept in the view tag, and
 * each holder owns one Picasso Target that writes into that holder's own views. Loaded bitmaps are
 * cached in images, and the first arrival for each position is faded in and recorded in animated;
 * both maps are keyed by list position. After dispose both maps are null, so late image callbacks
 * do nothing.
 */
package com.dalnenia.copaamerica.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import com.dalnenia.copaamerica.model.requests.videos.Video;
import com.dalnenia.copaamerica.services.ServiceManager;
import com.dalnenia.copaamerica.util.ButtonUtils;
import com.dalnenia.copaamerica.util.DateUtils;
import com.dalnenia.copaamerica.views.TextViewCustom;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;

public class VideoAdapter extends BaseAdapter {
    private List<Video> videos;
    private BaseActivity activity;
    /**
     * Bitmaps by list position, filled by the holder's target; getView shows a cached entry
     * directly instead of asking Picasso again.
     */
    public SparseArray<Bitmap> images;
    /**
     * Positions whose image has already played the fade-in, so a later load for the same position
     * is shown without animation.
     */
    public SparseBooleanArray animated;
    private LayoutInflater inflater;

    /**
     * Both sparse arrays are only sized from the initial list; they start empty and fill as images
     * arrive.
     */
    public VideoAdapter(BaseActivity context, List<Video> videosInCategory) {
        this.videos = videosInCategory;
        activity = context;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        images = new SparseArray<Bitmap>(videosInCategory.size());
        animated = new SparseBooleanArray(videosInCategory.size());
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Video getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0.
        return 0;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        final Video video = getItem(position);
        // A fresh row is inflated, its child views are looked up once into a holder, and its
        // height is fixed: calcSizeH(20) on tablets, calcSize(55) otherwise. Recycled rows take
        // the holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.video_item_row, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.textView_videoTitle = (TextViewCustom) convertView.findViewById(R.id.textView_videoTitle);
            viewHolder.textView_videoTime = (TextViewCustom) convertView.findViewById(R.id.textView_videoTime);
            viewHolder.progressBar_loading = (ProgressBar) convertView.findViewById(R.id.progressBar_loading);
            viewHolder.image_display = (ImageView) convertView.findViewById(R.id.image_display);
            viewHolder.imageView_play = (ImageView) convertView.findViewById(R.id.imageView_play);
            viewHolder.publicidad = (WebView) convertView.findViewById(R.id.webview);
            viewHolder.adContainer = (RelativeLayout) convertView.findViewById(R.id.video_ad_item_container);
            viewHolder.labelCategoria = (TextViewCustom) convertView.findViewById(R.id.textView_itemLabelCategoria);
            convertView.setTag(viewHolder);
            if (activity.IS_TABLET) {
                convertView.getLayoutParams().height = activity.calcSizeH(20);
            } else {
                convertView.getLayoutParams().height = activity.calcSize(55);
            }
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The holder's target reads this field when a bitmap arrives, so the cache and animation
        // entries go to whatever position the row shows at that moment.
        viewHolder.position = position;
        // An id of -1 marks an advertising item; every other id is rendered as a video.
        if (video.getIdVideo() != -1) {
            if (video.getTag() != null) {
                viewHolder.labelCategoria.setVisibility(View.VISIBLE);
                if (video.getColor_tag() != null) {
                    // The colour string holds four comma-separated integers with alpha last. For
                    // example, "255,0,0,128" gives argb(128, 255, 0, 0), a half-transparent red.
                    // Fewer than four parts or a non-number throws here, outside the try below.
                    String[] color = video.getColor_tag().split(",");
                    viewHolder.labelCategoria.setBackgroundColor(Color.argb(Integer.parseInt(color[3]),
                            Integer.parseInt(color[0]), Integer.parseInt(color[1]),
                            Integer.parseInt(color[2])));
                }
                viewHolder.labelCategoria.setText(video.getTag());
            } else
                viewHolder.labelCategoria.setVisibility(View.GONE);
            // Clears any ad page a recycled ad row still holds, since the same WebView is reused
            // for video rows.
            viewHolder.publicidad.loadUrl("about:blank");
            viewHolder.adContainer.setVisibility(View.GONE);
            // A recycled ad row left the image hidden
            viewHolder.image_display.setVisibility(View.VISIBLE);
            // A null or empty title becomes an empty string, otherwise the title is shown
            // upper-cased; the date follows the same rule after reformatting.
            viewHolder.textView_videoTitle.setText((video.getTitle() != null && !video.getTitle().equals("")) ? video.getTitle().toUpperCase() : "");
            viewHolder.textView_videoTime.setText((video.getDate() != null &&
                    !video.getDate().equals("")) ? DateUtils.getNewFormattedDate(activity, video.getDate()).toUpperCase() : "");
            try {
                // Resetting to the placeholder first keeps a recycled row from showing the
                // previous item's picture while this one loads.
                viewHolder.image_display.setImageResource(R.drawable.place_holder);
                if (images.get(position) != null) {
                    // A load still pending for the row's earlier item must not land here.
                    Picasso.with(activity).cancelRequest(viewHolder.target);
                    viewHolder.image_display.setImageBitmap(images.get(position));
                    viewHolder.progressBar_loading.setVisibility(View.GONE);
                } else if (!video.getImage().isEmpty()) {
                    try {
                        Picasso.with(activity).load(video.getImage())
                                .placeholder(R.drawable.place_holder)
                                .into(viewHolder.target);
                        // The spinner is hidden as soon as the request is queued, not when the
                        // bitmap arrives.
                        viewHolder.progressBar_loading.setVisibility(View.GONE);
                    } catch (Exception e) {
                        // Loading the placeholder resource through the target still delivers a
                        // bitmap to onBitmapLoaded, which caches it under this position like a
                        // real thumbnail.
                        Picasso.with(activity).load(R.drawable.place_holder).into(viewHolder.target);
                        e.printStackTrace();
                    }
                } else {
                    Picasso.with(activity).load(R.drawable.place_holder).into(viewHolder.target);
                    viewHolder.progressBar_loading.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The video rides on the button's tag and the listener reads it back at click time.
            // The click logs an analytics event and then hands the video to ButtonUtils to play.
            viewHolder.imageView_play.setTag(R.string.custom_tag, video);
            viewHolder.imageView_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Video videoSend = (Video) view.getTag(R.string.custom_tag);
                    GlobalData app = (GlobalData) activity.getApplication();
                    app.sendAnalitics("Home", "Ultimo_Videos", "Video_Play");
                    ButtonUtils.getInstance(activity).videoThis(videoSend);
                }
            });
        } else {
            // Ad rows cancel any pending thumbnail load so it cannot arrive later and show a
            // picture in this row. They then hide the image and load the ad page URL from the
            // service manager.
            viewHolder.adContainer.setVisibility(View.VISIBLE);
            Picasso.with(activity).cancelRequest(viewHolder.target);
            viewHolder.image_display.setImageBitmap(null);
            viewHolder.image_display.setVisibility(View.GONE);
            viewHolder.publicidad.loadUrl(ServiceManager.getInstance(activity.getApplicationContext()).getUrlCardPublicity());
            viewHolder.labelCategoria.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Holds one row's views and its current position; as an inner class, its target can reach the
     * adapter's images and animated maps.
     */
    public class ViewHolder {
        public WebView publicidad;
        public RelativeLayout adContainer;
        public TextViewCustom textView_videoTitle;
        public TextViewCustom textView_videoTime;
        public TextViewCustom labelCategoria;
        public ProgressBar progressBar_loading;
        public ImageView image_display;
        public ImageView imageView_play;
        public int position;
        /**
         * Kept as a field so the target lives as long as the holder, since Picasso does not hold
         * targets strongly.
         */
        public Target target = new Target() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                // A null map means dispose has run, so the bitmap is dropped.
                if (animated != null) {
                    // On the first arrival for a position, the bitmap is cached, the position is
                    // marked, and the image fades in over 800 ms from alpha 0 and scale 1.1 down
                    // to 1. The bitmap is set in onAnimationStart so it appears together with the
                    // fade.
                    if (!animated.get(position)) {
                        animated.put(position, true);
                        images.put(position, bitmap);
                        AnimatorSet animation = new AnimatorSet();
                        animation.setDuration(800);
                        animation.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator arg0) {
                                image_display.setImageBitmap(bitmap);
                                progressBar_loading.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animator arg0) {
                            }

                            @Override
                            public void onAnimationEnd(Animator arg0) {
                            }

                            @Override
                            public void onAnimationCancel(Animator arg0) {
                            }
                        });
                        animation.playTogether(
                                ObjectAnimator.ofFloat(image_display, "alpha", 0, 1),
                                ObjectAnimator.ofFloat(image_display, "scaleX", 1.1f, 1),
                                ObjectAnimator.ofFloat(image_display, "scaleY", 1.1f, 1)
                        );
                        animation.start();
                    } else {
                        // Already animated once, so the bitmap is shown at once and the spinner
                        // hidden.
                        image_display.setImageBitmap(bitmap);
                        progressBar_loading.setVisibility(View.GONE);
                    }
                }
            }

            // The failure and prepare callbacks do nothing, so a failed load leaves the
            // placeholder and spinner state that getView set.
            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
    }

    /**
     * Drops the list, inflater and caches, so getView and getCount must not run afterwards;
     * pending image callbacks are ignored by the null check in the target.
     */
    public void dispose() {
        animated = null;
        images = null;
        inflater = null;
        videos = null;
    }
}
