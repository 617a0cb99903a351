/*
 * Supplies the rows of a tablet list of videos, where each list item is an array of videos shown
 * side by side in one row. Rows cycle through four view types by position modulo 4: types 0 and 3
 * use a three-slot layout, and types 1 and 2 use two different two-slot layouts. getView inflates
 * a row and caches its views in a ViewHolder only when no recycled view is given, then fills each
 * slot through fillDoubleType or fillTripleType; a null array entry hides its slot. Tapping a
 * slot's frame flattens every row's non-null videos into one list and opens detail at the tapped
 * video's index, while tapping the play icon passes that one video to ButtonUtils.videoThisVAST.
 */
package com.dalnenia.copaamerica.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.activities.BaseActivity;
import com.dalnenia.copaamerica.model.requests.videos.Video;
import com.dalnenia.copaamerica.util.ButtonUtils;
import com.dalnenia.copaamerica.util.DateUtils;
import com.dalnenia.copaamerica.views.TextViewCustom;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class VideoNoPlaylistTabletAdapter extends BaseAdapter {

    /**
     * Each element is one row and its array slots map to the row's on-screen positions; null slots
     * are allowed. The same list is walked again by frontListener at click time, so the indexes it
     * computes reflect the list's contents when the tap happens.
     */
    private List<Video[]> videos;
    private LayoutInflater inflater;
    private BaseActivity context;
    /**
     * Obtained once here and used by videoListener, while frontListener calls
     * ButtonUtils.getInstance again on each click.
     */
    private ButtonUtils bu;

    /**
     * The activity serves as the inflater source, the date-formatting context and the Picasso
     * context.
     */
    public VideoNoPlaylistTabletAdapter(BaseActivity context, List<Video[]> videos) {
        this.videos = videos;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        bu = ButtonUtils.getInstance(context);
    }

    @Override
    public int getCount() {
        // Counts rows, not videos: a list of 5 arrays holding 13 videos gives 5 list items.
        return videos.size();
    }

    @Override
    public Video[] getItem(int i) {
        return videos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The pattern repeats every four rows. Positions 0 to 7 give types 0, 1, 2, 3, 0, 1, 2, 3,
        // so the list runs triple, double, double, triple. Position 6 gives 6 % 4 = 2, which uses
        // news_filter_row_3 with two slots.
        return position % 4;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType can return (0 to 3). ListView keeps a separate
        // recycling pool per type, so a convertView handed back always has the layout of this
        // position's type, which lets getView reuse its tag without checking the layout.
        return 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // When non-null, this is a recycled row of the same view type, already tagged with a
        // filled-in ViewHolder.
        View rowView = convertView;
        Video[] video = getItem(position);
        int type = getItemViewType(position);

        if (rowView == null) {
            // The findViewById lookups happen once per inflated row; later reuses of the row read
            // them back from its tag.
            ViewHolder viewHolder = new ViewHolder();
            // Types 0 and 3 show three videos per row, types 1 and 2 show two.
            switch (type) {
                case 0:
                    rowView = inflater.inflate(R.layout.news_filter_row_2, parent, false);
                    viewHolder.textView_newsItemTitle1 = (TextViewCustom) rowView.findViewById(R.id.textView_newsItemTitle1);
                    viewHolder.textView_newsItemDate1 = (TextViewCustom) rowView.findViewById(R.id.textView_newsItemDate1);
                    viewHolder.image_display1 = (ImageView) rowView.findViewById(R.id.image_display1);
                    viewHolder.frameLayout_1 = rowView.findViewById(R.id.frameLayout_1);
                    viewHolder.imageView_play1 = (ImageView) rowView.findViewById(R.id.imageView_play1);
                    // Each play icon is made visible once when the row is built; the fill methods
                    // never hide it again.
                    viewHolder.imageView_play1.setVisibility(View.VISIBLE);

                    viewHolder.textView_newsItemTitle2 = (TextViewCustom) rowView.findViewById(R.id.textView_newsItemTitle2);
                    viewHolder.textView_newsItemDate2 = (TextViewCustom) rowView.findViewById(R.id.textView_newsItemDate2);
                    viewHolder.image_display2 = (ImageView) rowView.findViewById(R.id.image_display2);
                    viewHolder.frameLayout_2 = rowView.findViewById(R.id.frameLayout_2);
                    viewHolder.imageView_play2 = (ImageView) rowView.findViewById(R.id.imageView_play2);
                    viewHolder.imageView_play2.setVisibility(View.VISIBLE);

                    viewHolder.textView_newsItemTitle3 = (TextViewCustom) rowView.findViewById(R.id.textView_newsItemTitle3);
                    viewHolder.textView_newsItemDate3 = (TextViewCustom) rowView.findViewById(R.id.textView_newsItemDate3);
                    viewHolder.image_display3 = (ImageView) rowView.findViewById(R.id.image_display3);
                    viewHolder.frameLayout_3 = rowView.findViewById(R.id.frameLayout_3);
                    viewHolder.imageView_play3 = (ImageView) rowView.findViewById(R.id.imageView_play3);
                    viewHolder.imageView_play3.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    // Types 1 and 2 inflate different layouts, but both must expose the same
                    // two-slot ids that are looked up here.
                    rowView = inflater.inflate(R.layout.news_filter_row_1, parent, false);
                    viewHolder.textView_newsItemTitle1 = (TextViewCustom) rowView.findViewById(R.id.textView_newsItemTitle1);
                    viewHolder.textView_newsItemDate1 = (TextViewCustom) rowView.findViewById(R.id.textView_newsItemDate1);
                    viewHolder.image_display1 = (ImageView) rowView.findViewById(R.id.image_display1);
                    viewHolder.frameLayout_1 = rowView.findViewById(R.id.frameLayout_1);
                    viewHolder.imageView_play1 = (ImageView) rowView.findViewById(R.id.imageView_play1);
                    viewHolder.imageView_play1.setVisibility(View.VISIBLE);

                    viewHolder.textView_newsItemTitle2 = (TextViewCustom) rowView.findViewById(R.id.textView_newsItemTitle2);
                    viewHolder.textView_newsItemDate2 = (TextViewCustom) rowView.findViewById(R.id.textView_newsItemDate2);
                    viewHolder.image_display2 = (ImageView) rowView.findViewById(R.id.image_display2);
                    viewHolder.frameLayout_2 = rowView.findViewById(R.id.frameLayout_2);
                    viewHolder.imageView_play2 = (ImageView) rowView.findViewById(R.id.imageView_play2);
                    viewHolder.imageView_play2.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    rowView = inflater.inflate(R.layout.news_filter_row_3, parent, false);
                    viewHolder.textView_newsItemTitle1 = (TextViewCustom) rowView.findViewById(R.id.textView_newsItemTitle1);
                    viewHolder.textView_newsItemDate1 = (TextViewCustom) rowView.findViewById(R.id.textView_newsItemDate1);
                    viewHolder.image_display1 = (ImageView) rowView.findViewById(R.id.image_display1);
                    viewHolder.frameLayout_1 = rowView.findViewById(R.id.frameLayout_1);
                    viewHolder.imageView_play1 = (ImageView) rowView.findViewById(R.id.imageView_play1);
                    viewHolder.imageView_play1.setVisibility(View.VISIBLE);

                    viewHolder.textView_newsItemTitle2 = (TextViewCustom) rowView.findViewById(R.id.textView_newsItemTitle2);
                    viewHolder.textView_newsItemDate2 = (TextViewCustom) rowView.findViewById(R.id.textView_newsItemDate2);
                    viewHolder.image_display2 = (ImageView) rowView.findViewById(R.id.image_display2);
                    viewHolder.frameLayout_2 = rowView.findViewById(R.id.frameLayout_2);
                    viewHolder.imageView_play2 = (ImageView) rowView.findViewById(R.id.imageView_play2);
                    viewHolder.imageView_play2.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    rowView = inflater.inflate(R.layout.news_filter_row_2, parent, false);
                    viewHolder.textView_newsItemTitle1 = (TextViewCustom) rowView.findViewById(R.id.textView_newsItemTitle1);
                    viewHolder.textView_newsItemDate1 = (TextViewCustom) rowView.findViewById(R.id.textView_newsItemDate1);
                    viewHolder.image_display1 = (ImageView) rowView.findViewById(R.id.image_display1);
                    viewHolder.frameLayout_1 = rowView.findViewById(R.id.frameLayout_1);
                    viewHolder.imageView_play1 = (ImageView) rowView.findViewById(R.id.imageView_play1);
                    viewHolder.imageView_play1.setVisibility(View.VISIBLE);

                    viewHolder.textView_newsItemTitle2 = (TextViewCustom) rowView.findViewById(R.id.textView_newsItemTitle2);
                    viewHolder.textView_newsItemDate2 = (TextViewCustom) rowView.findViewById(R.id.textView_newsItemDate2);
                    viewHolder.image_display2 = (ImageView) rowView.findViewById(R.id.image_display2);
                    viewHolder.frameLayout_2 = rowView.findViewById(R.id.frameLayout_2);
                    viewHolder.imageView_play2 = (ImageView) rowView.findViewById(R.id.imageView_play2);
                    viewHolder.imageView_play2.setVisibility(View.VISIBLE);

                    viewHolder.textView_newsItemTitle3 = (TextViewCustom) rowView.findViewById(R.id.textView_newsItemTitle3);
                    viewHolder.textView_newsItemDate3 = (TextViewCustom) rowView.findViewById(R.id.textView_newsItemDate3);
                    viewHolder.image_display3 = (ImageView) rowView.findViewById(R.id.image_display3);
                    viewHolder.frameLayout_3 = rowView.findViewById(R.id.frameLayout_3);
                    viewHolder.imageView_play3 = (ImageView) rowView.findViewById(R.id.imageView_play3);
                    viewHolder.imageView_play3.setVisibility(View.VISIBLE);
                    break;
            }

            // Storing the holder is what lets recycled rows skip the lookups. rowView stays null
            // only for a type outside 0 to 3, which position % 4 cannot produce for a non-negative
            // position.
            if (rowView != null) rowView.setTag(viewHolder);
        }

        // A NullPointerException thrown while filling, for example from a view id missing from a
        // layout, is printed and the row is returned partly filled. An
        // ArrayIndexOutOfBoundsException from an array that is too short is not caught here.
        try {
            assert rowView != null;
            ViewHolder holder = (ViewHolder) rowView.getTag();

            // This dispatch must match the inflation switch above, because the slot-3 holder
            // fields are only set for types 0 and 3.
            switch (type) {
                case 0:
                    fillTripleType(holder, video, position);
                    break;
                case 1:
                    fillDoubleType(holder, video, position);
                    break;
                case 2:
                    fillDoubleType(holder, video, position);
                    break;
                case 3:
                    fillTripleType(holder, video, position);
                    break;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return rowView;

    }

    /**
     * Reads video[0] and video[1], so each row array for types 1 and 2 needs at least two entries.
     * For each slot it sets the title or a blank, the formatted date, the image or a placeholder,
     * then tags the frame and play icon with the video and attaches the shared listeners.
     */
    private void fillDoubleType(ViewHolder holder, Video[] video, int position) {
        if (video[0] != null) {
            if (video[0].getTitle() != null && !video[0].getTitle().equals("")) {
                holder.textView_newsItemTitle1.setText(video[0].getTitle());
            } else {
                // The title is cleared explicitly so that a recycled row does not keep the
                // previous video's title.
                holder.textView_newsItemTitle1.setText("");
            }
            // Visibility is reset because a recycled row may have had this slot hidden by an
            // earlier null entry.
            holder.frameLayout_1.setVisibility(View.VISIBLE);
            // The date is formatted by DateUtils with the activity context, then upper-cased for
            // display.
            holder.textView_newsItemDate1.setText(DateUtils.getNewFormattedDate(context, video[0].getDate()).toUpperCase());
            if (video[0].getImage() != null) {
                // The placeholder shows while the image loads. When there is no image URL, the
                // placeholder drawable itself is loaded, so a recycled row's old picture is
                // replaced.
                Picasso.with(context).load(video[0].getImage()).placeholder(R.drawable.place_holder).into(holder.image_display1);
            } else {
                Picasso.with(context).load(R.drawable.place_holder).into(holder.image_display1);
            }

            // The video goes into the view's tag because frontListener and videoListener are
            // shared by every slot and read the tapped video back from it.
            holder.frameLayout_1.setTag(video[0]);
            holder.frameLayout_1.setOnClickListener(frontListener);
            holder.imageView_play1.setTag(video[0]);
            holder.imageView_play1.setOnClickListener(videoListener);
        } else {
            // INVISIBLE rather than GONE keeps the slot's space, so the other slots in the row
            // stay in their usual columns.
            holder.frameLayout_1.setVisibility(View.INVISIBLE);
        }

        if (video[1] != null) {
            if (video[1].getTitle() != null && !video[1].getTitle().equals("")) {
                holder.textView_newsItemTitle2.setText(video[1].getTitle());
            } else {
                holder.textView_newsItemTitle2.setText("");
            }
            holder.frameLayout_2.setVisibility(View.VISIBLE);
            holder.textView_newsItemDate2.setText(DateUtils.getNewFormattedDate(context, video[1].getDate()).toUpperCase());
            if (video[1].getImage() != null) {
                Picasso.with(context).load(video[1].getImage()).placeholder(R.drawable.place_holder).into(holder.image_display2);
            } else {
                Picasso.with(context).load(R.drawable.place_holder).into(holder.image_display2);
            }

            holder.frameLayout_2.setTag(video[1]);
            holder.frameLayout_2.setOnClickListener(frontListener);
            holder.imageView_play2.setTag(video[1]);
            holder.imageView_play2.setOnClickListener(videoListener);
        } else {
            holder.frameLayout_2.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Same per-slot steps as fillDoubleType, repeated for a third slot, so each row array for
     * types 0 and 3 needs at least three entries.
     */
    private void fillTripleType(ViewHolder holder, Video[] video, int position) {
        if (video[0] != null) {
            if (video[0].getTitle() != null && !video[0].getTitle().equals("")) {
                holder.textView_newsItemTitle1.setText(video[0].getTitle());
            } else {
                holder.textView_newsItemTitle1.setText("");
            }
            holder.frameLayout_1.setVisibility(View.VISIBLE);
            holder.textView_newsItemDate1.setText(DateUtils.getNewFormattedDate(context, video[0].getDate()).toUpperCase());
            if (video[0].getImage() != null) {
                Picasso.with(context).load(video[0].getImage()).placeholder(R.drawable.place_holder).into(holder.image_display1);
            } else {
                Picasso.with(context).load(R.drawable.place_holder).into(holder.image_display1);
            }

            holder.frameLayout_1.setTag(video[0]);
            holder.frameLayout_1.setOnClickListener(frontListener);
            holder.imageView_play1.setTag(video[0]);
            holder.imageView_play1.setOnClickListener(videoListener);
        } else {
            holder.frameLayout_1.setVisibility(View.INVISIBLE);
        }

        if (video[1] != null) {
            if (video[1].getTitle() != null && !video[1].getTitle().equals("")) {
                holder.textView_newsItemTitle2.setText(video[1].getTitle());
            } else {
                holder.textView_newsItemTitle2.setText("");
            }
            holder.frameLayout_2.setVisibility(View.VISIBLE);
            holder.textView_newsItemDate2.setText(DateUtils.getNewFormattedDate(context, video[1].getDate()).toUpperCase());
            if (video[1].getImage() != null) {
                Picasso.with(context).load(video[1].getImage()).placeholder(R.drawable.place_holder).into(holder.image_display2);
            } else {
                Picasso.with(context).load(R.drawable.place_holder).into(holder.image_display2);
            }

            holder.frameLayout_2.setTag(video[1]);
            holder.frameLayout_2.setOnClickListener(frontListener);
            holder.imageView_play2.setTag(video[1]);
            holder.imageView_play2.setOnClickListener(videoListener);
        } else {
            holder.frameLayout_2.setVisibility(View.INVISIBLE);
        }

        // The third slot exists only in the news_filter_row_2 layout, which is inflated for types
        // 0 and 3.
        if (video[2] != null) {
            if (video[2].getTitle() != null && !video[2].getTitle().equals("")) {
                holder.textView_newsItemTitle3.setText(video[2].getTitle());
            } else {
                holder.textView_newsItemTitle3.setText("");
            }
            holder.frameLayout_3.setVisibility(View.VISIBLE);
            holder.textView_newsItemDate3.setText(DateUtils.getNewFormattedDate(context, video[2].getDate()).toUpperCase());
            if (video[2].getImage() != null) {
                Picasso.with(context).load(video[2].getImage()).placeholder(R.drawable.place_holder).into(holder.image_display3);
            } else {
                Picasso.with(context).load(R.drawable.place_holder).into(holder.image_display3);
            }

            holder.frameLayout_3.setTag(video[2]);
            holder.frameLayout_3.setOnClickListener(frontListener);
            holder.imageView_play3.setTag(video[2]);
            holder.imageView_play3.setOnClickListener(videoListener);
        } else {
            holder.frameLayout_3.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fields numbered 1 to 3 belong to the first, second and third slot of a row. In two-slot rows
     * the slot-3 fields stay null.
     */
    public static class ViewHolder {

        public TextViewCustom textView_newsItemTitle1;
        public TextViewCustom textView_newsItemDate1;
        public ImageView image_display1;
        public TextViewCustom textView_newsItemTitle2;
        public TextViewCustom textView_newsItemDate2;
        public ImageView image_display2;
        public TextViewCustom textView_newsItemTitle3;
        public TextViewCustom textView_newsItemDate3;
        public ImageView image_display3;
        public View frameLayout_1;
        public View frameLayout_2;
        public View frameLayout_3;
        public ImageView imageView_play1;
        public ImageView imageView_play2;
        public ImageView imageView_play3;
    }

    /**
     * Rebuilds the flattened list on every tap, so it reflects the rows as they are when the tap
     * happens.
     */
    private View.OnClickListener frontListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the Video placed on the frame by a fill method; a frame that was never
            // filled has no tag, and the tap is ignored.
            Video video = (Video) v.getTag();
            if (video != null) {
                ArrayList<Video> temp = new ArrayList<>();
                int position = 0;
                int index = 0;

                // Flatten all rows into one list and remember where the clicked video sits
                for (Video[] row : videos) {
                    // Null slots are skipped and do not advance index, so position counts only
                    // real videos. For rows [a,b,c], [d,null], [e,f], temp becomes [a,b,c,d,e,f]
                    // and tapping e gives position 4.
                    for (Video item : row) {
                        if (item != null) {
                            // Matching is by getIdVideo. If several videos share the tapped id,
                            // the last one wins because position is overwritten. If none match,
                            // position stays 0.
                            if (item.getIdVideo() == video.getIdVideo())
                                position = index;
                            temp.add(item);
                            index++;
                        }
                    }
                }

                // Passes the whole flattened list, the constant 1 and the tapped index.
                ButtonUtils.getInstance(context).detailThis(temp, 1, position);
            }
        }
    };

    private View.OnClickListener videoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag was set by a fill method before this listener was attached, so it holds the
            // video shown in the same slot as the tapped play icon.
            Video video = (Video) v.getTag();
            bu.videoThisVAST(video);
        }
    };
}
