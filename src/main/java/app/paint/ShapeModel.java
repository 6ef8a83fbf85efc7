package app.paint;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * A drawable shape type: builds its outline inside given bounds, and says which of the eight
 * resize handles (anchors) the shape editor shows and at which width to height ratio it is fitted.
 */
public final class ShapeModel {

    public enum ShapeType {
        rect, oval, triangle, rhombus, pentagon, hexagon, octagon, star
    }

    public static final class Anchors {
        public boolean top;
        public boolean right;
        public boolean bottom;
        public boolean left;
        public boolean topLeft;
        public boolean topRight;
        public boolean bottomRight;
        public boolean bottomLeft;
    }

    public ShapeType type;
    public final boolean preview;
    public int cornerRadius;
    public float widthRatio = 1.0f;
    public float heightRatio = 1.0f;
    public final Anchors anchors = new Anchors();
    public final Path path = new Path();

    public ShapeModel(ShapeType type, boolean preview) {
        this.type = type;
        this.preview = preview;
        updateShape();
    }

    // Rect and oval stretch freely from all eight handles; the regular polygons and the star
    // keep their corners only, so they are resized as a whole.
    public final void updateShape() {
        boolean free = type == ShapeType.rect || type == ShapeType.oval;
        anchors.top = anchors.right = anchors.bottom = anchors.left = free;
        anchors.topLeft = anchors.topRight = anchors.bottomRight = anchors.bottomLeft = true;
        widthRatio = heightRatio = 1.0f;
        path.reset();
    }

    public final Path buildPath(RectF rect) {
        path.reset();
        switch (type) {
            case rect:
                path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
                break;
            case oval:
                path.addOval(rect, Path.Direction.CW);
                break;
            case star:
                // ten points alternating between the outer and an inner radius
                addPolygon(rect, 10, 0.4f);
                break;
            default:
                // triangle 3 .. octagon 8 corners, the first one at the top
                addPolygon(rect, type == ShapeType.triangle ? 3 : type == ShapeType.rhombus ? 4 : type == ShapeType.pentagon ? 5 : type == ShapeType.hexagon ? 6 : 8, 1.0f);
                break;
        }
        return path;
    }

    // Every odd point lies at innerScale of the outer radius (1 for a regular polygon).
    private void addPolygon(RectF rect, int points, float innerScale) {
        for (int i = 0; i < points; i++) {
            double a = (2.0 * Math.PI * i) / points;
            float r = i % 2 == 0 ? 0.5f : 0.5f * innerScale;
            float x = rect.centerX() + (float) Math.sin(a) * rect.width() * r;
            float y = rect.centerY() - (float) Math.cos(a) * rect.height() * r;
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
    }
}
