/*
 * Keeps two sets of guide lines, horizontal and vertical, each starting with three lines at 0.25,
 * 0.5 and 0.75. Positions are stored as fractions and multiplied by the view's height or width
 * whenever the lines are drawn, touched or snapped to. A touch down selects a line within
 * touchSlop, and later move events drag that line, clamped to 0..1. snapX and snapY move an
 * object's edge or centre onto a line in reach and record that line in snapGuide, which onDraw
 * paints green until clearSnapGuides runs. Touching and snapping do nothing while gridVisible is
 * false.
 */
package welvilia.brochuredesign.brochuredesignmaker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Guide grid over the page: horizontal and vertical lines at fractions 0..1 of its size. A line
 * is picked by touching it and moved by dragging; dragged objects snap to the lines.
 */
public class GuideOverlayView extends View {
    public final Lines horizontalLines = new Lines(true);
    public final Lines verticalLines = new Lines(false);
    /**
     * Shared by both sets. addLine, removeLine, a touch down and setCurrentMarkerPosition all read
     * or change it, and onDraw paints it red.
     */
    public Line selectedLine;
    public boolean gridVisible = false;
    public boolean snapEnabled = true;
    public boolean settingsVisible = false;
    public GridListener controlsListener;
    // a guide an object is snapped to, drawn until the drag ends
    public Line snapGuide;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Both the touch reach and the snap reach, in pixels: 16 dp, so 32 px at density 2.
     */
    public final float touchSlop;

    public interface GridListener {
    }

    public final class Line {
        public float position;
        public final Lines owner;

        public Line(Lines owner, float position) {
            this.owner = owner;
            this.position = position;
        }
    }

    public final class Lines {
        public final boolean horizontal;
        public final ArrayList<Line> lines = new ArrayList<>();

        public Lines(boolean horizontal) {
            this.horizontal = horizontal;
            setLines(0.25f, 0.5f, 0.75f);
        }

        public void setLines(float... positions) {
            lines.clear();
            for (float position : positions) {
                lines.add(new Line(this, position));
            }
        }

        // a new line in the middle, selected
        public void addLine() {
            // Every added line starts at 0.5, so two adds in a row put two lines on top of each
            // other.
            selectedLine = new Line(this, 0.5f);
            lines.add(selectedLine);
        }

        // with select, another line of the grid becomes the selected one (none when none is left)
        public void removeLine(Line line, boolean select) {
            lines.remove(line);
            // The selection is reset even when line was not in this set, because the check
            // compares only against selectedLine.
            if (selectedLine == line) {
                selectedLine = null;
                if (select) {
                    Lines other = this == horizontalLines ? verticalLines : horizontalLines;
                    // Picks the last line left in this set, else the first line of the other set,
                    // else none. For example, with [a, b, c] and c selected, removing c selects b.
                    selectedLine = !lines.isEmpty() ? lines.get(lines.size() - 1) : !other.lines.isEmpty() ? other.lines.get(0) : null;
                }
            }
        }
    }

    public GuideOverlayView(Context context) {
        super(context);
        touchSlop = 16 * context.getResources().getDisplayMetrics().density;
    }

    public void setControlsListener(GridListener listener) {
        this.controlsListener = listener;
    }

    public void setGridVisible(boolean visible) {
        gridVisible = visible;
        // GONE takes the view out of layout and touch while hidden; onTouchEvent also checks the
        // flag.
        setVisibility(visible ? VISIBLE : GONE);
        invalidate();
    }

    public void setSnap(boolean snap) {
        snapEnabled = snap;
    }

    public Lines findLines(Line line) {
        return line.owner;
    }

    public float getCurrentMarkerPosition() {
        return selectedLine != null ? selectedLine.position : 0f;
    }

    /** Moves the selected line to position, a 0..1 fraction of the view. */
    public void setCurrentMarkerPosition(float position) {
        if (selectedLine != null) {
            // Unlike a drag, this does not clamp, so values outside 0..1 are stored as given.
            selectedLine.position = position;
            invalidate();
        }
    }

    /**
     * x (a left edge), or the edge that puts x or its centre x + half on the nearest vertical
     * line within reach; the guide is remembered for drawing.
     */
    public float snapX(float x, float half, boolean center) {
        return snap(verticalLines, x, half, center, getWidth());
    }

    public float snapY(float y, float half, boolean center) {
        return snap(horizontalLines, y, half, center, getHeight());
    }

    public float snap(Lines lines, float value, float half, boolean center, int size) {
        // When snapping is off, the value comes back unchanged and snapGuide is left as it was.
        if (!gridVisible || !snapEnabled) {
            return value;
        }
        // The first line in list order that is in reach wins, and for each line the edge is tested
        // before the centre. With width 1000, a line at 0.5 (500 px) and touchSlop 32: x 480
        // returns 500; with center, half 100 and x 390, the centre 490 is in reach, so 400 is
        // returned.
        for (Line line : lines.lines) {
            float at = line.position * size;
            if (Math.abs(value - at) < touchSlop) {
                snapGuide = line;
                invalidate();
                return at;
            }
            if (center && Math.abs(value + half - at) < touchSlop) {
                snapGuide = line;
                invalidate();
                return at - half;
            }
        }
        // No line is in reach, but an earlier snapGuide is not cleared here; the caller needs
        // clearSnapGuides when the drag ends.
        return value;
    }

    public void clearSnapGuides() {
        snapGuide = null;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!gridVisible) {
            // Returning false lets the touch go to views below the grid.
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            Line hit = null;
            for (Line line : horizontalLines.lines) {
                if (Math.abs(line.position * getHeight() - event.getY()) < touchSlop) hit = line;
            }
            for (Line line : verticalLines.lines) {
                // The last hit wins, and vertical lines are tested after horizontal ones, so where
                // two lines cross the vertical one is picked.
                if (Math.abs(line.position * getWidth() - event.getX()) < touchSlop) hit = line;
            }
            if (hit == null) {
                // Declining ACTION_DOWN means Android sends no further events of this gesture to
                // this view.
                return false;
            }
            selectedLine = hit;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && selectedLine != null) {
            float position = selectedLine.owner.horizontal ? event.getY() / getHeight() : event.getX() / getWidth();
            // The finger position is clamped, so dragging past an edge pins the line at 0 or 1; a
            // y of -20 gives 0.
            selectedLine.position = Math.max(0f, Math.min(1f, position));
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStrokeWidth(2f);
        for (Lines lines : new Lines[]{horizontalLines, verticalLines}) {
            for (Line line : lines.lines) {
                // The selected colour takes priority, so a selected line that is also the snap
                // guide stays red.
                paint.setColor(line == selectedLine ? Color.RED : line == snapGuide ? Color.GREEN : Color.BLUE);
                if (lines.horizontal) {
                    canvas.drawLine(0, line.position * getHeight(), getWidth(), line.position * getHeight(), paint);
                } else {
                    canvas.drawLine(line.position * getWidth(), 0, line.position * getWidth(), getHeight(), paint);
                }
            }
        }
    }
}
