/*
 * A view that draws a bitmap fitted inside its bounds with rotation and flips applied, dims
 * everything outside a movable, resizable crop rectangle, and reports crop changes to a listener.
 * The crop is kept twice: as cropLeft/Top/Right/Bottom in 0..MAX units of the displayed image, and
 * as the pixel cropRect inside imageRect. updateCropRect turns the units into pixels and
 * syncCropFractions turns pixels back into units. Touch moves or resizes cropRect in pixels, and
 * getCropBounds turns the result into unit bounds with the rotation undone. updateCropRect must
 * run after onSizeChanged before anything is drawn or can be touched.
 */
package welvilia.brochuredesign.brochuredesignmaker.Image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import welvilia.brochuredesign.brochuredesignmaker.BrochureZoomWidget;
import welvilia.brochuredesign.brochuredesignmaker.R;

import activity.tasks.BrochureUtils;


import java.util.ArrayList;

public class BrochureImageCropPreview extends View {

    /**
     * Crop units run from 0 to MAX, so they read as percentages of the displayed image's width and
     * height.
     */
    private static final int MAX = 100;

    public interface CropListener {
        void onCropChanged(float cropWidth, float cropHeight, boolean rotatedSideways);
    }

    /**
     * Drawing is skipped while this is null or recycled.
     */
    public Bitmap bitmap;

    public final Paint bitmapPaint;
    public final Paint borderPaint;
    public final Paint ovalPaint;
    public final Paint overlayPaint;
    public final Paint handlePaint;

    /**
     * Only the ratio imageWidth:imageHeight matters, since updateCropRect scales it to fit
     * viewBounds; rotate swaps the two.
     */
    public int imageWidth = MAX;
    public int imageHeight = MAX;
    /**
     * Corner handles are drawn with half this radius and edge handles with a third; a touch within
     * twice this radius grabs a handle.
     */
    public final float handleRadius;
    /**
     * With a 14dp radius this is 35dp, the smallest width or height a handle drag can request.
     */
    public final float minCropSize;
    public final int handleInset;

    public float lastTouchX;
    public float lastTouchY;
    public PointF activePoint = null;
    public final ArrayList<PointF> handlePoints = new ArrayList<>();

    /**
     * The starting crop covers the middle 60% of the image on each axis (20 to 80 units).
     */
    public float cropLeft = 0.2F * MAX;
    public float cropTop = 0.2F * MAX;
    public float cropRight = 0.8F * MAX;
    public float cropBottom = 0.8F * MAX;
    public RectF cropRect = null;
    public boolean circleCrop = false;
    public Rect viewBounds = null;
    public RectF imageRect = null;
    public int imageRotation = 0;
    public boolean flipHorizontal = false;
    public boolean flipVertical = false;
    public boolean cropLocked = false;
    public CropListener listener;
    public BrochureZoomWidget zoomWidget = null;

    public BrochureImageCropPreview(Context context, AttributeSet attrs) {
        super(context, attrs);

        // All eight handle flags start on, so rebuildHandles below creates all eight handles.
        handleFlags.topLeft = true;
        handleFlags.topRight = true;
        handleFlags.bottomRight = true;
        handleFlags.bottomLeft = true;
        handleFlags.topEdge = true;
        handleFlags.rightEdge = true;
        handleFlags.bottomEdge = true;
        handleFlags.leftEdge = true;

        handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint clearPaint = new Paint(borderPaint);
        ovalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // dpToPx reads the display metrics, so these sizes are fixed once the view is built.
        handleRadius = dpToPx(14);
        handleInset = (int) Math.ceil(handleRadius / 2);
        minCropSize = handleRadius * 2.5F;

        bitmapPaint.setFilterBitmap(true);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(context.getResources().getColor(R.color.colorAccent));
        borderPaint.setStrokeWidth(dpToPx(2));

        clearPaint.setStrokeWidth(dpToPx(1));
        clearPaint.setColor(Color.TRANSPARENT);

        ovalPaint.setStyle(Paint.Style.STROKE);
        ovalPaint.setColor(context.getResources().getColor(R.color.colorAccent));
        ovalPaint.setStrokeWidth(dpToPx(1));

        // With the default black colour, this alpha dims the region outside the crop without
        // hiding it.
        overlayPaint.setAlpha(100);

        handlePaint.setColor(context.getResources().getColor(R.color.white));
        handlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        handlePaint.setStrokeWidth(BrochureUtils.dpToPx(1));

        rebuildHandles();
    }

