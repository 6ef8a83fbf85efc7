/*
 * Draws an editable four-corner outline over a component, with a 6-part grid inside it and a round
 * handle at each corner, and lets the user drag the handles. Corners are held in view pixels. They
 * are set from fractions of bounds and sent back to the listener as fractions of the same bounds.
 * setComponentReference puts a ShapeComponent into rotation, or a BrochureText into perspective
 * mode with its corners shown. detach undoes these changes and clears both the component and the
 * listener. Each drag step that would make the outline self-crossing or non-convex is rolled back.
 */
package app.paint;

import activity.tasks.BrochureUtils;
import activity.tasks.RotatableView;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import app.text.BrochureText;
import shapes.ShapeComponent;

public final class PerspectiveQuadView extends View {
    /**
     * Component being edited; it is set by setComponentReference and cleared by detach.
     */
    public RotatableView component;
    /**
     * Reference rectangle that maps between fractional corners and view pixels; it starts empty,
     * so setCorners called before any bounds are given puts every corner at (0,0).
     */
    public RectF bounds;
    /**
     * pointRadius is the drawn handle size and touchRadius the half-side of the square hit area;
     * both are in pixels.
     */
    public int pointRadius;
    public int touchRadius;
    public int fillColor;
    public int strokeColor;

    /**
     * Corners in view pixels, joined in the order 1-2-3-4 and back to 1.
     */
    public PointF corner1;
    public PointF corner2;
    public PointF corner3;
    public PointF corner4;

    /**
     * Snapshot of the corners taken at the start of each move event, so a rejected move can be
     * undone.
     */
    public PointF backup1;
    public PointF backup2;
    public PointF backup3;
    public PointF backup4;

    /**
     * Handle being dragged: 1 to 4 for a corner, or -1 when none is held.
     */
    public int dragIndex;
    public PerspectiveToolInterface listener;
    public Paint paint;

    /**
     * Builds a square that reaches radius pixels from p on each side, so hit tests cover a square
     * rather than a circle.
     */
    public static RectF rectAround(PointF p, float radius) {
        RectF r = new RectF(p.x - radius, p.y - radius, p.x + radius, p.y + radius);
        r.inset(0, 0);
        return r;
    }

    // Ends the component's rotation and takes this view out of display
    public final void detach(){
        setVisibility(GONE);
        if(component != null) {
            if(component instanceof ShapeComponent) {
                ((ShapeComponent) component).endRotation();
            } else if(component instanceof BrochureText){
                BrochureText bt = (BrochureText) component;
                bt.cornersShown = false;
                bt.editing = false;
                if (bt.perspectiveMode) {
                    bt.perspectiveMode = false;
                    bt.render(bt.textProperties.content);
                }
                bt.invalidate();
            }
        }
        component = null;
        listener = null;
    }

    /**
     * Converts density-independent pixels with the display metrics and truncates to int; at
     * density 2.0, 8 dp gives 16 px and 24 dp gives 48 px.
     */
    public final int dpToPx(int dp){
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
        return px;
    }

    public PerspectiveQuadView(Context context) {
        super(context);
        corner1 = new PointF();
        corner2 = new PointF();
        corner3 = new PointF();
        corner4 = new PointF();
        backup1 = new PointF();
        backup2 = new PointF();
        backup3 = new PointF();
        backup4 = new PointF();
        bounds = new RectF();
        dragIndex = -1;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointRadius = dpToPx(8);
        touchRadius = dpToPx(24);
        fillColor = Color.WHITE;
        strokeColor = Color.parseColor("#2196F3");
    }

