/*
 * Keeps a vector outline as a list of PathSegment records and replays them onto an
 * android.graphics.Path. parseCommands fills the list from a flat token list, and each segment's
 * writeTo appends tokens in the same layout, so the list round-trips through strings.
 * parseCommands does not draw: rebuild(false) must follow to redraw path from every segment, while
 * rebuild(true) appends only the newest one. A set listener is told the segment count through
 * SelectionVisibilityListener.
 */
package app.paint;

import android.graphics.Path;
import android.graphics.RectF;

import welvilia.brochuredesign.brochuredesignmaker.controls.widgets.SelectionVisibilityListener;

import java.util.ArrayList;
import java.util.Arrays;

public final class PathBuilder {
    public Path path;
    public PathListener listener;
    public ArrayList<PathSegment> segments;
    /**
     * A value of 1 selects even-odd filling, applied in parseCommands and again in each rebuild;
     * other values leave the path's fill type as it is.
     */
    public int fillType;
    public boolean frozen;
    /**
     * Winding used for ovals and circles; rectangles carry their own direction.
     */
    public Path.Direction direction;

    public PathBuilder() {
        path = new Path();
        segments = new ArrayList<>();
        fillType = 0;
        frozen = false;
        direction = Path.Direction.CW;
    }

    /**
     * Leaves path, segments and direction null, so these must be assigned before addSegment,
     * parseCommands or rebuild is used.
     */
    public PathBuilder(int unused) {
    }

    /**
     * A point with move set starts a new contour, and any other point draws a line from the
     * current point. A quad curves from the current point to endX,endY. Ovals, rects and circles
     * add closed shapes. Any other subclass is ignored.
     */
    public void addSegment(PathSegment segment) {
        if (segment instanceof PointSegment) {
            PointSegment ps = (PointSegment) segment;
            if (ps.move) {
                path.moveTo(ps.x, ps.y);
                return;
            }
            path.lineTo(ps.x, ps.y);
            return;
        }
        if (segment instanceof QuadSegment) {
            QuadSegment q = (QuadSegment) segment;
            path.quadTo(q.controlX, q.controlY, q.endX, q.endY);
        } else if (segment instanceof OvalSegment) {
            OvalSegment cs = (OvalSegment) segment;
            path.addOval(cs.bounds, direction);
        } else if (segment instanceof RectSegment) {
            RectSegment r = (RectSegment) segment;
            path.addRect(r.left, r.top, r.right, r.bottom, r.direction);
        } else if (segment instanceof CircleSegment) {
            CircleSegment cs = (CircleSegment) segment;
            path.addCircle(cs.centerX, cs.centerY, cs.radius, direction);
        }
    }

    /**
     * Token layout, each letter followed by its arguments: c cx cy r; f fillType; l flag x y; o
     * left top right bottom; q flag cx cy ex ey; r flag left top right bottom. A flag is true for
     * any non-empty string, matching writeTo writing "1" or "". A command cut short throws
     * IndexOutOfBoundsException, and a bad number throws NumberFormatException.
     */
    public void parseCommands(ArrayList<String> commands) {
        int i = 0;
        while (i < commands.size()) {
            String command = commands.get(i);
            switch (command) {
                case "c": {
                    segments.add(new CircleSegment(Float.parseFloat(commands.get(i + 1)), Float.parseFloat(commands.get(i + 2)), Float.parseFloat(commands.get(i + 3))));
                    i += 4;
                    break;
                }
                case "f": {
                    fillType = Integer.parseInt(commands.get(i + 1));
                    if (fillType == 1) {
                        path.setFillType(Path.FillType.EVEN_ODD);
                    }
                    i += 2;
                    break;
                }
                case "l": {
                    PointSegment n = new PointSegment(Float.parseFloat(commands.get(i + 2)), Float.parseFloat(commands.get(i + 3)), !commands.get(i + 1).isEmpty());
                    segments.add(n);
                    i += 4;
                    break;
                }
                case "o": {
                    OvalSegment co = new OvalSegment(new RectF(Float.parseFloat(commands.get(i + 1)), Float.parseFloat(commands.get(i + 2)), Float.parseFloat(commands.get(i + 3)), Float.parseFloat(commands.get(i + 4))));
                    segments.add(co);
                    i += 5;
                    break;
                }
                case "q": {
                    QuadSegment n = new QuadSegment(Float.parseFloat(commands.get(i + 2)), Float.parseFloat(commands.get(i + 3)), Float.parseFloat(commands.get(i + 4)), Float.parseFloat(commands.get(i + 5)), !commands.get(i + 1).isEmpty());
                    segments.add(n);
                    i += 6;
                    break;
                }
                case "r": {
                    // An empty flag reads as clockwise and any other as counter-clockwise, the
                    // reverse of what RectSegment.writeTo writes.
                    segments.add(new RectSegment(Float.parseFloat(commands.get(i + 2)), Float.parseFloat(commands.get(i + 3)), Float.parseFloat(commands.get(i + 4)), Float.parseFloat(commands.get(i + 5)), commands.get(i + 1).isEmpty() ? Path.Direction.CW : Path.Direction.CCW));
                    i += 6;
                    break;
                }
                default: {
                    // An unrecognised letter skips itself and the next ten tokens.
                    i += 11;
                    break;
                }
            }
        }
    }

    /**
     * Deep copy through each segment's copy(). The copies are inner instances of the same
     * PathBuilder as the originals.
     */
    public ArrayList<PathSegment> copySegments() {
        ArrayList<PathSegment> list = new ArrayList<>(segments.size());
        for (PathSegment segment : segments) {
            list.add(segment.copy());
        }
        return list;
    }

