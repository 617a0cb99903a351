/*
 * Pager tab strip styled from XML attributes. It reads indicator color, full underline, tab text
 * size and text color from the CustomPagerStrip styleable by index 0 to 3, in declaration order,
 * and sets a font on the tab labels. Only the two-argument constructor applies any of this; the
 * one-argument constructor keeps the platform defaults.
 */
package com.dalnenia.copaamerica.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.PagerTabStrip;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dalnenia.copaamerica.R;

public class CustomPagerStrip extends PagerTabStrip{


	public CustomPagerStrip(Context context) {
		super(context);
	}

	public CustomPagerStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomPagerStrip);
		int color = a.getColor(0, 0);

		// A color of 0, which is also the default when the attribute is unset, forces the full
		// underline off and ignores attribute 1.
		if (color==0) {
			setTabIndicatorColor(color);
			setDrawFullUnderline(false);
		}
		else{
			setTabIndicatorColor(color);
			setDrawFullUnderline(a.getBoolean(1, false));
		}

		if (!isInEditMode()) {
			Typeface tf = Typeface.createFromAsset(context.getAssets(),"DINNextLTPro-Condensed.otf");
			for (int i = 0; i < getChildCount(); i++) {
				View nextChild = getChildAt(i);
				if (nextChild instanceof TextView) {
					TextView textViewToConvert = (TextView) nextChild;
					textViewToConvert.setTypeface(tf);
					// The size is read as a pixel dimension, falling back to 14, and applied in
					// raw pixels so no further scaling happens.
					textViewToConvert.setTextSize(
							TypedValue.COMPLEX_UNIT_PX,
							a.getDimension(2, 14));
					textViewToConvert.setGravity(Gravity.CENTER);
				}
			}
		}

		setTextColor(a.getColor(3, Color.BLACK));
		// Recycling must come after the last read, because a recycled TypedArray must not be used
		// again.
		a.recycle();
		invalidate();
	}

}
