/*
 * Stand-in for Twitter Kit's com.twitter.sdk.android.tweetcomposer.TweetComposer (not served by
 * any registry). This is not the real library: only its Builder, and show() always opens the web
 * tweet intent (https://twitter.com/intent/tweet?text=...), as the real one does when the Twitter
 * app is not installed. The web intent cannot carry an image, so image(Uri) does nothing.
 */
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class TweetComposer {

	public static class Builder {
		private final Context context;
		private String text;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder text(String text) {
			this.text = text;
			return this;
		}

		public Builder image(Uri imageUri) {
			return this;
		}

		public void show() {
			Uri.Builder uri = Uri.parse("https://twitter.com/intent/tweet").buildUpon()
					.appendQueryParameter("text", text == null ? "" : text);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri.build());
			if (!(context instanceof android.app.Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		}
	}
}
