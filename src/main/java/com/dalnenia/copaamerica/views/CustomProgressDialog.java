package com.dalnenia.copaamerica.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import com.dalnenia.copaamerica.R;

/**
 * Loading dialog: only the spinner of layout progress_dialog on a transparent window.
 */
public class CustomProgressDialog extends ProgressDialog {

	public CustomProgressDialog(Context context) {
		super(context, R.style.CustomProgressDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ProgressDialog installs its own layout in onCreate; this one replaces it.
		setContentView(R.layout.progress_dialog);
	}
}
