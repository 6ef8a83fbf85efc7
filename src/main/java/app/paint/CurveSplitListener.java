/*
 * Halves the curve segment ending at the builder's current node: a new node is linked in before
 * current and made current, the previous node's handles are reshaped, and the shape is marked
 * dirty and rebuilt.
 */
package app.paint;

import android.graphics.PointF;

import activity.tasks.BrochureUtils;

public final class CurveSplitListener implements BezierEditor.PathBuilderListener {
    @Override
    public final void apply(BezierShape builder) {
        if (BezierShape.NodeCounter.count(builder.nodes.last) >= 2) {
            // third is the node before current; in an open path whose current node is first, there
            // is no such segment and nothing changes.
            BezierShape.Node third = builder.current.prev;
            if (third == null) {
                // a closed path wraps around to its last node
                if (builder.closed) {
                    third = builder.nodes.last;
                } else {
                    third = null;
                }
            }
            if (third != null) {
                BezierShape.Node fourth = builder.current;
                // The four control points go in current-to-previous order and are split at 0.5;
                // indices 1 and 3 become the previous node's handles, and 0, 2 and 4 build the new
                // node.
                PointF[] halves = BrochureUtils.splitBezier(new PointF(fourth.x, fourth.y),
                        new PointF(third.inX, third.inY),
                        new PointF(third.outX, third.outY),
                        new PointF(third.x, third.y),
                        0.5f);
                third.inX = halves[3].x;
                third.inY = halves[3].y;
                third.outX = halves[1].x;
                third.outY = halves[1].y;
                BezierShape.Node node3 = new BezierShape.Node(
                        new PointF(halves[0].x, halves[0].y),
                        new PointF(halves[2].x, halves[2].y),
                        new PointF(halves[4].x, halves[4].y));
                fourth = builder.current;
                if (fourth.prev != null) {
                    node3.prev = fourth.prev;
                    fourth.prev.next = node3;
                }
                node3.next = fourth;
                fourth.prev = node3;
                builder.current = node3;
                // When current was first, as in the wrap-around case, the new node becomes the
                // list's first node.
                if (node3.prev == null) {
                    builder.nodes.first = node3;
                }
                builder.dirty = true;
                builder.rebuild();
            }
        }
    }
}
