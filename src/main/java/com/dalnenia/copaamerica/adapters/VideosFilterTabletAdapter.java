/*
 * Fills the rows of a list in which each row shows up to three videos side by side, taken from one
 * Video array per row. getView inflates a row only when no recycled one is given. It keeps the
 * looked-up views in a ViewHolder stored as the row's tag, then binds the three cells from array
 * slots 0 to 2 and hides any cell whose slot is null. Tapping a cell's image opens the video with
 * videoThisTablet, and tapping its play button opens it with videoThisVAST.
 */
package com.dalnenia.copaamerica.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.activities.BaseActivity;
import com.dalnenia.copaamerica.model.requests.videos.Video;
import com.dalnenia.copaamerica.util.ButtonUtils;
import com.dalnenia.copaamerica.util.DateUtils;
import com.dalnenia.copaamerica.views.TextViewCustom;
import com.squareup.picasso.Picasso;

import java.util.List;

public class VideosFilterTabletAdapter extends BaseAdapter {

    /**
     * Cast to BaseActivity when a cell is tapped, so it must be one, or the tap throws
     * ClassCastException.
     */
    private Context context;
    /**
     * Each array needs at least three slots, since getView reads indices 0, 1 and 2; a null slot
     * marks an empty cell.
     */
    private List<Video[]> videos;
    private LayoutInflater inflater;

    public VideosFilterTabletAdapter(Context context, List<Video[]> videos) {
        this.videos = videos;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Video[] getItem(int position) {
        return videos.get(position);
    }

    /**
     * Always 0, so item ids don't tell rows apart.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        Video[] video = getItem(position);

        View view1, view2, view3;

        // Only a freshly inflated row needs the lookups; a recycled one already carries its
        // ViewHolder as the tag.
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.video_filter_row, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            // all three cells are bound so a recycled row can show any item
            viewHolder.frameLayout_1 = (FrameLayout) rowView.findViewById(R.id.frameLayout_1);
            view1 = rowView.findViewById(R.id.view1);
            viewHolder.txtTitle = (TextViewCustom) view1.findViewById(R.id.textView_videoTitle);
            viewHolder.txtDate = (TextViewCustom) view1.findViewById(R.id.textView_videoTime);
            viewHolder.image_display = (ImageView) view1.findViewById(R.id.image_display);
            viewHolder.imageView_play = (ImageView) view1.findViewById(R.id.imageView_play);
            viewHolder.frameLayout_2 = (FrameLayout) rowView.findViewById(R.id.frameLayout_2);
            view2 = rowView.findViewById(R.id.view2);
            viewHolder.txtTitle2 = (TextViewCustom) view2.findViewById(R.id.textView_videoTitle);
            viewHolder.txtDate2 = (TextViewCustom) view2.findViewById(R.id.textView_videoTime);
            viewHolder.image_display2 = (ImageView) view2.findViewById(R.id.image_display);
            viewHolder.imageView_play2 = (ImageView) view2.findViewById(R.id.imageView_play);
            viewHolder.frameLayout_3 = (FrameLayout) rowView.findViewById(R.id.frameLayout_3);
            view3 = rowView.findViewById(R.id.view3);
            viewHolder.txtTitle3 = (TextViewCustom) view3.findViewById(R.id.textView_videoTitle);
            viewHolder.txtDate3 = (TextViewCustom) view3.findViewById(R.id.textView_videoTime);
            viewHolder.image_display3 = (ImageView) view3.findViewById(R.id.image_display);
            viewHolder.imageView_play3 = (ImageView) view3.findViewById(R.id.imageView_play);
            rowView.setTag(viewHolder);
        }
        ViewHolder holder = (ViewHolder) rowView.getTag();
        // Every cell is set to VISIBLE or INVISIBLE on each bind, because a recycled row may still
        // carry the visibility of the row it last showed. INVISIBLE keeps the space, so the
        // remaining cells stay in their columns.
        if (video[0] != null) {
            holder.frameLayout_1.setVisibility(View.VISIBLE);
            fillTypeData(video[0], holder.txtTitle, holder.txtDate, holder.image_display, holder.imageView_play);
        } else {
            holder.frameLayout_1.setVisibility(View.INVISIBLE);
        }
        if (video[1] != null) {
            holder.frameLayout_2.setVisibility(View.VISIBLE);
            fillTypeData(video[1], holder.txtTitle2, holder.txtDate2, holder.image_display2, holder.imageView_play2);
        } else {
            holder.frameLayout_2.setVisibility(View.INVISIBLE);
        }
        if (video[2] != null) {
            holder.frameLayout_3.setVisibility(View.VISIBLE);
            fillTypeData(video[2], holder.txtTitle3, holder.txtDate3, holder.image_display3, holder.imageView_play3);
        } else {
            holder.frameLayout_3.setVisibility(View.INVISIBLE);
        }
        return rowView;
    }

    /**
     * A null or empty title or date clears the text, so a recycled cell never keeps old text.
     * getImage must not be null, and the placeholder shows until Picasso loads the image.
     * setOnClickListener replaces the earlier listener, so a recycled cell opens its new video.
     */
    private void fillTypeData(final Video video, TextViewCustom txtTitle, TextViewCustom txtDate, ImageView image_display) {

        if (video.getTitle() != null && !video.getTitle().equals("")) {
            txtTitle.setText(video.getTitle().toUpperCase());
        } else {
            txtTitle.setText("");
        }
        if (video.getDate() != null && !video.getDate().equals("")) {
            txtDate.setText(DateUtils.getNewFormattedDate(context, video.getDate()).toUpperCase());
        } else {
            txtDate.setText("");
        }

        image_display.setImageResource(R.drawable.place_holder);
        if (!video.getImage().isEmpty()) {
            Picasso.with(context).load(video.getImage()).placeholder(R.drawable.place_holder).into(image_display);
        } else {
            Picasso.with(context).load(R.drawable.place_holder).into(image_display);
        }
        image_display.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ButtonUtils.getInstance((BaseActivity) context).videoThisTablet(video);
            }
        });
    }

    /**
     * Adds the play-button handler on top of the shared binding; unlike the image tap, the play
     * button opens the video through videoThisVAST.
     */
    private void fillTypeData(final Video video, TextViewCustom txtTitle, TextViewCustom txtDate, ImageView image_display, ImageView imageView_play) {
        fillTypeData(video, txtTitle, txtDate, image_display);
        imageView_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ButtonUtils.getInstance((BaseActivity) context).videoThisVAST(video);
            }
        });
    }

    /**
     * Holds the views of a row's three cells in slot order, so rebinding a recycled row skips
     * findViewById.
     */
    public static class ViewHolder {
        TextViewCustom txtTitle, txtDate, txtTitle2, txtDate2, txtTitle3, txtDate3;
        ImageView image_display, imageView_play, image_display2, imageView_play2, image_display3, imageView_play3;
        FrameLayout frameLayout_1, frameLayout_2, frameLayout_3;
    }
}
