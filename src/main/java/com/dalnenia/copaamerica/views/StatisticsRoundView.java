/*
 * Plain view whose background, set by init, is a solid rectangle of the given color. Only its left
 * corners or only its right corners are rounded.
 */
package com.dalnenia.copaamerica.views;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.View;

public class StatisticsRoundView extends View{
	
	int radius=10;
	
	public StatisticsRoundView(Context context) {
		super(context);
	}
	public StatisticsRoundView(Context context, AttributeSet attrs ) {
		super(context, attrs);
	}
	public StatisticsRoundView(Context context, AttributeSet attrs, int defStyle){
	    super(context, attrs, defStyle);
	}
	
	public void init(boolean isLeft,int color){
		float[] outerR;
		if (isLeft)
			outerR=new float[] { radius,radius,0,0,0,0,radius,radius};
		else
			outerR=new float[] { 0,0,radius,radius,radius,radius,0,0};
		
	    // Passing null for the inner arguments gives a solid shape with no cut-out.
	    RoundRectShape rr = new RoundRectShape(outerR, null, null);
	    ShapeDrawable mDrawable = new ShapeDrawable(rr);
	    mDrawable.getPaint().setColor(color);
	    setBackgroundDrawable(mDrawable);
		invalidate();
	}
}
