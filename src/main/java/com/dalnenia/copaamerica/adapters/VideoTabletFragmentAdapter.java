/*
 * Builds ViewPager pages that show videos in one of four layouts, chosen by the constant type
 * passed to the constructor. instantiateItem inflates the layout for a position and looks up its
 * views. It stores the category label, web view and row container in fields, then hands the page
 * to fillTypeData, which reads those fields, so the lookups must run before the fill for the same
 * page. Entries whose id is -1 are publicity: instead of the video card, their page shows a web
 * view loaded from ServiceManager. getCount and getPageWidth shape the pager, and type 2 packs two
 * entries into each page after the first.
 */
package com.dalnenia.copaamerica.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalnenia.copaamerica.GlobalData;
import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.activities.BaseActivity;
import com.dalnenia.copaamerica.model.requests.videos.Video;
import com.dalnenia.copaamerica.services.ServiceManager;
import com.dalnenia.copaamerica.util.ButtonUtils;
import com.dalnenia.copaamerica.util.DateUtils;
import com.dalnenia.copaamerica.views.TextViewCustom;
import com.squareup.picasso.Picasso;

import java.util.List;

public class VideoTabletFragmentAdapter extends PagerAdapter {

    /**
     * Label of the page built most recently. setTag and the publicity branch of fillTypeData write
     * to whichever page last assigned it.
     */
    private TextViewCustom itemLabelCategoria;
    /**
     * Kept as a BaseActivity because the click handlers and the analytics call need it and its
     * Application.
     */
    private BaseActivity context;
    private List<Video> videos;
    private LayoutInflater inflater;
    /**
     * Layout selector from 1 to 4. It picks the layout in instantiateItem, the page count and the
     * page widths; any other value builds no page.
     */
    private int type;
    /**
     * Like rlContenedorRow, this is reassigned for each page built and is read only by the
     * publicity branch of fillTypeData.
     */
    private WebView webview;
    private RelativeLayout rlContenedorRow;