    public final class HandleFlags {
        public boolean topLeft;
        public boolean topRight;
        public boolean bottomLeft;
        public boolean bottomRight;

        public boolean topEdge;
        public boolean rightEdge;
        public boolean bottomEdge;
        public boolean leftEdge;
    }

    public final HandleFlags handleFlags = new HandleFlags();

    /**
     * Rotates a rect in 0..MAX unit space by quarter turns about the space's centre; positive
     * degrees turn clockwise. For example, (10,20,50,40) turned 90 becomes (60,10,80,50): width 40
     * and height 20 become width 20 and height 40. The loop count comes from abs(degrees % 360),
     * so 270 gives three clockwise steps and -90 gives one counter-clockwise step. A value that is
     * not a multiple of 90 still takes a whole step for its remainder; 45, for instance, gives one
     * step.
     */
    public static void rotateRect(int rotationDegrees, RectF rectF) {
        if(rotationDegrees == 0) return;

        boolean isClockwise = rotationDegrees > 0;

        for (int i = Math.abs(rotationDegrees % 360); i > 0; i -= 90) {
            if (isClockwise) {
                float oldBottom = rectF.bottom;
                rectF.bottom = rectF.right;
                rectF.right = MAX - rectF.top;
                rectF.top = rectF.left;
                rectF.left = MAX - oldBottom;
            } else {
                float oldLeft = rectF.left;
                rectF.left = rectF.top;
                rectF.top = MAX - rectF.right;
                rectF.right = rectF.bottom;
                rectF.bottom = MAX - oldLeft;
            }
        }
    }

    /**
     * Turns the image a quarter turn and carries the crop with it. When exactly one axis is
     * flipped, the requested direction is reversed, because the flip mirrors the on-screen result.
     * imageRotation stays within (-360, 360) and can be negative. cropRect and imageRect must
     * already exist, because syncCropFractions reads both.
     */
    public final void rotate(boolean clockwiseIfUnflipped) {
        boolean isClockwise = flipHorizontal == flipVertical == clockwiseIfUnflipped;
        imageRotation = (imageRotation + (isClockwise ? 90 : -90)) % 360;

        int s = imageWidth;
        imageWidth = imageHeight;
        imageHeight = s;

        // Any pixel changes made by touch are copied back into the unit fields first; otherwise
        // the rotation would use stale fractions.
        syncCropFractions();

        // These are the same quarter-turn formulas as rotateRect, applied to the crop unit fields.
        if (isClockwise) {
            float oldBottom = cropBottom;
            cropBottom = cropRight;
            cropRight = MAX - cropTop;
            cropTop = cropLeft;
            cropLeft = MAX - oldBottom;
        } else {
            float oldLeft = cropLeft;
            cropLeft = cropTop;
            cropTop = MAX - cropRight;
            cropRight = cropBottom;
            cropBottom = MAX - oldLeft;
        }

        updateCropRect();
    }

    /**
     * Handle points are stored in unit-square coordinates (0, 0.5 or 1), and this places them on
     * the given rect; for example, (1, 0.5) lands on the middle of the right edge.
     */
    public static PointF mapPointToRect(PointF pointF, RectF rectF) {
        return new PointF(
            rectF.left + pointF.x * rectF.width(),
            rectF.top + pointF.y * rectF.height()
        );
    }

    public static float clamp(float t, float min, float max) {
        if (t > max) return max;
        if (t < min) return min;
        return t;
    }

