/*
 * Lets the user drag a marker across an imported image item and reports the color under it.
 * Touches are clamped to the item's dstRect and stored in touchPoint; pickColor then samples
 * according to the item's mode and pushes the result to the listener, and onDraw draws the item
 * with the marker on top. Nothing draws until onSizeChanged has set bounds.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import activity.tasks.BrochureUtils;

public class BrochureImageShowPick extends View implements BrochureImportedImageList.SelectListener {

	public interface PickListener {

	}

	public final Paint shadowPaint;
	public final Paint borderPaint;
	public final Paint dotPaint;

	public RectF bounds = null;

	public final PointF touchPoint = new PointF(0,0);
	public int pickedColor = Color.BLACK;
	public float lastX = 0;
	public float lastY = 0;
	public final float dotRadius = BrochureUtils.dpToPx(15);

	public BrochureImportedImageList.ImageItem target = null;

	public PickListener listener = null;

	public BrochureImageShowPick(Context context, AttributeSet attrs) {
		super(context, attrs);

		Paint imgP = new Paint(Paint.ANTI_ALIAS_FLAG);
		imgP.setFilterBitmap(true);

		shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		shadowPaint.setColor(Color.argb(50,0,0,0));

		borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		borderPaint.setColor(Color.argb(200,255,255,255));
		borderPaint.setStrokeWidth(BrochureUtils.dpToPx(3));
		borderPaint.setStyle(Paint.Style.STROKE);

		dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dotPaint.setColor(Color.BLACK);
	}

	@Override
	public final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		bounds = new RectF(0,0,w,h);
		// Bounds end up 5 dp smaller on every side than the view.
		bounds.inset((int)BrochureUtils.dpToPx(5), (int)BrochureUtils.dpToPx(5));
	}

	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (isInEditMode()) {
			// Layout previews get a plain color block instead of real content.
			canvas.drawColor(Color.parseColor("#f44336"));
			return;
		}

		if (bounds == null) return;

		if (target != null) {
			target.draw(canvas);
		}

		float x = touchPoint.x, y = touchPoint.y;
		// The marker is a translucent disc, a white ring and a single point at its center.
		canvas.drawCircle(x, y, dotRadius, shadowPaint);
		canvas.drawCircle(touchPoint.x, touchPoint.y, dotRadius, borderPaint);
		canvas.drawPoint(touchPoint.x, touchPoint.y, dotPaint);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// Without a target the gesture is not consumed, so this view stops getting its later
		// events.
		if (target == null || target.dstRect == null) {
			return false;
		}

		float x = event.getX(), y = event.getY();
		// Clamping first means the marker never leaves the item's dstRect, even when the finger
		// does.
		x = Math.max(Math.min(x, target.dstRect.right), target.dstRect.left);
		y = Math.max(Math.min(y, target.dstRect.bottom), target.dstRect.top);

		switch(event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN: {
				touchPoint.x = x;
				touchPoint.y = y;
				pickColor();
				invalidate();
				lastX = x;
				lastY = y;
				return true;
			}
			case MotionEvent.ACTION_MOVE: {
				// Since the down event stored the same clamped point in lastX and lastY, adding
				// each delta keeps touchPoint equal to the latest clamped position.
				float dx = x - lastX;
				float dy = y - lastY;

				lastX = x;
				lastY = y;

				touchPoint.offset(dx,dy);
				pickColor();
				invalidate();
				return true;
			}
		}

		// Other actions, such as up, are still consumed.
		return true;
	}

	public final void pickColor() {
		if (target == null) return;

		float x = touchPoint.x, y = touchPoint.y;

		// White is the result when the point lies outside dstRect or the mode is not 1, 2 or 4.
		int color = Color.WHITE;
		Rect dstRect = target.dstRect;
		if (dstRect != null && !(x < dstRect.left) && !(x > dstRect.right) && !(y < dstRect.top) && !(y > dstRect.bottom)) {
			if (target.mode == 1) {
				color = target.color;
			} else if (target.mode == 2) {
				if (target.shaderSource != null) {
					// The shader is rendered once into a small bitmap to sample colors from
					if (target.bitmap == null) {
						target.bitmap = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
						Canvas c = new Canvas(target.bitmap);
						Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
						Rect r = new Rect(0,0,256,256);
						p.setShader(target.shaderSource.createShader(r));
						c.drawRect(r, p);
					}
					color = target.pickColor(target.bitmap, x, y);
				}
			} else if (target.mode == 4) {
				color = target.pickColor(target.sourceBitmap, x, y);
			}
		}
		pickedColor = color;

		// The listener is cast to PickToolListener, which receives the color both as its picker's
		// selectedColor and on its tool view.
		if (listener != null) {
			((PickToolListener)listener).picker.selectedColor = pickedColor;
			((PickToolListener)listener).toolView.setDisplayColor(pickedColor);
		}
	}

	public void setListener(PickListener ls) {
		listener = ls;
	}
}
