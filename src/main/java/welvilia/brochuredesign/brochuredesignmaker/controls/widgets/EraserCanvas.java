package welvilia.brochuredesign.brochuredesignmaker.controls.widgets;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import app.paint.ItemHolder;
import shapes.MaskEntry;

/**
 * Erases an ItemHolder's masks out of what a canvas holds. Each mask is drawn from its own bounds
 * onto (0, 0, target width, target height), so masks drawn on a bitmap's pixels fit any size the
 * bitmap is drawn at.
 */
public final class EraserCanvas {

    public static void drawMasks(Canvas canvas, Paint paint, ItemHolder masks, RectF target, MaskEntry current) {
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        if (masks != null) {
            for (Object entry : masks.items) {
                drawMask(canvas, paint, (MaskEntry) entry, target);
            }
        }
        if (current != null) {
            drawMask(canvas, paint, current, target);
        }
        paint.setXfermode(null);
        paint.setMaskFilter(null);
    }

    public static void drawMask(Canvas canvas, Paint paint, MaskEntry entry, RectF target) {
        canvas.save();
        canvas.scale(target.width() / entry.bounds.width(), target.height() / entry.bounds.height());
        canvas.translate(-entry.bounds.left, -entry.bounds.top);
        paint.setStyle(entry.filled ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setStrokeWidth(entry.strokeWidth);
        paint.setMaskFilter(entry.blur > 0 ? new BlurMaskFilter(entry.blur, BlurMaskFilter.Blur.NORMAL) : null);
        canvas.drawPath(entry.maskPath.path, paint);
        canvas.restore();
    }
}
