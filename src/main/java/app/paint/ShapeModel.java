package app.paint;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * A basic shape of the editor's shape tool: its type, the corner radius of a rect, the resize
 * handles it offers and its outline in given bounds.
 */
public final class ShapeModel {
    public enum ShapeType {rect, oval, triangle}

    /** Which of the eight handles (edge midpoints and corners) the shape offers. */
    public static final class Anchors {
        public boolean top = true;
        public boolean right = true;
        public boolean bottom = true;
        public boolean left = true;
        public boolean topLeft = true;
        public boolean topRight = true;
        public boolean bottomRight = true;
        public boolean bottomLeft = true;
    }

    public ShapeType type;
    public int cornerRadius;
    public final Anchors anchors = new Anchors();
    public float widthRatio = 1.0f;
    public float heightRatio = 1.0f;

    // The flag is true for the picker's preview and false in the editor; both draw the same shape.
    public ShapeModel(ShapeType type, boolean preview) {
        this.type = type;
    }

    public Path buildPath(RectF bounds) {
        Path path = new Path();
        if (type == ShapeType.oval) {
            path.addOval(bounds, Path.Direction.CW);
        } else if (type == ShapeType.triangle) {
            path.moveTo(bounds.centerX(), bounds.top);
            path.lineTo(bounds.right, bounds.bottom);
            path.lineTo(bounds.left, bounds.bottom);
            path.close();
        } else {
            path.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        }
        return path;
    }
}
