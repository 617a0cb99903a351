/*
 * Callback reporting that a fragment's data is ready, with code and return tag.
 */
package com.dalnenia.copaamerica.interfaces;

import android.support.v4.app.Fragment;

public interface OnDataReady {
	public void onReady(Fragment fragment, int data_ready_notify, String commingBackFragmentTag);
}
