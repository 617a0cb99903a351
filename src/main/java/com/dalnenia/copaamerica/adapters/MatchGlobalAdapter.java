/*
 * Feeds a ListView with rows of news and video items, where each row is an array of
 * NewsVideoRequest and the row position picks one of three layouts in a repeating cycle: one wide
 * card, a card beside a WebView slot, and two cards side by side. getView inflates a layout and
 * caches its child views in a ViewHolder only when no recycled view is given, then binds texts, a
 * colored tag label and a Picasso image load into the holder's CustomTarget. Card taps go through
 * one shared listener that flattens all non-null items into a list and opens detail at the tapped
 * item's index, while play buttons start video directly. The adapter stores the caller's list
 * itself, not a copy.
 */
package com.dalnenia.copaamerica.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.activities.BaseActivity;
import com.dalnenia.copaamerica.model.requests.NewsVideoRequest;
import com.dalnenia.copaamerica.services.ServiceManager;
import com.dalnenia.copaamerica.util.ButtonUtils;
import com.dalnenia.copaamerica.util.DateUtils;
import com.dalnenia.copaamerica.util.SystemUtils;
import com.dalnenia.copaamerica.views.TextViewCustom;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

public class MatchGlobalAdapter extends BaseAdapter {

    /**
     * One entry per list row; each array holds the items of that row, and a null element marks an
     * empty slot. Rows at type 1 and type 2 positions need at least two elements, because getView
     * reads index 1 without a length check.
     */
    private ArrayList<NewsVideoRequest[]> data;

    private BaseActivity context;
    private LayoutInflater inflater;

    /**
     * Card height in pixels, computed once here and reused by all three layouts so cards in every
     * row share one height.
     */
    private int heightCell;

    public MatchGlobalAdapter (BaseActivity context, ArrayList<NewsVideoRequest[]> data){
        this.data = data;

        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Float arithmetic, truncated only at the end: if calcSize(65) gave 1000 and dpToPx(32)
        // gave 64, mWidth is 936, 936 * 5 / 16 is 292.5, and heightCell becomes 292.
        float mWidth = (context.calcSize(65)- SystemUtils.dpToPx(context, 32));
        heightCell = (int)(mWidth * 5/16);
    }

