/*
 * Backs a tablet news list where each row shows up to three news cards taken from one News array.
 * The row's position picks one of four layouts, using position modulo 4. getView inflates a layout
 * only for a new row, caches its child views in a ViewHolder kept as the row's tag, and then fills
 * it through fillTripleType or fillDoubleType. Each filled card keeps its News as the card's tag.
 * The shared click listener reads that tag, flattens every row into one list and hands the helper
 * the tapped item's index.
 */
package com.dalnenia.copaamerica.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.activities.BaseActivity;
import com.dalnenia.copaamerica.model.requests.news.News;
import com.dalnenia.copaamerica.services.ServiceManager;
import com.dalnenia.copaamerica.util.ButtonUtils;
import com.dalnenia.copaamerica.util.DateUtils;
import com.dalnenia.copaamerica.views.TextViewCustom;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class NewsFilterTabletAdapter extends BaseAdapter {

    /**
     * Rows of the list, one array per row, with one slot per card. A null slot means an empty
     * card. The list is kept by reference, not copied.
     */
    private List<News[]> videos;
    private BaseActivity context;
    private LayoutInflater inflater;
    /**
     * Helper taken once in the constructor. The click listener gives it the flattened news list.
     */
    private ButtonUtils bu;

    public NewsFilterTabletAdapter(BaseActivity context, List<News[]> objects) {
        this.videos = objects;
        this.context = context;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.bu = ButtonUtils.getInstance(context);
    }

    /**
     * Child views for up to three cards plus an optional web view. Which fields are set depends on
     * the layout chosen in getView, and the rest stay null. fillDoubleType relies on that null to
     * tell the web-view row from the plain two-card row.
     */
    public static class ViewHolder {
        public TextViewCustom textView_newsItemTitle1;
        public TextViewCustom textView_newsItemDate1;
        public TextViewCustom textView_itemLabelCategoria1;
        public ProgressBar progressBar_loading1;
        public ImageView image_display1;
        public View frameLayout_1;

        public TextViewCustom textView_newsItemTitle2;
        public TextViewCustom textView_newsItemDate2;
        public TextViewCustom textView_itemLabelCategoria2;
        public ProgressBar progressBar_loading2;
        public ImageView image_display2;
        public View frameLayout_2;

        public TextViewCustom textView_newsItemTitle3;
        public TextViewCustom textView_newsItemDate3;
        public TextViewCustom textView_itemLabelCategoria3;
        public ProgressBar progressBar_loading3;
        public ImageView image_display3;
        public View frameLayout_3;

        public WebView webView;
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public News[] getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int i) {
        // Returns 0 for every position, so row ids do not tell rows apart.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Cycles the four layouts down the list: positions 0, 4 and 8 get type 0, positions 1, 5
        // and 9 get type 1, and position 6 gets type 2.
        return position % 4;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of values getItemViewType returns (0 to 3). The list only passes
        // back a recycled convertView of the same type, which keeps each cached ViewHolder matched
        // to its layout.
        return 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A non-null convertView already carries a ViewHolder of this type in its tag, so
        // inflation and lookups are skipped and only the filling below runs.
        View rowView = convertView;
        News[] video = getItem(position);

        int type = getItemViewType(position);

        if (rowView == null) {

            ViewHolder viewHolder = new ViewHolder();
            switch (type) {

                // Types 0 and 3 inflate the same three-card layout and bind the same views.
                case 0:
                    rowView = inflater.inflate(R.layout.news_filter_row_2, parent, false);
                    viewHolder.textView_newsItemTitle1 = (TextViewCustom) rowView.findViewById(R.id.textView_newsItemTitle1);
                    viewHolder.textView_newsItemDate1 = (TextViewCustom) rowView.findViewById(R.id.textView_newsItemDate1);
                    viewHolder.textView_itemLabelCategoria1 = (TextViewCustom) rowView.findViewById(R.id.textView_itemLabelCategoria1);
                    viewHolder.progressBar_loading1 = (ProgressBar) rowView.findViewById(R.id.progressBar_loading1);
                    viewHolder.image_display1 = (ImageView) rowView.findViewById(R.id.image_display1);
                    viewHolder.frameLayout_1 = ((View) rowView.findViewById(R.id.frameLayout_1));

                    viewHolder.textView_newsItemTitle2 = (TextViewCustom) rowView.findViewById(R.id.textView_newsItemTitle2);
                    viewHolder.textView_newsItemDate2 = (TextViewCustom) rowView.findViewById(R.id.textView_newsItemDate2);
                    viewHolder.textView_itemLabelCategoria2 = (TextViewCustom) rowView.findViewById(R.id.textView_itemLabelCategoria2);
                    viewHolder.progressBar_loading2 = (ProgressBar) rowView.findViewById(R.id.progressBar_loading2);
                    viewHolder.image_display2 = (ImageView) rowView.findViewById(R.id.image_display2);
                    viewHolder.frameLayout_2 = ((View) rowView.findViewById(R.id.frameLayout_2));

                    viewHolder.textView_newsItemTitle3 = (TextViewCustom) rowView.findViewById(R.id.textView_newsItemTitle3);
                    viewHolder.textView_newsItemDate3 = (TextViewCustom) rowView.findViewById(R.id.textView_newsItemDate3);
                    viewHolder.textView_itemLabelCategoria3 = (TextViewCustom) rowView.findViewById(R.id.textView_itemLabelCategoria3);
                    viewHolder.progressBar_loading3 = (ProgressBar) rowView.findViewById(R.id.progressBar_loading3);
                    viewHolder.image_display3 = (ImageView) rowView.findViewById(R.id.image_display3);
                    viewHolder.frameLayout_3 = ((View) rowView.findViewById(R.id.frameLayout_3));

                    // Spinners are hidden once, at creation. Picasso's placeholder shows while an
                    // image loads, and nothing here shows the spinners again.
                    viewHolder.progressBar_loading1.setVisibility(View.GONE);
                    viewHolder.progressBar_loading2.setVisibility(View.GONE);
                    viewHolder.progressBar_loading3.setVisibility(View.GONE);
                    break;

                case 1:
                    // Type 1 binds only the first card and the web view, so every second-card
                    // field stays null.
                    rowView = inflater.inflate(R.layout.news_filter_row_1, parent, false);
                    viewHolder.textView_newsItemTitle1 = (TextViewCustom) rowView.findViewById(R.id.textView_newsItemTitle1);
                    viewHolder.textView_newsItemDate1 = (TextViewCustom) rowView.findViewById(R.id.textView_newsItemDate1);
                    viewHolder.textView_itemLabelCategoria1 = (TextViewCustom) rowView.findViewById(R.id.textView_itemLabelCategoria1);
                    viewHolder.progressBar_loading1 = (ProgressBar) rowView.findViewById(R.id.progressBar_loading1);
                    viewHolder.image_display1 = (ImageView) rowView.findViewById(R.id.image_display1);
                    viewHolder.frameLayout_1 = ((View) rowView.findViewById(R.id.frameLayout_1));
                    viewHolder.webView = (WebView) rowView.findViewById(R.id.webview);
                    viewHolder.progressBar_loading1.setVisibility(View.GONE);
                    break;

                case 2:
                    // Type 2 binds two cards and no web view, so holder.webView stays null and an
                    // empty second slot hides that card.
                    rowView = inflater.inflate(R.layout.news_filter_row_3, parent, false);
                    viewHolder.textView_newsItemTitle1 = (TextViewCustom) rowView.findViewById(R.id.textView_newsItemTitle1);
                    viewHolder.textView_newsItemDate1 = (TextViewCustom) rowView.findViewById(R.id.textView_newsItemDate1);
                    viewHolder.textView_itemLabelCategoria1 = (TextViewCustom) rowView.findViewById(R.id.textView_itemLabelCategoria1);
                    viewHolder.progressBar_loading1 = (ProgressBar) rowView.findViewById(R.id.progressBar_loading1);
                    viewHolder.image_display1 = (ImageView) rowView.findViewById(R.id.image_display1);
                    viewHolder.frameLayout_1 = ((View) rowView.findViewById(R.id.frameLayout_1));

                    viewHolder.textView_newsItemTitle2 = (TextViewCustom) rowView.findViewById(R.id.textView_newsItemTitle2);
                    viewHolder.textView_newsItemDate2 = (TextViewCustom) rowView.findViewById(R.id.textView_newsItemDate2);
                    viewHolder.textView_itemLabelCategoria2 = (TextViewCustom) rowView.findViewById(R.id.textView_itemLabelCategoria2);
                    viewHolder.progressBar_loading2 = (ProgressBar) rowView.findViewById(R.id.progressBar_loading2);
                    viewHolder.image_display2 = (ImageView) rowView.findViewById(R.id.image_display2);
                    viewHolder.frameLayout_2 = ((View) rowView.findViewById(R.id.frameLayout_2));

                    viewHolder.progressBar_loading1.setVisibility(View.GONE);
                    viewHolder.progressBar_loading2.setVisibility(View.GONE);
                    break;

                case 3:
                    rowView = inflater.inflate(R.layout.news_filter_row_2, parent, false);
                    viewHolder.textView_newsItemTitle1 = (TextViewCustom) rowView.findViewById(R.id.textView_newsItemTitle1);
                    viewHolder.textView_newsItemDate1 = (TextViewCustom) rowView.findViewById(R.id.textView_newsItemDate1);
                    viewHolder.textView_itemLabelCategoria1 = (TextViewCustom) rowView.findViewById(R.id.textView_itemLabelCategoria1);
                    viewHolder.progressBar_loading1 = (ProgressBar) rowView.findViewById(R.id.progressBar_loading1);
                    viewHolder.image_display1 = (ImageView) rowView.findViewById(R.id.image_display1);
                    viewHolder.frameLayout_1 = ((View) rowView.findViewById(R.id.frameLayout_1));

                    viewHolder.textView_newsItemTitle2 = (TextViewCustom) rowView.findViewById(R.id.textView_newsItemTitle2);
                    viewHolder.textView_newsItemDate2 = (TextViewCustom) rowView.findViewById(R.id.textView_newsItemDate2);
                    viewHolder.textView_itemLabelCategoria2 = (TextViewCustom) rowView.findViewById(R.id.textView_itemLabelCategoria2);
                    viewHolder.progressBar_loading2 = (ProgressBar) rowView.findViewById(R.id.progressBar_loading2);
                    viewHolder.image_display2 = (ImageView) rowView.findViewById(R.id.image_display2);
                    viewHolder.frameLayout_2 = ((View) rowView.findViewById(R.id.frameLayout_2));

                    viewHolder.textView_newsItemTitle3 = (TextViewCustom) rowView.findViewById(R.id.textView_newsItemTitle3);
                    viewHolder.textView_newsItemDate3 = (TextViewCustom) rowView.findViewById(R.id.textView_newsItemDate3);
                    viewHolder.textView_itemLabelCategoria3 = (TextViewCustom) rowView.findViewById(R.id.textView_itemLabelCategoria3);
                    viewHolder.progressBar_loading3 = (ProgressBar) rowView.findViewById(R.id.progressBar_loading3);
                    viewHolder.image_display3 = (ImageView) rowView.findViewById(R.id.image_display3);
                    viewHolder.frameLayout_3 = ((View) rowView.findViewById(R.id.frameLayout_3));

                    viewHolder.progressBar_loading1.setVisibility(View.GONE);
                    viewHolder.progressBar_loading2.setVisibility(View.GONE);
                    viewHolder.progressBar_loading3.setVisibility(View.GONE);
                    break;
            }

            // Each case above assigns rowView, so for types 0 to 3 the holder is always stored as
            // the tag.
            if (rowView != null) {
                rowView.setTag(viewHolder);
            }
        }


        // A NullPointerException while filling, such as from a holder field the chosen layout left
        // null, is printed. The row is then returned as far as it was filled.
        try {
            ViewHolder holder = (ViewHolder) rowView.getTag();

            // Types 0 and 3 fill three cards. Types 1 and 2 fill two and differ only in whether a
            // web view was bound.
            switch (type) {
                case 0:
                    fillTripleType(holder, video);
                    break;
                case 1:
                    fillDoubleType(holder, video);
                    break;
                case 2:
                    fillDoubleType(holder, video);
                    break;
                case 3:
                    fillTripleType(holder, video);
                    break;

            }
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
        return rowView;
    }


    /**
     * Fills the first two cells, so each array must have at least two slots. An empty first slot
     * hides cell 1 but keeps its space. An empty second slot loads the publicity card URL into the
     * web view where the row has one, and otherwise hides cell 2 but keeps its space.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void fillDoubleType(ViewHolder holder, News[] video) {
        if (video[0] != null) {
            // A null or empty title is written as an empty string, so a recycled row never keeps
            // the title of an earlier item.
            if (video[0].getTitle() != null && !video[0].getTitle().equals("")) {
                holder.textView_newsItemTitle1.setText(video[0].getTitle().toUpperCase());
            } else {
                holder.textView_newsItemTitle1.setText("");
            }
            setTag(video[0], holder.textView_itemLabelCategoria1);
            // Visibility is set back to VISIBLE because a recycled row may have hidden this card
            // for an earlier empty slot.
            holder.frameLayout_1.setVisibility(View.VISIBLE);
            holder.textView_newsItemDate1.setText(DateUtils.getNewFormattedDate(context, video[0].getDate()).toUpperCase());

            // The image falls back from big to medium to the plain image, with the placeholder
            // drawable shown while it loads.
            if (video[0].getBigImage() != null) {
                Picasso.with(context).load(video[0].getBigImage()).placeholder(R.drawable.place_holder).into(holder.image_display1);
            } else if (video[0].getMediumImage() != null) {
                Picasso.with(context).load(video[0].getMediumImage()).placeholder(R.drawable.place_holder).into(holder.image_display1);
            } else {
                Picasso.with(context).load(video[0].getImage()).placeholder(R.drawable.place_holder).into(holder.image_display1);
            }
            // The card keeps its News as its tag, and frontListener reads it back when the card is
            // tapped.
            holder.frameLayout_1.setTag(video[0]);
            holder.frameLayout_1.setOnClickListener(frontListener);
        } else {
            holder.frameLayout_1.setVisibility(View.INVISIBLE);
        }

        if (video[1] != null) {
            // Same steps as the first card, writing into the second card's views.
            if (video[1].getTitle() != null && !video[1].getTitle().equals("")) {
                holder.textView_newsItemTitle2.setText(video[1].getTitle().toUpperCase());
            } else {
                holder.textView_newsItemTitle2.setText("");
            }
            setTag(video[1], holder.textView_itemLabelCategoria2);
            holder.frameLayout_2.setVisibility(View.VISIBLE);
            holder.textView_newsItemDate2.setText(DateUtils.getNewFormattedDate(context, video[1].getDate()).toUpperCase());

            if (video[1].getBigImage() != null) {
                Picasso.with(context).load(video[1].getBigImage()).placeholder(R.drawable.place_holder).into(holder.image_display2);
            } else if (video[1].getMediumImage() != null) {
                Picasso.with(context).load(video[1].getMediumImage()).placeholder(R.drawable.place_holder).into(holder.image_display2);
            } else {
                Picasso.with(context).load(video[1].getImage()).placeholder(R.drawable.place_holder).into(holder.image_display2);
            }
            holder.frameLayout_2.setTag(video[1]);
            holder.frameLayout_2.setOnClickListener(frontListener);
        } else if (holder.webView != null) {
            holder.webView.loadUrl(ServiceManager.getInstance(context).getUrlCardPublicity());
        } else {
            // The two-cell row has no web view: cell 2 is hidden, keeping its space.
            holder.frameLayout_2.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fills three cards the same way fillDoubleType fills its first two, so each array must have
     * at least three slots. An empty slot makes its card INVISIBLE rather than GONE. The card
     * keeps its space, so the other cards stay where they are.
     */
    private void fillTripleType(ViewHolder holder, News[] video) {
        if (video[0] != null) {
            if (video[0].getTitle() != null && !video[0].getTitle().equals("")) {
                holder.textView_newsItemTitle1.setText(video[0].getTitle().toUpperCase());
            } else {
                holder.textView_newsItemTitle1.setText("");
            }
            setTag(video[0], holder.textView_itemLabelCategoria1);
            holder.frameLayout_1.setVisibility(View.VISIBLE);
            holder.textView_newsItemDate1.setText(DateUtils.getNewFormattedDate(context, video[0].getDate()).toUpperCase());

            if (video[0].getBigImage() != null) {
                Picasso.with(context).load(video[0].getBigImage()).placeholder(R.drawable.place_holder).into(holder.image_display1);
            } else if (video[0].getMediumImage() != null) {
                Picasso.with(context).load(video[0].getMediumImage()).placeholder(R.drawable.place_holder).into(holder.image_display1);
            } else {
                Picasso.with(context).load(video[0].getImage()).placeholder(R.drawable.place_holder).into(holder.image_display1);
            }
            holder.frameLayout_1.setTag(video[0]);
            holder.frameLayout_1.setOnClickListener(frontListener);
        } else {
            holder.frameLayout_1.setVisibility(View.INVISIBLE);
        }

        // Second card. Each card resets its own visibility, because a recycled row may have hidden
        // it earlier.
        if (video[1] != null) {
            if (video[1].getTitle() != null && !video[1].getTitle().equals("")) {
                holder.textView_newsItemTitle2.setText(video[1].getTitle().toUpperCase());
            } else {
                holder.textView_newsItemTitle2.setText("");
            }
            setTag(video[1], holder.textView_itemLabelCategoria2);
            holder.frameLayout_2.setVisibility(View.VISIBLE);
            holder.textView_newsItemDate2.setText(DateUtils.getNewFormattedDate(context, video[1].getDate()).toUpperCase());

            if (video[1].getBigImage() != null) {
                Picasso.with(context).load(video[1].getBigImage()).placeholder(R.drawable.place_holder).into(holder.image_display2);
            } else if (video[1].getMediumImage() != null) {
                Picasso.with(context).load(video[1].getMediumImage()).placeholder(R.drawable.place_holder).into(holder.image_display2);
            } else {
                Picasso.with(context).load(video[1].getImage()).placeholder(R.drawable.place_holder).into(holder.image_display2);
            }
            holder.frameLayout_2.setTag(video[1]);
            holder.frameLayout_2.setOnClickListener(frontListener);
        } else {
            holder.frameLayout_2.setVisibility(View.INVISIBLE);
        }

        // Third card. It indexes slot 2, so an array shorter than three throws here.
        if (video[2] != null) {
            if (video[2].getTitle() != null && !video[2].getTitle().equals("")) {
                holder.textView_newsItemTitle3.setText(video[2].getTitle().toUpperCase());
            } else {
                holder.textView_newsItemTitle3.setText("");
            }
            setTag(video[2], holder.textView_itemLabelCategoria3);
            holder.frameLayout_3.setVisibility(View.VISIBLE);
            holder.textView_newsItemDate3.setText(DateUtils.getNewFormattedDate(context, video[2].getDate()).toUpperCase());

            if (video[2].getBigImage() != null) {
                Picasso.with(context).load(video[2].getBigImage()).placeholder(R.drawable.place_holder).into(holder.image_display3);
            } else if (video[2].getMediumImage() != null) {
                Picasso.with(context).load(video[2].getMediumImage()).placeholder(R.drawable.place_holder).into(holder.image_display3);
            } else {
                Picasso.with(context).load(video[2].getImage()).placeholder(R.drawable.place_holder).into(holder.image_display3);
            }
            holder.frameLayout_3.setTag(video[2]);
            holder.frameLayout_3.setOnClickListener(frontListener);
        } else {
            holder.frameLayout_3.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the news tag as the label's text, or removes the label with GONE when there is no tag.
     * color_tag is read as comma-separated red, green, blue and alpha integers. For "255,0,0,128"
     * the call becomes argb(128, 255, 0, 0), a half-transparent red. Fewer than four parts, or a
     * part that is not an integer, throws an exception that getView's handler does not catch.
     */
    private void setTag(News news, TextViewCustom view) {
        if (news.getTag() != null) {
            view.setVisibility(View.VISIBLE);
            if (news.getColor_tag() != null) {
                String[] color = news.getColor_tag().split(",");
                view.setBackgroundColor(Color.argb(Integer.parseInt(color[3]), Integer.parseInt(color[0]), Integer.parseInt(color[1]), Integer.parseInt(color[2])));
            }
            view.setText(news.getTag());
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds one flat list from every non-null slot of every row, in row order and then slot
     * order. It records the index of the item whose id matches the tapped card's. With rows {A, B,
     * C} and {D, null}, tapping D gives the list [A, B, C, D] and position 3.
     */
    private View.OnClickListener frontListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            News article = (News) v.getTag();
            // i counts only non-null items, so it indexes into temp, not into the rows.
            int i = 0;
            int position = 0;
            ArrayList<News> temp = new ArrayList<News>();
            // A tapped view with no News tag does nothing.
            if (article != null) {
                for (News newsItems[] : videos) {
                    for (News newsItem : newsItems) {
                        if (newsItem != null) {
                            if (newsItem.getIdNew() == article.getIdNew()) {
                                // The loop does not stop at a match, so when several items share
                                // an id the last one wins. With no match, position stays 0.
                                position = i;
                            }
                            temp.add(newsItem);
                            i++;
                        }
                    }
                }

                // The helper gets the flattened list and the tapped item's index within it.
                bu.detailThis(temp, 0, position);
            }
        }
    };
}
