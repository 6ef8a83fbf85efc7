/*
 * Snapshot of a PathBuilder: the constructor copies the fill type and segments into a fresh
 * builder, rebuilds its Path, and copies the rectangle into its own RectF, so later edits to the
 * source do not reach it.
 */
package app.paint;

import android.graphics.RectF;

public final class PathState {
    public boolean copied;
    public RectF bounds;
    public PathBuilder path;
    public boolean flagged;
    public float zoom;
    public int index;

    public PathState(PathBuilder builder, RectF rectF) {
        this.zoom = 1.0f;
        this.bounds = new RectF();
        this.path = new PathBuilder();
        this.copied = true;
        this.path.fillType = builder.fillType;
        this.path.segments = builder.copySegments();
        this.path.rebuild(false);
        this.bounds.set(rectF);
    }

    public PathState() {
    }
}
