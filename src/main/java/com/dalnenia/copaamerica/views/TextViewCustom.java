/*
 * Custom-font text view that can also animate integer counts. Outside the layout editor, each
 * construction reads five font files from assets and applies the face for the current type.
 * setType later switches among the loaded faces by code. setTextNumberAnimated counts the text up
 * from 0 to a target over a fixed or given duration, rewriting the text on each animation frame.
 */
package com.dalnenia.copaamerica.views;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewCustom extends TextView {

    /**
     * Objects of Typefaces to styles for the font
     */
    private Typeface condensed;
    private Typeface boldCond;
    private Typeface mediumCond;
    private Typeface heavyCond;
    private Typeface lightCond;

    /**
     * Type of Font
     */
    public static final int CONDENSED = 0x01;
    public static final int BOLDCOND = 0x02;
    public static final int MEDIUMCOND = 0x03;
    public static final int HEAVYCOND = 0x04;
    public static final int LIGHTCOND = 0x05;
    /**
     * Initial type of font
     */
    private int type = CONDENSED;

    public TextViewCustom(Context context) {
        super(context);
        if (!isInEditMode()) {
            init(context);
        }
    }

    public TextViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            init(context);
        }
    }

    public TextViewCustom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            init(context);
        }
    }

    /**
     * Load the typefaces from the assets and apply the one of the current type
     *
     * @param context
     */
    private void init(Context context) {
        // Every instance reads all five files again, so loaded faces are not shared between
        // instances.
        condensed = Typeface.createFromAsset(context.getAssets(), "DINNextLTPro-Condensed.otf");
        boldCond = Typeface.createFromAsset(context.getAssets(), "DINNextLTPro-BoldCondensed.otf");
        mediumCond = Typeface.createFromAsset(context.getAssets(), "DINNextLTPro-MediumCond.otf");
        heavyCond = Typeface.createFromAsset(context.getAssets(), "DINNextLTPro-HeavyCondensed.otf");
        lightCond = Typeface.createFromAsset(context.getAssets(), "DINNextLTPro-LightCondensed.otf");

        switch (type) {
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
            case LIGHTCOND:
                setTypeface(lightCond);
                break;
            default:
                setTypeface(condensed);
                break;

        }
    }

    /**
     * Set the Font in the TextView
     *
     * @param t
     */
    public void setType(int t) {
        this.type = t;
        // Unlike init, unknown codes fall through without changing the typeface, although type
        // keeps the value.
        switch (type) {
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
            case LIGHTCOND:
                setTypeface(lightCond);
                break;
            default:
                break;
        }
    }

    /**
     * Animate Text Number
     *
     * @param numero
     */
    public void setTextNumberAnimated(int numero) {
        // IntEvaluator interpolates from 0 to numero, so a negative target counts downward and a
        // target of 0 shows 0 throughout.
        ValueAnimator animacion = ValueAnimator.ofObject(new IntEvaluator(), 0, numero);
        animacion.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Concatenating with an empty string turns the Integer into decimal text. Example
                // with numero 50: under the default accelerate-decelerate interpolator, the
                // midpoint of the 1000 ms run shows 25 and the last frame shows exactly 50.
                setText("" + animation.getAnimatedValue());
            }
        });
        animacion.setDuration(1000);
        animacion.start();
    }

    /**
     * Animate Text Number with specific time duration
     * @param numero
     * @param durationTime
     */
    public void setTextNumberAnimated(final int numero, int durationTime){
        // This is the same count as the one-argument version, except durationTime sets the run
        // length in milliseconds instead of 1000.
        ValueAnimator animacion = ValueAnimator.ofObject(new IntEvaluator(), 0, numero);
        animacion.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setText(""+animation.getAnimatedValue());
            }
        });
        animacion.setDuration(durationTime);
        animacion.start();
    }
}
