/*
 * List view that reports, as a ratio, how far its first child has scrolled away, and passes it to
 * an optional listener. On the first scroll with a child present, it keeps that child as the
 * header and waits for one layout pass to record the header's bottom. Each later scroll computes
 * the ratio from the header's current bottom. It then forwards the ratio along with the usual
 * scroll arguments.
 */
package com.dalnenia.copaamerica.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ListView;

public class NotifyingListView extends ListView {
	private int initialBottom=0;
	private View header;

	public NotifyingListView(Context context) {
		super(context);
		init();
	}

	public NotifyingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();

	}

	public NotifyingListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		// The field initializer has already set scrollListener before any constructor body runs,
		// so it is non-null here. A later outside call to setOnScrollListener replaces it and
		// stops the ratio reports.
		this.setOnScrollListener(scrollListener);
	}

	private AbsListView.OnScrollListener scrollListener=new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			if (header == null) {
				header=getChildAt(0);
				if (header != null) {
					// Wait for the header's layout to record its initial bottom
					ViewTreeObserver vto = header.getViewTreeObserver();
					if (vto.isAlive()) {
						vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

							@Override
							public void onGlobalLayout() {
								// The removal method was renamed in API 16, so older devices need
								// the earlier name. Removing the listener makes this callback run
								// only once.
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
									header.getViewTreeObserver().removeOnGlobalLayoutListener(this);
								} else {
									header.getViewTreeObserver().removeGlobalOnLayoutListener(this);
								}
								initialBottom = header.getBottom();
							}
						});
					}
				}	        	
			}
			else{
				// Example: an initial bottom of 200 px and a current bottom of 50 px give 1 - 0.25
				// = 0.75. A ratio of 0 means unscrolled; 1 means the header's bottom has reached
				// the top of the list.
				float ratio=1-(float)header.getBottom()/initialBottom;
				if (onRatioScrollListener!=null)
					onRatioScrollListener.onScroll(ratio,view,firstVisibleItem,visibleItemCount,totalItemCount);
			}
		}			
	};

	private OnRatioScrollListener onRatioScrollListener;

	public void setOnRatioScrollListener(OnRatioScrollListener onRatioScrollListener) {
		this.onRatioScrollListener = onRatioScrollListener;
	}

	public interface OnRatioScrollListener {
		public void onScroll(float ratio,AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount);		
	}

}
