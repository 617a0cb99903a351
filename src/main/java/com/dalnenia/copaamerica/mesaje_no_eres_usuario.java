/*
 * A small dialog with no title that shows the notice layout and closes when its
 * relativeLayout_lllmm area is tapped or the user touches outside it.
 */
package com.dalnenia.copaamerica;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class mesaje_no_eres_usuario extends DialogFragment{

	
	public mesaje_no_eres_usuario() {
	    setStyle(DialogFragment.STYLE_NO_TITLE, getTheme());
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {

	    final View rootView = inflater.inflate(R.layout.mensaje_no_eres_usuario,
	            container, false);
	    
	    // 0xffffff has an alpha of zero, so the window background is fully transparent.
	    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0xffffff));
	    getDialog().setCanceledOnTouchOutside(true);
	    
	    // Tapping this area is the notice's own way to close.
	    View relativeLayout_lllmm = rootView.findViewById(R.id.relativeLayout_lllmm);
	    relativeLayout_lllmm .setOnClickListener(new View.OnClickListener() {

	    	@Override
	    	public void onClick(View v) {

	    		dismiss();

	    	}
	    });	
	    

	    return rootView;
	}

	
	
}
