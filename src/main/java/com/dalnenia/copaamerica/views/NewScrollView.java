package com.dalnenia.copaamerica.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that tells its listener the scroll position and whether it moves up or down.
 */
public class NewScrollView extends ScrollView {

	public interface OnScrollViewListener {
		void onUpScrolling();

		void onDownScrolling();

		void onScrollChanged(NewScrollView scrollView, int x, int y, int oldx, int oldy);
	}

	private OnScrollViewListener scrollViewListener;

	public NewScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollViewListener(OnScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollViewListener != null) {
			// The content moves up when y grows: the user scrolls down the page.
			if (y > oldy) {
				scrollViewListener.onDownScrolling();
			} else if (y < oldy) {
				scrollViewListener.onUpScrolling();
			}
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}
}
