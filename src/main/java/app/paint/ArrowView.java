/*
 * Draws an editable arrow made of a four-cornered shaft path and two interchangeable head paths,
 * with round handles at both ends. Touch events move either end or, by the middle, the whole
 * arrow; setters and drags only set dirty flags and invalidate, and onDraw rebuilds the flagged
 * paths before painting stroke then fill. restoreState picks saved or default settings, hides the
 * view and posts ArrowRestoreRunnable or ArrowInitRunnable to place the points later. saveState
 * writes the same keys back, with positions and size stored as fractions of the shared drawing's
 * content size.
 */
package app.paint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;
import welvilia.brochuredesign.brochuredesignmaker.controls.SliderVisibilityListener;
import welvilia.brochuredesign.brochuredesignmaker.GradientModel.GradientFill;
import activity.tasks.BrochureUtils;
import app.brochure.widgets.ColorControl;
import shapes.ShapeComponent;

import java.util.ArrayList;
import java.util.Arrays;

public final class ArrowView extends View {
    /**
     * Told of head changes; restoreState and the head setters pass the start head to
     * onSecondHeadChanged and the end head to onFirstHeadChanged.
     */
    public interface ArrowListener {
        void onFirstHeadChanged(ArrowHead head);

        void onSecondHeadChanged(ArrowHead head);
    }

    public ArrowListener listener;
    /**
     * Opacities are percentages from 0 to 100, turned into paint alpha in onDraw by multiplying by
     * 2.55.
     */
    public int strokeOpacity;
    public int fillOpacity;
    public ArrowHead startArrowHead;
    public ArrowHead endArrowHead;
    /**
     * onDraw rebuilds the shaft only when pathsDirty is set and each head only when its own flag
     * is set, then clears all three.
     */
    public boolean pathsDirty;
    /**
     * Passed as the distance argument when placing shaft and head points; heads use it directly or
     * multiplied by their multiplier.
     */
    public float arrowSize;
    /**
     * Head size factors, saved as whole percentages, so 2.0 is stored as 200.
     */
    public float endArrowMultiplier;
    public float startArrowMultiplier;
    public PointF startPoint;
    public PointF endPoint;
    /**
     * Handle that drags the whole arrow; it is replaced with a new object, not mutated, when an
     * end moves.
     */
    public PointF midPoint;
    /**
     * Inputs for ArrowInitRunnable's initial point placement.
     */
    public PointF viewSize;
    public PointF referencePoint;
    public Path linePath;
    public Path endArrowPath;
    public Path startArrowPath;
    public boolean endArrowDirty;
    public boolean startArrowDirty;
    public Paint fillPaint;
    public Paint strokePaint;
    /**
     * Point moved by the current gesture, or null between gestures; compared by identity with
     * midPoint.
     */
    public PointF draggedPoint;
    public float dragDeltaY;
    public float dragDeltaX;
    /**
     * Last touch position, used to turn each move event into a delta.
     */
    public float lastTouchY;
    public float lastTouchX;
    public float handleRadius;
    public Paint handleStrokePaint;
    public Paint handleFillPaint;
    public StrokeStyle style;
    /**
     * Set by drags and cleared at the end of restoreState.
     */
    public boolean modified;
    /**
     * Set during renderToBitmap so onDraw leaves out the handles.
     */
    public boolean exporting;
    public ShapeComponent savedState;
    /**
     * Reused each frame to hold the union of the three paths' bounds for gradient shaders.
     */
    public RectF boundsRect;

    public static final class VeeArrowHead extends ArrowHead {
        @Override
        public final void appendPath(Path path, PointF base, PointF tip) {
            // Both wing points come from the same pair of points turned by plus and minus 90
            // degrees, so they sit symmetrically; wing, tip, wing is then closed into a triangle.
            PointF leftWing = BrochureUtils.rotatePointAround(tip, base, 90.0f);
            PointF rightWing = BrochureUtils.rotatePointAround(tip, base, -90.0f);
            path.moveTo(leftWing.x, leftWing.y);
            path.lineTo(tip.x, tip.y);
            path.lineTo(rightWing.x, rightWing.y);
            path.close();
        }
    }

