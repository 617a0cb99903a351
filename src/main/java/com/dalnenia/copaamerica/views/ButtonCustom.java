/*
 * Custom-font Android button. Outside the layout editor, each construction reads four font files
 * from the app's assets and applies the face that matches the current type. setType later switches
 * among those already-loaded faces, using the public codes below. It relies on the constructor
 * having loaded the typefaces first.
 */
package com.dalnenia.copaamerica.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class ButtonCustom extends Button {

    /**
     * Objects of Typefaces to styles for the font
     */
    private Typeface condensed;
    private Typeface boldCond;
    private Typeface mediumCond;
    private Typeface heavyCond;
    /**
     * Type of Font
     */
    public static final int CONDENSED  = 0x01;
    public static final int BOLDCOND   = 0x02;
    public static final int MEDIUMCOND = 0x03;
    public static final int HEAVYCOND  = 0x04;
    /**
     * Initial type of font
     */
    private int type = CONDENSED;

    public ButtonCustom(Context context) {
        super(context);
        // isInEditMode is true in the layout editor preview, where the font files are not read.
        if (!isInEditMode()) {
            init(context);
        }
    }

    public ButtonCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            init(context);
        }
    }

    public ButtonCustom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            init(context);
        }
    }

    /**
     * Load the typefaces from the assets and apply the one of the current type
     * @param context
     */
    private void init(Context context) {
        // Each button instance reads all four files again, so loaded faces are not shared between
        // instances.
        condensed = Typeface.createFromAsset(context.getAssets(), "DINNextLTPro-Condensed.otf");
        boldCond = Typeface.createFromAsset(context.getAssets(), "DINNextLTPro-BoldCondensed.otf");
        mediumCond = Typeface.createFromAsset(context.getAssets(), "DINNextLTPro-MediumCond.otf");
        heavyCond = Typeface.createFromAsset(context.getAssets(), "DINNextLTPro-HeavyCondensed.otf");
        switch (type){
            case CONDENSED:
                setTypeface(condensed);
                break;
            case BOLDCOND:
                setTypeface(boldCond);
                break;
            case MEDIUMCOND:
                setTypeface(mediumCond);
                break;
            case HEAVYCOND:
                setTypeface(heavyCond);
                break;
            default:
                setTypeface(condensed);
                break;

        }
    }

    /**
     * Set the Font in the Button
     * @param t
     */
    public void setType(int t){
        this.type = t;
        // Unlike init, an unknown code leaves the typeface unchanged, although type still stores
        // it.
        switch (t){
            case CONDENSED:
                setTypeface(condensed);
                break;
            case BOLDCOND:
                setTypeface(boldCond);
                break;
            case MEDIUMCOND:
                setTypeface(mediumCond);
                break;
            case HEAVYCOND:
                setTypeface(heavyCond);
                break;
            default:
                break;
        }
    }
}
