/*
 * Draws a full grey ring, then a coloured arc over it running clockwise from the top in proportion
 * to progress, with the title centred inside. animateProgressTo moves progress from start to end
 * over 1.5 s, redrawing on each frame. It forwards the start, per-frame and end events to an
 * optional listener. All geometry is recomputed in onDraw from the current size, so the ring
 * scales with the view.
 */
package com.dalnenia.copaamerica.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring showing a percentage (0-100) in the progress colour, with a title in its middle.
 */
public class CircularProgressBar extends View {

	public interface ProgressAnimationListener {
		void onAnimationStart();

		void onAnimationProgress(int progress);

		void onAnimationFinish();
	}

	private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF circleBounds = new RectF();
	private String title = "";
	private int progress;

	public CircularProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		backgroundPaint.setStyle(Paint.Style.STROKE);
		backgroundPaint.setColor(Color.LTGRAY);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setColor(Color.DKGRAY);
		titlePaint.setColor(Color.BLACK);
		titlePaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setProgressColor(int color) {
		progressPaint.setColor(color);
		invalidate();
	}

	public void setTitle(String title) {
		this.title = title;
		invalidate();
	}

	public void animateProgressTo(final int start, final int end, final ProgressAnimationListener listener) {
		// Set before the animator starts so a draw before its first frame already shows the start
		// value.
		progress = start;
		ValueAnimator animator = ValueAnimator.ofInt(start, end);
		animator.setDuration(1500);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				progress = (Integer) animation.getAnimatedValue();
				invalidate();
				if (listener != null) {
					listener.onAnimationProgress(progress);
				}
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				if (listener != null) {
					listener.onAnimationStart();
				}
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (listener != null) {
					listener.onAnimationFinish();
				}
			}
		});
		animator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The ring fits the smaller side, with a stroke one tenth of it. A 200x100 view gives size
		// 100 and stroke 10, so the bounds run 55 to 145 across and 5 to 95 down; the half-stroke
		// inset keeps the centred stroke inside the view.
		float size = Math.min(getWidth(), getHeight());
		float stroke = size / 10f;
		backgroundPaint.setStrokeWidth(stroke);
		progressPaint.setStrokeWidth(stroke);
		float left = (getWidth() - size) / 2f + stroke / 2f;
		float top = (getHeight() - size) / 2f + stroke / 2f;
		circleBounds.set(left, top, left + size - stroke, top + size - stroke);
		canvas.drawArc(circleBounds, 0, 360, false, backgroundPaint);
		// Starting at -90 puts the arc's start at twelve o'clock. Progress 25 sweeps 90 degrees,
		// and anything above 100 is capped at a full circle.
		canvas.drawArc(circleBounds, -90, 360f * Math.min(progress, 100) / 100f, false, progressPaint);
		titlePaint.setTextSize(size / 4f);
		// Ascent is negative, so subtracting half of ascent plus descent moves the baseline down
		// until the text is vertically centred.
		canvas.drawText(title, getWidth() / 2f, getHeight() / 2f - (titlePaint.descent() + titlePaint.ascent()) / 2f, titlePaint);
	}
}
