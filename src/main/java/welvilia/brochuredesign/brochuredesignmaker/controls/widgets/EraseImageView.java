/*
 * Displays an image with erase masks cut out of it, and builds new masks from touches. Each frame,
 * resultBitmap is cleared, the image is copied into it, the masks in pathMasks plus the stroke in
 * progress are drawn over it through EraserCanvas.drawMasks, and the result is scaled into
 * imageRect, the centred fit that onSizeChanged computes. Touch points are converted from view
 * pixels to bitmap pixels through imageRect and getScale, so masks are stored in the bitmap's
 * coordinates whatever the view size. Erase mode collects a stroke in erasePaths and moves it into
 * pathMasks when the finger lifts. Select mode builds selectionPath, which removeSelection turns
 * into a filled mask; each added mask reports the new count to canvasListener.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedList;

import activity.tasks.BrochureUtils;
import app.paint.ItemHolder;
import app.paint.PathBuilder;
import shapes.MaskEntry;

/**
 * Shows a bitmap with its erase masks cut out. In erase mode a finger drags erase strokes; in
 * select mode it draws a free, square or circle selection that removeSelection erases (or
 * everything outside it). Strokes and selections are kept in the bitmap's own pixels.
 */
public class EraseImageView extends View {

    /** Pixels of this view shown across the previewer's circle radius (a 2x magnifier). */
    public static final float defaultZoom = BrochureUtils.dpToPx(20);

    public enum EraseMode {erase, select}

    public enum SelectionType {free, square, circle}

    public interface EraserCanvasListener {
        void onCountChanged(int count);
    }

    public interface ErasePreviewHost {
    }

    /**
     * When this is null the view draws nothing and ignores touches.
     */
    public final Bitmap image;
    /**
     * Same size as the image and redrawn from scratch on every onDraw. showPreview also hands it
     * to the previewer.
     */
    public final Bitmap resultBitmap;
    public final Canvas resultCanvas;
    /**
     * The bitmap's own pixel rectangle. Each mask gets a new RectF built from it as its bounds.
     */
    public final RectF bitmapBounds;
    public final RectF imageRect = new RectF();
    public final EraserCanvasListener canvasListener;
    public ErasePreviewHost previewListener;
    public ItemHolder pathMasks = new ItemHolder();
    // the stroke under the finger, moved into pathMasks when the finger lifts
    public final LinkedList<MaskEntry> erasePaths = new LinkedList<>();
    public final PathBuilder selectionPath = new PathBuilder();
    public EraseMode mode = EraseMode.erase;
    public SelectionType selectionType = SelectionType.free;
    public float eraserRadius = BrochureUtils.dpToPx(20);
    /**
     * Kept in view pixels and divided by the scale when a stroke starts.
     */
    public int strokeBlur = 0;
    /**
     * In erase mode the touch point is moved up by this many pixels, so a finger at y 500 with
     * sizeUnder 100 erases at y 400.
     */
    public int sizeUnder = 0;
    /**
     * startX and startY are the bitmap-pixel corner where a square or circle selection began;
     * touchX and touchY are view pixels.
     */
    public float startX, startY, touchX, touchY;
    public boolean touching = false;

    public final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public final Paint selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public EraseImageView(Context context, Bitmap image, EraserCanvasListener listener) {
        super(context);
        this.image = image;
        this.canvasListener = listener;
        if (image != null) {
            resultBitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
            resultCanvas = new Canvas(resultBitmap);
            bitmapBounds = new RectF(0, 0, image.getWidth(), image.getHeight());
        } else {
            resultBitmap = null;
            resultCanvas = null;
            bitmapBounds = null;
        }
        // The selection path gets a listener only when the canvas listener is a
        // ButtonFadeListener.
        if (listener instanceof ButtonFadeListener) {
            selectionPath.listener = new SelectionVisibilityListener((ButtonFadeListener) listener);
        }
        selectionPaint.setStyle(Paint.Style.STROKE);
        selectionPaint.setStrokeWidth(BrochureUtils.dpToPx(2));
        selectionPaint.setColor(Color.rgb(25, 118, 210));
        selectionPaint.setPathEffect(new DashPathEffect(new float[]{BrochureUtils.dpToPx(6), BrochureUtils.dpToPx(4)}, 0));
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(BrochureUtils.dpToPx(2));
        circlePaint.setColor(Color.WHITE);
        circlePaint.setShadowLayer(BrochureUtils.dpToPx(1), 0, 0, Color.BLACK);
    }

    public float getCurrentEraserRadius() {
        return eraserRadius;
    }

    public void setCurrentEraserRadius(float radius) {
        eraserRadius = radius;
    }

