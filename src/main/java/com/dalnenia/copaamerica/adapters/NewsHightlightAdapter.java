/*
 * Pages through news items, one page each, showing the item's title in bold condensed type, its
 * formatted date and its big image. instantiateItem inflates and adds each page and returns the
 * page view itself as the page key. isViewFromObject matches that key by identity, and destroyItem
 * removes the same view. Tapping a page's image opens ContentDetailsActivity with the item's
 * fields in a Bundle.
 */
package com.dalnenia.copaamerica.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.androidquery.AQuery;
import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.activities.ContentDetailsActivity;
import com.dalnenia.copaamerica.model.requests.news.News;
import com.dalnenia.copaamerica.util.DateUtils;
import com.dalnenia.copaamerica.views.TextViewCustom;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;

public class NewsHightlightAdapter extends PagerAdapter {
	List<News> news;
	ActionBarActivity activity;
	AQuery aq;
	Fragment newsFragment;

	public NewsHightlightAdapter(ActionBarActivity activity, List<News> news, Fragment newsFragment) {
		this.activity = activity;
		this.newsFragment = newsFragment;
		this.news = news;
		aq = new AQuery(activity);
	}

	@Override
	public int getCount() {
		return news.size();
	}

	@Override
	public View instantiateItem(ViewGroup container, final int position) {

		View v = null;
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		v = inflater.inflate(R.layout.vp_image, container, false);

		ImageView mImageView = (ImageView) v.findViewById(R.id.image_display);
		ProgressBar progressBar_loading = (ProgressBar) v.findViewById(R.id.progressBar_loading);
		TextViewCustom textView_homeItemProgram = (TextViewCustom) v.findViewById(R.id.textView_homeItemProgram);
		textView_homeItemProgram.setType(TextViewCustom.BOLDCOND);
		TextViewCustom textView_homeItemChannel = (TextViewCustom) v.findViewById(R.id.textView_homeItemChannel);
		textView_homeItemProgram.setText(news.get(position).getTitle());
		// The date is formatted once and captured, so the click sends the same text the page
		// shows.
		final String time = DateUtils.getNewFormattedDate(activity, news.get(position).getDate());
		textView_homeItemChannel.setText(time);

		mImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The item is read again from the shared list at click time, by the captured
				// position. The details screen gets the big image URL, the title, the shown date,
				// the description, the text and the id as a string, with no launch animation.
				News article = news.get(position);
				Bundle b = new Bundle();
				b.putString("imgUrl", article.getBigImage());
				b.putString("title", article.getTitle());
				b.putString("date", time);
				b.putString("details", article.getDescription());
				b.putString("text", article.getText());
				b.putString("id", String.valueOf(article.getIdNew()));
				Intent i = new Intent(activity, ContentDetailsActivity.class);
				i.putExtras(b);
				i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				activity.startActivity(i);
			}
		});

		// Without a big image, the placeholder is set directly and no load starts.
		if(news.get(position).getBigImage()!=null) {
			Target target = target(mImageView, progressBar_loading);
			v.setTag(target);
			Picasso.with(activity).load(news.get(position).getBigImage())
					.placeholder(R.drawable.place_holder).into(target);
		}
		else{
			mImageView.setImageResource(R.drawable.place_holder);
		}

		// The page is added to the container before it is returned, because destroyItem later
		// removes this same view by identity.
		container.addView(v);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * One target per page, writing into that page's image and spinner. The page keeps it in its
	 * tag because Picasso holds Targets weakly, and a target held nowhere else could be collected
	 * before the load finishes.
	 */
	private Target target(final ImageView mImageView, final ProgressBar progressBar_loading) {
		return new Target() {
		@Override
		public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
			// On success the bitmap replaces the placeholder and the page's spinner is hidden.
			mImageView.setImageBitmap(bitmap);
			progressBar_loading.setVisibility(View.GONE);
		}

		@Override
		public void onBitmapFailed(Drawable errorDrawable) {

		}

		@Override
		public void onPrepareLoad(Drawable placeHolderDrawable) {

		}
		};
	}
}
