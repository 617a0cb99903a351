/*
 * Routes taps on news and video items to the right screen. On phones a video starts
 * NeoxVideoActivity with a stream URL in the intent; on tablets a FragmentDetailsContent is added
 * to the activity's fragment manager. Items arrive as view tags: a Video or News under the default
 * tag, or a NewsVideoRequest under R.string.custom_tag, which is copied into a Video first. One
 * shared instance holds the current BaseActivity, and a static ProgressDialog is shown before a
 * video loads and dismissed after the player starts.
 */
package com.dalnenia.copaamerica.util;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.activities.BaseActivity;
import com.dalnenia.copaamerica.activities.ContentDetailsActivity;
import com.dalnenia.copaamerica.dialog.FragmentDetailsContent;
import com.dalnenia.copaamerica.fragments.tablet.ContentDetailFragment;
import com.dalnenia.copaamerica.model.Incidence;
import com.dalnenia.copaamerica.model.Mp4;
import com.dalnenia.copaamerica.model.requests.NewsVideoRequest;
import com.dalnenia.copaamerica.model.requests.news.News;
import com.dalnenia.copaamerica.model.requests.videos.Video;
import com.dalnenia.copaamerica.video.NeoxVideoActivity;

import java.util.ArrayList;

public class ButtonUtils {

    public static ProgressDialog progressDialog;
    private static ButtonUtils instance;
    /**
     * Serves as the Intent context, the source of IS_TABLET and the fragment manager for every
     * launch.
     */
    private BaseActivity activity;
    public Incidence lastIncidence;
    public Video lastVideo;

    public ButtonUtils(BaseActivity ac){
        activity = ac;
    }

    /**
     * Each call points the singleton at the calling activity and replaces the shared static
     * dialog, so videoThis(String) dismisses the dialog made for the latest activity.
     */
    public static ButtonUtils getInstance(BaseActivity ac){
        if(instance == null) instance = new ButtonUtils(ac);
        instance.activity = ac;
        progressDialog = new ProgressDialog(ac);
        return instance;
    }

    /**
     * Reads the default tag as a Video. Any exception on that path, such as a ClassCastException
     * or a NullPointerException from a null tag, switches to the NewsVideoRequest under
     * R.string.custom_tag. Phones play the URL keyed "Smooth streaming".
     */
    public void videoThis(View v){
        try {
            // The layout is set after show() because ProgressDialog builds its own content in
            // onCreate, which runs during the first show and would replace a layout set earlier.
            progressDialog.show();
            progressDialog.setContentView(R.layout.progress_dialog);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(true);
            Video media = (Video)v.getTag();
            if (!activity.IS_TABLET) {
                videoThis(media.getUrlString("Smooth streaming"));
            } else {
                videoThisTablet(media);
            }
        } catch (Exception e) {
            // An exception thrown in this fallback is not caught and reaches the caller.
            NewsVideoRequest newsVideo = (NewsVideoRequest)v.getTag(R.string.custom_tag);
            if (!activity.IS_TABLET) {
                videoThis(newsVideo.getUrlString("Smooth streaming"));
            } else {
                videoThisTablet(convertToVideo(newsVideo));
            }
            // On phones videoThis(String) has already dismissed the dialog, so this call matters
            // for the tablet branch.
            progressDialog.dismiss();
        }
    }

    /**
     * Shows the supplied dialog, but the phone path still dismisses the static progressDialog
     * inside videoThis(String). The fallback dismisses the supplied one.
     */
    public void videoThis(View v, ProgressDialog progressDialog){
        try {
            progressDialog.show();
            progressDialog.setContentView(R.layout.progress_dialog);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(true);
            Video media = (Video)v.getTag();
            if (!activity.IS_TABLET) {
                videoThis(media.getUrlString("Smooth streaming"));
            } else {
                videoThisTablet(media);
            }
        } catch (Exception e) {
            NewsVideoRequest newsVideo = (NewsVideoRequest)v.getTag(R.string.custom_tag);
            if (!activity.IS_TABLET) {
                videoThis(newsVideo.getUrlString("Smooth streaming"));
            } else {
                videoThisTablet(convertToVideo(newsVideo));
            }
            progressDialog.dismiss();
            e.printStackTrace();
        }
    }

