/*
 * Shows the full details of one content item in a dialog that fills the screen, for one of three
 * kinds: a News, a NewsVideoRequest or a Video, set through the setters before the view is built.
 * onCreateView checks article, then art, then video, so if several are set only the first non-null
 * one is shown, and if none is set the layout keeps its defaults. Each branch fills the text
 * views, loads the header picture through Picasso into the shared target, and wires the close,
 * Facebook and Twitter buttons to SocialUtil. Share results come back through socialHandler as a
 * toast, and video plays and shares also send analytics events through GlobalData.
 */
package com.dalnenia.copaamerica.dialog;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.dalnenia.copaamerica.GlobalData;
import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.activities.BaseActivity;
import com.dalnenia.copaamerica.model.requests.NewsVideoRequest;
import com.dalnenia.copaamerica.model.requests.news.News;
import com.dalnenia.copaamerica.model.requests.videos.Video;
import com.dalnenia.copaamerica.util.ButtonUtils;
import com.dalnenia.copaamerica.util.DateUtils;
import com.dalnenia.copaamerica.util.SocialUtil;
import com.dalnenia.copaamerica.util.SystemUtils;
import com.dalnenia.copaamerica.views.TextViewCustom;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class FragmentDetailsContent extends DialogFragment {

	private News article = null;
	private NewsVideoRequest art = null;
	private Video video = null;
	private ImageView image_header, facebook,twitter;
	private ProgressBar progressBar_loading;
	/**
	 * Picasso holds a Target only weakly, so keeping it in a field keeps it reachable until the
	 * load ends. It writes into image_header and progressBar_loading, which must be assigned
	 * before any into(target) call. Nothing is done on failure, so the progress bar stays visible
	 * then.
	 */
	private Target target = new Target() {
		@Override
		public void onPrepareLoad(Drawable placeHolderDrawable) {}
		@Override
		public void onBitmapFailed(Drawable errorDrawable){}
		@Override
		public void onBitmapLoaded(Bitmap bitmap,Picasso.LoadedFrom loadedFrom) {
			image_header.setImageBitmap(bitmap);
			progressBar_loading.setVisibility(View.GONE);
		}
	};
	private SocialUtil.SocialUtilHandler<Exception> socialHandler = new SocialUtil.SocialUtilHandler<Exception>() {

    	@Override
    	public void done(Exception error) {
    		super.done(error);
    		// Success is a null error or one whose message is an empty string; any other message,
    		// such as "NO", shows the error toast.
    		if(error!=null && !error.getMessage().equals(""))
    			Toast.makeText(getActivity(), getString(R.string.error_fb_publish_news), Toast.LENGTH_LONG).show();
    		else
    			Toast.makeText(getActivity(), "Publicación exitosa!", Toast.LENGTH_LONG).show();
    	}
    };
	
    /**
     * setStyle has to run before the dialog is created, so it is done here and not in
     * onCreateView.
     */
    public FragmentDetailsContent(){
        setStyle(DialogFragment.STYLE_NO_TITLE,getTheme());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_details_news, container, false);
        
        // Kept final so that the share click listeners below can use this instance.
        final SocialUtil socialUtil  = SocialUtil.getInstance().init(getActivity());
        // The host activity must be a BaseActivity, or this cast throws ClassCastException.
        final BaseActivity activity = (BaseActivity)getActivity();
        
        TextViewCustom title = (TextViewCustom)rootView.findViewById(R.id.title);
        TextViewCustom subtitle = (TextViewCustom)rootView.findViewById(R.id.subtitle);
        TextViewCustom news = (TextViewCustom)rootView.findViewById(R.id.text_news);
        TextViewCustom date = (TextViewCustom) rootView.findViewById(R.id.news_date);
        facebook =(ImageView)rootView.findViewById(R.id.social_fb);
        twitter =(ImageView)rootView.findViewById(R.id.social_tw);
        
        if(article!=null){	
	        // These are assigned before the Picasso call because Picasso can deliver a cached
	        // bitmap to the target at once.
	        progressBar_loading = (ProgressBar)rootView.findViewById(R.id.progressBar_loading);
			image_header = (ImageView)rootView.findViewById(R.id.image_header);
			// A tap on the background view closes the dialog.
			rootView.findViewById(R.id.view_bgClose).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			// The big image is used unless it is an empty string, and then the normal image is
			// used; getBigImage() must not be null here.
			if (!article.getBigImage().isEmpty())
				Picasso.with(getActivity()).load(article.getBigImage()).placeholder(R.drawable.place_holder).into(target);
			else
				Picasso.with(getActivity()).load(article.getImage()).placeholder(R.drawable.place_holder).into(target);
			
	        title.setText(article.getTitle());
	        subtitle.setText(article.getDescription());
	        news.setText(article.getText());
	        // News and video dates go through getNewFormattedDate, while the art branch uses
	        // niceDateFormat.
	        date.setText(DateUtils.getNewFormattedDate(activity,article.getDate()));
	        
	        facebook.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	trackingAnalyticsFacebook();	
					// The image chosen matches the header image. Videos pass ShareDialog.TYPE_VIDEO
					// instead.
					socialUtil.fbshare(activity, (article.getBigImage().isEmpty()) ? article.getImage():article.getBigImage(), article.getDescription(), ShareDialog.TYPE_NEWS, String.valueOf(article.getIdNew()), socialHandler);
					
            }});
	        twitter.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	trackingAnalyticsTwitter();
	            	// The twitter share passes the title and the raw id, while the Facebook share
	            	// passes the description and the id as a String.
	            	socialUtil.tweetFabric(activity, article.getTitle(), ShareDialog.TYPE_NEWS, article.getIdNew());
            }});
        }else if(art!=null){
	        progressBar_loading = (ProgressBar)rootView.findViewById(R.id.progressBar_loading);
			image_header = (ImageView)rootView.findViewById(R.id.image_header);
			rootView.findViewById(R.id.view_bgClose).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			// For this kind, the fallback when the big image is empty is the wide image, not
			// getImage().
			if (!art.getBigImage().isEmpty())
				Picasso.with(getActivity()).load(art.getBigImage()).placeholder(R.drawable.place_holder).into(target);
			else
				Picasso.with(getActivity()).load(art.getWideImage()).placeholder(R.drawable.place_holder).into(target);
			title.setText(art.getTitle());
	        subtitle.setText(art.getDescription());
	        news.setText(art.getText());
	        date.setText(DateUtils.niceDateFormat(activity,art.getDate(),false));
	        // Only the art and video branches switch the date and title to the BOLDCOND type; news
	        // keeps the layout's type.
	        date.setType(TextViewCustom.BOLDCOND);
	        title.setType(TextViewCustom.BOLDCOND);
	        facebook.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	trackingAnalyticsFacebook();
					// The shared image follows the same big-or-wide choice as the header above.
					socialUtil.fbshare(activity, (art.getBigImage().isEmpty()) ? art.getWideImage():art.getBigImage(), art.getDescription(), ShareDialog.TYPE_NEWS, String.valueOf(art.getIdNew()), socialHandler);
            }});
	        twitter.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	trackingAnalyticsTwitter();
	            	socialUtil.tweetFabric(activity, art.getTitle(), ShareDialog.TYPE_NEWS, art.getIdNew());
            }});
        }
        else
        if (video!=null) {
        	progressBar_loading = (ProgressBar)rootView.findViewById(R.id.progressBar_loading);
			image_header = (ImageView)rootView.findViewById(R.id.image_header);
			ImageView imageView_play = (ImageView)rootView.findViewById(R.id.imageView_play);
			// The play overlay is shown only for videos and stays hidden for both news kinds.
			imageView_play.setVisibility(View.VISIBLE);
			imageView_play.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each known section title, compared ignoring case, sends its own play event.
					// Any other title, or none, sends no event, but playback still starts.
					if ("COMPACTOS".equalsIgnoreCase(video.getTitleFragment()))
						((GlobalData)getActivity().getApplication()).sendAnalitics("Videos","Videos_Compacto","Compactos_Play");
					// The checks are separate ifs, but the titles differ, so at most one event is
					// sent per tap.
					if ("GOLES".equalsIgnoreCase(video.getTitleFragment()))
						((GlobalData)getActivity().getApplication()).sendAnalitics("Videos","Videos_Goles","Goles_Play");
					if ("EL REY DEL DATO".equalsIgnoreCase(video.getTitleFragment()))
						((GlobalData)getActivity().getApplication()).sendAnalitics("Videos","Videos_ReyDelDato","ReyDelDato_Play");
					if ("VIDEOS".equalsIgnoreCase(video.getTitleFragment()))
						((GlobalData)getActivity().getApplication()).sendAnalitics("Videos","Videos_Videos","Video_Play");
					
					// Playback goes through ButtonUtils whatever the analytics outcome.
					ButtonUtils.getInstance(activity).videoThisVAST(video);
				}
			});
			rootView.findViewById(R.id.view_bgClose).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			
			// Videos always load getImage(), with no big-image fallback.
			Picasso.with(getActivity()).load(video.getImage()).placeholder(R.drawable.place_holder).into(target);
			
	        title.setText(video.getTitle());
	        subtitle.setText(video.getDescription());
	        news.setText(video.getText());
	        date.setText(DateUtils.getNewFormattedDate(activity,video.getDate()));
	        date.setType(TextViewCustom.BOLDCOND);
	        title.setType(TextViewCustom.BOLDCOND);
	        facebook.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	trackingAnalyticsFacebook();
					// Videos share with TYPE_VIDEO and the video id, so the share link points at
					// the video path.
					socialUtil.fbshare(activity, video.getImage(), video.getDescription(), ShareDialog.TYPE_VIDEO, String.valueOf(video.getIdVideo()), socialHandler);
            }});
	        twitter.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	trackingAnalyticsTwitter();
	            	socialUtil.tweetFabric(activity, video.getTitle(), ShareDialog.TYPE_VIDEO, video.getIdVideo());
            }});
		}
        return rootView;
    }
    

    /**
     * Maps the video's section title, ignoring case, to a Twitter share event. A null title sends
     * the generic Videos_Videos event, and a non-null title outside the four known ones sends
     * nothing; for example "goles" sends Goles_Compartir_Twitter.
     */
    private void trackingAnalyticsTwitter() {
    	// Share analytics are only tracked for videos
    	if (video == null)
    		return;
    	// The null check is needed because equalsIgnoreCase is called on the title itself here,
    	// unlike in the play handler.
    	if (video.getTitleFragment()!=null) {
        	if (video.getTitleFragment().equalsIgnoreCase("COMPACTOS"))
        		((GlobalData)getActivity().getApplication()).sendAnalitics("Videos","Videos_Compacto","Compactos_Compartir_Twitter");
			if (video.getTitleFragment().equalsIgnoreCase("GOLES"))
				((GlobalData)getActivity().getApplication()).sendAnalitics("Videos","Videos_Goles","Goles_Compartir_Twitter");
			if (video.getTitleFragment().equalsIgnoreCase("EL REY DEL DATO"))
				((GlobalData)getActivity().getApplication()).sendAnalitics("Videos","Videos_ReyDelDato","ReyDelDato_Compartir_Twitter");
			if (video.getTitleFragment().equalsIgnoreCase("VIDEOS"))
				((GlobalData)getActivity().getApplication()).sendAnalitics("Videos","Videos_Videos","Video_Compartir_Twitter");
		} else {
			((GlobalData)getActivity().getApplication()).sendAnalitics("Videos","Videos_Videos","Video_Compartir_Twitter");
		}
    }
    
    /**
     * Same mapping as the Twitter method, with the Facebook event names; a null title again falls
     * back to Video_Compartir_Facebook.
     */
    private void trackingAnalyticsFacebook() {
    	// Share analytics are only tracked for videos
    	if (video == null)
    		return;
    	if (video.getTitleFragment()!=null) {
        	if (video.getTitleFragment().equalsIgnoreCase("COMPACTOS"))
        		((GlobalData)getActivity().getApplication()).sendAnalitics("Videos","Videos_Compacto","Compactos_Compartir_Facebook");
			if (video.getTitleFragment().equalsIgnoreCase("GOLES"))
				((GlobalData)getActivity().getApplication()).sendAnalitics("Videos","Videos_Goles","Goles_Compartir_Facebook");
			if (video.getTitleFragment().equalsIgnoreCase("EL REY DEL DATO"))
				((GlobalData)getActivity().getApplication()).sendAnalitics("Videos","Videos_ReyDelDato","ReyDelDato_Compartir_Facebook");
			if (video.getTitleFragment().equalsIgnoreCase("VIDEOS"))
				((GlobalData)getActivity().getApplication()).sendAnalitics("Videos","Videos_Videos","Video_Compartir_Facebook");
		} else {
			((GlobalData)getActivity().getApplication()).sendAnalitics("Videos","Videos_Videos","Video_Compartir_Facebook");
		}
    }
    
	@Override
	public void onStart() {
		// A transparent window background lets the layout draw its own backdrop, including the
		// area that closes on tap.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
		// With COMPLEX_UNIT_PX, applyDimension returns the value unchanged, so a screen width of
		// 1080 gives lp.width = 1080; index 0 is used for the width and 1 for the height.
		lp.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, SystemUtils.getScreenSize(getActivity())[0], getResources().getDisplayMetrics());
		lp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, SystemUtils.getScreenSize(getActivity())[1], getResources().getDisplayMetrics());
        getDialog().getWindow().setAttributes(lp);
        // The window attributes are set before super.onStart(), which shows the dialog.
        super.onStart();
	}
	
	/**
	 * The item lives only in this field and is read only in onCreateView, so it must be set before
	 * the view is created.
	 */
	public void setNews(News article){
		this.article = article;
	}
	
	/**
	 * This overload is picked by the argument's static type, so a NewsVideoRequest fills art, not
	 * article.
	 */
	public void setNews(NewsVideoRequest article){
		this.art = article;
	}
	
	/**
	 * Same timing rule as setNews: it is read only when the view is built.
	 */
	public void setVideo(Video video){
		this.video = video;
	}
	
	
}
