/*
 * Draws a round magnified preview of part of a bitmap on top of this layout's children, inside one
 * of two corner handles. A caller fills sourceBitmap, eraseRect, offsetX and offsetY and redraws;
 * draw centers the point at the offset in the circle, marks it with a sampled dot and then clears
 * sourceBitmap and eraseRect, so each frame needs them set again. Touching the active handle swaps
 * the preview to the opposite corner.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import activity.tasks.BrochureUtils;

public class BrochureImageErasePreviewer extends FrameLayout implements EraseImageView.ErasePreviewHost {

	public Bitmap sourceBitmap;
	public RectF eraseRect;
	public float offsetX;
	public float offsetY;

	public final float handleRadius = BrochureUtils.dpToPx(40);
	public final float handleInset = BrochureUtils.dpToPx(6);
	public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public float zoom = EraseImageView.defaultZoom;

	public final PointF[] handles = {new PointF(), new PointF()};
	public boolean firstHandleActive = true;

	public final float dotRadius = BrochureUtils.dpToPx(1);

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent e) {
		// Touching the handle that shows the preview moves it to the other corner
		int index = firstHandleActive ? 0 : 1;
		// The hit test is a square of side 2 * handleRadius around the active center; returning
		// false leaves every event to the children.
		if (Math.abs(handles[index].x - e.getX()) < handleRadius && Math.abs(handles[index].y - e.getY()) < handleRadius) {
			firstHandleActive = !firstHandleActive;
		}
		return false;
	}

	@Override
	public final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Each center sits handleInset plus one radius from its corner, so the whole circle stays
		// inside the view.
		handles[0].set(handleInset + handleRadius, handleInset + handleRadius);
		handles[1].set(w - (handleInset + handleRadius), h - (handleInset + handleRadius));
	}

	public BrochureImageErasePreviewer(Context context, AttributeSet attrs) {
		super(context, attrs);

		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(BrochureUtils.dpToPx(5));
		ringPaint.setColor(Color.WHITE);

		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setColor(Color.argb(100, 0,0,0));
		outlinePaint.setStrokeWidth(BrochureUtils.dpToPx(7));

		fillPaint.setColor(Color.argb(150, 255,255,255));

		// A FrameLayout skips its own draw pass by default, which would leave the draw override
		// below unused.
		setWillNotDraw(false);
	}

	@Override
	public final void draw(Canvas c) {
		super.draw(c);

		if (isInEditMode() || !BrochureUtils.isValidBitmap(sourceBitmap) || eraseRect == null) {
			return;
		}

		float f = eraseRect.width() / sourceBitmap.getWidth();

		Shader shader = new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		Matrix m = new Matrix();
		m.preScale(f, f);
		m.preTranslate(-offsetX / f, -offsetY / f);
		// Together the three steps place bitmap pixel p at (handleRadius / zoom) * (f * p -
		// offset); e.g. a 1000 px wide bitmap in a 500 wide eraseRect gives f = 0.5, and with
		// offsetX = 100 column 200 lands at the circle center.
		m.postScale(handleRadius / zoom, handleRadius / zoom);
		shader.setLocalMatrix(m);

		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setFilterBitmap(true);
		p.setShader(shader);

		c.save();
		c.translate(handles[firstHandleActive ? 0 : 1].x, handles[firstHandleActive ? 0 : 1].y);
		c.drawCircle(0, 0, handleRadius, p);
		c.drawCircle(0, 0, handleRadius, outlinePaint);
		c.drawCircle(0, 0, handleRadius, ringPaint);

		// The same center pixel is read as offset / f, clamped into the bitmap so an offset past
		// an edge samples the edge pixel instead of throwing.
		int color = sourceBitmap.getPixel(Math.max(0, Math.min((int)(offsetX / f), sourceBitmap.getWidth() - 1)), Math.max(0, Math.min((int)(offsetY / f), sourceBitmap.getHeight() - 1)));
		color = BrochureUtils.getContrastColor(color);
		fillPaint.setColor(color);
		fillPaint.setAlpha(150);
		c.drawCircle(0, 0, 0.5f * handleRadius, fillPaint);
		// The center dot uses the fill color's RGB inverse at full opacity to stand out against
		// the disc.
		fillPaint.setColor(Color.argb(Color.alpha(color), 255 - Color.red(color), 255 - Color.green(color), 255 - Color.blue(color)));
		fillPaint.setAlpha(255);
		c.drawCircle(0, 0, dotRadius, fillPaint);

		c.restore();

		sourceBitmap = null; eraseRect = null;
	}
}
