/*
 * Stand-in for PinnedSectionListView of the "astickyheader" library (dev.dworks.libs), which no
 * registry serves. This is not the real library: a plain ListView (section headers scroll with the
 * rows and are not pinned). As in the library, the list keeps its own scroll listener and hands
 * each scroll on to the one the app sets, so setting that one does not call it at once.
 */
package dev.dworks.libs.astickyheader.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class PinnedSectionListView extends ListView {

	private OnScrollListener delegate;

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (delegate != null) delegate.onScrollStateChanged(view, scrollState);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (delegate != null) delegate.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		delegate = listener;
	}
}
