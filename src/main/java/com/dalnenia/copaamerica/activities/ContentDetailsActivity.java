/*
 * Shows one news or video item passed in through Intent extras: a header image loaded by Picasso,
 * the title, date, details and body text, and a row of share buttons. launch builds the Intent
 * with a shared-element transition, and initApp wires the views, reads the extras and attaches
 * every listener. While the page scrolls, the listeners fade a false action bar in to solid red,
 * cross-fade the play icons and move the header image more slowly than the content. Each share or
 * play click first logs an analytics event, with labels chosen from type and titulosFragment, and
 * then hands off to SocialUtil or ButtonUtils. A Facebook share from the button row opens a
 * progress dialog, which socialHandler closes when the share reports back.
 */
package com.dalnenia.copaamerica.activities;

import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.dalnenia.copaamerica.GlobalData;
import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.util.ButtonUtils;
import com.dalnenia.copaamerica.util.SocialUtil;
import com.dalnenia.copaamerica.views.CustomProgressDialog;
import com.dalnenia.copaamerica.views.NewScrollView;
import com.dalnenia.copaamerica.views.NotifyingScrollView;
import com.dalnenia.copaamerica.views.TextViewCustom;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class ContentDetailsActivity extends BaseActivity {
    private ImageView image_display, imageView_play, imageView_actionBarPlay;
    private TextViewCustom textView_newsDate, textView_newsDetails, textView_newsText;
    private RelativeLayout relativeLayout_header;
    private LinearLayout linearLayout_socialContainer;
    /**
     * imgUrl is set only when the imgUrl extra is non-empty, so otherwise it stays null when
     * passed to fbshare.
     */
    private String imgUrl,videoUrl;
    /**
     * Filled in by target once Picasso delivers the bitmap; the email share passes null if it is
     * clicked before that.
     */
    private Bitmap image;
    /**
     * Set by socialLoading to the clicked share button; socialHandler makes it visible again and
     * clears it.
     */
    private View selectedButton;
    private ProgressBar progressBar_loading;
    /**
     * titulosFragment stays null unless the titulos extra exists, and null selects the generic
     * analytics labels.
     */
    private String title,id,titulosFragment;
    private String subtitle;
    private String text;
    /**
     * title, a blank line, then subtitle: for example "Gol" and "Resumen" give "Gol\n\nResumen".
     * This is what the link button copies.
     */
    private String link;
    /**
     * 0 means a plain item with no play button; any other value enables the play buttons;
     * analytics and the icon fade treat only 1 as a video.
     */
    private int type;
    /**
     * Measured once, after the first layout pass, as the visible part of the social container.
     */
    private Rect socialRect;
    /**
     * Created by socialLoading and dismissed and nulled by socialHandler, so at most one dialog is
     * referenced at a time.
     */
    private CustomProgressDialog progress;
    private SocialUtil socialUtil;

    /**
     * Transition name that launch passes to makeSceneTransitionAnimation for the shared view.
     */
    public static final String EXTRA_IMAGE = "ContentDetailsActivity:image";

    /**
     * Callback passed to fbshare. It restores the clicked button, closes the progress dialog and
     * shows a toast for the outcome. The whole body sits in a try block, so a failure there is
     * only printed.
     */
    private SocialUtil.SocialUtilHandler<Exception> socialHandler = new SocialUtil.SocialUtilHandler<Exception>(){
        @Override
        public void done(Exception result) {
            super.done(result);
            try {

                if (selectedButton != null) {
                    selectedButton.setVisibility(View.VISIBLE);
                    selectedButton = null;
                }
                if (progress != null && progress.isShowing()) {
                    progress.dismiss();
                    progress.cancel();
                    progress = null;
                }
                // An empty exception message counts as success; any other message shows the error
                // string.
                if (result.getMessage().isEmpty())
                    Toast.makeText(ContentDetailsActivity.this, "Publicación realizada!", Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(ContentDetailsActivity.this, getString(R.string.error_fb_publish_news), Toast.LENGTH_LONG).show();
            }
            catch(Exception e){e.printStackTrace();}
        }

        // The string result only defers to the superclass.
        @Override
        public void done(String result) {
            super.done(result);
        }
    };

    /**
     * Turns the vertical scroll offset t into a 0 to 1 ratio that drives the bar colour and the
     * play-icon fades.
     */
    public NotifyingScrollView.OnScrollChangedListener mOnScrollChangedListener = new NotifyingScrollView.OnScrollChangedListener() {
        public void onScrollChanged(ScrollView who, int l, final int t, int oldl, int oldt) {
            // Scroll distance over which the bar becomes opaque: the header height minus the
            // action bar height.
            final int headerHeight = relativeLayout_header.getHeight() - getMyActionBar().getHeight();
            // Example: header 400 and bar 100 give headerHeight 300; t=150 gives ratio 0.5 and
            // alpha 127. A negative t clamps to 0 and any t above 300 clamps to 1.
            final float ratio = (float) Math.min(Math.max(t, 0), headerHeight) / headerHeight;
            final int newAlpha = (int) (ratio * 255);
            findViewById(R.id.false_actionbar).setBackgroundColor(Color.argb(newAlpha, 210,21,34));
            // isVideo is true only for type 1 (a video), so the play icons
            // fade only then, even though any non-zero type wires up the play buttons.
            final boolean isVideo = (type==1);
            // The icons cross-fade: the action-bar icon appears as the header icon disappears.
            if(isVideo){
                ViewHelper.setAlpha(imageView_actionBarPlay, ratio);
                ViewHelper.setAlpha(imageView_play,1-ratio);
            }
            // diff is the last child's bottom minus the bottom edge of the visible area, so 0
            // means the view is scrolled to the very end.
            View view = who.getChildAt(who.getChildCount() - 1);
            int diff = (view.getBottom() - (who.getHeight() + who.getScrollY()));

            //Cambio del color
            if(diff==0) {
                if(isVideo)
                    imageView_actionBarPlay.post(new Runnable() {
                        @Override
                        public void run() {
                            AnimatorSet s = new AnimatorSet();
                            s.playTogether(
                                    ObjectAnimator.ofFloat(imageView_actionBarPlay,"alpha",1),
                                    ObjectAnimator.ofFloat(imageView_play,"alpha",0)
                            );
                            s.setDuration(250);
                            s.start();
                        }
                    });
                findViewById(R.id.false_actionbar).post(new Runnable() {
                    @Override
                    public void run() {
                        // Cross-fades from the current partial alpha to fully opaque red, so the
                        // jump to 255 does not flash.
                        ColorDrawable[] color = {new ColorDrawable(Color.argb(newAlpha, 210,21,34)), new ColorDrawable(Color.argb(255, 210, 21,34))};
                        TransitionDrawable trans = new TransitionDrawable(color);

                        findViewById(R.id.false_actionbar).setBackgroundDrawable(trans);
                        trans.startTransition(250);
                    }
                });
            };
        }

    };

    /**
     * Kept in a field because Picasso holds its Target weakly. The loaded bitmap is shown, saved
     * for the email share, and the spinner is hidden.
     */
    private Target target = new Target() {
        public void onBitmapLoaded(Bitmap bimap, Picasso.LoadedFrom from){
            image = bimap;
            image_display.setImageBitmap(bimap);
            progressBar_loading.setVisibility(View.GONE);

        }
        public void onPrepareLoad(Drawable d){}
        public void onBitmapFailed(Drawable d){}
    };

    /**
     * Category labels for COMPACTOS, GOLES and EL REY DEL DATO are sent only when type is 1.
     * VIDEOS sends Video or Noticia depending on type, and any other title sends nothing. A null
     * title always sends the generic Videos_Videos label.
     */
    private void trackingAnalyticsTwitter() {

        if(titulosFragment!=null){
            if(titulosFragment.equalsIgnoreCase("COMPACTOS")&&(type==1)){((GlobalData)getApplication()).sendAnalitics("Videos", "Videos_Compactos", "Compactos_Compartir_Twitter");}
            if(titulosFragment.equalsIgnoreCase("GOLES")&&(type==1)){((GlobalData)getApplication()).sendAnalitics("Videos", "Videos_Goles", "Goles_Compartir_Twitter");}
            if(titulosFragment.equalsIgnoreCase("EL REY DEL DATO")&&(type==1)){((GlobalData)getApplication()).sendAnalitics("Videos","Videos_ReyDelDato","ReyDelDato_Compartir_Twitter");}
            if(titulosFragment.equalsIgnoreCase("VIDEOS")){if(type==1){((GlobalData)getApplication()).sendAnalitics("Videos","Videos_Videos","Video_Compartir_Twitter");}else{((GlobalData)getApplication()).sendAnalitics("Videos","Videos_Videos","Noticia_Compartir_Twitter");}}
        }
        else{

            if(type==1){((GlobalData)getApplication()).sendAnalitics("Videos", "Videos_Videos", "Video_Compartir_Twitter");}else{((GlobalData)getApplication()).sendAnalitics("Videos","Videos_Videos","Noticia_Compartir_Twitter");}

        }

    }

    /**
     * Facebook counterpart of trackingAnalyticsTwitter, with the same branching on titulosFragment
     * and type.
     */
    private void trackingAnalyticsFacebook() {

        if(titulosFragment!=null){
            if(titulosFragment.equalsIgnoreCase("COMPACTOS")&&(type==1)){((GlobalData)getApplication()).sendAnalitics("Videos", "Videos_Compactos", "Compactos_Compartir_Facebook");}
            if(titulosFragment.equalsIgnoreCase("GOLES")&&(type==1)){((GlobalData)getApplication()).sendAnalitics("Videos", "Videos_Goles", "Goles_Compartir_Facebook");}
            if(titulosFragment.equalsIgnoreCase("EL REY DEL DATO")&&(type==1)){((GlobalData)getApplication()).sendAnalitics("Videos","Videos_ReyDelDatos","ReyDelDato_Compartir_Facebook");}
            if(titulosFragment.equalsIgnoreCase("VIDEOS")){if(type==1){((GlobalData)getApplication()).sendAnalitics("Videos","Videos_Videos","Video_Compartir_Facebook");}else{((GlobalData)getApplication()).sendAnalitics("Videos","Videos_Videos","Noticia_Compartir_Facebook");}}
        }
        else{

            if(type==1){((GlobalData)getApplication()).sendAnalitics("Videos", "Videos_Videos", "Video_Compartir_Facebook");}else{((GlobalData)getApplication()).sendAnalitics("Videos","Videos_Videos","Noticia_Compartir_Facebook");}

        }

    }

    /**
     * Order matters here: setContentView must run before any findViewById, and the extras must be
     * read before the share and play listeners use the fields.
     */
    @Override
    public void initApp(){
        getMyActionBar().hide();
        setContentView(R.layout.activity_content_details);
        ((GlobalData) getApplication()).sendAnaliticsScreen("Vista DetalleMedia");
        toggleNavIcon(false);
        socialUtil = SocialUtil.getInstance().init(this);
        image_display = ((ImageView) findViewById(R.id.image_display));
        // The image and its header both get the calcSize(74) height, so the image fills the
        // header.
        image_display.getLayoutParams().height = (calcSize(74));
        TextViewCustom textView_newsTitle = ((TextViewCustom) findViewById(R.id.textView_newsTitle));
        textView_newsDate = ((TextViewCustom) findViewById(R.id.textView_newsDate));
        textView_newsDetails = ((TextViewCustom) findViewById(R.id.textView_newsDetails));
        textView_newsText = ((TextViewCustom) findViewById(R.id.textView_newsText));
        NotifyingScrollView scroll_news = (NotifyingScrollView) findViewById(R.id.scroll_news);
        relativeLayout_header = (RelativeLayout) findViewById(R.id.relativeLayout_header);
        relativeLayout_header.getLayoutParams().height = calcSize(74);
        linearLayout_socialContainer = (LinearLayout) findViewById(R.id.linearLayout_socialContainer);
        progressBar_loading = (ProgressBar) findViewById(R.id.progressBar_loading);
        ImageButton actionBar_back = (ImageButton) findViewById(R.id.actionBar_back);
        scroll_news.setOnScrollChangedListener(mOnScrollChangedListener);
        actionBar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContentDetailsActivity.this.finish();
            }
        });

        imageView_play = (ImageView) findViewById(R.id.imageView_play);
        imageView_actionBarPlay = (ImageView) findViewById(R.id.imageView_actionBarPlay);


        ImageButton imageButton_fb =(ImageButton)linearLayout_socialContainer.findViewById(R.id.imageButton_fb);
        ImageButton imageButton_twitter =(ImageButton)linearLayout_socialContainer.findViewById(R.id.imageButton_twitter);


        imageButton_fb.setOnClickListener(socialListener);
        imageButton_twitter.setOnClickListener(socialListener);
        linearLayout_socialContainer.findViewById(R.id.imageButton_link).setOnClickListener(socialListener);
        linearLayout_socialContainer.findViewById(R.id.imageButton_email).setOnClickListener(socialListener);

        textView_newsDetails.setType(TextViewCustom.BOLDCOND);

        Bundle extras = getIntent().getExtras();

        // Fades the date, details and body text from 0 to 1 over 500 ms. It starts before the
        // texts are set, and the fade still shows them once they are filled in.
        ValueAnimator alphaPoll = ValueAnimator.ofObject(new FloatEvaluator(), 0, 1);
        alphaPoll.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator){
                            textView_newsText.setAlpha((Float) valueAnimator.getAnimatedValue());
                            textView_newsDetails.setAlpha((Float) valueAnimator.getAnimatedValue());
                            textView_newsDate.setAlpha((Float) valueAnimator.getAnimatedValue());
            }
        });
        alphaPoll.setDuration(500);
        alphaPoll.start();


        if(extras!=null) {

            // With an empty URL, the placeholder appears and the spinner hides at once; otherwise
            // the spinner stays until target receives the bitmap.
            if (!extras.getString("imgUrl").isEmpty()) {
                imgUrl = extras.getString("imgUrl");
                Picasso.with(this).load(imgUrl).into(target);
            } else {
                progressBar_loading.setVisibility(View.GONE);
                image_display.setImageResource(R.drawable.place_holder);
            }
            title = extras.getString("title");
            String date = extras.getString("date");
            subtitle = extras.getString("details");
            text = extras.getString("text");
            link= title+"\n\n"+subtitle;
            id=extras.getString("id");
            if(extras.getString("titulos")!=null) {
                titulosFragment = extras.getString("titulos");
            }
            // A missing type key falls back to 0, a plain item.
            this.type = extras.containsKey("type") ? extras.getInt("type",0) : 0;
            // For a non-zero type, the action-bar play icon is made visible at alpha 0, so it only
            // shows through the scroll fade. The body text is hidden, and videoUrl defaults to "".
            if (this.type == 0) {
                imageView_play.setVisibility(View.GONE);
            }
            else {
                videoUrl = extras.getString("video", "");
                imageView_actionBarPlay.setVisibility(View.VISIBLE);
                ViewHelper.setAlpha(imageView_actionBarPlay, 0);
                imageView_actionBarPlay.setOnClickListener(videoClickListener);
                imageView_play.setOnClickListener(videoClickListener);
                textView_newsText.setVisibility(View.INVISIBLE);
            }
            textView_newsTitle.setText(title);
            textView_newsDate.setText(date);
            textView_newsDetails.setText(subtitle);
            textView_newsText.setText(text);

            // The listener removes itself on its first call, so the rectangle is measured once
            // after layout. The API check exists because removeOnGlobalLayoutListener only exists
            // from Jelly Bean onward.
            ViewTreeObserver vto = linearLayout_socialContainer.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        linearLayout_socialContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    else
                        linearLayout_socialContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    socialRect = new Rect();
                    linearLayout_socialContainer.getLocalVisibleRect(socialRect);
                }
            });
        }

        // Parallax: the image moves up 0.6 px for each scrolled pixel, so y=100 puts it at -60.
        scroll_news.setScrollViewListener(new NewScrollView.OnScrollViewListener() {

            @Override
            public void onUpScrolling() {

            }
            @Override
            public void onDownScrolling() {
            }

            @Override
            public void onScrollChanged(NewScrollView scrollView, int x, int y, int oldx, int oldy) {
                image_display.setY(-y * 0.6f);
            }
        });


        // action_a shares to Facebook and action_b tweets, making the same calls as the button
        // row. action_a does not call socialLoading, so no progress dialog appears and
        // selectedButton stays null.
        View actionB = findViewById(R.id.action_b);
        FloatingActionButton actionA = (FloatingActionButton) findViewById(R.id.action_a);


        actionA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackingAnalyticsFacebook();
                socialUtil.fbshare(ContentDetailsActivity.this,imgUrl,subtitle,type,id,socialHandler);
            }
        });

        actionB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackingAnalyticsTwitter();
                // id is parsed as an int for the tweet, so the id extra must hold a decimal
                // number.
                socialUtil.tweetFabric(ContentDetailsActivity.this,title,type,Integer.parseInt(id));
            }
        });
    }

    /**
     * Copies the caller's bundle into the Intent. initApp reads the imgUrl, title, date, details,
     * text, id, titulos, type and video keys from it.
     */
    public static void launch(BaseActivity activity, View transitionView, Bundle bundleExtras){
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,transitionView,EXTRA_IMAGE);
        Intent i = new Intent(activity,ContentDetailsActivity.class);
        i.putExtras(bundleExtras);
        ActivityCompat.startActivity(activity, i, options.toBundle());
    }

    /**
     * Logs a play event, detailed by category when titulosFragment is present, then hands videoUrl
     * to ButtonUtils.
     */
    private View.OnClickListener videoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (titulosFragment != null) {

                trackingAnalyticsEvent();

            }
            else {
                ((GlobalData)getApplication()).sendAnalitics("Videos","Videos_Videos","Video_Play");
            }

            ButtonUtils.getInstance(ContentDetailsActivity.this).videoThis(videoUrl);
        }
    };



    /**
     * Dispatches on the clicked view's id. Only Facebook shows the progress dialog, and link and
     * email send no analytics.
     */
    private View.OnClickListener socialListener = new View.OnClickListener() {
       @Override
        public void onClick(View v){
            switch (v.getId()) {
                case R.id.imageButton_fb:

                    // The dialog is created before fbshare, so socialHandler finds it when the
                    // share completes.
                    socialLoading(v);
                    trackingAnalyticsFacebook();
                    socialUtil.fbshare(ContentDetailsActivity.this, imgUrl, subtitle, type, id, socialHandler);
                    break;
                case R.id.imageButton_twitter:

                    trackingAnalyticsTwitter();
                    socialUtil.tweetFabric(ContentDetailsActivity.this, title, type, Integer.parseInt(id));
                    break;
                case R.id.imageButton_link:
                    socialUtil.copyToClipboard(ContentDetailsActivity.this, link);
                    break;
                case R.id.imageButton_email:
                    socialUtil.shareEmail(ContentDetailsActivity.this, title, subtitle, text, image);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The dialog can be cancelled with back but not by touching outside it. The view is recorded
     * so socialHandler can restore it.
     */
    private void socialLoading(View view){

        progress = new CustomProgressDialog(ContentDetailsActivity.this);
        progress.show();
        progress.setCancelable(true);
        progress.setCanceledOnTouchOutside(false);
        selectedButton=view;
    }

    /**
     * Only defers to the default back behaviour, which finishes the activity and reverses the
     * shared-element transition.
     */
    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }

    /**
     * Callers must check that titulosFragment is non-null first. It logs a play event for the
     * matching category whatever the type, and an unmatched title logs nothing.
     */
    private void trackingAnalyticsEvent(){

        if(titulosFragment.equalsIgnoreCase("COMPACTOS")){

            ((GlobalData)getApplication()).sendAnalitics("Videos", "Videos_Compactos", "Compactos_Play");
        }
        if(titulosFragment.equalsIgnoreCase("GOLES")){

            ((GlobalData)getApplication()).sendAnalitics("Videos", "Videos_Goles", "Goles_Play");
        }
        if(titulosFragment.equalsIgnoreCase("EL REY DEL DATO")){

            ((GlobalData)getApplication()).sendAnalitics("Videos", "Videos_ReyDelDato", "ReyDelDato_Play");
        }
        if(titulosFragment.equalsIgnoreCase("VIDEOS")){

            ((GlobalData)getApplication()).sendAnalitics("Videos", "Videos_Videos", "Video_Play");
        }

    }



}
