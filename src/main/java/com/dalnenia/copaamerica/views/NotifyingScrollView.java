/*
 * Extends the direction-aware scroll view with a second listener that receives the raw scroll
 * offsets.
 */
package com.dalnenia.copaamerica.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * NewScrollView with a second listener that receives every scroll change as well.
 */
public class NotifyingScrollView extends NewScrollView {

	public interface OnScrollChangedListener {
		void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt);
	}

	private OnScrollChangedListener onScrollChangedListener;

	public NotifyingScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollChangedListener(OnScrollChangedListener listener) {
		this.onScrollChangedListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Calling super first means the parent's listener hears the direction and position before
		// this listener hears of the change; both listeners can be set together.
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollChangedListener != null) {
			onScrollChangedListener.onScrollChanged(this, l, t, oldl, oldt);
		}
	}
}
