/*
 * A Gallery whose children fade, lose colour, shrink and turn about the Y axis according to how
 * far each child's centre is from the gallery's centre. effectsAmount turns that distance into a
 * signed fraction. getChildStaticTransformation uses the fraction for alpha, rotation and scale;
 * the constructor turns static transformations on so that Gallery calls it. drawChild uses the
 * same fraction for saturation. One camera, colour matrix and paint are reused for every child.
 * The setters only store values and do not invalidate, so a change shows on the next redraw.
 */
package com.dalnenia.copaamerica.fancycoverflow;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * Gallery whose items fade, lose colour, shrink and turn the farther they are from its centre.
 * Each effect grows linearly from none at the centre to its full value at the action distance.
 */
@SuppressWarnings("deprecation")
public class FancyCoverFlow extends Gallery {

	/**
	 * An action distance of Integer.MAX_VALUE means: half the widths of the gallery and the item.
	 */
	private static final int ACTION_DISTANCE_AUTO = Integer.MAX_VALUE;

	/**
	 * A value of 1 means no effect: no fade, full colour, no shrink.
	 */
	private float unselectedAlpha = 1f;
	private float unselectedSaturation = 1f;
	private float unselectedScale = 1f;
	/**
	 * Left at 0, the rotation step is skipped entirely.
	 */
	private int maxRotation;
	/**
	 * The fraction of the child's height used as the scale pivot: 0.5 shrinks about the centre, 1
	 * keeps the bottom edge fixed.
	 */
	private float scaleDownGravity = 0.5f;
	private int actionDistance = ACTION_DISTANCE_AUTO;

	private final Camera camera = new Camera();
	private final ColorMatrix colorMatrix = new ColorMatrix();
	private final Paint saturationPaint = new Paint();

	public FancyCoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStaticTransformationsEnabled(true);
	}

	@Override
	public void setUnselectedAlpha(float unselectedAlpha) {
		super.setUnselectedAlpha(unselectedAlpha);
		this.unselectedAlpha = unselectedAlpha;
	}

	public void setUnselectedSaturation(float unselectedSaturation) {
		this.unselectedSaturation = unselectedSaturation;
	}

	public void setUnselectedScale(float unselectedScale) {
		this.unselectedScale = unselectedScale;
	}

	public void setMaxRotation(int maxRotation) {
		this.maxRotation = maxRotation;
	}

	public void setScaleDownGravity(float scaleDownGravity) {
		this.scaleDownGravity = scaleDownGravity;
	}

	public void setActionDistance(int actionDistance) {
		this.actionDistance = actionDistance;
	}

	/** From -1 (full effect, left) through 0 (centre) to 1 (full effect, right). */
	private float effectsAmount(View child) {
		// Example: gallery 1000 px, child 200 px gives a distance of 600. A child centred at 800
		// gives (800 - 500) / 600 = 0.5. Results are clamped to ±1.
		int distance = actionDistance == ACTION_DISTANCE_AUTO
				? (int) ((getWidth() + child.getWidth()) / 2f) : actionDistance;
		// Catches a zero or negative distance from setActionDistance, which would otherwise be
		// divided by.
		if (distance <= 0) {
			return 0f;
		}
		float childCenter = child.getLeft() + child.getWidth() / 2f;
		float coverFlowCenter = getWidth() / 2f;
		return Math.min(1f, Math.max(-1f, (childCenter - coverFlowCenter) / distance));
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		float effects = effectsAmount(child);
		float amount = Math.abs(effects);
		t.clear();
		t.setTransformationType(Transformation.TYPE_BOTH);
		// Example: amount 0.5 and unselectedAlpha 0.4 give 1 - 0.5 × 0.6 = 0.7.
		t.setAlpha(1f - amount * (1f - unselectedAlpha));

		Matrix matrix = t.getMatrix();
		float pivotX = child.getWidth() / 2f;
		float pivotY = child.getHeight() * scaleDownGravity;
		if (maxRotation != 0) {
			camera.save();
			// The sign of effects follows the side, so items left and right of the centre turn in
			// opposite directions.
			camera.rotateY(-effects * maxRotation);
			camera.getMatrix(matrix);
			camera.restore();
			// The camera rotates about the origin; moving by half the child's size before and
			// after makes it turn about the child's centre.
			matrix.preTranslate(-pivotX, -child.getHeight() / 2f);
			matrix.postTranslate(pivotX, child.getHeight() / 2f);
		}
		// The scale is applied after the rotation, about (pivotX, pivotY). Example:
		// unselectedScale 0.8 at amount 1 gives a zoom of 0.8.
		float zoom = 1f - amount * (1f - unselectedScale);
		matrix.postTranslate(-pivotX, -pivotY);
		matrix.postScale(zoom, zoom);
		matrix.postTranslate(pivotX, pivotY);
		return true;
	}

	/** Saturation cannot go through a Transformation: the child is drawn through a colour filter. */
	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		float saturation = 1f - Math.abs(effectsAmount(child)) * (1f - unselectedSaturation);
		// A fully saturated child is drawn directly, with no offscreen layer.
		if (saturation >= 1f) {
			return super.drawChild(canvas, child, drawingTime);
		}
		colorMatrix.setSaturation(saturation);
		saturationPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
		// The child is drawn into a layer over its own bounds; restoreToCount composites that
		// layer through saturationPaint's colour filter.
		int save = canvas.saveLayer(child.getLeft(), child.getTop(), child.getRight(), child.getBottom(), saturationPaint);
		boolean more = super.drawChild(canvas, child, drawingTime);
		canvas.restoreToCount(save);
		return more;
	}
}