    public final float dpToPx(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Update the bitmap rect within the bounds provided by the view and calculate the cropping rect from percentages.
     */
    public final void updateCropRect() {
        if (viewBounds != null && listener != null) {
            listener.onCropChanged((cropRight - cropLeft), (cropBottom - cropTop), (imageRotation / 90) % 2 != 0);
        }

        if (viewBounds != null) {
            float scale = Math.min((float) viewBounds.width() / imageWidth, (float) viewBounds.height() / imageHeight);
            float w = imageWidth * scale, h = imageHeight * scale;
            imageRect = new RectF(0, 0, w, h);
            imageRect.offset(viewBounds.centerX() - imageRect.centerX(), viewBounds.centerY() - imageRect.centerY());

            float l = imageRect.left + (imageRect.width() * cropLeft / MAX);
            float t = imageRect.top + (imageRect.height() * cropTop / MAX);
            float r = imageRect.left + (imageRect.width() * cropRight / MAX);
            float b = imageRect.top + (imageRect.height() * cropBottom / MAX);
            cropRect = new RectF(l, t, r, b);
        }

        invalidate();
    }

    /**
     * Updates the overlay crop rect from the bitmap rect
     */
    public final void setImageSize(int width, int height) {
        if (cropRect == null || imageRect == null) return;

        float scale = Math.min(imageRect.width() / width, imageRect.height() / height);
        cropRect.set(0, 0, width * scale, height * scale);
        cropRect.offset(imageRect.centerX() - cropRect.centerX(), imageRect.centerY() - cropRect.centerY());
        syncCropFractions();

        if (listener != null) {
            listener.onCropChanged((cropRight - cropLeft), (cropBottom - cropTop), (imageRotation / 90) % 2 != 0);
        }

        setCropLocked(true);
    }

    /**
     * Locking removes only the edge handles and leaves the corner flags as they were, so the
     * remaining drags scale both sides together and keep the aspect ratio. Unlocking turns on all
     * eight handles.
     */
    public final void setCropLocked(boolean flag) {
        cropLocked = flag;

        if (flag) {
            handleFlags.leftEdge = false;
            handleFlags.bottomEdge = false;
            handleFlags.rightEdge = false;
            handleFlags.topEdge = false;
        } else {
            handleFlags.topLeft = handleFlags.topRight = handleFlags.bottomLeft = handleFlags.bottomRight = true;
            handleFlags.leftEdge = handleFlags.bottomEdge = handleFlags.rightEdge = handleFlags.topEdge = true;
        }

        rebuildHandles();
        invalidate();
    }

    /**
     * Edge handles are added before corners, but the ACTION_DOWN handling checks corners in a
     * separate first pass, so this order does not decide hits.
     */
    public final void rebuildHandles() {
        handlePoints.clear();
        if (handleFlags.topEdge) handlePoints.add(new PointF(0.5F, 0.0F));
        if (handleFlags.rightEdge) handlePoints.add(new PointF(1.0F, 0.5F));
        if (handleFlags.bottomEdge) handlePoints.add(new PointF(0.5F, 1.0F));
        if (handleFlags.leftEdge) handlePoints.add(new PointF(0.0F, 0.5F));

        if (handleFlags.topLeft) handlePoints.add(new PointF(0.0F, 0.0F));
        if (handleFlags.topRight) handlePoints.add(new PointF(1.0F, 0.0F));
        if (handleFlags.bottomRight) handlePoints.add(new PointF(1.0F, 1.0F));
        if (handleFlags.bottomLeft) handlePoints.add(new PointF(0.0F, 1.0F));
    }

    /**
     * Convert the current crop rect's pixel positions to percentages.
     */
    public final void syncCropFractions() {
        cropLeft = clamp(MAX * (cropRect.left - imageRect.left) / imageRect.width(), 0, MAX);
        cropTop = clamp(MAX * (cropRect.top - imageRect.top) / imageRect.height(), 0, MAX);
        cropRight = clamp(MAX * (cropRect.right - imageRect.left) / imageRect.width(), 0, MAX);
        cropBottom = clamp(MAX * (cropRect.bottom - imageRect.top) / imageRect.height(), 0, MAX);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        (viewBounds = new Rect()).set(0, 0, w, h);
        viewBounds.inset(handleInset, handleInset);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (viewBounds == null || imageRect == null) return;
        if (bitmap == null || bitmap.isRecycled()) return;
        if (checkeredDrawable != null) {
            // The bounds are rounded inward to whole pixels so the checkered background never
            // spills outside the image area.
            checkeredDrawable.setBounds(new Rect((int) Math.ceil(imageRect.left), (int) Math.ceil(imageRect.top), (int) Math.floor(imageRect.right), (int) Math.floor(imageRect.bottom)));
            checkeredDrawable.draw(canvas);
        }

        canvas.save();
        // imageRect is rotated about its own centre, which for a quarter turn gives the bitmap's
        // unrotated proportions. Rotating the canvas back then lands the drawn bitmap exactly on
        // imageRect.
        RectF rotatedImageRect = new RectF(imageRect);
        int rotationDegs = imageRotation;
        Matrix m = new Matrix();
        m.setRotate(rotationDegs, imageRect.centerX(), imageRect.centerY());
        m.mapRect(rotatedImageRect);

        // The flip is applied after the rotation in drawing order, about the same centre, so a
        // flip mirrors the image as it is shown on screen.
        canvas.scale(flipHorizontal ? -1 : 1, flipVertical ? -1 : 1, imageRect.centerX(), imageRect.centerY());
        canvas.rotate(imageRotation, imageRect.centerX(), imageRect.centerY());

        canvas.drawBitmap(bitmap, null, rotatedImageRect, bitmapPaint);

        canvas.restore();
        if (cropRect == null) return;

        // The image rect is wound clockwise and the crop shape counter-clockwise. Under the
        // default winding fill, the crop becomes a hole, so only the area outside it is dimmed.
        Path p = new Path();
        p.addRect(imageRect, Path.Direction.CW);
        if (!circleCrop) {
            p.addRect(cropRect, Path.Direction.CCW);
        } else {
            p.addOval(cropRect, Path.Direction.CCW);
        }

        canvas.drawPath(p, overlayPaint);

        Paint paint = borderPaint;

        if (!circleCrop) {
            RectF r = cropRect;

            // The border paint is also used for the grid lines at a thinner width. Its stroke is
            // restored afterwards so the crop outline keeps its normal 2dp width.
            float strokeWidth = paint.getStrokeWidth();
            paint.setStrokeWidth(dpToPx(1));

            float gridIncrement = 3;
            float xStep = r.width() / gridIncrement;
            float yStep = r.height() / gridIncrement;

            if (xStep > 10) { // minimum spacing of 10px between grid lines
                float x = 0;
                float nextX;
                // Draws lines at the thirds. For a 300 px wide crop, xStep is 100: lines go at 100
                // and 200 (both under 250), and 300 stops the loop.
                while ((nextX = x + xStep) < r.width() - xStep / 2) {
                    float x2 = nextX + cropRect.left;
                    canvas.drawLine(x2, r.top, x2, r.bottom, paint);
                    x = nextX;
                }
            }

            if (yStep > 10) {
                float y = 0;
                float nextY;
                while ((nextY = y + yStep) < r.height() - yStep / 2) {
                    float y2 = nextY + cropRect.top;
                    canvas.drawLine(r.left, y2, r.right, y2, paint);
                    y = nextY;
                }
            }

            paint.setStrokeWidth(strokeWidth);
        } else {
            canvas.drawOval(cropRect, ovalPaint);
        }

        // In circle mode this rectangle is drawn as well as the oval, so the shape's bounding box
        // stays visible.
        canvas.drawRect(cropRect, paint);

        Paint.Style style = paint.getStyle();
        // Handles are drawn with the white paint first. Its stroke makes that circle slightly
        // larger than the accent fill drawn over it, which leaves a thin white ring.
        paint.setStyle(Paint.Style.FILL);
        boolean isCorner;
        for (PointF handlePoint : handlePoints) {
            PointF mapped = mapPointToRect(handlePoint, cropRect);
            isCorner = !(handlePoint.x == 0.5F || handlePoint.y == 0.5F);
            canvas.drawCircle(mapped.x, mapped.y, handleRadius / (isCorner ? 2 : 3), handlePaint);
            canvas.drawCircle(mapped.x, mapped.y, handleRadius / (isCorner ? 2 : 3), paint);
        }
        paint.setStyle(style);
    }

    /**
     * This is set while the object is built, before the constructor body runs, so it is already
     * there for the first draw.
     */
    public final Drawable checkeredDrawable = getResources().getDrawable(R.drawable.checkered_bg);

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Deltas use raw screen coordinates and are updated on every event, including ACTION_DOWN,
        // so the first move after a press measures from the press point.
        float yMove = event.getRawY() - lastTouchY;
        float xMove = event.getRawX() - lastTouchX;
        lastTouchY = event.getRawY();
        lastTouchX = event.getRawX();

        if(cropRect == null) return false;

        PointF current = new PointF(event.getX(), event.getY());
        // ACTION_DOWN picks the handle to drag, if any; with no handle hit, activePoint stays null
        // and later moves pan the whole crop.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activePoint = null;
                for (PointF handlePoint : handlePoints) {
                    // The first pass tests only corners, by straight-line distance, so a corner
                    // wins over the edge lines that meet there.
                    if (handlePoint.x == 0.5F || handlePoint.y == 0.5F) continue;
                    PointF mapped = mapPointToRect(handlePoint, cropRect);
                    float dx = mapped.x - current.x;
                    float dy = mapped.y - current.y;
                    if ((float) Math.sqrt(dy * dy + dx * dx) <= (handleRadius * 2F)) {
                        activePoint = handlePoint;
                        return true;
                    }
                }

                for (PointF handlePoint : handlePoints) {
                    // Top and bottom edge handles react to vertical distance alone, and left and
                    // right ones to horizontal distance alone. A touch anywhere along the extended
                    // edge line therefore grabs that edge.
                    if (handlePoint.x == 0.5F) {
                        PointF mapped = mapPointToRect(handlePoint, cropRect);
                        if (Math.abs(mapped.y - current.y) <= (handleRadius * 2F)) {
                            activePoint = handlePoint;
                            return true;
                        }
                    } else if (handlePoint.y == 0.5F) {
                        PointF mapped = mapPointToRect(handlePoint, cropRect);
                        if (Math.abs(mapped.x - current.x) <= (handleRadius * 2F)) {
                            activePoint = handlePoint;
                            return true;
                        }
                    }
                }
                return true;

            case MotionEvent.ACTION_UP:
                activePoint = null;
                break;

            case MotionEvent.ACTION_MOVE:
                if (activePoint == null) {
                    // The raw movement is divided by the zoom widget's factor, which is 1 when no
                    // widget is set.
                    cropRect.offset(xMove / getZoomFactor(), yMove / getZoomFactor());

                    boolean left = cropRect.left < imageRect.left, top = cropRect.top < imageRect.top, right = cropRect.right > imageRect.right, bottom = !(cropRect.bottom <= imageRect.bottom);
                    if (left || top || right || bottom) {
                        float w = cropRect.width(), h = cropRect.height();

                        // If the crop sticks out on both sides of an axis, it is shrunk to the
                        // image on that axis. Otherwise it slides back inside and keeps its size.
                        if (right && left) {
                            cropRect.left = imageRect.left;
                            cropRect.right = imageRect.right;
                        } else if (right) {
                            cropRect.right = imageRect.right;
                            cropRect.left = cropRect.right - w;
                        } else if (left) {
                            cropRect.left = imageRect.left;
                            cropRect.right = cropRect.left + w;
                        }

                        if (bottom && top) {
                            cropRect.top = imageRect.top;
                            cropRect.bottom = imageRect.bottom;
                        } else if (bottom) {
                            cropRect.bottom = imageRect.bottom;
                            cropRect.top = cropRect.bottom - h;
                        } else if (top) {
                            cropRect.top = imageRect.top;
                            cropRect.bottom = cropRect.top + h;
                        }
                    }
                } else {
                    // Left-side handles (x == 0) and top-side handles (y == 0) keep the opposite
                    // edge fixed. An edge handle at 0.5 on an axis leaves that axis untouched. The
                    // finger is clamped to imageRect, so a drag can't push the crop past the
                    // image.
                    boolean negX = activePoint.x == 0.0F;
                    boolean negY = activePoint.y == 0.0F;
                    PointF point = new PointF(clamp(event.getX(), imageRect.left, imageRect.right), clamp(event.getY(), imageRect.top, imageRect.bottom));

                    // Requested size from the dragged handle, never below the minimum crop size
                    float widthA = Math.max(minCropSize, (negX ? (cropRect.right - point.x) : (point.x - cropRect.left)));
                    float heightA = Math.max(minCropSize, (negY ? (cropRect.bottom - point.y) : (point.y - cropRect.top)));

                    float widthB, heightB;

                    if (activePoint.x == 0.5F) {
                        cropRect.top = (negY ? cropRect.bottom - heightA : cropRect.top);
                        cropRect.bottom = (negY ? cropRect.bottom : cropRect.top + heightA);
                    } else if (activePoint.y == 0.5F) {
                        cropRect.right = (negX ? cropRect.right : cropRect.left + widthA);
                        cropRect.left = (negX ? cropRect.right - widthA : cropRect.left);
                    } else {
                        // Scale uniformly so the aspect ratio is kept
                        float width = cropRect.width(), height = cropRect.height();
                        // The smaller ratio wins so the result fits both requests. For example, a
                        // 200x100 crop with requests of 300 and 120 gives scale min(1.5, 1.2) =
                        // 1.2, so the crop becomes 240x120.
                        float scale = Math.min(widthA / width, heightA / height);
                        widthB = width * scale;
                        heightB = scale * height;

                        cropRect.right = (negX ? cropRect.right : cropRect.left + widthB);
                        cropRect.bottom = (negY ? cropRect.bottom : cropRect.top + heightB);

                        cropRect.left = (negX ? cropRect.right - widthB : cropRect.left);
                        cropRect.top = (negY ? cropRect.bottom - heightB : cropRect.top);
                    }

                    // The unit fields are refreshed here only when a listener is set. Panning
                    // never refreshes them, so other code reads current units only through
                    // syncCropFractions, as getCropBounds does.
                    if (listener != null) {
                        syncCropFractions();
                        listener.onCropChanged((cropRight - cropLeft), (cropBottom - cropTop), (imageRotation / 90) % 2 != 0);
                    }
                }

                invalidate();
                break;

            default:
                break;
        }