    /**
     * Removes the tail segment and redraws. A quad whose relative flag is false goes together with
     * the segment before it, by recursing: for [point, quad(relative), quad(not relative)], both
     * quads are removed and only the point is replayed.
     */
    public void removeLastSegment() {
        if (segments.size() < 1) return;
        PathSegment lastSegment = segments.get(segments.size() - 1);

        if (lastSegment instanceof QuadSegment && !((QuadSegment) lastSegment).relative) {
            segments.remove(segments.size() - 1);
            removeLastSegment();
            return;
        }
        segments.remove(segments.size() - 1);
        rebuild(false);
    }

    public void clearPath() {
        path.reset();
        segments.clear();
        if (listener != null) {
            ((SelectionVisibilityListener) listener).onMaskCountChanged(0);
        }
    }

    public void rebuild(boolean partially) {
        if (frozen) {
            return;
        }
        // The count is reported only while fewer than three segments remain, so only 0, 1 and 2
        // are sent.
        if (listener != null && segments.size() < 3) {
            ((SelectionVisibilityListener) listener).onMaskCountChanged(segments.size());
        }
        // A partial rebuild keeps what is already on path and appends only the last segment. It
        // matches the list only right after one segment was added to a path that was already in
        // sync.
        if (!partially) {
            path.reset();
        }
        if (fillType == 1) {
            path.setFillType(Path.FillType.EVEN_ODD);
        }
        if (!partially) {
            for (PathSegment segment : segments) {
                addSegment(segment);
            }
            return;
        }
        if (segments.isEmpty()) return;
        addSegment(segments.get(segments.size() - 1));
    }

    /**
     * Segment types are non-static inner classes, so each instance is bound to an enclosing
     * PathBuilder.
     */
    public final class PointSegment extends PathSegment {
        public final float x;
        public final float y;
        /**
         * True starts a new contour with moveTo; false draws a line to x,y.
         */
        public final boolean move;

        @Override
        public PathSegment copy() {
            return new PointSegment(x, y, move);
        }

        @Override
        public void writeTo(ArrayList<String> commands) {
            commands.addAll(Arrays.asList("l", move ? "1" : "", String.valueOf(x), String.valueOf(y)));
        }

        public PointSegment(float x, float y, boolean move) {
            this.x = x;
            this.y = y;
            this.move = move;
        }
    }

    public final class RectSegment extends PathSegment {
        public final float bottom;
        public final float left;
        public final float right;
        public final float top;
        /**
         * Stored for each rectangle and passed to addRect, unlike ovals and circles, which use the
         * builder's direction.
         */
        public final Path.Direction direction;

        @Override
        public PathSegment copy() {
            return new RectSegment(left, top, right, bottom, direction);
        }

        @Override
        public void writeTo(ArrayList<String> commands) {
            commands.addAll(Arrays.asList("r", direction == Path.Direction.CW ? "" : "1", String.valueOf(left), String.valueOf(top), String.valueOf(right), String.valueOf(bottom)));
        }

        public RectSegment(float left, float top, float right, float bottom, Path.Direction direction) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            this.direction = direction;
        }
    }

    public final class OvalSegment extends PathSegment {
        public final RectF bounds;

        @Override
        public PathSegment copy() {
            // A new RectF, so the copy does not share bounds with the original.
            return new OvalSegment(new RectF(bounds.left, bounds.top, bounds.right, bounds.bottom));
        }

        @Override
        public void writeTo(ArrayList<String> commands) {
            commands.addAll(Arrays.asList("o", String.valueOf(bounds.left), String.valueOf(bounds.top), String.valueOf(bounds.right), String.valueOf(bounds.bottom)));
        }

        public OvalSegment(RectF bounds) {
            this.bounds = bounds;
        }
    }

    public final class QuadSegment extends PathSegment {
        public final float controlX;
        public final float controlY;
        public final float endX;
        public final float endY;
        /**
         * Written as the flag token and checked by removeLastSegment; addSegment draws the stored
         * coordinates either way.
         */
        public final boolean relative;

        @Override
        public PathSegment copy() {
            return new QuadSegment(controlX, controlY, endX, endY, relative);
        }

        @Override
        public void writeTo(ArrayList<String> commands) {
            commands.addAll(Arrays.asList("q", relative ? "1" : "", String.valueOf(controlX), String.valueOf(controlY), String.valueOf(endX), String.valueOf(endY)));
        }

        public QuadSegment(float controlX, float controlY, float endX, float endY, boolean relative) {
            this.controlX = controlX;
            this.controlY = controlY;
            this.endX = endX;
            this.endY = endY;
            this.relative = relative;
        }
    }

    public final class CircleSegment extends PathSegment {
        public final float centerX;
        public final float centerY;
        public final float radius;

        @Override
        public PathSegment copy() {
            return new CircleSegment(centerX, centerY, radius);
        }

        @Override
        public void writeTo(ArrayList<String> commands) {
            commands.addAll(Arrays.asList("c", String.valueOf(centerX), String.valueOf(centerY), String.valueOf(radius)));
        }

        public CircleSegment(float centerX, float centerY, float radius) {
            this.centerX = centerX;
            this.centerY = centerY;
            this.radius = radius;
        }
    }

    public abstract class PathSegment {
        public abstract PathSegment copy();

        public abstract void writeTo(ArrayList<String> output);
    }

    /**
     * Declares no methods; rebuild and clearPath cast it to SelectionVisibilityListener, so any
     * listener set must implement that type.
     */
    public interface PathListener {
    }
}
