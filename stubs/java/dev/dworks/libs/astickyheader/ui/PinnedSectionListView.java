/*
 * Stand-in for PinnedSectionListView of the "astickyheader" library (dev.dworks.libs), which no
 * registry serves. This is not the real library: a plain ListView (section headers scroll with the
 * rows and are not pinned).
 */
package dev.dworks.libs.astickyheader.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PinnedSectionListView extends ListView {

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