    public abstract static class ArrowHead {
        /**
         * The array position is the id written by saveState and read by restoreState, so
         * reordering or inserting entries changes what saved arrows show; index 0 is the fallback.
         */
        public static final Class[] HEAD_TYPES = new Class[]{
                NoArrowHead.class, VeeArrowHead.class, CircleArrowHead.class,
                AngledArrowHead.class, BlockArrowHead.class, FletchedArrowHead.class,
                BarbedArrowHead.class
        };

        public abstract void appendPath(Path path, PointF apex, PointF base);

        public final void drawInto(Path path, PointF apex, PointF base) {
            // The path is cleared first so a head switch never leaves the previous outline; when
            // both points coincide it stays empty, skipping a shape with no direction.
            path.reset();
            if (apex.x != base.x || apex.y != base.y) {
                appendPath(path, apex, base);
            }
        }

        public boolean isFilled() {
            // Decides whether onDraw sizes a head with its multiplier; NoArrowHead returns false
            // here and BarbedArrowHead overrides this to return false.
            return !(this instanceof NoArrowHead);
        }
    }

    public static final class AngledArrowHead extends ArrowHead {

        @Override
        public final void appendPath(Path path, PointF apex, PointF base) {
            // Each corner is the previous one turned a further 90 degrees about apex, starting 45
            // degrees from base, giving a square turned half a right angle from BlockArrowHead's.
            PointF fork45 = BrochureUtils.rotatePointAround(base, apex, 45.0f);
            PointF fork90 = BrochureUtils.rotatePointAround(fork45, apex, 90.0f);
            PointF tip180 = BrochureUtils.rotatePointAround(fork90, apex, 90.0f);
            PointF left270 = BrochureUtils.rotatePointAround(tip180, apex, 90.0f);
            path.moveTo(fork45.x, fork45.y);
            path.lineTo(fork90.x, fork90.y);
            path.lineTo(tip180.x, tip180.y);
            path.lineTo(left270.x, left270.y);
            path.close();
        }
    }

    public static final class FletchedArrowHead extends ArrowHead {

        @Override
        public final void appendPath(Path path, PointF apex, PointF base) {
            // pt90 is placed with a negative fraction from apex relative to base, and the two
            // forks sit at 1.8 and 2.2 along apex to pt90; turning them by plus and minus 90
            // degrees with pt90 gives the four side corners.
            PointF pt90 = BrochureUtils.offsetPointToward(apex, base, -1.0f, 0.0f);
            PointF leftFork = BrochureUtils.offsetPointToward(apex, pt90, 1.8f, 0.0f);
            PointF rightFork = BrochureUtils.offsetPointToward(apex, pt90, 2.2f, 0.0f);
            PointF nopiece8 = new PointF(leftFork.x, leftFork.y);
            PointF nopiece9 = new PointF(rightFork.x, rightFork.y);

            PointF leftFill1 = BrochureUtils.rotatePointAround(leftFork, pt90, 90.0f);
            PointF rightFill1 = BrochureUtils.rotatePointAround(rightFork, pt90, 90.0f);
            PointF leftFill2 = BrochureUtils.rotatePointAround(nopiece8, pt90, -90.0f);
            PointF rightFill2 = BrochureUtils.rotatePointAround(nopiece9, pt90, -90.0f);

            // The outline runs base, both corners on one side, apex, both corners on the other,
            // then closes back to base.
            path.moveTo(base.x, base.y);
            path.lineTo(rightFill1.x, rightFill1.y);
            path.lineTo(leftFill1.x, leftFill1.y);
            path.lineTo(apex.x, apex.y);
            path.lineTo(leftFill2.x, leftFill2.y);
            path.lineTo(rightFill2.x, rightFill2.y);
            path.close();
        }
    }

    public static final class BlockArrowHead extends ArrowHead {
        @Override
        public final void appendPath(Path path, PointF apex, PointF base) {
            // Starting from a copy of base, three successive 90-degree turns about apex give the
            // other three corners of a square with one corner at base.
            PointF originalP = new PointF(base.x, base.y);
            PointF dup_1 = BrochureUtils.rotatePointAround(originalP, apex, 90.0f);
            PointF dup_2 = BrochureUtils.rotatePointAround(dup_1, apex, 90.0f);
            PointF dup_3 = BrochureUtils.rotatePointAround(dup_2, apex, 90.0f);
            path.moveTo(originalP.x, originalP.y);
            path.lineTo(dup_1.x, dup_1.y);
            path.lineTo(dup_2.x, dup_2.y);
            path.lineTo(dup_3.x, dup_3.y);
            path.close();
        }
    }