    public void setCurrStrokeBlur(int blur) {
        strokeBlur = blur;
    }

    public void setSizeUnder(int offset) {
        sizeUnder = offset;
    }

    public void setPreviewListener(ErasePreviewHost previewListener) {
        this.previewListener = previewListener;
    }

    /** A null holder starts an empty one, which the dialog then hands back to the shape. */
    public void setMasks(ItemHolder masks) {
        pathMasks = masks != null ? masks : new ItemHolder();
        invalidate();
    }

    public void setMode(EraseMode mode) {
        this.mode = mode;
        // Switching mode always goes back to free selection and discards the current selection.
        selectionType = SelectionType.free;
        selectionPath.clearPath();
        invalidate();
    }

    /** Starts an empty selection of the new type; the dialog's type buttons follow it. */
    public void setSelectionType(SelectionType type) {
        selectionType = type;
        selectionPath.clearPath();
        // The dialog's buttons are updated only when the listener is a ButtonFadeListener. The
        // remove and invert buttons show only for square and circle selections.
        if (canvasListener instanceof ButtonFadeListener) {
            EraseBitmapDialog dialog = ((ButtonFadeListener) canvasListener).dialog;
            dialog.freeSelectButton.setSelected(type == SelectionType.free);
            dialog.squareSelectButton.setSelected(type == SelectionType.square);
            dialog.circleSelectButton.setSelected(type == SelectionType.circle);
            dialog.freeDeleteButton.setVisibility(GONE);
            dialog.removeSelectionButton.setVisibility(type == SelectionType.free ? GONE : VISIBLE);
            dialog.removeInvertButton.setVisibility(type == SelectionType.free ? GONE : VISIBLE);
        }
        invalidate();
    }

    /**
     * Erases the selected area, or with invert everything outside it, as one filled mask. A free
     * selection needs at least two points.
     */
    public void removeSelection(boolean invert) {
        // Does nothing without an image, or when the selection is too short: a free selection
        // needs at least two segments, square and circle need one.
        if (bitmapBounds == null || selectionPath.segments.size() < (selectionType == SelectionType.free ? 2 : 1)) {
            return;
        }
        PathBuilder maskPath = new PathBuilder();
        if (invert) {
            // For invert, the mask starts with a rectangle over the whole bitmap, with fill type
            // 1, before the selection's segments are added.
            maskPath.fillType = 1;
            maskPath.segments.add(maskPath.new RectSegment(bitmapBounds.left, bitmapBounds.top, bitmapBounds.right, bitmapBounds.bottom, Path.Direction.CW));
        }
        maskPath.segments.addAll(selectionPath.copySegments());
        maskPath.rebuild(false);
        MaskEntry entry = new MaskEntry(maskPath, new RectF(bitmapBounds));
        // Marked as filled, so this entry is a filled area rather than a stroke.
        entry.filled = true;
        addMask(entry);
        selectionPath.clearPath();
        invalidate();
    }

