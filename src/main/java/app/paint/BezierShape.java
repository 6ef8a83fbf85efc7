package app.paint;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;

import welvilia.brochuredesign.brochuredesignmaker.GradientModel.GradientFill;

/**
 * One path of the bezier editor: a list of nodes, each an anchor (x, y) with the control point
 * before it (in) and after it (out). A segment runs from a node's out to the next node's in.
 * The style keeps the fill (strokeWidth as its mode, color, startMarker) and the stroke
 * (startOffset as its mode, endOffset as its colour, endMarker, joinSize as its width, cap).
 */
public final class BezierShape {
    public static final int DEFAULT_STROKE_WIDTH = 4;

    public static final class Node {
        public float x, y, inX, inY, outX, outY;
        public Node prev, next;

        public Node(PointF in, PointF point, PointF out) {
            inX = in.x;
            inY = in.y;
            x = point.x;
            y = point.y;
            outX = out.x;
            outY = out.y;
        }

        public final void offset(float dx, float dy) {
            x += dx;
            y += dy;
            inX += dx;
            inY += dy;
            outX += dx;
            outY += dy;
        }
    }

    public static final class Nodes {
        public Node first, last;
    }

    public static final class NodeCounter {
        /** Counts the nodes from last back to the first. */
        public static int count(Node last) {
            int n = 0;
            for (Node node = last; node != null; node = node.prev)
                n++;
            return n;
        }
    }

    public final Nodes nodes = new Nodes();
    /** The node edits apply to; activeHandle is non-null while the shape is the selected one. */
    public Node current, activeHandle;
    public boolean closed;
    public boolean dirty;
    public int fillAlpha = 255, strokeAlpha = 255;
    public int scaleValue = 100, rotationValue = 0;
    public StrokeStyle style = new StrokeStyle(1, Color.WHITE, new GradientFill(), 1, Color.BLACK, new GradientFill(), DEFAULT_STROKE_WIDTH, Paint.Cap.ROUND);
    public final Path path = new Path();

    /** Appends a node whose handles sit on its anchor, and makes it current. */
    public final Node add(float x, float y) {
        Node node = new Node(new PointF(x, y), new PointF(x, y), new PointF(x, y));
        node.prev = nodes.last;
        if (nodes.last != null)
            nodes.last.next = node;
        else
            nodes.first = node;
        nodes.last = node;
        current = activeHandle = node;
        dirty = true;
        rebuild();
        return node;
    }

    public final void remove(Node node) {
        if (node.prev != null)
            node.prev.next = node.next;
        else
            nodes.first = node.next;
        if (node.next != null)
            node.next.prev = node.prev;
        else
            nodes.last = node.prev;
        current = activeHandle = nodes.last;
        dirty = true;
        rebuild();
    }

    public final void setClosed(boolean closed) {
        this.closed = closed;
        dirty = true;
        rebuild();
    }

    public final void rebuild() {
        if (!dirty)
            return;
        dirty = false;
        path.reset();
        Node node = nodes.first;
        if (node == null)
            return;
        path.moveTo(node.x, node.y);
        for (; node.next != null; node = node.next)
            path.cubicTo(node.outX, node.outY, node.next.inX, node.next.inY, node.next.x, node.next.y);
        if (closed) {
            path.cubicTo(node.outX, node.outY, nodes.first.inX, nodes.first.inY, nodes.first.x, nodes.first.y);
            path.close();
        }
    }

    public final RectF getBoundsRect() {
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        return bounds;
    }

    /** Maps every anchor and handle through the matrix. */
    public final void transform(Matrix matrix) {
        for (Node node = nodes.first; node != null; node = node.next) {
            float[] pts = {node.inX, node.inY, node.x, node.y, node.outX, node.outY};
            matrix.mapPoints(pts);
            node.inX = pts[0];
            node.inY = pts[1];
            node.x = pts[2];
            node.y = pts[3];
            node.outX = pts[4];
            node.outY = pts[5];
        }
        dirty = true;
        rebuild();
    }

    public final BezierShape copy() {
        BezierShape copy = new BezierShape();
        for (Node node = nodes.first; node != null; node = node.next) {
            Node added = copy.add(node.x, node.y);
            added.inX = node.inX;
            added.inY = node.inY;
            added.outX = node.outX;
            added.outY = node.outY;
        }
        copy.closed = closed;
        copy.fillAlpha = fillAlpha;
        copy.strokeAlpha = strokeAlpha;
        copy.style = new StrokeStyle(style.strokeWidth, style.color, style.startMarker, style.startOffset, style.endOffset, style.endMarker, style.joinSize, style.cap);
        copy.current = copy.activeHandle = null;
        copy.dirty = true;
        copy.rebuild();
        return copy;
    }

    /**
     * The outline as BezierPathParser reads it: the first anchor, then out, next in and next
     * anchor for every segment, back to the first anchor when closed.
     */
    public final ArrayList<String> toStrings() {
        ArrayList<String> values = new ArrayList<>();
        Node node = nodes.first;
        if (node == null)
            return values;
        add(values, node.x, node.y);
        for (; node.next != null; node = node.next) {
            add(values, node.outX, node.outY);
            add(values, node.next.inX, node.next.inY);
            add(values, node.next.x, node.next.y);
        }
        if (closed) {
            add(values, node.outX, node.outY);
            add(values, nodes.first.inX, nodes.first.inY);
            add(values, nodes.first.x, nodes.first.y);
        }
        return values;
    }

    public static void add(ArrayList<String> values, float x, float y) {
        values.add(String.valueOf(x));
        values.add(String.valueOf(y));
    }

    /** A closed shape from values written by toStrings. */
    public static BezierShape fromStrings(ArrayList<String> values) {
        BezierShape shape = new BezierShape();
        if (values.size() < 2)
            return shape;
        Node node = shape.add(Float.parseFloat(values.get(0)), Float.parseFloat(values.get(1)));
        for (int i = 2; i + 6 <= values.size(); i += 6) {
            node.outX = Float.parseFloat(values.get(i));
            node.outY = Float.parseFloat(values.get(i + 1));
            float inX = Float.parseFloat(values.get(i + 2)), inY = Float.parseFloat(values.get(i + 3));
            float x = Float.parseFloat(values.get(i + 4)), y = Float.parseFloat(values.get(i + 5));
            // the last segment of a closed outline returns to the first anchor
            if (i + 6 == values.size() && x == shape.nodes.first.x && y == shape.nodes.first.y) {
                shape.nodes.first.inX = inX;
                shape.nodes.first.inY = inY;
                break;
            }
            node = shape.add(x, y);
            node.inX = inX;
            node.inY = inY;
        }
        shape.closed = true;
        shape.current = shape.activeHandle = null;
        shape.dirty = true;
        shape.rebuild();
        return shape;
    }
}
