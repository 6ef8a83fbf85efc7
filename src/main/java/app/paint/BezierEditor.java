package app.paint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import activity.tasks.BrochureUtils;
import app.brochure.widgets.BezierToolsView;
import shapes.ShapeComponent;

/**
 * Page overlay of the bezier tool: its paths (shapes), edited by touch in the current mode (addP
 * adds a node to the selected path, dragP drags the nearest node, moveS moves the selected path)
 * and by the tools panel. Attached to an image (attachToShape, attachedComponent) the paths are
 * the image's mask; otherwise they are drawn in their fill and stroke, as a type 4 shape keeps
 * them (saveState). A scale or rotation in progress keeps the paths from before it (active) until
 * it is applied or cancelled.
 */
public final class BezierEditor extends View implements BezierToolsView.BezierToolsListener {
    public enum EditMode {addP, dragP, moveS}

    public interface PathBuilderListener {
        void apply(BezierShape shape);
    }

    public final ArrayList<BezierShape> shapes = new ArrayList<>();
    public EditMode currMode = EditMode.addP;
    public boolean attachToShape;
    public BezierShape attachedShape;
    public ShapeComponent attachedComponent;
    public BezierToolsView tools;
    public ArrayList<BezierShape> before;
    public BezierShape.Node dragged;
    public float lastX, lastY;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float touchRadius = BrochureUtils.dpToPx(24);

    public BezierEditor(Context context) {
        super(context);
    }

    /** Takes the paths of the image's mask, or none, and shows the overlay; detach ends it. */
    public final void attach(ShapeComponent component, BezierToolsView tools) {
        this.tools = tools;
        attachToShape = true;
        attachedComponent = component;
        shapes.clear();
        Bundle mask = component.bezierMaskBundle;
        if (mask != null) {
            for (String key : mask.keySet())
                if (!"BcR2".equals(key))
                    shapes.add(BezierShape.fromStrings(mask.getStringArrayList(key)));
        }
        currMode = EditMode.dragP;
        setVisibility(VISIBLE);
        commitShapes();
    }

    /** Takes the paths of a drawn bezier shape (its saved state), or none, and shows the overlay. */
    public final void edit(Bundle state, BezierToolsView tools) {
        this.tools = tools;
        attachToShape = false;
        attachedComponent = null;
        shapes.clear();
        if (state != null) {
            for (int i = 0; state.containsKey("s" + i); i++) {
                Bundle saved = state.getBundle("s" + i);
                BezierShape shape = BezierShape.fromStrings(saved.getStringArrayList("p"));
                shape.setClosed(saved.getBoolean("c"));
                shape.fillAlpha = saved.getInt("fa", 255);
                shape.strokeAlpha = saved.getInt("sa", 255);
                shape.style.restoreState(saved.getBundle("st"));
                shapes.add(shape);
            }
        }
        currMode = EditMode.addP;
        setVisibility(VISIBLE);
        commitShapes();
    }

    /** The paths with their styles, as edit takes them back. */
    public final Bundle saveState() {
        Bundle state = new Bundle();
        for (int i = 0; i < shapes.size(); i++) {
            Bundle saved = new Bundle();
            saved.putStringArrayList("p", shapes.get(i).toStrings());
            saved.putBoolean("c", shapes.get(i).closed);
            saved.putInt("fa", shapes.get(i).fillAlpha);
            saved.putInt("sa", shapes.get(i).strokeAlpha);
            saved.putBundle("st", shapes.get(i).style.saveState());
            state.putBundle("s" + i, saved);
        }
        return state;
    }

    /** The bounds of every path and its stroke, or null when there is none. */
    public final RectF getPathsBounds() {
        RectF all = null;
        for (BezierShape shape : shapes) {
            if (shape.nodes.first == null)
                continue;
            RectF bounds = shape.getBoundsRect();
            bounds.inset(-shape.style.joinSize, -shape.style.joinSize);
            if (all == null)
                all = bounds;
            else
                all.union(bounds);
        }
        return all;
    }