        return true;
    }

    /**
     * Returns the crop in 0..MAX units of the unrotated bitmap, or null before the first layout.
     * The flips are applied first and the on-screen rotation is then undone with a negative turn.
     * When app.brochure.BrochureUtils.isUpright is false, imageRotation is overwritten with that
     * class's rotationDegrees before the turn. That also changes what getImageRotation and later
     * draws use.
     */
    public RectF getCropBounds() {
        if(cropRect == null) return null;
        syncCropFractions();

        RectF sizeRect = new RectF(cropLeft, cropTop, cropRight, cropBottom);

        BrochureUtils.flipRect(sizeRect, flipHorizontal, flipVertical);
        if (!app.brochure.BrochureUtils.isUpright) {
            imageRotation = app.brochure.BrochureUtils.rotationDegrees;
        }
        rotateRect(imageRotation * -1, sizeRect);

        return sizeRect;
    }

    public int getImageRotation() {
        return imageRotation;
    }

    /**
     * Gives 1.0 when no zoom widget is set, so panning uses the raw finger movement.
     */
    public float getZoomFactor(){
        return zoomWidget != null ? zoomWidget.getZoomFactor() : 1.0F;
    }

    public void setListener(CropListener listener) {
        this.listener = listener;
    }

    public void setZoomWidget(BrochureZoomWidget zoomWidget) {
        this.zoomWidget = zoomWidget;
    }
}