    public void videoThis(Video media){
        videoThis(media.getUrlString("hls"));
    }

    public void videoThisVAST(Video media){
        videoThis(media.getUrlString("hls"));
    }

    public void videoThis(NewsVideoRequest media){
        videoThis(convertToVideo(media));
    }

    public void videoThisVAST(NewsVideoRequest media){
        videoThisVAST(convertToVideo(media));
    }

    /**
     * Prefers the big image and uses the medium image only when the big one is null.
     */
    private Video convertToVideo(NewsVideoRequest newsVideo) {
        Video media = new Video();
        media.setDate(newsVideo.getDate());
        media.setImage(newsVideo.getBigImage() != null ?
                newsVideo.getBigImage() : newsVideo.getMediumImage());
        media.setTitle(newsVideo.getTitle());
        media.setDescription(newsVideo.getDescription());
        media.setText(newsVideo.getText());
        media.setUrls(newsVideo.getUrls());
        return media;
    }

    /**
     * Passes the URL under the "url" extra, then dismisses the shared dialog only if it exists and
     * is showing.
     */
    public void videoThis(String url){
        final Intent intent = new Intent(activity, NeoxVideoActivity.class);
        intent.putExtra("url", url);
        Log.e("URL", "-> " + url);
        activity.startActivity(intent);
        if(progressDialog!=null)
        if(progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    public void videoThisGoal(String url, Boolean isVideoGoal){
        final Intent intent = new Intent(activity, NeoxVideoActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("videogol",isVideoGoal);
        Log.e("URL","-> " + url);
        activity.startActivity(intent);
        if(progressDialog!=null)
        if(progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    /**
     * Uses the "URLVIDEO" extra key instead of "url", holding the Mp4's toString() value.
     */
    public void videoThis(Mp4 url) {
        final Intent intent = new Intent(activity, NeoxVideoActivity.class);
        intent.putExtra("URLVIDEO", url.toString());
        Log.e("URL", "-> " + url);
        activity.startActivity(intent);
        if (progressDialog != null)
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
    }

    /**
     * commitAllowingStateLoss lets the add run even after the activity has saved its state. The
     * fragment is then missing if that state is restored.
     */
    public void videoThisTablet(Video media) {
        FragmentDetailsContent newFragment = new FragmentDetailsContent();
        newFragment.setVideo(media);
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.add(newFragment, "video");
        ft.commitAllowingStateLoss();
    }

    public void videoThisTablet(NewsVideoRequest media) {
        videoThisTablet(convertToVideo(media));
    }

    /**
     * Phones get ContentDetailsActivity with the article fields in a Bundle, the date reformatted
     * by DateUtils, the id as a String, and the item's image_display view. Tablets add
     * FragmentDetailsContent under the tag "loading".
     */
    public void newsThis(View view){
        if(!activity.IS_TABLET){
            News article = (News)view.getTag();
            Bundle bundle = new Bundle();
            bundle.putString("imgUrl", article.getBigImage());
            bundle.putString("title", article.getTitle());
            bundle.putString("date", DateUtils.getNewFormattedDate(activity, article.getDate()));
            bundle.putString("details", article.getDescription());
            bundle.putString("text", article.getText());
            bundle.putString("id", String.valueOf(article.getIdNew()));
            ContentDetailsActivity.launch(activity, view.findViewById(R.id.image_display), bundle);
        } else {
            FragmentDetailsContent newFragment = new FragmentDetailsContent();
            try {
                News article = (News)view.getTag();
                newFragment.setNews(article);
            } catch(ClassCastException e) {
                final NewsVideoRequest newsVideo = (NewsVideoRequest)view.getTag(R.string.custom_tag);
                newFragment.setNews(newsVideo);
            }
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            ft.add(newFragment, "loading");
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Places a ContentDetailFragment built from the list, sport and start position into
     * R.id.container.
     */
    public void detailThis(ArrayList<? extends Parcelable> items, int newSport, int position) {

        ContentDetailFragment detailFragment = ContentDetailFragment.newInstance(items, newSport, position);
        SystemUtils.replaceFragment(activity, R.id.container, "ContentDetailFragment", true, null, detailFragment);
    }
}