    public static final class CircleArrowHead extends ArrowHead {
        @Override
        public final void appendPath(Path path, PointF apex, PointF base) {
            // Radius is the apex-to-base distance, so the circle grows with arrowSize and the
            // multiplier.
            path.addCircle(apex.x, apex.y, BrochureUtils.distanceBetweenPoints(apex, base), Path.Direction.CCW);
        }
    }

    public static final class NoArrowHead extends ArrowHead {
        @Override
        public final void appendPath(Path path, PointF apex, PointF base) {
        }
    }

    public ArrowView(Context context) {
        // Opacities start at 100 percent; heads, size and multipliers are left for restoreState to
        // assign.
        super(context);
        linePath = new Path();
        endArrowPath = new Path();
        startArrowPath = new Path();
        boundsRect = new RectF();
        startPoint = new PointF();
        endPoint = new PointF();
        midPoint = new PointF();
        viewSize = new PointF();
        referencePoint = new PointF();
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        handleFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        handleFillPaint.setColor(Color.WHITE);
        handleStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        handleStrokePaint.setStyle(Paint.Style.STROKE);
        handleStrokePaint.setColor(Color.parseColor("#2196F3"));
        handleRadius = BrochureUtils.dpToPx(8);
        style = new StrokeStyle();
        fillOpacity = 100;
        strokeOpacity = 100;
    }

    public static ArrowHead[] getArrowInstances() {
        // Builds one fresh head per HEAD_TYPES entry in id order; a type that cannot be created
        // reflectively becomes a NoArrowHead, so no slot is null.
        ArrowHead[] result = new ArrowHead[7];
        for (int i = 0; i < 7; i++) {
            try {
                result[i] = (ArrowHead) ArrowHead.HEAD_TYPES[i].newInstance();
            } catch (Exception e) {
                result[i] = new NoArrowHead();
            }
        }
        return result;
    }

