/*
 * Abstract list scroll listener that shows or hides a support action bar. showActionbar and
 * hideActionbar flip a shared flag and post a runnable to a handler. When the runnable runs, it
 * reads the flag and shows or hides the bar to match. setActionBar must be called before either
 * method posts, because the runnable uses the bar directly.
 */
package com.dalnenia.copaamerica.views;

import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.AbsListView;

public abstract class HideActionbarScrollListener implements
		AbsListView.OnScrollListener {

	private View header;
	private View actionBarView;
	private int oldFirstVisibleItem;
	private boolean isActionBarHiding = false;
	private int lastTopValueAssigned = 0;
	/**
	 * The handler binds to the constructing thread's looper, so the listener must be built on a
	 * thread that has one, such as the UI thread.
	 */
	private Handler handler = new Handler();
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			if (isActionBarHiding == false) {
				if (actionBar.isShowing() == false) {
					actionBar.show();
				}
			} else {
				if (actionBar.isShowing() == true) {
					actionBar.hide();
				}
			}
		}
	};
	private ActionBar actionBar;

	public void setActionBar(ActionBar actionBar) {
		this.actionBar = actionBar;
		this.actionBarView = actionBar.getCustomView();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public void setHeader(View header) {
		this.header = header;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// This runs only once an action bar is set and the list shows at least one item. It
		// records the first visible position for the next call.
		if (this.actionBar != null && visibleItemCount != 0) {
			if (firstVisibleItem > oldFirstVisibleItem
					|| firstVisibleItem >= oldFirstVisibleItem) {
			}

			oldFirstVisibleItem = firstVisibleItem;
		}
	}

	private void showActionbar() {
		// Posting only when the flag actually changes stops repeated calls from queuing extra
		// runnables.
		if (isActionBarHiding) {
			isActionBarHiding = false;
			this.handler.post(runnable);
		}
	}
	private void hideActionbar() {
		if (!isActionBarHiding) {
			isActionBarHiding = true;
			this.handler.post(runnable);
		}
	}

}
