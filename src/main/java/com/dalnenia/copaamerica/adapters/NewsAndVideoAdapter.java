/*
 * Feeds a ListView with rows of news and video cards: each row is one array from the list it is
 * given, and each array slot fills one card. A row's position modulo 4 picks one of four layouts.
 * Types 0 and 3 show three cards, type 2 shows two, and type 1 shows one card plus a WebView.
 * getView inflates a layout and caches its child views in a ViewHolder only when no recycled view
 * is offered, then hands the holder to fillTripleType or fillDoubleType. These set texts, category
 * labels, play buttons, Picasso image loads and click tags. Tapping a card runs one shared
 * listener that flattens every row into a single list and opens it at the tapped item; tapping a
 * play icon starts that slot's video.
 */
package com.dalnenia.copaamerica.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dalnenia.copaamerica.GlobalData;
import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.activities.BaseActivity;
import com.dalnenia.copaamerica.model.requests.NewsVideoRequest;
import com.dalnenia.copaamerica.services.ServiceManager;
import com.dalnenia.copaamerica.util.ButtonUtils;
import com.dalnenia.copaamerica.util.DateUtils;
import com.dalnenia.copaamerica.views.TextViewCustom;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

public class NewsAndVideoAdapter extends BaseAdapter {
    /**
     * One entry per list row; each array holds that row's items by slot, with null marking an
     * empty slot.
     */
    private ArrayList<NewsVideoRequest[]> data;
    private LayoutInflater inflater;
    /**
     * Used for Picasso, ButtonUtils, ServiceManager and DateUtils calls, and cast through
     * getApplication() to GlobalData for analytics.
     */
    private BaseActivity context;
    /**
     * Shared by every card of every row; it finds the tapped item from the card's keyed tag rather
     * than from the row position, so it stays correct when rows are recycled.
     */
    private View.OnClickListener cellClickListener= new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The item was stored under R.string.custom_tag when the card was filled; a view
            // without that tag gives null, and the unbraced if below then skips the whole
            // news/video branch, so the tap does nothing.
            NewsVideoRequest video = (NewsVideoRequest) v.getTag(R.string.custom_tag);
            if(video != null)
            if( video.getTipo().equals("noticia"))
            {
                // Flattens every row, in list order and then slot order, into one list so the
                // detail screen can page through all items. Example: rows [a,b,c], [d,null],
                // [e,f,g] and a tap on f give temp = [a,b,c,d,e,f,g] and posSeleccionado = 5.
                ArrayList<NewsVideoRequest> temp = new ArrayList<>();
                int i = 0;
                int posSeleccionado = 0;
                for (NewsVideoRequest[] pair : data) {
                    for (NewsVideoRequest item : pair) {
                        // Null slots are skipped and don't advance i, so posSeleccionado indexes
                        // into temp, not into the row/slot grid.
                        if (item != null) {
                            // Every item, news or video, is compared by getIdNew. The loop never
                            // stops at a match, so when several items share the id the last one
                            // wins; with no match the position stays 0.
                            if (item.getIdNew() == video.getIdNew())
                                posSeleccionado = i;

                            temp.add(item);
                            i++;
                        }
                    }

                }
                // Opens the detail view with the flattened list, the fixed argument 2 and the
                // index of the tapped item.
                ButtonUtils.getInstance(context).detailThis(temp,2,posSeleccionado);
            }
            else
            {
                // Any tipo other than "noticia" takes this branch: items are matched by
                // getIdVideo, with the same flattening, last-match and default-0 rules as the news
                // branch.
                ArrayList<NewsVideoRequest> temp = new ArrayList<>();
                int i = 0;
                int posSeleccionado = 0;
                for (NewsVideoRequest[] pair : data) {
                    for (NewsVideoRequest item : pair) {
                        if (item != null) {
                            if (item.getIdVideo() == video.getIdVideo())
                                posSeleccionado = i;

                            temp.add(item);
                            i++;
                        }
                    }
                }
                ButtonUtils.getInstance(context).detailThis(temp,2,posSeleccionado);
            }

        }
    };

    /**
     * Keeps the caller's list itself, not a copy, and gets the inflater from the activity once for
     * all rows.
     */
    public NewsAndVideoAdapter(BaseActivity context, ArrayList<NewsVideoRequest[]> video) {
        this.data = video;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public NewsVideoRequest[] getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0; nothing in this adapter reads item ids.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Row types cycle every four positions: 0 gives three cards, 1 gives one card and a
        // WebView, 2 gives two cards, 3 gives three cards again. Example: position 9 gives 9 % 4 =
        // 1, so that row shows one card and the WebView.
        return position % 4;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of values getItemViewType can return (0 to 3). The ListView then
        // keeps one recycle pool per type and only offers a convertView inflated for the same
        // type, which the holder cast in getView relies on.
        return 4;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // A non-null convertView already carries a holder built for this row type, so only binding
        // happens for it.
        View vi = convertView;
        // The array must be long enough for the slots its type reads: three for types 0 and 3, two
        // for types 1 and 2. A shorter array throws ArrayIndexOutOfBoundsException, which getView
        // does not catch.
        NewsVideoRequest[] video = getItem(i);
        int type = getItemViewType(i);

        if (convertView == null) {

            ViewHolder holder = new ViewHolder();

            switch (type) {
                // Types 0 and 3 both inflate news_filter_row_2 and look up all three card slots.
                case 0:
                    vi = inflater.inflate(R.layout.news_filter_row_2, viewGroup, false);

                    holder.textView_itemLabelCategoria1 = (TextViewCustom) vi.findViewById(R.id.textView_itemLabelCategoria1);
                    holder.textView_newsItemDate1 = (TextViewCustom) vi.findViewById(R.id.textView_newsItemDate1);
                    holder.textView_newsItemTitle1 = (TextViewCustom) vi.findViewById(R.id.textView_newsItemTitle1);
                    holder.imageView_play1 = (ImageView) vi.findViewById(R.id.imageView_play1);
                    holder.image_display1 = (ImageView) vi.findViewById(R.id.image_display1);
                    holder.progressBar_loading1 = (ProgressBar) vi.findViewById(R.id.progressBar_loading1);
                    holder.cardView1 = (RelativeLayout) vi.findViewById(R.id.cardView1);
                    // The text style is set once at inflation, so a recycled row keeps it without
                    // repeating the call.
                    holder.textView_newsItemDate1.setType(TextViewCustom.MEDIUMCOND);
                    holder.textView_newsItemTitle1.setType(TextViewCustom.MEDIUMCOND);

                    holder.textView_itemLabelCategoria2 = (TextViewCustom) vi.findViewById(R.id.textView_itemLabelCategoria2);
                    holder.textView_newsItemDate2 = (TextViewCustom) vi.findViewById(R.id.textView_newsItemDate2);
                    holder.textView_newsItemTitle2 = (TextViewCustom) vi.findViewById(R.id.textView_newsItemTitle2);
                    holder.imageView_play2 = (ImageView) vi.findViewById(R.id.imageView_play2);
                    holder.image_display2 = (ImageView) vi.findViewById(R.id.image_display2);
                    holder.progressBar_loading2 = (ProgressBar) vi.findViewById(R.id.progressBar_loading2);
                    holder.cardView2 = (RelativeLayout) vi.findViewById(R.id.cardView2);
                    holder.textView_newsItemDate2.setType(TextViewCustom.MEDIUMCOND);
                    holder.textView_newsItemTitle2.setType(TextViewCustom.MEDIUMCOND);

                    holder.textView_itemLabelCategoria3 = (TextViewCustom) vi.findViewById(R.id.textView_itemLabelCategoria3);
                    holder.textView_newsItemDate3 = (TextViewCustom) vi.findViewById(R.id.textView_newsItemDate3);
                    holder.textView_newsItemTitle3 = (TextViewCustom) vi.findViewById(R.id.textView_newsItemTitle3);
                    holder.imageView_play3 = (ImageView) vi.findViewById(R.id.imageView_play3);
                    holder.image_display3 = (ImageView) vi.findViewById(R.id.image_display3);
                    holder.progressBar_loading3 = (ProgressBar) vi.findViewById(R.id.progressBar_loading3);
                    holder.cardView3 = (RelativeLayout) vi.findViewById(R.id.cardView3);
                    holder.textView_newsItemDate3.setType(TextViewCustom.MEDIUMCOND);
                    holder.textView_newsItemTitle3.setType(TextViewCustom.MEDIUMCOND);

                    break;
                // Type 1 looks up only the first card's views and the WebView; the holder fields
                // for slots 2 and 3 stay null.
                case 1:
                    vi = inflater.inflate(R.layout.news_filter_row_1, viewGroup, false);


                    holder.textView_itemLabelCategoria1 = (TextViewCustom) vi.findViewById(R.id.textView_itemLabelCategoria1);
                    holder.textView_newsItemDate1 = (TextViewCustom) vi.findViewById(R.id.textView_newsItemDate1);
                    holder.textView_newsItemTitle1 = (TextViewCustom) vi.findViewById(R.id.textView_newsItemTitle1);
                    holder.imageView_play1 = (ImageView) vi.findViewById(R.id.imageView_play1);
                    holder.image_display1 = (ImageView) vi.findViewById(R.id.image_display1);
                    holder.progressBar_loading1 = (ProgressBar) vi.findViewById(R.id.progressBar_loading1);
                    holder.cardView1 = (RelativeLayout) vi.findViewById(R.id.cardView1);
                    holder.textView_newsItemDate1.setType(TextViewCustom.MEDIUMCOND);
                    holder.textView_newsItemTitle1.setType(TextViewCustom.MEDIUMCOND);
                    holder.webView = (WebView)vi.findViewById(R.id.webview);


                    break;
                // Type 2 looks up the first two slots and no WebView, so when its second slot is
                // empty fillDoubleType hides card 2 instead of loading the URL.
                case 2:
                    vi = inflater.inflate(R.layout.news_filter_row_3, viewGroup, false);

                    holder.textView_itemLabelCategoria1 = (TextViewCustom) vi.findViewById(R.id.textView_itemLabelCategoria1);
                    holder.textView_newsItemDate1 = (TextViewCustom) vi.findViewById(R.id.textView_newsItemDate1);
                    holder.textView_newsItemTitle1 = (TextViewCustom) vi.findViewById(R.id.textView_newsItemTitle1);
                    holder.imageView_play1 = (ImageView) vi.findViewById(R.id.imageView_play1);
                    holder.image_display1 = (ImageView) vi.findViewById(R.id.image_display1);
                    holder.progressBar_loading1 = (ProgressBar) vi.findViewById(R.id.progressBar_loading1);
                    holder.cardView1 = (RelativeLayout) vi.findViewById(R.id.cardView1);
                    holder.textView_newsItemDate1.setType(TextViewCustom.MEDIUMCOND);
                    holder.textView_newsItemTitle1.setType(TextViewCustom.MEDIUMCOND);

                    holder.textView_itemLabelCategoria2 = (TextViewCustom) vi.findViewById(R.id.textView_itemLabelCategoria2);
                    holder.textView_newsItemDate2 = (TextViewCustom) vi.findViewById(R.id.textView_newsItemDate2);
                    holder.textView_newsItemTitle2 = (TextViewCustom) vi.findViewById(R.id.textView_newsItemTitle2);
                    holder.imageView_play2 = (ImageView) vi.findViewById(R.id.imageView_play2);
                    holder.image_display2 = (ImageView) vi.findViewById(R.id.image_display2);
                    holder.progressBar_loading2 = (ProgressBar) vi.findViewById(R.id.progressBar_loading2);
                    holder.cardView2 = (RelativeLayout) vi.findViewById(R.id.cardView2);
                    holder.textView_newsItemDate2.setType(TextViewCustom.MEDIUMCOND);
                    holder.textView_newsItemTitle2.setType(TextViewCustom.MEDIUMCOND);


                    break;
                // Same layout and lookups as case 0, so type 3 rows are built like type 0 rows but
                // recycled in their own pool.
                case 3:
                    vi = inflater.inflate(R.layout.news_filter_row_2, viewGroup, false);


                    holder.textView_itemLabelCategoria1 = (TextViewCustom) vi.findViewById(R.id.textView_itemLabelCategoria1);
                    holder.textView_newsItemDate1 = (TextViewCustom) vi.findViewById(R.id.textView_newsItemDate1);
                    holder.textView_newsItemTitle1 = (TextViewCustom) vi.findViewById(R.id.textView_newsItemTitle1);
                    holder.imageView_play1 = (ImageView) vi.findViewById(R.id.imageView_play1);
                    holder.image_display1 = (ImageView) vi.findViewById(R.id.image_display1);
                    holder.progressBar_loading1 = (ProgressBar) vi.findViewById(R.id.progressBar_loading1);
                    holder.cardView1 = (RelativeLayout) vi.findViewById(R.id.cardView1);
                    holder.textView_newsItemDate1.setType(TextViewCustom.MEDIUMCOND);
                    holder.textView_newsItemTitle1.setType(TextViewCustom.MEDIUMCOND);

                    holder.textView_itemLabelCategoria2 = (TextViewCustom) vi.findViewById(R.id.textView_itemLabelCategoria2);
                    holder.textView_newsItemDate2 = (TextViewCustom) vi.findViewById(R.id.textView_newsItemDate2);
                    holder.textView_newsItemTitle2 = (TextViewCustom) vi.findViewById(R.id.textView_newsItemTitle2);
                    holder.imageView_play2 = (ImageView) vi.findViewById(R.id.imageView_play2);
                    holder.image_display2 = (ImageView) vi.findViewById(R.id.image_display2);
                    holder.progressBar_loading2 = (ProgressBar) vi.findViewById(R.id.progressBar_loading2);
                    holder.cardView2 = (RelativeLayout) vi.findViewById(R.id.cardView2);
                    holder.textView_newsItemDate2.setType(TextViewCustom.MEDIUMCOND);
                    holder.textView_newsItemTitle2.setType(TextViewCustom.MEDIUMCOND);

                    holder.textView_itemLabelCategoria3 = (TextViewCustom) vi.findViewById(R.id.textView_itemLabelCategoria3);
                    holder.textView_newsItemDate3 = (TextViewCustom) vi.findViewById(R.id.textView_newsItemDate3);
                    holder.textView_newsItemTitle3 = (TextViewCustom) vi.findViewById(R.id.textView_newsItemTitle3);
                    holder.imageView_play3 = (ImageView) vi.findViewById(R.id.imageView_play3);
                    holder.image_display3 = (ImageView) vi.findViewById(R.id.image_display3);
                    holder.progressBar_loading3 = (ProgressBar) vi.findViewById(R.id.progressBar_loading3);
                    holder.cardView3 = (RelativeLayout) vi.findViewById(R.id.cardView3);
                    holder.textView_newsItemDate3.setType(TextViewCustom.MEDIUMCOND);
                    holder.textView_newsItemTitle3.setType(TextViewCustom.MEDIUMCOND);


                    break;
            }

            // The holder goes into the view's plain tag, while the card views use the keyed tag
            // R.string.custom_tag for their item, so the two tags never overwrite each other.
            if (vi != null) vi.setTag(holder);
        }

        // A NullPointerException while binding, for example from an item whose tipo is null, is
        // caught and logged, and the row is returned filled only up to that point.
        try {
            assert vi != null;
            final ViewHolder holder = (ViewHolder) vi.getTag();
            // Binding switches on the same type used for inflation, so each fill method receives
            // holders built for the layouts it expects.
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
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return vi;
    }

    /**
     * Fills cards 1 and 2 of a type 1 or type 2 row from video[0] and video[1]. An empty first
     * slot leaves card 1 invisible. An empty second slot loads the publicity URL when the layout
     * has a WebView; otherwise card 2 is hidden.
     */
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void fillDoubleType(final ViewHolder holder, final NewsVideoRequest[] video) {


        if (video[0] != null) {
            // Any tipo other than "noticia" counts as a video and gets the play icon.
            if (video[0].getTipo().equals("noticia")) {
                holder.imageView_play1.setVisibility(View.GONE);
            } else {
                holder.imageView_play1.setVisibility(View.VISIBLE);
                // A new listener is set on every bind, so a recycled row plays the item now in the
                // slot, not the one it showed before. It logs the analytics event first, then
                // hands the item to videoThisVAST.
                holder.imageView_play1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((GlobalData)context.getApplication()).sendAnalitics("Home",
                                "Ultimo_Videos", "Video_Play");
                        ButtonUtils.getInstance(context).videoThisVAST(video[0]);
                    }
                });
            }

            // With no tag the label is GONE, so it takes no space in the card.
            if (video[0].getTag() != null) {
                holder.textView_itemLabelCategoria1.setVisibility(View.VISIBLE);
                if (video[0].getColor_tag() != null) {
                    // color_tag is read as comma-separated integers with alpha last: "255,0,0,128"
                    // gives Color.argb(128, 255, 0, 0), red at 128 of 255 opacity. Fewer than four
                    // parts throws ArrayIndexOutOfBoundsException, and a non-integer part, spaces
                    // included, throws NumberFormatException; getView catches neither.
                    String[] color = video[0].getColor_tag().split(",");
                    holder.textView_itemLabelCategoria1.setBackgroundColor(Color.argb(Integer.parseInt(color[3]), Integer.parseInt(color[0]), Integer.parseInt(color[1]), Integer.parseInt(color[2])));
                }
                holder.textView_itemLabelCategoria1.setText(video[0].getTag());


            } else {
                holder.textView_itemLabelCategoria1.setVisibility(View.GONE);
            }


            holder.textView_newsItemTitle1.setText(video[0].getTitle());

            holder.textView_newsItemDate1.setText(DateUtils.getNewFormattedDate(context, video[0].getDate()));

            // Makes, once per holder, a target for every slot whose ImageView exists, so a new
            // load on a recycled row replaces the row's earlier request. Picasso keeps only a
            // weak reference to a Target, so the holder field is what keeps the target alive until
            // the bitmap arrives.
            holder.initTargets();

            // The first card prefers the wide image and falls back to the small one. The bitmap
            // goes to target1 rather than straight into the ImageView so the target can also hide
            // the slot's progress bar.
            Picasso.with(context)
                    .load(video[0].getWideImage() != null ? video[0].getWideImage(): video[0].getSmallImage())
                    .placeholder(R.drawable.place_holder).into(holder.target1);
            // Tagging the card with its item is what lets the single shared cellClickListener know
            // which item was tapped.
            holder.cardView1.setTag(R.string.custom_tag, video[0]);
            holder.cardView1.setOnClickListener(cellClickListener);


            holder.cardView1.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the empty card's space, so the other cards stay
            // where they are in the row.
            holder.cardView1.setVisibility(View.INVISIBLE);

        }

        // Slot 2 follows the same rules as slot 1, except for the image source and what happens
        // when it is empty.
        if (video[1] != null) {

            if (video[1].getTipo().equals("noticia")) {
                holder.imageView_play2.setVisibility(View.GONE);

            } else {
                holder.imageView_play2.setVisibility(View.VISIBLE);
                holder.imageView_play2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((GlobalData)context.getApplication()).sendAnalitics("Home",
                                "Ultimo_Videos", "Video_Play");
                        ButtonUtils.getInstance(context).videoThisVAST(video[1]);

                    }
                });

            }


            if (video[1].getTag() != null) {
                holder.textView_itemLabelCategoria2.setVisibility(View.VISIBLE);
                if (video[1].getColor_tag() != null) {
                    String[] color = video[1].getColor_tag().split(",");
                    holder.textView_itemLabelCategoria2.setBackgroundColor(Color.argb(Integer.parseInt(color[3]), Integer.parseInt(color[0]), Integer.parseInt(color[1]), Integer.parseInt(color[2])));
                }
                holder.textView_itemLabelCategoria2.setText(video[1].getTag());

            } else {
                holder.textView_itemLabelCategoria2.setVisibility(View.GONE);
            }

            holder.textView_newsItemTitle2.setText(video[1].getTitle());

            holder.textView_newsItemDate2.setText(DateUtils.getNewFormattedDate(context, video[1].getDate()));



            // Cards 2 and 3 always load the small image, never the wide one.
            Picasso.with(context)
                    .load(video[1].getSmallImage())
                    .placeholder(R.drawable.place_holder).into(holder.target2);
            holder.cardView2.setTag(R.string.custom_tag, video[1]);
            holder.cardView2.setOnClickListener(cellClickListener);


            holder.cardView2.setVisibility(View.VISIBLE);
        } else if (holder.webView != null) {
            // The URL is fetched from ServiceManager and reloaded on every bind of a row whose
            // second slot is empty.
            holder.webView.loadUrl(ServiceManager.getInstance(context).getUrlCardPublicity());

        } else {
            // A type 2 row has no WebView: its second card is hidden, keeping its space.
            holder.cardView2.setVisibility(View.INVISIBLE);
        }


    }

    /**
     * Fills the three cards of a type 0 or type 3 row from video[0] to video[2], with the same
     * per-slot rules as fillDoubleType. The play icon shows only for non-news items, the category
     * label only when a tag is present, and an empty slot's card is hidden but keeps its space.
     */
    private void fillTripleType(final ViewHolder holder, final NewsVideoRequest[] video) {


        if (video[0] != null) {

            if (video[0].getTipo().equals("noticia")) {
                holder.imageView_play1.setVisibility(View.GONE);
            } else {

                holder.imageView_play1.setVisibility(View.VISIBLE);
                holder.imageView_play1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((GlobalData)context.getApplication()).sendAnalitics("Home",
                                "Ultimo_Videos", "Video_Play");
                        ButtonUtils.getInstance(context).videoThisVAST(video[0]);
                    }
                });
            }

            if (video[0].getTag() != null) {
                holder.textView_itemLabelCategoria1.setVisibility(View.VISIBLE);
                if (video[0].getColor_tag() != null) {
                    String[] color = video[0].getColor_tag().split(",");
                    holder.textView_itemLabelCategoria1.setBackgroundColor(Color.argb(Integer.parseInt(color[3]), Integer.parseInt(color[0]), Integer.parseInt(color[1]), Integer.parseInt(color[2])));
                }
                holder.textView_itemLabelCategoria1.setText(video[0].getTag());


            } else {
                holder.textView_itemLabelCategoria1.setVisibility(View.GONE);
            }

            holder.textView_newsItemTitle1.setText(video[0].getTitle());

            holder.textView_newsItemDate1.setText(DateUtils.getNewFormattedDate(context, video[0].getDate()));


            // Must run before the loads below, which pass the holder's targets to Picasso.
            holder.initTargets();

            // As in fillDoubleType, only the first card falls back from the wide image to the
            // small one.
            Picasso.with(context)
                    .load(video[0].getWideImage()!= null ? video[0].getWideImage() :video[0].getSmallImage())
                    .placeholder(R.drawable.place_holder).into(holder.target1);
            // The keyed tag is rewritten on every bind, so a recycled card always reports the item
            // it now shows.
            holder.cardView1.setTag(R.string.custom_tag, video[0]);
            holder.cardView1.setOnClickListener(cellClickListener);

            holder.cardView1.setVisibility(View.VISIBLE);
        } else {
            holder.cardView1.setVisibility(View.INVISIBLE);

        }

        // Slot 2 repeats the slot-1 steps with the second set of holder fields.
        if (video[1] != null) {

            if (video[1].getTipo().equals("noticia")) {
                holder.imageView_play2.setVisibility(View.GONE);

            } else {
                holder.imageView_play2.setVisibility(View.VISIBLE);
                holder.imageView_play2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((GlobalData)context.getApplication()).sendAnalitics("Home",
                                "Ultimo_Videos", "Video_Play");
                        ButtonUtils.getInstance(context).videoThisVAST(video[1]);
                    }
                });

            }


            if (video[1].getTag() != null) {
                holder.textView_itemLabelCategoria2.setVisibility(View.VISIBLE);
                if (video[1].getColor_tag() != null) {
                    String[] color = video[1].getColor_tag().split(",");
                    holder.textView_itemLabelCategoria2.setBackgroundColor(Color.argb(Integer.parseInt(color[3]), Integer.parseInt(color[0]), Integer.parseInt(color[1]), Integer.parseInt(color[2])));
                }
                holder.textView_itemLabelCategoria2.setText(video[1].getTag());

            } else {
                holder.textView_itemLabelCategoria2.setVisibility(View.GONE);

            }

            holder.textView_newsItemTitle2.setText(video[1].getTitle());


            holder.textView_newsItemDate2.setText(DateUtils.getNewFormattedDate(context, video[1].getDate()));




            // Loaded into the holder's second target, which is kept across binds so a newer load
            // replaces a pending one for this slot.
            Picasso.with(context)
                    .load(video[1].getSmallImage())
                    .placeholder(R.drawable.place_holder).into(holder.target2);
            holder.cardView2.setTag(R.string.custom_tag, video[1]);
            holder.cardView2.setOnClickListener(cellClickListener);

            holder.cardView2.setVisibility(View.VISIBLE);
        } else {
            holder.cardView2.setVisibility(View.INVISIBLE);

        }

        // Only the three-card layout has a third slot, so this method is the only reader of the
        // third set of holder fields.
        if (video[2] != null) {

            if (video[2].getTipo().equals("noticia")) {
                holder.imageView_play3.setVisibility(View.GONE);

            } else {
                holder.imageView_play3.setVisibility(View.VISIBLE);
                holder.imageView_play3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((GlobalData)context.getApplication()).sendAnalitics("Home",
                                "Ultimo_Videos", "Video_Play");
                        ButtonUtils.getInstance(context).videoThisVAST(video[2]);
                    }
                });

            }


            if (video[2].getTag() != null) {
                holder.textView_itemLabelCategoria3.setVisibility(View.VISIBLE);
                if (video[2].getColor_tag() != null) {
                    String[] color = video[2].getColor_tag().split(",");
                    holder.textView_itemLabelCategoria3.setBackgroundColor(Color.argb(Integer.parseInt(color[3]), Integer.parseInt(color[0]), Integer.parseInt(color[1]), Integer.parseInt(color[2])));
                }
                holder.textView_itemLabelCategoria3.setText(video[2].getTag());

            } else {
                holder.textView_itemLabelCategoria3.setVisibility(View.GONE);
            }

            holder.textView_newsItemTitle3.setText(video[2].getTitle());


            holder.textView_newsItemDate3.setText(DateUtils.getNewFormattedDate(context, video[2].getDate()));




            Picasso.with(context)
                    .load(video[2].getSmallImage())
                    .placeholder(R.drawable.place_holder).into(holder.target3);

            // Tag and listener are set before the card is made visible, so a visible card always
            // carries the current item.
            holder.cardView3.setTag(R.string.custom_tag, video[2]);
            holder.cardView3.setOnClickListener(cellClickListener);
            holder.cardView3.setVisibility(View.VISIBLE);
        } else {
            holder.cardView3.setVisibility(View.INVISIBLE);

        }


    }

    /**
     * Caches a row's child views by slot number 1 to 3, so getView looks them up once per inflated
     * view; fields for slots, or for a WebView, that the layout lacks stay null.
     */
    public static class ViewHolder {

        /**
         * Set only for type 1 rows; fillDoubleType uses its null value to tell type 2 rows apart.
         */
        public WebView webView;

        public RelativeLayout cardView1;
        public RelativeLayout cardView2;
        public RelativeLayout cardView3;

        public TextViewCustom textView_itemLabelCategoria1;
        public TextViewCustom textView_itemLabelCategoria2;
        public TextViewCustom textView_itemLabelCategoria3;
        public TextViewCustom textView_newsItemDate1;
        public TextViewCustom textView_newsItemDate2;
        public TextViewCustom textView_newsItemDate3;
        public TextViewCustom textView_newsItemTitle1;
        public TextViewCustom textView_newsItemTitle2;
        public TextViewCustom textView_newsItemTitle3;
        public ImageView imageView_play1;
        public ImageView imageView_play2;
        public ImageView imageView_play3;
        public ImageView image_display1;
        public ImageView image_display2;
        public ImageView image_display3;
        public ProgressBar progressBar_loading1;
        public ProgressBar progressBar_loading2;
        public ProgressBar progressBar_loading3;

        /**
         * One Picasso target per slot, created lazily by initTargets and reused for every later
         * bind of this holder.
         */
        public CustomTarget target1;
        public CustomTarget target2;
        public CustomTarget target3;

        /**
         * Targets are made once per holder. Slots whose ImageView is missing from the inflated
         * layout keep a null target.
         */
        public void initTargets(){
            if(image_display1!= null && target1 == null)
                target1 = new CustomTarget(image_display1,progressBar_loading1);
            if(image_display2!= null && target2 == null)
                target2 = new CustomTarget(image_display2,progressBar_loading2);
            if(image_display3!= null && target3 == null)
                target3 = new CustomTarget(image_display3,progressBar_loading3);

        }

        /**
         * Inner, non-static class; each instance is tied to one slot's ImageView and ProgressBar
         * for the life of the holder.
         */
        public class CustomTarget implements Target {
            public ImageView image;
            public ProgressBar progressBar;

            public CustomTarget(ImageView image,ProgressBar progressBar){
                this.image = image;
                this.progressBar = progressBar;
            }
            /**
             * A failed load changes nothing: the progress bar stays as it is and the ImageView
             * keeps whatever it showed before.
             */
            @Override
            public void onBitmapFailed(Drawable errorDrawable) {

            }

            /**
             * Shows the bitmap and hides the slot's progress bar; nothing in this adapter makes
             * the bar visible again, so it stays hidden for later binds of this holder.
             */
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                if(image != null)
                image.setImageBitmap(bitmap);
                // Runs even when image is null, so progressBar must be non-null for every target
                // initTargets creates.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }

        }

    }

}