    public final Bitmap renderToBitmap() {
        // Renders at double resolution without handles: a 300 by 200 view gives a 600 by 400
        // bitmap, the canvas scale of 2 keeping drawing in view coordinates. A width or height of
        // 0 makes createBitmap throw.
        float scaleFactor = 2;
        Rect r = new Rect(0, 0, this.getWidth(), this.getHeight());
        Bitmap b = Bitmap.createBitmap(2 * r.width(), 2 * r.height(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.scale(scaleFactor, scaleFactor);
        c.translate(-r.left, -r.top);
        // exporting must be reset after drawing, otherwise later on-screen draws would also omit
        // the handles.
        exporting = true;
        this.draw(c);
        exporting = false;
        return b;
    }

    public final void restoreState(SliderVisibilityListener silderBrush) {
        // Hidden until the posted runnable has placed the points, so the arrow is not shown at its
        // unplaced positions.
        this.setVisibility(View.INVISIBLE);
        Bundle brushData = savedState != null ? savedState.arrowData : null;
        if (brushData != null) {
            // Stored positions and size are fractions of the shared drawing's content size and are
            // scaled back by its current size.
            int viewW = BrochureMainActivity.sharedDrawing.getContentWidth();
            int viewH = BrochureMainActivity.sharedDrawing.getContentHeight();
            // Multipliers are whole percentages with 200 as default, so a missing key gives 2.0.
            endArrowMultiplier = (float) brushData.getInt("KIo9", 200) / (float) 100;
            startArrowMultiplier = (float) brushData.getInt("eP5VGFx", 200) / (float) 100;
            // Example: a stored fraction of 0.02 with a content width of 500 gives an arrowSize of
            // 10 pixels.
            arrowSize = Float.parseFloat(brushData.getString("Hhkf80")) * viewW;
            int endIndex = brushData.getInt("tZP1b", 0);
            ArrowHead endHead;
            // An index outside HEAD_TYPES throws ArrayIndexOutOfBoundsException, which is caught
            // here and falls back to NoArrowHead, as does any reflection failure.
            try {
                endHead = (ArrowHead) ArrowHead.HEAD_TYPES[endIndex].newInstance();
            } catch (Exception e) {
                endHead = new NoArrowHead();
            }
            endArrowHead = endHead;
            int startIndex = brushData.getInt("OgjZ25L5", 0);
            ArrowHead startHead;
            try {
                startHead = (ArrowHead) ArrowHead.HEAD_TYPES[startIndex].newInstance();
            } catch (Exception e) {
                startHead = new NoArrowHead();
            }
            startArrowHead = startHead;
            style.restoreState(brushData.getBundle("amVtWE"));
            strokeOpacity = brushData.getInt("W1Ma0Tw", 100);
            fillOpacity = brushData.getInt("hXt84b", 100);
            ArrayList<String> coordinates = brushData.getStringArrayList("7fQv5");
            ArrowRestoreRunnable r = new ArrowRestoreRunnable(this, viewW, viewH, coordinates);
            this.post(r);
        } else {
            // Defaults: a Vee head at the end, none at the start, multipliers of 2 and a new 3 dp
            // round-capped style.
            arrowSize = DEFAULT_ARROW_SIZE;
            startArrowMultiplier = 2.0f;
            endArrowMultiplier = 2.0f;
            endArrowHead = new VeeArrowHead();
            startArrowHead = new NoArrowHead();
            int currentMode = ColorControl.currentMode;
            GradientFill gradColor = new GradientFill();
            int strokeColor = Color.parseColor("#212121");
            GradientFill gradFill = new GradientFill();
            style = new StrokeStyle(1, -1, gradColor, 1, strokeColor, gradFill, (int) BrochureUtils.dpToPx(3), Paint.Cap.ROUND);
            ArrowInitRunnable r = new ArrowInitRunnable(this);
            this.post(r);
        }
        // The listener is stored before being notified, using the same start-to-second,
        // end-to-first pairing as the head setters.
        listener = silderBrush;
        silderBrush.onSecondHeadChanged(startArrowHead);
        silderBrush.onFirstHeadChanged(endArrowHead);
        // Restoring is not an edit, so modified is cleared after every field is set.
        modified = false;
    }

    public final Bundle saveState() {
        Bundle outData = new Bundle();
        int canvasW = BrochureMainActivity.sharedDrawing.getContentWidth();
        int canvasH = BrochureMainActivity.sharedDrawing.getContentHeight();
        // Keys and units must match what restoreState reads, or saved arrows will not restore.
        outData.putBundle("amVtWE", style.saveState());
        float safeW = canvasW;
        float safeH = canvasH;
        // Coordinates are stored as fraction strings: x 150 on a content width of 600 is saved as
        // "0.25".
        String[] norms = {
                String.valueOf(startPoint.x / safeW),
                String.valueOf(startPoint.y / safeH),
                String.valueOf(endPoint.x / safeW),
                String.valueOf(endPoint.y / safeH)
        };
        ArrayList<String> fracList = new ArrayList<>(Arrays.asList(norms));
        outData.putStringArrayList("7fQv5", fracList);
        // Multipliers are truncated to whole percentages, so 1.555 is saved as 155 and restored as
        // 1.55.
        outData.putInt("KIo9", (int) (endArrowMultiplier * 100.0f));
        outData.putInt("eP5VGFx", (int) (startArrowMultiplier * 100.0f));
        outData.putString("Hhkf80", String.valueOf(arrowSize / safeW));

        // A head is saved as its class's position in HEAD_TYPES; a null head or an unlisted class
        // is saved as 0, which restores as NoArrowHead.
        int tailResult = 0;
        if (endArrowHead != null) {
            for (int i = 0; i < 7; i++) {
                if (endArrowHead.getClass().equals(ArrowHead.HEAD_TYPES[i])) {
                    tailResult = i;
                    break;
                }
            }
        }
        outData.putInt("tZP1b", tailResult);

        int setResult = 0;
        if (startArrowHead != null) {
            for (int i = 0; i < 7; i++) {
                if (startArrowHead.getClass().equals(ArrowHead.HEAD_TYPES[i])) {
                    setResult = i;
                    break;
                }
            }
        }
        outData.putInt("OgjZ25L5", setResult);
        outData.putInt("W1Ma0Tw", strokeOpacity);
        outData.putInt("hXt84b", fillOpacity);
        return outData;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pathsDirty) {
            linePath.reset();
            // The shaft is a closed four-corner outline rather than a single line, so it takes the
            // same fill and stroke as the heads; each corner comes from a point offset by
            // arrowSize from one end, turned 90 degrees either way about the other end, then moved
            // with movePointToward.
            PointF startPt = BrochureUtils.offsetPointToward(this.startPoint, this.endPoint, 1.0f, this.arrowSize);
            PointF endPt = BrochureUtils.offsetPointToward(this.endPoint, this.startPoint, 1.0f, this.arrowSize);
            PointF rightEnd = BrochureUtils.rotatePointAround(startPt, this.endPoint, 90.0f);
            PointF leftEnd = BrochureUtils.rotatePointAround(startPt, this.endPoint, -90.0f);
            PointF rightStart = BrochureUtils.rotatePointAround(endPt, this.startPoint, 90.0f);
            PointF leftStart = BrochureUtils.rotatePointAround(endPt, this.startPoint, -90.0f);
            BrochureUtils.movePointToward(rightEnd, this.startPoint, this.endPoint, 1.0f);
            BrochureUtils.movePointToward(leftEnd, this.startPoint, this.endPoint, 1.0f);
            BrochureUtils.movePointToward(rightStart, this.endPoint, this.startPoint, 1.0f);
            BrochureUtils.movePointToward(leftStart, this.endPoint, this.startPoint, 1.0f);
            linePath.moveTo(rightEnd.x, rightEnd.y);
            linePath.lineTo(leftEnd.x, leftEnd.y);
            linePath.lineTo(rightStart.x, rightStart.y);
            linePath.lineTo(leftStart.x, leftStart.y);
            linePath.close();
        }

        if (endArrowDirty) {
            // Filled heads get multiplier times arrowSize as distance, others plain arrowSize:
            // arrowSize 10 with multiplier 2 passes 20. The head's apex is the arrow's own end
            // point.
            PointF dest = BrochureUtils.offsetPointToward(this.startPoint, this.endPoint, 1.0f, endArrowHead.isFilled() ? endArrowMultiplier * arrowSize : arrowSize);
            endArrowHead.drawInto(endArrowPath, endPoint, dest);
        }

        if (startArrowDirty) {
            PointF dest = BrochureUtils.offsetPointToward(this.endPoint, this.startPoint, 1.0f, startArrowHead.isFilled() ? startArrowMultiplier * arrowSize : arrowSize);
            startArrowHead.drawInto(startArrowPath, startPoint, dest);
        }

        // Flags are cleared after all rebuilds, so one redraw covers any mix of pending changes.
        pathsDirty = false;
        endArrowDirty = false;
        startArrowDirty = false;
        RectF boundingRect = boundsRect;
        int currentMode = ColorControl.currentMode;
        // gradient shaders need the combined bounds of all three paths
        if (style.strokeWidth == 2 || style.startOffset == 2) {
            boundingRect.set(0, 0, 0, 0);
            Path[] allPaths = {startArrowPath, linePath, endArrowPath};
            RectF dupRect = new RectF();
            for (int i = 0; i < 3; i++) {
                allPaths[i].computeBounds(dupRect, false);
                // Empty paths, such as a NoArrowHead's, report zero-size bounds at the origin and
                // are skipped, otherwise the union would stretch to 0,0.
                if (dupRect.width() != 0.0f || dupRect.height() != 0.0f) {
                    // The first non-empty bounds seed the union instead of being merged with the
                    // cleared rectangle.
                    if (boundingRect.width() == 0.0f && boundingRect.height() == 0.0f) {
                        boundingRect.set(dupRect);
                    } else {
                        boundingRect.set(Math.min(boundingRect.left, dupRect.left),
                                Math.min(boundingRect.top, dupRect.top),
                                Math.max(boundingRect.right, dupRect.right),
                                Math.max(boundingRect.bottom, dupRect.bottom));
                    }
                }
            }
        }
        int fillMode = ColorControl.currentMode;
        // A mode of 2 selects a gradient shader built over the combined bounds; any other value
        // uses a plain color.
        if (style.strokeWidth == 2) {
            fillPaint.setShader(style.startMarker.createShader(boundingRect));
        } else {
            fillPaint.setShader(null);
            fillPaint.setColor(style.color);
        }
        // Alpha is set after setColor because setColor also replaces alpha; opacity 100 gives 255
        // and 50 gives 127 after truncation.
        fillPaint.setAlpha((int) ((double) fillOpacity * 2.55));

        if (style.startOffset == 2) {
            strokePaint.setShader(style.endMarker.createShader(boundingRect));
        } else {
            strokePaint.setShader(null);
            strokePaint.setColor(style.endOffset);
        }
        strokePaint.setAlpha((int) ((double) strokeOpacity * 2.55));

        // joinSize holds the stroke width; a width of 0 would draw hairlines, so stroking is
        // skipped then.
        strokePaint.setStrokeWidth(style.joinSize);
        if (style.joinSize > 0) {
            canvas.drawPath(startArrowPath, strokePaint);
            canvas.drawPath(linePath, strokePaint);
            canvas.drawPath(endArrowPath, strokePaint);
        }

        // Fill is painted over the stroke, covering its inner half so the outline shows only
        // outside the shapes.
        canvas.drawPath(startArrowPath, fillPaint);
        canvas.drawPath(linePath, fillPaint);
        canvas.drawPath(endArrowPath, fillPaint);

        // Handles are drawn last, above the arrow, and left out of exported bitmaps.
        if (!exporting) {
            canvas.drawCircle(startPoint.x, startPoint.y, handleRadius, handleFillPaint);
            canvas.drawCircle(endPoint.x, endPoint.y, handleRadius, handleFillPaint);
            canvas.drawCircle(startPoint.x, startPoint.y, handleRadius, handleStrokePaint);
            canvas.drawCircle(endPoint.x, endPoint.y, handleRadius, handleStrokePaint);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A size change leaves the points in place but flags all paths so the next draw rebuilds
        // them.
        pathsDirty = true;
        startArrowDirty = true;
        endArrowDirty = true;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        float curX = event.getX();
        float curY = event.getY();
        PointF trackedPt = null;
        // Every branch returns true so the view keeps receiving the rest of the gesture after
        // ACTION_DOWN.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = curX;
                lastTouchY = curY;
                dragDeltaX = 0.0f;
                dragDeltaY = 0.0f;
                PointF mid = midPoint;
                // without a hit on a handle, the whole arrow is dragged by its middle
                trackedPt = mid;
                // Hit radius is four handle radii, 32 dp with the 8 dp handle; points are tried
                // start, end, middle, so where they overlap the start wins.
                float hitDist = handleRadius * 4.0f;
                PointF[] allPoints = {startPoint, endPoint, mid};
                for (int i = 0; i < 3; i++) {
                    PointF pt = allPoints[i];
                    float d = (float) Math.sqrt((pt.y - curY) * (pt.y - curY) + (pt.x - curX) * (pt.x - curX));
                    if (d < hitDist) {
                        trackedPt = pt;
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Each move applies only the change since the previous event, so the gesture's
                // origin need not be kept.
                dragDeltaX = curX - lastTouchX;
                dragDeltaY = curY - lastTouchY;
                lastTouchX = curX;
                lastTouchY = curY;
                if (draggedPoint != null) {
                    // The moved point is passed through the drawing's snapX and snapY.
                    draggedPoint.set(
                            BrochureMainActivity.sharedDrawing.snapX(draggedPoint.x + dragDeltaX, 0.0f, true),
                            BrochureMainActivity.sharedDrawing.snapY(draggedPoint.y + dragDeltaY, 0.0f, true)
                    );
                    // draggedPoint is the midPoint object captured at ACTION_DOWN, and midPoint is
                    // replaced only when an end moves, so it stays the same object for a whole
                    // middle drag. The ends then shift by the raw, unsnapped delta.
                    if (draggedPoint == midPoint) {
                        endPoint.set(endPoint.x + dragDeltaX, endPoint.y + dragDeltaY);
                        startPoint.set(startPoint.x + dragDeltaX, startPoint.y + dragDeltaY);
                    } else {
                        // After an end moves, the middle handle is recomputed halfway between the
                        // ends.
                        midPoint = BrochureUtils.offsetPointToward(startPoint, endPoint, 0.5f, 0.0f);
                    }
                    pathsDirty = true;
                    startArrowDirty = true;
                    endArrowDirty = true;
                    modified = true;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Lifting the finger removes snap guides and ends the drag; other actions, such as
                // cancel, leave draggedPoint unchanged.
                BrochureMainActivity.sharedDrawing.clearSnapGuides();
                trackedPt = null;
                break;
            default:
                return true;
        }
        draggedPoint = trackedPt;
        return true;
    }

    public void setArrowSize(int size) {
        // Size affects the shaft corners and both heads, so all three paths are flagged.
        arrowSize = size;
        pathsDirty = true;
        endArrowDirty = true;
        startArrowDirty = true;
        invalidate();
    }

    public void setFillOpacity(int opacity) {
        // Opacity only changes paint alpha in onDraw, so no path is flagged.
        fillOpacity = opacity;
        invalidate();
    }

    public void setStrokeOpacity(int opacity) {
        strokeOpacity = opacity;
        invalidate();
    }

    public void setBeginArrowMultiplier(float multiplier) {
        // Only the start head depends on this multiplier, so only its path is rebuilt.
        startArrowMultiplier = multiplier;
        startArrowDirty = true;
        invalidate();
    }

    public void setEndArrowMultiplier(float multiplier) {
        endArrowMultiplier = multiplier;
        endArrowDirty = true;
        invalidate();
    }

    public void setStrokeWidth(int width) {
        // Stroke width lives in style.joinSize; no path needs rebuilding.
        style.joinSize = width;
        invalidate();
    }

    public void setStartArrowHead(ArrowHead head) {
        // The listener hears of the change before the field is replaced; the start head maps to
        // onSecondHeadChanged.
        if (listener != null) {
            ((SliderVisibilityListener) listener).onSecondHeadChanged(head);
        }
        startArrowHead = head;
        startArrowDirty = true;
        invalidate();
    }

    public void setEndArrowHead(ArrowHead head) {
        if (listener != null) {
            ((SliderVisibilityListener) listener).onFirstHeadChanged(head);
        }
        endArrowHead = head;
        endArrowDirty = true;
        invalidate();
    }

    /**
     * Default arrowSize for new arrows: 7 dp converted to pixels once, when the class loads.
     */
    public static final int DEFAULT_ARROW_SIZE = (int) BrochureUtils.dpToPx(7);

    public static final class BarbedArrowHead extends ArrowHead {
        @Override
        public final void appendPath(Path path, PointF apex, PointF base) {
            PointF leftFletch, rightFletch;
            // Two points a quarter turn either side are each copied and moved with movePointToward
            // by twice the apex-to-base distance; the path runs through them and base and is left
            // open.
            float dist = BrochureUtils.distanceBetweenPoints(apex, base);
            PointF barbRefLeft = BrochureUtils.rotatePointAround(base, apex, 90.0f);
            leftFletch = new PointF(barbRefLeft.x, barbRefLeft.y);
            BrochureUtils.movePointToward(leftFletch, apex, base, 2.0f * dist);
            PointF barbRefRight = BrochureUtils.rotatePointAround(base, apex, -90.0f);
            rightFletch = new PointF(barbRefRight.x, barbRefRight.y);
            BrochureUtils.movePointToward(rightFletch, apex, base, 2.0f * dist);
            path.moveTo(barbRefLeft.x, barbRefLeft.y);
            path.lineTo(leftFletch.x, leftFletch.y);
            path.lineTo(base.x, base.y);
            path.lineTo(rightFletch.x, rightFletch.y);
            path.lineTo(barbRefRight.x, barbRefRight.y);
        }

        @Override
        public final boolean isFilled() {
            // Not filled, so onDraw sizes this head by plain arrowSize and ignores its multiplier.
            return false;
        }
    }
}