    /**
     * One listener instance serves every card; it learns which item was tapped only from the tag
     * that getView stores on the card under R.string.custom_tag.
     */
    private View.OnClickListener cellClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A view without that keyed tag yields null and the tap does nothing.
            NewsVideoRequest newsVideoRequest = (NewsVideoRequest) view.getTag(R.string.custom_tag);
            if(newsVideoRequest != null){
                // News items are matched by getIdNew, everything else by getIdVideo; both branches
                // otherwise build the list the same way.
                if(newsVideoRequest.getTipo().equals("noticia")){

                    int position=0;
                    int posCur = 0;
                    ArrayList<NewsVideoRequest> news =  new ArrayList<NewsVideoRequest> ();

                    // Flattens rows in order, skipping null slots, so the list indexes match
                    // reading order: rows [A,null],[B,C],[D,E] give [A,B,C,D,E], and tapping C
                    // yields position 2. News and video items go into the same list.
                    for(NewsVideoRequest[] rows : data){
                        for (NewsVideoRequest r : rows){
                            if(r!=null){
                                // There is no break, so if several items share the id the last one
                                // wins; if none matches, position stays 0.
                                if(r.getIdNew() == newsVideoRequest.getIdNew()) {
                                    position = posCur;
                                }
                                news.add(r);
                                posCur++;
                            }
                        }
                    }

                    // The detail screen receives the whole flattened list plus the start index, so
                    // it can page through every item of the adapter.
                    ButtonUtils.getInstance(context).detailThis(news, 2, position);
                } else {
                    int position=0;
                    int posCur = 0;
                    ArrayList<NewsVideoRequest> videos =  new ArrayList<NewsVideoRequest> ();
                    for(NewsVideoRequest[] rows : data){
                        for (NewsVideoRequest r : rows){
                            if(r!=null){
                                if(r.getIdVideo() == newsVideoRequest.getIdVideo()) {
                                    position = posCur;
                                }
                                videos.add(r);
                                posCur++;
                            }
                        }
                    }

                    ButtonUtils.getInstance(context).detailThis(videos, 2, position);
                }
            }
        }
    };

    @Override
    public int getCount() {
        // Counts rows, not items; a row holding two cards is one list entry.
        return data.size();
    }

    @Override
    public NewsVideoRequest[] getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Layouts cycle by position: rows 0, 3, 6 get type 0; rows 1, 4, 7 get type 1; rows 2, 5,
        // 8 get type 2.
        return position % 3;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of values getItemViewType can return, because ListView keeps one
        // recycle pool per type and indexes those pools by the type value.
        return 3;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // ListView only hands back a view from the same type pool, so a recycled view already
        // carries a holder built for this layout.
        View vi = convertView;

        final NewsVideoRequest[] row = getItem(position);
        int viewType = getItemViewType(position);

        // Inflation and findViewById run only for new views; the binding below runs on every call,
        // so all state a row sets must be reset there for reused views.
        if(vi == null) {
            ViewHolder viewHolder = new ViewHolder();
            switch (viewType) {
                case 0: {
                    vi = inflater.inflate(R.layout.home_item_row_1, parent, false);

                    viewHolder.textView_itemLabelCategoria1= (TextViewCustom) vi.findViewById(R.id.textView_itemLabelCategoria1);
                    viewHolder.textView_homeItemTitle1 = (TextViewCustom) vi.findViewById(R.id.textView_homeItemTitle1);
                    viewHolder.textView_homeItemDate1 = (TextViewCustom) vi.findViewById(R.id.textView_homeItemDate1);
                    viewHolder.textView_homeItemLabel1 = (TextViewCustom) vi.findViewById(R.id.textView_homeItemLabel1);
                    viewHolder.imageButton_play1 = (ImageButton) vi.findViewById(R.id.imageButton_play1);
                    viewHolder.image_display1 = (ImageView) vi.findViewById(R.id.image_display1);

                    viewHolder.textView_homeItemTitle1.setType(TextViewCustom.MEDIUMCOND);
                    viewHolder.textView_homeItemDate1.setType(TextViewCustom.MEDIUMCOND);

                    viewHolder.progressBar_loading1 = (ProgressBar)vi.findViewById(R.id.progressBar_loading1);
                    viewHolder.cardView1 = (RelativeLayout)vi.findViewById(R.id.cardView1);

                    // AbsListView.LayoutParams, not LinearLayout ones, are used here; width fills
                    // the row and height is the shared card height.
                    AbsListView.LayoutParams cardView1Params = new AbsListView.LayoutParams(
                            AbsListView.LayoutParams.MATCH_PARENT,  heightCell);

                    viewHolder.cardView1.setLayoutParams(cardView1Params);

                    break;
                }
                case 1: {
                    vi = inflater.inflate(R.layout.home_item_row_2_publi, parent, false);

                    viewHolder.textView_itemLabelCategoria1= (TextViewCustom) vi.findViewById(R.id.textView_itemLabelCategoria1);
                    viewHolder.textView_homeItemTitle1 = (TextViewCustom) vi.findViewById(R.id.textView_homeItemTitle1);
                    viewHolder.textView_homeItemDate1 = (TextViewCustom) vi.findViewById(R.id.textView_homeItemDate1);
                    viewHolder.textView_homeItemLabel1 = (TextViewCustom) vi.findViewById(R.id.textView_homeItemLabel1);
                    viewHolder.imageButton_play1 = (ImageButton) vi.findViewById(R.id.imageButton_play1);
                    viewHolder.image_display1 = (ImageView) vi.findViewById(R.id.image_display1);

                    viewHolder.cardView1 = (RelativeLayout)vi.findViewById(R.id.cardView1);

                    viewHolder.textView_homeItemTitle1.setType(TextViewCustom.MEDIUMCOND);
                    viewHolder.textView_homeItemDate1.setType(TextViewCustom.MEDIUMCOND);

                    // Right-hand card width: with calcSize(65) at 1000 and dpToPx(48) at 96, (1000
                    // - 96) * 0.56 is 506.24, truncated to 506 pixels.
                    float mWidthLeftH = (context.calcSize(65)- SystemUtils.dpToPx(context, 48));
                    int mWidthLeft = (int)(mWidthLeftH * 0.56);
                    LinearLayout.LayoutParams cardView2Params = new LinearLayout.LayoutParams(
                            mWidthLeft, heightCell);

                    viewHolder.progressBar_loading1 = (ProgressBar)vi.findViewById(R.id.progressBar_loading1);
                    viewHolder.webView = (WebView)vi.findViewById(R.id.webview);

                    viewHolder.cardView2 = (RelativeLayout)vi.findViewById(R.id.cardView2);

                    LinearLayout.LayoutParams cardView1Params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,  heightCell);
                    // The 10dp left margin on the full-width card leaves a gap between it and the
                    // fixed-width card next to it.
                    cardView1Params.setMargins(SystemUtils.dpToPx(context,10),0,0,0);
                    viewHolder.cardView1.setLayoutParams(cardView1Params);
                    viewHolder.cardView2.setLayoutParams(cardView2Params);

                    break;
                }
                case 2: {
                    vi = inflater.inflate(R.layout.home_item_row_2, parent, false);


                    viewHolder.textView_itemLabelCategoria1= (TextViewCustom) vi.findViewById(R.id.textView_itemLabelCategoria1);
                    viewHolder.textView_homeItemTitle1 = (TextViewCustom) vi.findViewById(R.id.textView_homeItemTitle1);
                    viewHolder.textView_homeItemDate1 = (TextViewCustom) vi.findViewById(R.id.textView_homeItemDate1);
                    viewHolder.textView_homeItemLabel1 = (TextViewCustom) vi.findViewById(R.id.textView_homeItemLabel1);
                    viewHolder.imageButton_play1 = (ImageButton) vi.findViewById(R.id.imageButton_play1);
                    viewHolder.image_display1 = (ImageView) vi.findViewById(R.id.image_display1);

                    viewHolder.cardView1 = (RelativeLayout)vi.findViewById(R.id.cardView1);

                    // Left card width: with calcSize(65) at 1000 and dpToPx(32) at 64, 936 * 0.42
                    // is 393.12, truncated to 393 pixels; the right card fills what remains.
                    float mWidthRight = (context.calcSize(65)- SystemUtils.dpToPx(context, 32));
                    int mWidthLeftRow2 = (int)(mWidthRight * 0.42);
                    LinearLayout.LayoutParams rowItem2 = new LinearLayout.LayoutParams(
                            mWidthLeftRow2, heightCell);
                    viewHolder.cardView1.setLayoutParams(rowItem2);

                    viewHolder.progressBar_loading1 = (ProgressBar)vi.findViewById(R.id.progressBar_loading1);

                    viewHolder.textView_homeItemTitle1.setType(TextViewCustom.MEDIUMCOND);
                    viewHolder.textView_homeItemDate1.setType(TextViewCustom.MEDIUMCOND);

                    viewHolder.textView_itemLabelCategoria2= (TextViewCustom) vi.findViewById(R.id.textView_itemLabelCategoria2);
                    viewHolder.textView_homeItemTitle2 = (TextViewCustom) vi.findViewById(R.id.textView_homeItemTitle2);
                    viewHolder.textView_homeItemDate2 = (TextViewCustom) vi.findViewById(R.id.textView_homeItemDate2);
                    viewHolder.textView_homeItemLabel2 = (TextViewCustom) vi.findViewById(R.id.textView_homeItemLabel2);
                    viewHolder.imageButton_play2 = (ImageButton) vi.findViewById(R.id.imageButton_play2);
                    viewHolder.image_display2 = (ImageView) vi.findViewById(R.id.image_display2);

                    viewHolder.cardView2 = (RelativeLayout)vi.findViewById(R.id.cardView2);

                    viewHolder.textView_homeItemTitle2.setType(TextViewCustom.MEDIUMCOND);
                    viewHolder.textView_homeItemDate2.setType(TextViewCustom.MEDIUMCOND);

                    LinearLayout.LayoutParams cardView2Params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, heightCell);
                    cardView2Params.setMargins(SystemUtils.dpToPx(context,10),0,0,0);
                    viewHolder.cardView2.setLayoutParams(cardView2Params);

                    viewHolder.progressBar_loading2 = (ProgressBar)vi.findViewById(R.id.progressBar_loading2);

                    break;
                }
                case 3:
                    vi = inflater.inflate(R.layout.home_item_row_2, parent, false);

                    viewHolder.textView_itemLabelCategoria1= (TextViewCustom) vi.findViewById(R.id.textView_itemLabelCategoria1);
                    viewHolder.textView_homeItemTitle1 = (TextViewCustom) vi.findViewById(R.id.textView_homeItemTitle1);
                    viewHolder.textView_homeItemDate1 = (TextViewCustom) vi.findViewById(R.id.textView_homeItemDate1);
                    viewHolder.textView_homeItemLabel1 = (TextViewCustom) vi.findViewById(R.id.textView_homeItemLabel1);
                    viewHolder.imageButton_play1 = (ImageButton) vi.findViewById(R.id.imageButton_play1);
                    viewHolder.image_display1 = (ImageView) vi.findViewById(R.id.image_display1);

                    viewHolder.cardView1 = (RelativeLayout)vi.findViewById(R.id.cardView1);
                    viewHolder.progressBar_loading1 = (ProgressBar)vi.findViewById(R.id.progressBar_loading1);

                    viewHolder.textView_itemLabelCategoria2= (TextViewCustom) vi.findViewById(R.id.textView_itemLabelCategoria2);
                    viewHolder.textView_homeItemTitle2 = (TextViewCustom) vi.findViewById(R.id.textView_homeItemTitle2);
                    viewHolder.textView_homeItemDate2 = (TextViewCustom) vi.findViewById(R.id.textView_homeItemDate2);
                    viewHolder.textView_homeItemLabel2 = (TextViewCustom) vi.findViewById(R.id.textView_homeItemLabel2);
                    viewHolder.imageButton_play2 = (ImageButton) vi.findViewById(R.id.imageButton_play2);
                    viewHolder.image_display2 = (ImageView) vi.findViewById(R.id.image_display2);

                    viewHolder.cardView2 = (RelativeLayout)vi.findViewById(R.id.cardView2);
                    viewHolder.progressBar_loading2 = (ProgressBar)vi.findViewById(R.id.progressBar_loading2);

                    break;
            }

            if (vi != null) {
                // Stores the holder as the view's untagged tag, which the binding step reads back
                // on this and later calls.
                vi.setTag(viewHolder);
            }
        }


        // Only NullPointerException and ClassCastException are caught; they are printed and the
        // partly bound view is still returned. Other exceptions, such as a short row array or a
        // malformed color string in setTag, reach the ListView.
        try {
            assert vi != null;
            // The holder always comes from the view's tag, whether the view was just inflated or
            // recycled.
            ViewHolder holder = (ViewHolder) vi.getTag();

            switch (viewType) {
                case 0:
                    // An empty slot is made INVISIBLE rather than GONE so it keeps its space and
                    // the row layout stays aligned.
                    if (row[0] != null) {
                        // Only the literal "noticia" counts as news; any other tipo is shown as a
                        // video with a play button and the video type description.
                        if(row[0].getTipo().equals("noticia")){
                            holder.imageButton_play1.setVisibility(View.GONE);
                            holder.textView_homeItemLabel1.setVisibility(View.GONE);
                        } else {
                            holder.imageButton_play1.setVisibility(View.VISIBLE);
                            holder.textView_homeItemLabel1.setVisibility(View.VISIBLE);
                            holder.textView_homeItemLabel1.setText(row[0].getIdVideoTypeVideoType().getDescription());
                            holder.textView_homeItemLabel1.setVisibility(View.VISIBLE);

                            // A fresh listener is set on each bind, replacing the one from the row
                            // this view showed before, so play always starts the current row's
                            // item.
                            holder.imageButton_play1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ButtonUtils.getInstance(context).videoThisVAST(row[0]);
                                }
                            });
                        }

                        setTag(row[0], holder.textView_itemLabelCategoria1);
                        holder.textView_homeItemTitle1.setText(row[0].getTitle());
                        holder.textView_homeItemDate1.setText(DateUtils.getNewFormattedDate(context, row[0].getDate()));

                        // Each holder makes its targets once, so a new load on a recycled row
                        // replaces the row's earlier request, and a target already handed to
                        // Picasso stays held.
                        holder.initTargets();
                        // The wide card prefers the wide image and falls back to the small one
                        // only when the wide URL is null.
                        String mImage = row[0].getWideImage()!=null?row[0].getWideImage():row[0].getSmallImage();
                        Picasso.with(context).load(mImage).placeholder(R.drawable.place_holder).into(holder.target1);

                        // The keyed tag carries the item to cellClickListener; using a key keeps
                        // it apart from the holder stored as the root view's plain tag.
                        holder.cardView1.setTag(R.string.custom_tag , row[0]);
                        holder.cardView1.setOnClickListener(cellClickListener);
                        holder.cardView1.setVisibility(View.VISIBLE);

                    } else {
                        holder.cardView1.setVisibility(View.INVISIBLE);
                    }

                    break;
                case 1:

                    if (row[0] != null) {
                        if(row[0].getTipo().equals("noticia")){
                            holder.imageButton_play1.setVisibility(View.GONE);
                            holder.textView_homeItemLabel1.setVisibility(View.GONE);
                        } else {
                            holder.imageButton_play1.setVisibility(View.VISIBLE);
                            holder.textView_homeItemLabel1.setVisibility(View.VISIBLE);
                            holder.textView_homeItemLabel1.setText(row[0].getIdVideoTypeVideoType().getDescription());

                            holder.imageButton_play1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ButtonUtils.getInstance(context).videoThisVAST(row[0]);
                                }
                            });
                        }

                        setTag(row[0], holder.textView_itemLabelCategoria1);
                        holder.textView_homeItemTitle1.setText(row[0].getTitle());
                        holder.textView_homeItemDate1.setText(DateUtils.getNewFormattedDate(context, row[0].getDate()));

                        holder.initTargets();
                        // In this layout the left card loads the medium image and the right card
                        // the small one; the type 2 layout does the reverse.
                        String mImage = row[0].getMediumImage();
                        Picasso.with(context).load(mImage).placeholder(R.drawable.place_holder).into(holder.target1);

                        holder.cardView1.setTag(R.string.custom_tag , row[0]);
                        holder.cardView1.setOnClickListener(cellClickListener);
                        holder.cardView1.setVisibility(View.VISIBLE);
                    } else {
                        holder.cardView1.setVisibility(View.INVISIBLE);
                    }

                    // Second slot of a type 1 row; index 1 is read without a length check.
                    if (row[1] != null) {
                        if(row[1].getTipo().equals("noticia")){
                            holder.imageButton_play2.setVisibility(View.GONE);
                            holder.textView_homeItemLabel2.setVisibility(View.GONE);
                        } else {
                            holder.imageButton_play2.setVisibility(View.VISIBLE);
                            holder.textView_homeItemLabel2.setVisibility(View.VISIBLE);
                            holder.textView_homeItemLabel2.setText(row[1].getIdVideoTypeVideoType().getDescription());

                            holder.imageButton_play2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ButtonUtils.getInstance(context).videoThisVAST(row[1]);
                                }
                            });
                        }

                        setTag(row[1], holder.textView_itemLabelCategoria2);
                        holder.textView_homeItemTitle2.setText(row[1].getTitle());
                        holder.textView_homeItemDate2.setText(DateUtils.getNewFormattedDate(context, row[1].getDate()));

                        holder.initTargets();
                        Picasso.with(context).load(row[1].getSmallImage()).placeholder(R.drawable.place_holder).into(holder.target2);
                        holder.cardView2.setTag(R.string.custom_tag , row[1]);
                        holder.cardView2.setOnClickListener(cellClickListener);
                        holder.cardView2.setVisibility(View.VISIBLE);
                    } else {
                        // When the second slot is empty, the WebView loads the URL from
                        // ServiceManager; this branch leaves cardView2's visibility as it was.
                        String complementUrl = ServiceManager.getInstance(context).getUrlCardPublicity();
                        holder.webView.loadUrl(complementUrl);
                    }

                    break;
                case 2:

                    if (row[0] != null) {
                        if(row[0].getTipo().equals("noticia")){
                            holder.imageButton_play1.setVisibility(View.GONE);
                            holder.textView_homeItemLabel1.setVisibility(View.GONE);
                        } else {
                            holder.imageButton_play1.setVisibility(View.VISIBLE);
                            holder.textView_homeItemLabel1.setVisibility(View.VISIBLE);
                            holder.textView_homeItemLabel1.setText(row[0].getIdVideoTypeVideoType().getDescription());

                            holder.imageButton_play1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ButtonUtils.getInstance(context).videoThisVAST(row[0]);
                                }
                            });
                        }

                        setTag(row[0], holder.textView_itemLabelCategoria1);
                        holder.textView_homeItemTitle1.setText(row[0].getTitle());
                        holder.textView_homeItemDate1.setText(DateUtils.getNewFormattedDate(context, row[0].getDate()));

                        holder.initTargets();
                        // Type 2 left card loads the small image into target1.
                        Picasso.with(context).load(row[0].getSmallImage()).placeholder(R.drawable.place_holder).into(holder.target1);
                        holder.cardView1.setTag(R.string.custom_tag , row[0]);
                        holder.cardView1.setOnClickListener(cellClickListener);
                        holder.cardView1.setVisibility(View.VISIBLE);
                    } else {
                        holder.cardView1.setVisibility(View.INVISIBLE);
                    }

                    if (row[1] != null) {
                        if(row[1].getTipo().equals("noticia")){
                            holder.imageButton_play2.setVisibility(View.GONE);
                            holder.textView_homeItemLabel2.setVisibility(View.GONE);
                        } else {
                            holder.imageButton_play2.setVisibility(View.VISIBLE);
                            holder.textView_homeItemLabel2.setVisibility(View.VISIBLE);
                            holder.textView_homeItemLabel2.setText(row[1].getIdVideoTypeVideoType().getDescription());

                            holder.imageButton_play2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ButtonUtils.getInstance(context).videoThisVAST(row[1]);
                                }
                            });
                        }

                        setTag(row[1], holder.textView_itemLabelCategoria2);
                        holder.textView_homeItemTitle2.setText(row[1].getTitle());
                        holder.textView_homeItemDate2.setText(DateUtils.getNewFormattedDate(context, row[1].getDate()));

                        holder.initTargets();
                        // Type 2 right card loads the medium image into target2.
                        Picasso.with(context).load(row[1].getMediumImage()).placeholder(R.drawable.place_holder).into(holder.target2);
                        holder.cardView2.setTag(R.string.custom_tag , row[1]);
                        holder.cardView2.setOnClickListener(cellClickListener);
                        holder.cardView2.setVisibility(View.VISIBLE);
                    } else {
                        // As with the left card, an empty right slot keeps its space.
                        holder.cardView2.setVisibility(View.INVISIBLE);
                    }

                    break;
            }

        }catch (NullPointerException e) {
            e.printStackTrace();
        } catch ( ClassCastException e ) {
            e.printStackTrace();
        }

        return vi;
    }

    /**
     * Shows the item's tag text on the given label, tinting its background when a color string is
     * present, and hides the label when the item has no tag.
     */
    private void setTag(NewsVideoRequest row, TextViewCustom view) {
        if(row.getTag()!=null){
            view.setVisibility(View.VISIBLE);
            if(row.getColor_tag()!=null){
                // Color string order is r,g,b,a: "255,0,0,128" parses to Color.argb(128, 255, 0,
                // 0), a half-transparent red. Fewer than four parts or any part that is not a
                // plain integer throws, and that exception is not caught by getView.
                String[] tag_color = row.getColor_tag().split(",");

                int a = Integer.parseInt(tag_color[3]);
                int r = Integer.parseInt(tag_color[0]);
                int g = Integer.parseInt(tag_color[1]);
                int b = Integer.parseInt(tag_color[2]);
                view.setBackgroundColor(Color.argb(a,r,g,b));
            }
            // Text is set after the color so both the tinted and untinted paths show the tag.
            view.setText(row.getTag());
        } else {
            // GONE, unlike empty cards, lets the label take no space at all.
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the child views of one inflated row so binding avoids findViewById; fields a layout
     * does not contain stay null.
     */
    public static class ViewHolder {

        public RelativeLayout cardView1;
        public TextViewCustom textView_itemLabelCategoria1;
        public TextViewCustom textView_homeItemTitle1;
        public TextViewCustom textView_homeItemDate1;
        public TextViewCustom textView_homeItemLabel1;
        public ProgressBar progressBar_loading1;
        public ImageButton imageButton_play1;
        public ImageView image_display1;

        /**
         * These second-card fields are assigned only for type 1 and type 2 layouts and remain null
         * in a type 0 row.
         */
        public RelativeLayout cardView2;
        public TextViewCustom textView_itemLabelCategoria2;
        public TextViewCustom textView_homeItemTitle2;
        public TextViewCustom textView_homeItemDate2;
        public TextViewCustom textView_homeItemLabel2;
        public ProgressBar progressBar_loading2;
        public ImageButton imageButton_play2;
        public ImageView image_display2;

        /**
         * Assigned only in the type 1 layout, which is the only one that loads a URL into it.
         */
        public WebView webView;

        /**
         * Kept as fields because Picasso holds a Target only weakly; without this strong reference
         * a target could be collected before its bitmap arrives and the image would never appear.
         */
        public CustomTarget target1;
        public CustomTarget target2;

        /**
         * A target is made only for an image view the inflated layout has, and only once per
         * holder. For a one-card row, target2 stays null.
         */
        public void initTargets() {
            if(image_display1 != null && target1 == null)
                target1 = new CustomTarget(image_display1, progressBar_loading1);
            if(image_display2 != null && target2 == null)
                target2 = new CustomTarget(image_display2, progressBar_loading2);
        }

        /**
         * Picasso target that draws the loaded bitmap into one card's image view and hides that
         * card's progress bar. It is an inner class, so each instance keeps a reference to its
         * holder.
         */
        public class CustomTarget implements Target {
            public ImageView image;
            public ProgressBar progressBar;
            public CustomTarget(ImageView image,ProgressBar progressBar) {
                this.progressBar = progressBar;
                this.image = image;
            }

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                if(image!=null){
                    image.setImageBitmap(bitmap);
                }
                progressBar.setVisibility(View.GONE);
            }

            /**
             * Empty body: on a failed load the progress bar stays as it was and the image view
             * keeps what it last showed.
             */
            @Override
            public void onBitmapFailed(Drawable errorDrawable) {

            }

            /**
             * Picasso passes the placeholder set in getView here before loading; the body is
             * empty, so the image view keeps its previous content until onBitmapLoaded runs.
             */
            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        }
    }
}
