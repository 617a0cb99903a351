/*
 * Supplies pager pages, one per highlight video, each showing the title in bold condensed type,
 * the formatted date and a thumbnail that opens the video when tapped. Every page is inflated
 * fresh in instantiateItem and removed again in destroyItem, with no view reuse. The thumbnail is
 * loaded by Picasso into a Target built for that page and stored on the page's tag.
 */
package com.dalnenia.copaamerica.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.activities.BaseActivity;
import com.dalnenia.copaamerica.model.requests.videos.Video;
import com.dalnenia.copaamerica.util.ButtonUtils;
import com.dalnenia.copaamerica.util.DateUtils;
import com.dalnenia.copaamerica.views.TextViewCustom;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;

public class VideoHighlightAdapter extends PagerAdapter {
    BaseActivity activity;
    List<Video> videos;
    Fragment videoFragment;

    public VideoHighlightAdapter(BaseActivity activity, List<Video> videos, Fragment videoFragment) {
        this.activity = activity;
        this.videoFragment = videoFragment;
        this.videos = videos;
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The page is attached to the container explicitly further down rather than by inflate,
        // then returned as its own key.
        View itemView = inflater.inflate(R.layout.vp_image, container, false);
        final Video video = videos.get(position);
        ImageView mImageView = (ImageView) itemView.findViewById(R.id.image_display);
        ProgressBar progressBar_loading = (ProgressBar) itemView.findViewById(R.id.progressBar_loading);
        TextViewCustom textView_itemNoticia_title = (TextViewCustom) itemView.findViewById(R.id.textView_homeItemProgram);
        TextViewCustom textView_homeItemChannel = (TextViewCustom) itemView.findViewById(R.id.textView_homeItemChannel);
        textView_itemNoticia_title.setText(video.getTitle());
        textView_itemNoticia_title.setType(TextViewCustom.BOLDCOND);
        textView_homeItemChannel.setText(DateUtils.getNewFormattedDate(activity, video.getDate()));
        Target target = target(mImageView, progressBar_loading);
        itemView.setTag(target);
        // Because the target's onPrepareLoad ignores the placeholder drawable, the page shows the
        // layout's own image until the bitmap lands.
        Picasso.with(activity).load(video.getImage())
                .placeholder(R.drawable.place_holder)
                .into(target);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener captures this page's video, so a tap always opens the item the page
                // was built for.
                ButtonUtils.getInstance(activity).videoThis(video);
            }
        });
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view instantiateItem added; its tag, and with it the target, leave
        // along with it.
        container.removeView((View) object);
    }

    /**
     * One target per page, writing into that page's image and spinner; the page keeps it in its
     * tag so it stays reachable while Picasso loads into it.
     */
    private Target target(final ImageView mImageView, final ProgressBar progressBar_loading) {
        // Only success has an effect; on failure the spinner stays visible and the image keeps its
        // layout state.
        return new Target() {
        @Override
        public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
            mImageView.setImageBitmap(bitmap);
            progressBar_loading.setVisibility(View.GONE);
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
        };
    }
}