    public void addMask(MaskEntry entry) {
        pathMasks.items.add(entry);
        if (canvasListener != null) {
            // The count is the total number of masks after the add, for example 3 after the third
            // mask.
            canvasListener.onCountChanged(pathMasks.items.size());
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (image == null) {
            return;
        }
        // fit the whole image, centred
        float scale = Math.min(w / (float) image.getWidth(), h / (float) image.getHeight());
        float iw = image.getWidth() * scale;
        float ih = image.getHeight() * scale;
        // Example: a 2000x1000 image in a 1000x1000 view gives scale 0.5, a 1000x500 fit and
        // imageRect (0, 250, 1000, 750).
        imageRect.set((w - iw) / 2f, (h - ih) / 2f, (w + iw) / 2f, (h + ih) / 2f);
    }

    public float getScale() {
        // View pixels per bitmap pixel; this needs a non-null image and a computed imageRect.
        return imageRect.width() / image.getWidth();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // imageRect is empty until the first onSizeChanged, so nothing is drawn before layout.
        if (image == null || imageRect.isEmpty()) {
            return;
        }
        resultCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        resultCanvas.drawBitmap(image, 0, 0, null);
        // peekLast includes the stroke still under the finger, so erasing shows before the finger
        // lifts.
        EraserCanvas.drawMasks(resultCanvas, maskPaint, pathMasks, bitmapBounds, erasePaths.peekLast());
        canvas.drawBitmap(resultBitmap, null, imageRect, bitmapPaint);

        if (mode == EraseMode.select && !selectionPath.segments.isEmpty()) {
            Path shown = new Path();
            Matrix m = new Matrix();
            // The selection is stored in bitmap pixels and mapped onto imageRect only for display.
            m.setRectToRect(bitmapBounds, imageRect, Matrix.ScaleToFit.FILL);
            selectionPath.path.transform(m, shown);
            canvas.drawPath(shown, selectionPaint);
        }
        if (mode == EraseMode.erase && touching) {
            // eraserRadius is used as the stroke width, so half of it is the circle that the
            // stroke covers.
            canvas.drawCircle(touchX, touchY, eraserRadius * 0.5f, circlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (image == null || imageRect.isEmpty()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY() - (mode == EraseMode.erase ? sizeUnder : 0);
        float scale = getScale();
        // Example: with scale 0.5 and imageRect at (0, 250), a touch at (100, 350) becomes bitmap
        // pixel (200, 200).
        float bx = (x - imageRect.left) / scale;
        float by = (y - imageRect.top) / scale;
        int action = event.getActionMasked();
        if (mode == EraseMode.erase) {
            touchX = x;
            touchY = y;
            if (action == MotionEvent.ACTION_DOWN) {
                PathBuilder strokePath = new PathBuilder();
                strokePath.segments.add(strokePath.new PointSegment(bx, by, true));
                // a tap erases a dot
                strokePath.segments.add(strokePath.new PointSegment(bx + 0.1f, by, false));
                strokePath.rebuild(false);
                MaskEntry entry = new MaskEntry(strokePath, new RectF(bitmapBounds));
                // Converted to bitmap pixels so the stroke looks eraserRadius wide on screen:
                // radius 40 at scale 0.5 becomes 80.
                entry.strokeWidth = eraserRadius / scale;
                // The converted blur is truncated to a whole number.
                entry.blur = (int) (strokeBlur / scale);
                erasePaths.add(entry);
                touching = true;
            } else if (action == MotionEvent.ACTION_MOVE && !erasePaths.isEmpty()) {
                PathBuilder strokePath = erasePaths.getLast().maskPath;
                strokePath.segments.add(strokePath.new PointSegment(bx, by, false));
                strokePath.rebuild(true);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                if (!erasePaths.isEmpty()) {
                    // The finished stroke leaves erasePaths and becomes a permanent mask, which
                    // triggers the count report.
                    addMask(erasePaths.removeLast());
                }
                touching = false;
            }
            showPreview(touching, x, y);
        } else if (selectionType == SelectionType.free) {
            // A point is added on down, or on move once the finger is more than 12 dp from the
            // last added point. A new down adds to the existing selection, which is cleared only
            // by setMode, setSelectionType or removeSelection.
            if (action == MotionEvent.ACTION_DOWN || (action == MotionEvent.ACTION_MOVE
                    && Math.hypot(x - touchX, y - touchY) > BrochureUtils.dpToPx(12))) {
                selectionPath.segments.add(selectionPath.new PointSegment(bx, by, selectionPath.segments.isEmpty()));
                selectionPath.rebuild(false);
                touchX = x;
                touchY = y;
            }
            // The preview hides when the finger lifts or the gesture is cancelled.
            showPreview(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL, x, y);
        } else {
            if (action == MotionEvent.ACTION_DOWN) {
                startX = bx;
                startY = by;
            }
            // min and max normalise the rectangle, so dragging up or to the left from the start
            // point works too.
            RectF r = new RectF(Math.min(startX, bx), Math.min(startY, by), Math.max(startX, bx), Math.max(startY, by));
            // The single segment is replaced on every event, so the shape follows the finger from
            // the down point.
            selectionPath.segments.clear();
            selectionPath.segments.add(selectionType == SelectionType.square
                    ? selectionPath.new RectSegment(r.left, r.top, r.right, r.bottom, Path.Direction.CCW)
                    : selectionPath.new OvalSegment(r));
            selectionPath.rebuild(false);
            showPreview(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL, x, y);
        }
        invalidate();
        // Once the image is laid out, every event is consumed, so views below get none.
        return true;
    }

    /** Hands the previewer the erased image and the point (in this view's pixels) to magnify. */
    public void showPreview(boolean show, float x, float y) {
        if (previewListener == null) {
            return;
        }
        // The host set through setPreviewListener must be a BrochureImageErasePreviewer.
        BrochureImageErasePreviewer previewer = (BrochureImageErasePreviewer) previewListener;
        // When hidden, the bitmap and rectangle are passed as null.
        previewer.sourceBitmap = show ? resultBitmap : null;
        previewer.eraseRect = show ? new RectF(imageRect) : null;
        // Offsets are relative to imageRect's top-left corner, in view pixels.
        previewer.offsetX = x - imageRect.left;
        previewer.offsetY = y - imageRect.top;
        previewer.invalidate();
    }
}