    /**
     * Strokes the ring first, then fills the same circle on top. The 2 dp stroke is centred on the
     * radius, so the fill covers its inner half and leaves a 1 dp coloured rim. Reversing the
     * order would show a full-width rim.
     */
    public final void drawHandle(Canvas canvas, PointF point){
        paint.setColor(strokeColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dpToPx(2));
        canvas.drawCircle(point.x, point.y, pointRadius, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        canvas.drawCircle(point.x, point.y, pointRadius, paint);
    }

    /**
     * Maps each fractional corner onto the current bounds. For example, with bounds
     * (100,200)-(300,400), a point (0.5,0.25) gives (200,250).
     */
    public final void setCorners(PointF p1, PointF p2, PointF p3, PointF p4){
        corner1.set(bounds.left + p1.x * bounds.width(), bounds.top + p1.y * bounds.height());
        corner2.set(bounds.left + p2.x * bounds.width(), bounds.top + p2.y * bounds.height());
        corner3.set(bounds.left + p3.x * bounds.width(), bounds.top + p3.y * bounds.height());
        corner4.set(bounds.left + p4.x * bounds.width(), bounds.top + p4.y * bounds.height());
        invalidate();
    }

    /**
     * Copies b before use, so later changes to the caller's rectangle do not move the corners.
     */
    public final void setCornersWithBounds(PointF p1, PointF p2, PointF p3, PointF p4, RectF b){
        // Corners are given relative to the bounds (0-1) and converted to view coordinates
        bounds = new RectF(b);

        corner1.set(bounds.left + p1.x * bounds.width(), bounds.top + p1.y * bounds.height());
        corner2.set(bounds.left + p2.x * bounds.width(), bounds.top + p2.y * bounds.height());
        corner3.set(bounds.left + p3.x * bounds.width(), bounds.top + p3.y * bounds.height());
        corner4.set(bounds.left + p4.x * bounds.width(), bounds.top + p4.y * bounds.height());
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The path is filled with translucent white, then stroked with the same paint switched to
        // a 1 dp outline, which the grid lines also use.
        Path quad = new Path();

        quad.moveTo(corner1.x, corner1.y);
        quad.lineTo(corner2.x, corner2.y);
        quad.lineTo(corner3.x, corner3.y);
        quad.lineTo(corner4.x, corner4.y);
        quad.close();

        Paint translucent = new Paint(Paint.ANTI_ALIAS_FLAG);
        translucent.setARGB(60,255,255,255);
        canvas.drawPath(quad, translucent);

        float strokeWidth = dpToPx(1);

        translucent.setStrokeWidth(strokeWidth);
        translucent.setStyle(Paint.Style.STROKE);
        translucent.setColor(strokeColor);
        canvas.drawPath(quad, translucent);
        // Grid lines, skipping the corners
        int divisions = 6;
        float lenX1 = (corner4.x - corner1.x)/divisions;                               // Divisions between
        float lenY1 = (corner4.y - corner1.y)/divisions;                                    // 0 - 3
        PointF iter1 = new PointF(lenX1, lenY1);
        float lenX2 = (corner3.x - corner2.x)/divisions;
        float lenY2 = (corner3.y - corner2.y)/divisions;                               // 1 - 2
        PointF iter2 = new PointF(lenX2, lenY2);
        float lenX3 = (corner2.x - corner1.x)/divisions;
        float lenY3 = (corner2.y - corner1.y)/divisions;                               // 0 - 1
        PointF iter3 = new PointF(lenX3, lenY3);
        float lenX4 = (corner3.x - corner4.x)/divisions;
        float lenY4 = (corner3.y - corner4.y)/divisions;                               // 3 - 2
        PointF iter4 = new PointF(lenX4, lenY4);
        PointF v1, v2;

        // Runs i from 1 to 5, giving 5 lines in each direction. Each line joins points at the same
        // fraction i/6 along opposite edges. For example, with corner1 at (0,0) and corner4 at
        // (0,600), the step is (0,100), so i=2 starts at (0,200).
        for(int i = 1; i < divisions; i++){
            v1 = new PointF(corner1.x + iter1.x * i, corner1.y + iter1.y * i);                      // Lines from 0 - 3
            v2 = new PointF(corner2.x + iter2.x * i, corner2.y + iter2.y * i);                 // to 1 - 2
            PointF v3 = new PointF(corner1.x + iter3.x * i, corner1.y + iter3.y * i);                      // Lines from 0 - 1
            PointF v4 = new PointF(corner4.x + iter4.x * i, corner4.y + iter4.y * i);                 // to 3 - 2
            canvas.drawLine(v1.x, v1.y, v2.x, v2.y, translucent);
            canvas.drawLine(v3.x, v3.y, v4.x, v4.y, translucent);
        }

        // Handles are drawn last so they sit above the outline and grid.
        drawHandle(canvas, corner1);
        drawHandle(canvas, corner2);
        drawHandle(canvas, corner3);
        drawHandle(canvas, corner4);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Makes the view focusable on its first touch.
        setFocusable(true);
        setFocusableInTouchMode(true);

        if(event.getAction() == MotionEvent.ACTION_DOWN){
            // Corners are tested in order, so where hit areas overlap the lowest index wins. A
            // press that hits no corner sets dragIndex to -1.
            dragIndex = -1;
            if (rectAround(corner1, touchRadius).contains(event.getX(), event.getY())) {
                dragIndex = 1;
            } else if (rectAround(corner2, touchRadius).contains(event.getX(), event.getY())) {
                dragIndex = 2;
            } else if (rectAround(corner3, touchRadius).contains(event.getX(), event.getY())) {
                dragIndex = 3;
            } else if (rectAround(corner4, touchRadius).contains(event.getX(), event.getY())) {
                dragIndex = 4;
            }
        } else if(event.getAction() == MotionEvent.ACTION_UP){
            dragIndex = -1;
        } else if(event.getAction() == MotionEvent.ACTION_MOVE){
            // The finger position replaces the held corner outright, so the handle's centre jumps
            // to the finger even when the press landed off-centre within the hit area.
            PointF newPoint = new PointF();
            newPoint.set(event.getX(), event.getY());
            // Backup current Corners
            backup1.set(corner1);
            backup2.set(corner2);
            backup3.set(corner3);
            backup4.set(corner4);

            // When dragIndex is -1 no corner moves, but the check and listener call below still
            // run.
            if(dragIndex == 1){
                corner1.x = newPoint.x;
                corner1.y = newPoint.y;
            } else if(dragIndex == 2){
                corner2.x = newPoint.x;
                corner2.y = newPoint.y;
            } else if(dragIndex == 3){
                corner3.x = newPoint.x;
                corner3.y = newPoint.y;
            } else if(dragIndex == 4){
                corner4.x = newPoint.x;
                corner4.y = newPoint.y;
            }

            // Check if valid: the other two corners must lie on opposite sides of each diagonal
            int orient1 = BrochureUtils.orientation(corner1, corner3, corner2);
            int orient2 = BrochureUtils.orientation(corner1, corner3, corner4);

            int orient3 = BrochureUtils.orientation(corner2, corner4, corner1);
            int orient4 = BrochureUtils.orientation(corner2, corner4, corner3);

            if(orient1 == orient2){
                // Restore
                corner1.set(backup1);
                corner2.set(backup2);
                corner3.set(backup3);
                corner4.set(backup4);
            } else if (orient3 == orient4){
                corner1.set(backup1);
                corner2.set(backup2);
                corner3.set(backup3);
                corner4.set(backup4);
            }

            // Sends the inverse of the setCorners mapping. For example, (200,250) in bounds
            // (100,200)-(300,400) is sent as (0.5,0.25). Zero-width or zero-height bounds give
            // infinite or NaN values under float division.
            if (listener != null) {
                listener.onCornersChanged(
                        new PointF((corner1.x - bounds.left) / bounds.width(), (corner1.y - bounds.top) / bounds.height()),
                        new PointF((corner2.x - bounds.left) / bounds.width(), (corner2.y - bounds.top) / bounds.height()),
                        new PointF((corner3.x - bounds.left) / bounds.width(), (corner3.y - bounds.top) / bounds.height()),
                        new PointF((corner4.x - bounds.left) / bounds.width(), (corner4.y - bounds.top) / bounds.height())
                );
            }
        } else {
            // Other actions are consumed without redrawing
            return true;
        }

        invalidate();
        return true;
    }

    /**
     * Must be paired with detach, which clears the same BrochureText flags and re-renders it, or
     * ends the ShapeComponent rotation.
     */
    public void setComponentReference(RotatableView drawable){
        component = drawable;
        if(drawable instanceof ShapeComponent) {
            // Do begin rotation with shapes only
            ((ShapeComponent) drawable).beginRotation(true, false);
        } else if(drawable instanceof BrochureText){
            // Show corners
            BrochureText bt = (BrochureText) drawable;
            bt.editing = false;
            bt.perspectiveMode = true;
            bt.cornersShown = true;
            // Re-renders the text with its current content so perspective mode takes effect, then
            // requests a redraw.
            bt.render(bt.textProperties.content);
            bt.invalidate();
        }
    }

    /**
     * Replaces any earlier listener; detach sets it back to null.
     */
    public void setPerspectiveToolInterface(PerspectiveToolInterface listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for changes to the tool's state.
     */
    public interface PerspectiveToolInterface {
        /**
         * Called when the corners have changed position, relative to the bounds.
         */
        void onCornersChanged(PointF p1, PointF p2, PointF p3, PointF p4);
    }
}