    public VideoTabletFragmentAdapter(BaseActivity context, List<Video> videos, int type) {
        this.videos = videos;
        this.context = context;
        this.type = type;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * With type 2 and 5 videos this gives 1 + 5/2 = 3 pages: page 0 shows index 0, page 1 shows
     * indices 1 and 2, and page 2 shows 3 and 4. Integer division drops the remainder, so 4 videos
     * also give 3 pages.
     */
    @Override
    public int getCount() {
        // Type 2: the big page, then one page per two entries.
        return type == 2 ? 1 + videos.size() / 2 : videos.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Fetched for every type, though type 2 pair pages use other indices below. Positions stay
        // below 1 + size/2, so this index exists whenever the list is non-empty.
        final Video video = videos.get(position);

        View view = null;
        TextViewCustom txtTitle;
        TextViewCustom txtDate;
        ImageView image_display;
        ImageView imageView_play;
        switch (type) {
            // Each branch assigns the label, web view and row container fields before calling
            // fillTypeData, which reads them.
            case 1:
                view = inflater.inflate(R.layout.video_item_row, container, false);
                itemLabelCategoria = (TextViewCustom) view.findViewById(R.id.textView_itemLabelCategoria);
                txtTitle = (TextViewCustom) view.findViewById(R.id.textView_videoTitle);
                txtDate = (TextViewCustom) view.findViewById(R.id.textView_videoTime);
                image_display = (ImageView) view.findViewById(R.id.image_display);
                imageView_play = (ImageView) view.findViewById(R.id.imageView_play);
                webview = (WebView) view.findViewById(R.id.webview);
                rlContenedorRow = (RelativeLayout)view.findViewById(R.id.rlContenedorRow);
                fillTypeData(video, txtTitle, txtDate, image_display, imageView_play);
                break;
            case 2:
                view = null;
                // Position 0 is the single big page; every later position shows a pair of entries.
                if (position == 0) {
                    view = inflater.inflate(R.layout.video_item_type_2_big, container, false);
                    itemLabelCategoria = (TextViewCustom) view.findViewById(R.id.textView_itemLabelCategoria);
                    txtTitle = (TextViewCustom) view.findViewById(R.id.textView_newsItemTitle);
                    txtDate = (TextViewCustom) view.findViewById(R.id.textView_newsItemDate);
                    image_display = (ImageView) view.findViewById(R.id.image_display);
                    imageView_play = (ImageView) view.findViewById(R.id.imageView_play);
                    webview = (WebView) view.findViewById(R.id.webview);
                    rlContenedorRow = (RelativeLayout)view.findViewById(R.id.rlContenedorRow);
                    fillTypeData(video, txtTitle, txtDate, image_display, imageView_play);
                } else {
                    view = inflater.inflate(R.layout.video_item_type_2_small, container, false);

                    View small1 = view.findViewById(R.id.small1);
                    try {
                        // Page p shows entries 2p-1 and 2p, so page 1 shows indices 1 and 2 and
                        // page 2 shows 3 and 4.
                        Video video1 = videos.get(position * 2 - 1);
                        txtTitle = (TextViewCustom) small1.findViewById(R.id.textView_newsItemTitle);
                        txtDate = (TextViewCustom) small1.findViewById(R.id.textView_newsItemDate);
                        image_display = (ImageView) small1.findViewById(R.id.image_display);
                        webview = (WebView) small1.findViewById(R.id.webview);
                        rlContenedorRow = (RelativeLayout) small1.findViewById(R.id.rlContenedorRow);
                        txtTitle.setMaxLines(2);

                        // if es distinto de video publicity
                        if (video1.getIdVideo() != -1) {
                            // A publicity entry in a pair cell is skipped, and the cell keeps the
                            // values it was inflated with; no web view is shown here.
                            fillTypeDataFull(video1, txtTitle, txtDate, image_display);
                        }
                    } catch (IndexOutOfBoundsException e) {
                        small1.setVisibility(View.INVISIBLE);
                    }
                    View small2 = view.findViewById(R.id.small2);
                    try {
                        Video video2 = videos.get(position * 2);
                        txtTitle = (TextViewCustom) small2.findViewById(R.id.textView_newsItemTitle);
                        txtDate = (TextViewCustom) small2.findViewById(R.id.textView_newsItemDate);
                        image_display = (ImageView) small2.findViewById(R.id.image_display);
                        webview = (WebView) small2.findViewById(R.id.webview);
                        rlContenedorRow = (RelativeLayout) small2.findViewById(R.id.rlContenedorRow);
                        txtTitle.setMaxLines(2);

                        // if es distinto de video publicity
                        if (video2.getIdVideo() != -1) {
                            fillTypeDataFull(video2, txtTitle, txtDate, image_display);
                        }
                    } catch (IndexOutOfBoundsException e) {
                        // Reached when the list size is even, because the last page asks for index
                        // size. For example, 4 videos give page 2 the indices 3 and 4. INVISIBLE
                        // keeps the cell's space, so the remaining cell stays in place.
                        small2.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            case 3:
                // Uses the same big layout as type 2's first page, but every position gets its own
                // entry on a big page.
                view = inflater.inflate(R.layout.video_item_type_2_big, container, false);
                itemLabelCategoria = (TextViewCustom) view.findViewById(R.id.textView_itemLabelCategoria);
                txtTitle = (TextViewCustom) view.findViewById(R.id.textView_newsItemTitle);
                txtDate = (TextViewCustom) view.findViewById(R.id.textView_newsItemDate);
                image_display = (ImageView) view.findViewById(R.id.image_display);
                imageView_play = (ImageView) view.findViewById(R.id.imageView_play);
                webview = (WebView) view.findViewById(R.id.webview);
                rlContenedorRow = (RelativeLayout)view.findViewById(R.id.rlContenedorRow);
                fillTypeData(video, txtTitle, txtDate, image_display, imageView_play);
                break;
            case 4:
                // One small card per page, filled through fillTypeData so that publicity entries
                // still get the web view.
                view = inflater.inflate(R.layout.video_item_small, container, false);
                itemLabelCategoria = (TextViewCustom) view.findViewById(R.id.textView_itemLabelCategoria);
                txtTitle = (TextViewCustom) view.findViewById(R.id.textView_newsItemTitle);
                txtDate = (TextViewCustom) view.findViewById(R.id.textView_newsItemDate);
                image_display = (ImageView) view.findViewById(R.id.image_display);
                imageView_play = (ImageView) view.findViewById(R.id.imageView_play);
                webview = (WebView) view.findViewById(R.id.webview);
                rlContenedorRow = (RelativeLayout)view.findViewById(R.id.rlContenedorRow);
                fillTypeData(video, txtTitle, txtDate, image_display, imageView_play);
                break;
        }
        // A type outside 1 to 4 leaves view null, so nothing is added and null is returned as the
        // page key.
        if (view != null) {
            container.addView(view);
        }
        return view;
    }

    /**
     * Binds the title, date and image for one entry and makes the image open it through
     * videoThisTablet. A null or empty title or date clears the text. getImage must not be null,
     * since only emptiness is checked.
     */
    private void fillTypeDataFull(final Video video, TextViewCustom txtTitle, TextViewCustom txtDate, ImageView image_display) {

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

        // The placeholder is set at once, so the view has an image before Picasso's asynchronous
        // load completes.
        image_display.setImageResource(R.drawable.place_holder);
        if (!video.getImage().isEmpty()) {
            Picasso.with(context).load(video.getImage()).placeholder(R.drawable.place_holder).into(image_display);
        } else {
            Picasso.with(context).load(R.drawable.place_holder).into(image_display);
        }
        image_display.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ButtonUtils.getInstance(context).videoThisTablet(video);
            }
        });

        // Only types 1 and 3 show the category label; types 2 (big page) and 4 look it up only to
        // hide it on the publicity slot.
        switch (type) {
            case 1:
                setTag(video);
                break;
            case 3:
                setTag(video);
                break;
        }
    }