    public final void detach() {
        setVisibility(GONE);
        if (attachedComponent != null)
            attachedComponent.endRotation();
        shapes.clear();
        before = null;
        tools = null;
        attachedComponent = null;
    }

    /** The paths as ShapeComponent's bezier mask: one outline per key, bounds under "BcR2". */
    public final Bundle toMaskBundle(RectF bounds) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < shapes.size(); i++)
            bundle.putStringArrayList("p" + i, shapes.get(i).toStrings());
        bundle.putStringArrayList("BcR2", BrochureUtils.rectToStrings(bounds));
        return bundle;
    }

    public final int selectedIndex() {
        for (int i = 0; i < shapes.size(); i++)
            if (shapes.get(i).activeHandle != null)
                return i;
        return -1;
    }

    public final BezierShape selected() {
        int index = selectedIndex();
        return index < 0 ? null : shapes.get(index);
    }

    public final void select(BezierShape shape, BezierShape.Node node) {
        for (BezierShape s : shapes)
            s.activeHandle = null;
        if (shape != null)
            shape.current = shape.activeHandle = node;
    }

    public final void setCurrMode(EditMode mode) {
        currMode = mode;
    }

    public final void invalidateCanvas() {
        invalidate();
    }

    /** A new empty path that the next added node starts. */
    public final void startNewShape(boolean closed) {
        BezierShape shape = new BezierShape();
        shape.closed = closed;
        select(null, null);
        shapes.add(shape);
        currMode = EditMode.addP;
        if (tools != null)
            tools.setMode(EditMode.addP);
        commitShapes();
    }

    /** A closed rectangle path over bounds, selected. */
    public final void addFromBounds(RectF bounds) {
        BezierShape shape = new BezierShape();
        shape.add(bounds.left, bounds.top);
        shape.add(bounds.right, bounds.top);
        shape.add(bounds.right, bounds.bottom);
        shape.add(bounds.left, bounds.bottom);
        shape.setClosed(true);
        shapes.add(shape);
        select(shape, shape.nodes.last);
        commitShapes();
    }

    public final void duplicateShape() {
        BezierShape shape = selected();
        if (shape != null) {
            BezierShape copy = shape.copy();
            Matrix offset = new Matrix();
            offset.setTranslate(BrochureUtils.dpToPx(10), BrochureUtils.dpToPx(10));
            copy.transform(offset);
            shapes.add(copy);
            select(copy, copy.nodes.last);
            commitShapes();
        }
    }

    public final void removeShape() {
        BezierShape shape = selected();
        if (shape != null) {
            shapes.remove(shape);
            commitShapes();
        }
    }

    public final void deleteSelectedNode() {
        BezierShape shape = selected();
        if (shape != null && shape.current != null) {
            shape.remove(shape.current);
            if (shape.nodes.first == null)
                shapes.remove(shape);
            commitShapes();
        }
    }

    public final void applyChange(PathBuilderListener change) {
        BezierShape shape = selected();
        if (shape != null) {
            change.apply(shape);
            shape.dirty = true;
            shape.rebuild();
            commitShapes();
        }
    }

    /** Redraws and shows the selected path's state on the tools panel. */
    public final void commitShapes() {
        BezierShape shape = selected();
        if (tools != null) {
            tools.updateButtons(shape == null ? 0 : BezierShape.NodeCounter.count(shape.nodes.last), shape != null && shape.fillAlpha > 0, shape != null && shape.closed, attachToShape);
            tools.updateFromPoint(selectedIndex(), shapes);
        }
        invalidate();
    }

    /** False cancels a scale or rotation in progress: the paths go back to how they were. */
    public final void setActive(boolean active) {
        if (!active && before != null) {
            int index = selectedIndex();
            shapes.clear();
            shapes.addAll(before);
            if (index >= 0 && index < shapes.size())
                select(shapes.get(index), shapes.get(index).nodes.last);
        }
        before = null;
        commitShapes();
    }

    /** Scales (percent) and rotates (degrees) the selected path from how it was before. */
    public final void transformSelected(int scale, int rotation) {
        int index = selectedIndex();
        if (index < 0)
            return;
        if (before == null) {
            before = new ArrayList<>();
            for (BezierShape s : shapes)
                before.add(s.copy());
        }
        BezierShape shape = before.get(index).copy();
        RectF bounds = shape.getBoundsRect();
        Matrix matrix = new Matrix();
        matrix.setScale(scale / 100f, scale / 100f, bounds.centerX(), bounds.centerY());
        matrix.postRotate(rotation, bounds.centerX(), bounds.centerY());
        shape.transform(matrix);
        shape.scaleValue = scale;
        shape.rotationValue = rotation;
        shapes.set(index, shape);
        select(shape, shape.nodes.last);
        invalidate();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dragged = null;
            if (currMode == EditMode.addP) {
                BezierShape shape = selected();
                if (shape == null) {
                    if (shapes.isEmpty() || shapes.get(shapes.size() - 1).nodes.first != null)
                        shapes.add(new BezierShape());
                    shape = shapes.get(shapes.size() - 1);
                }
                dragged = shape.add(x, y);
                select(shape, dragged);
            } else {
                // the nearest node within reach, or the path under the finger to move
                float best = touchRadius;
                for (BezierShape shape : shapes) {
                    for (BezierShape.Node node = shape.nodes.first; node != null; node = node.next) {
                        float d = (float) Math.hypot(node.x - x, node.y - y);
                        if (d <= best) {
                            best = d;
                            dragged = node;
                            select(shape, node);
                        }
                    }
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            BezierShape shape = selected();
            if (shape != null && currMode == EditMode.moveS) {
                Matrix move = new Matrix();
                move.setTranslate(x - lastX, y - lastY);
                shape.transform(move);
            } else if (shape != null && dragged != null && currMode == EditMode.dragP) {
                dragged.offset(x - lastX, y - lastY);
            } else if (shape != null && dragged != null) {
                // a drag while adding pulls the node's handles out, making a curve through it
                dragged.outX = x;
                dragged.outY = y;
                dragged.inX = 2 * dragged.x - x;
                dragged.inY = 2 * dragged.y - y;
            }
            if (shape != null) {
                shape.dirty = true;
                shape.rebuild();
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            commitShapes();
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        drawShapes(canvas, true);
    }

    /**
     * Draws the paths: filled (closed ones) and stroked in their styles, or as outlines over an
     * attached image; handles shows the nodes.
     */
    public final void drawShapes(Canvas canvas, boolean handles) {
        paint.setStrokeCap(Paint.Cap.ROUND);
        for (BezierShape shape : shapes) {
            shape.rebuild();
            if (shape.closed && !attachToShape) {
                paint.setStyle(Paint.Style.FILL);
                paint.setShader(shape.style.strokeWidth == 2 && shape.style.startMarker != null ? shape.style.startMarker.createShader(shape.getBoundsRect()) : null);
                paint.setColor(shape.style.color);
                paint.setAlpha(shape.fillAlpha);
                canvas.drawPath(shape.path, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(attachToShape ? BrochureUtils.dpToPx(2) : shape.style.joinSize);
            paint.setShader(!attachToShape && shape.style.startOffset == 2 && shape.style.endMarker != null ? shape.style.endMarker.createShader(shape.getBoundsRect()) : null);
            paint.setColor(attachToShape ? Color.parseColor("#2196F3") : shape.style.endOffset);
            if (!attachToShape) {
                paint.setAlpha(shape.strokeAlpha);
                shape.style.applyTo(paint);
            }
            if (attachToShape || shape.style.joinSize > 0)
                canvas.drawPath(shape.path, paint);
            paint.setShader(null);
            paint.setStyle(Paint.Style.FILL);
            for (BezierShape.Node node = shape.nodes.first; handles && node != null; node = node.next) {
                paint.setColor(node == shape.activeHandle ? Color.parseColor("#2196F3") : Color.WHITE);
                canvas.drawCircle(node.x, node.y, BrochureUtils.dpToPx(6), paint);
            }
        }
    }
}
