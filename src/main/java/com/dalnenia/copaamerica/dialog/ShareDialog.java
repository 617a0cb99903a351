/*
 * Posts a message with a link to a news or video item to the Facebook Graph feed endpoint, then
 * reports the outcome through a SocialUtilHandler. The constructor stores the preview image,
 * title, type, id and handler; onCreate builds the card, loads the preview, and fades and slides
 * it in. fbshare builds the link, disables the inputs and posts through AQuery; the reply
 * re-enables them, calls handler.done and dismisses. The close button, a background tap and the
 * back key each report Exception("NO") instead.
 */
package com.dalnenia.copaamerica.dialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.auth.FacebookHandle;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.activities.BaseActivity;
import com.dalnenia.copaamerica.util.SocialUtil;
import com.dalnenia.copaamerica.views.ButtonCustom;
import com.dalnenia.copaamerica.views.TextViewCustom;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ShareDialog extends Dialog {
	
	/**
	 * TYPE_NEWS puts "noticia" in the link path; any other value puts "video".
	 */
	public static final int TYPE_NEWS=0;
	public static final int TYPE_VIDEO=1;
	
	
	private ImageView imageView_share;
	private EditText editText_share;
	private ButtonCustom button_share;
	private BaseActivity context;
	private ProgressBar progressBar_loading;
	/**
	 * The three %s slots are filled in fbshare with the kind segment, the item id and the current
	 * time in milliseconds.
	 */
	private String link = "http://share.example/%s/%s?t=%s";
	/**
	 * text is read from the edit box when sending; imageUrl is only used for the preview and a log
	 * line, and is not posted.
	 */
	private String text,title,imageUrl,id;
	private SocialUtil.SocialUtilHandler<Exception> handler;
	private int type;
	/**
	 * The progress bar is hidden only when a bitmap arrives.
	 */
	private Target target = new Target() {
		@Override
		public void onPrepareLoad(Drawable placeHolderDrawable) {
		}
		@Override
		public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
			progressBar_loading.setVisibility(View.GONE);
			imageView_share.setImageBitmap(bitmap);
		}
		@Override
		public void onBitmapFailed(Drawable errorDrawable) {
		}
	};
	
	public ShareDialog(BaseActivity context,String imageUrl,String title,int type,String id,
			SocialUtil.SocialUtilHandler<Exception> handler) {
		super(context,R.style.Theme_FullScreenDialog);
		this.context =context;
		this.imageUrl= imageUrl;
		this.title = title;
		this.handler = handler;
		this.type = type;
		this.id = id;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.dialog_fb);
		
		final View view_dialog = findViewById(R.id.view_dialog);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view_dialog.getLayoutParams();
        // The width comes from BaseActivity.calcSize, with 30 passed on tablets and 90 otherwise.
        layoutParams.width = context.calcSize(context.IS_TABLET?30:90);
        view_dialog.setLayoutParams(layoutParams);
		progressBar_loading = (ProgressBar)findViewById(R.id.progressBar_loading);
		imageView_share = (ImageView)findViewById(R.id.imageView_share);
		editText_share = (EditText)findViewById(R.id.editText_share);
		button_share = (ButtonCustom)findViewById(R.id.button_share);
		button_share.setType(ButtonCustom.BOLDCOND);
		
		// No placeholder is set, so the image view stays empty while the progress bar shows.
		Picasso.with(context).load(imageUrl).into(target);
		// The Done action is what the editor listener below treats as a send.
		editText_share.setImeOptions(EditorInfo.IME_ACTION_DONE);
		TextViewCustom textView_share = (TextViewCustom)findViewById(R.id.textView_share); 
		textView_share.setText(title);
		button_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fbshare();	
			}
		});
		findViewById(R.id.button_cerrar).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The handler is told "NO" before the dialog goes away, so the caller always hears
				// back.
				handler.done(new Exception("NO"));
				ShareDialog.this.dismiss();
				ShareDialog.this.cancel();
			}
		});
		
		editText_share.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		        // Either a hardware Enter or the keyboard's Done action sends; returning false
		        // lets the default handling still run.
		        if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
		        	fbshare();
		        }
		        return false;
			}
		});
		
		final View view_bg = findViewById(R.id.view_bg);
		// With a single value, the fade starts from the view's current alpha and ends at 1 over
		// one second.
		ObjectAnimator.ofFloat(view_bg, "alpha", 1f).setDuration(1000).start();
		view_bg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.done(new Exception("NO"));
				ShareDialog.this.dismiss();
				ShareDialog.this.cancel();
			}
		});
		final ViewTreeObserver vto = view_dialog.getViewTreeObserver();
		if( vto.isAlive() ) {
			// Slide the dialog in from below once its size is known
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				public void onGlobalLayout() {
					// The listener removes itself first so the slide runs only once; the method
					// name changed at API 16.
					if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
						view_dialog.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					else
						view_dialog.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					
					Rect rect = new Rect();
					view_dialog.getGlobalVisibleRect(rect);
					// The card starts its own visible height lower and moves up to 0 over 300 ms;
					// a 400 px card starts 400 px down.
					ObjectAnimator.ofFloat(view_dialog, "translationY", rect.height(), 0).setDuration(300).start();
				}
			});
		}
	}
	
	@Override
	public void onBackPressed() {
		// Dialog.onBackPressed already cancels a cancelable dialog; the later calls also report
		// "NO".
		super.onBackPressed();
		handler.done(new Exception("NO"));
		ShareDialog.this.dismiss();
		ShareDialog.this.cancel();
	}
	
	private void fbshare()
	{
		text = editText_share.getText().toString();
		progressBar_loading.setVisibility(View.VISIBLE);
		
		// For example, TYPE_NEWS with id "42" fills the slots with "noticia", "42" and the
		// millisecond time, so each link differs.
		final String shareLink = String.format(link,(type==TYPE_NEWS)?"noticia":"video",id,System.currentTimeMillis());
		Map<String,String> params = new HashMap<String,String>();
		params.put("message", text);
		params.put("link", shareLink);
		Log.e("Facebook", "link: "+shareLink);
		Log.e("Facebook", "picture: "+imageUrl);
		Log.e("Facebook", "description: "+text);
		Log.e("Facebook", "name: "+title);
		FacebookHandle facebook = new FacebookHandle(context, "YOUR_FACEBOOK_APP_ID", "publish_actions,publish_stream,email");
		AQuery aq = new AQuery(context);
		
		// The inputs are dimmed and disabled so a second send can't start while the post is in
		// flight.
		ViewHelper.setAlpha(button_share, 0.3f);
		ViewHelper.setAlpha(imageView_share, 0.3f);
		ViewHelper.setAlpha(editText_share, 0.3f);
		button_share.setEnabled(false);
		editText_share.setEnabled(false);
		// Posts message and link to the user's feed; the callback gets the JSON reply and the HTTP
		// status.
		aq.auth(facebook).ajax("https://graph.facebook.com/me/feed", params, JSONObject.class, new AjaxCallback<JSONObject>(){
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				// A dialog closed before the reply has already reported "NO".
				if (!isShowing())
					return;
				ViewHelper.setAlpha(button_share, 1f);
				ViewHelper.setAlpha(imageView_share, 1f);
				ViewHelper.setAlpha(editText_share, 1f);
				button_share.setEnabled(true);
				editText_share.setEnabled(true);
				progressBar_loading.setVisibility(View.GONE);
				try {
					// An exception with an empty message is the success signal; otherwise the
					// status message is passed on.
					if(status.getCode()==200){
						handler.done(new Exception(""));
					}else{ 
						Log.e("Error", "--> "+status.getMessage());
						handler.done(new Exception(status.getMessage()));
					}
				} catch (Exception e) {
					e.printStackTrace();
					// If reporting throws, the handler is called again with the status message.
					handler.done(new Exception(status.getMessage()));
				}
				// The dialog closes after every reply, whatever the outcome.
				ShareDialog.this.dismiss();
				ShareDialog.this.cancel();
			}
		});	
	}
}