    /**
     * Shows the entry's tag on the current itemLabelCategoria, or removes the label with GONE when
     * there is no tag. color_tag is read as four comma-separated integers r,g,b,a with alpha last,
     * so "255,0,0,128" becomes Color.argb(128, 255, 0, 0), a half-transparent red. Fewer than four
     * parts, or a part that is not a plain integer (spaces included), throws. A null color keeps
     * the layout's background.
     */
    private void setTag(Video video) {
        //SET TAG
        if (video.getTag() != null) {
            itemLabelCategoria.setVisibility(View.VISIBLE);
            if(video.getColor_tag()!=null){
                String[] color = video.getColor_tag().split(",");
                itemLabelCategoria.setBackgroundColor(Color.argb(
                        Integer.parseInt(color[3]),
                        Integer.parseInt(color[0]),
                        Integer.parseInt(color[1]),
                        Integer.parseInt(color[2])));
            }
            itemLabelCategoria.setText(video.getTag());
        } else {
            itemLabelCategoria.setVisibility(View.GONE);
        }
    }

    /**
     * A real entry gets the normal card plus a play button. The button logs an analytics event
     * picked by a case-insensitive match of getTitleFragment against four section names, then
     * starts playback with videoThis; a title matching none of them logs nothing but still plays.
     * A publicity entry (id -1) hides the label and card container and shows the web view loading
     * ServiceManager's publicity card URL.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void fillTypeData(final Video video, TextViewCustom txtTitle, TextViewCustom txtDate, ImageView image_display, ImageView imageView_play) {
        if (video.getIdVideo() != -1) {
            fillTypeDataFull(video, txtTitle, txtDate, image_display);
            imageView_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (video.getTitleFragment().equalsIgnoreCase("COMPACTOS")) {
                        ((GlobalData) context.getApplication()).sendAnalitics("Videos", "Videos_Compacto", "Compactos_Play");
                    }
                    if (video.getTitleFragment().equalsIgnoreCase("GOLES")) {
                        ((GlobalData) context.getApplication()).sendAnalitics("Videos", "Videos_Goles", "Goles_Play");
                    }
                    if (video.getTitleFragment().equalsIgnoreCase("EL REY DEL DATO")) {
                        ((GlobalData) context.getApplication()).sendAnalitics("Videos", "Videos_ReyDelDato", "ReyDelDato_Play");
                    }
                    if (video.getTitleFragment().equalsIgnoreCase("VIDEOS")) {
                        ((GlobalData) context.getApplication()).sendAnalitics("Videos", "Videos_Videos", "Video_Play");
                    }
                    ButtonUtils.getInstance(context).videoThis(video);
                }
            });
        } else {
            // These three fields must belong to the page being built, which holds because
            // instantiateItem assigns them just before this call.
            itemLabelCategoria.setVisibility(View.GONE);
            webview.setVisibility(View.VISIBLE);
            rlContenedorRow.setVisibility(View.GONE);
            webview.loadUrl(ServiceManager.getInstance(context.getApplicationContext()).getUrlCardPublicity());
        }
    }

    /**
     * The page key is the view itself, so removing it from the container is all the cleanup
     * needed.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }

    /**
     * Identity comparison works because instantiateItem returns the inflated view as its key.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Widths are fractions of the pager's width, so several pages show at once. For type 2 the big
     * page takes 0.34 and each pair page 0.16, so the big page and four pair pages fill 0.34 + 4 ×
     * 0.16 = 0.98. Types 1 and 3 take 0.30 each, type 4 takes 0.16, and any other type falls back
     * to 0.25.
     */
    @Override
    public float getPageWidth(int position) {
        float returnValue = (float) 0.25;
        switch (type) {
            case 1:
                returnValue = (float) 0.30;
                break;
            case 2:
                if (position == 0) {
                    returnValue = (float) 0.34;
                } else {
                    returnValue = (float) 0.16;
                }
                break;
            case 3:
                returnValue = (float) 0.30;
                break;
            case 4:
                returnValue = (float) 0.16;
                break;
        }
        return returnValue;
    }

}
