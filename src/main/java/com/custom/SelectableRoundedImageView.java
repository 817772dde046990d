/*
 * Cuts the picture's corners off by clipping the canvas to a rounded rectangle the size of the
 * view before ImageView draws, so everything the superclass paints lands inside the clip.
 */
package com.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its picture with rounded corners.
 */
public class SelectableRoundedImageView extends ImageView {
	private final Path clip = new Path();

	public SelectableRoundedImageView(Context context) {
		super(context);
	}

	public SelectableRoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The radius is a quarter of the shorter side, so a 200 by 120 view gets 30 pixel corners;
		// it is recomputed on every draw and follows size changes.
		float radius = Math.min(getWidth(), getHeight()) / 4f;
		clip.reset();
		clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius,
				Path.Direction.CW);
		canvas.clipPath(clip);
		super.onDraw(canvas);
	}
}
