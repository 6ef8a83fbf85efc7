/*
 * Draws one draggable color stop of a gradient slider: a tag shape with a pointer at the bottom,
 * filled with the stop's color over an icon. A horizontal drag moves the handle along the track by
 * changing its RelativeLayout left margin, and the drag stores the stop's position on a 0..1000
 * scale. The parent slider is reached through getParent and also through the touch listener, which
 * is cast to BrochureGradientToolSlider. That slider tracks which stop is selected and is notified
 * after each move. Stops sort by position through compareTo.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

@SuppressLint("ViewConstructor")
public final class GradientStopHandle extends View implements Comparable {

    /**
     * Filled from getParent on the first touch if it has not been set.
     */
    public BrochureGradientToolSlider slider;
    public interface HandleTouchListener {
    }
    public final Drawable icon;

    /**
     * Fixed measured width, which is also subtracted from trackWidth to get the drag range.
     */
    public final int handleWidth = dpToPx(26);
    /**
     * Height of the bottom pointer. It is kept out of the icon and color area.
     */
    public final int pointerHeight = dpToPx(15);
    public final int trackWidth;
    public final int handleHeight;
    public int color, position;
    /**
     * Gap between the raw touch x and the left margin at ACTION_DOWN, so the handle keeps the same
     * grip point while it moves.
     */
    public int dragOffset;
    public boolean selected = true;
    /**
     * Must be a BrochureGradientToolSlider or null, because onTouchEvent casts it to that type.
     */
    public HandleTouchListener touchListener;

    public GradientStopHandle(Context context, int initialColor, int initialPosition, int trackWidth, int handleHeight, Drawable icon) {
        super(context);

        color = initialColor;
        position = initialPosition;
        this.trackWidth = trackWidth;
        this.handleHeight = handleHeight;
        this.icon = icon;
    }

    /**
     * The layout specs are ignored: the measured size is always handleWidth by handleHeight.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(handleWidth, handleHeight);
    }

    /**
     * Truncates to an int. For example, 26dp at density 1.5 gives 39px.
     */
    public final int dpToPx(int dp) {
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public int getPosition() {
        return position;
    }

    /**
     * Only stores the value; unlike setColor, it neither redraws the handle nor moves it.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public final void setHighlighted(boolean isHighlighted) {
        selected = isHighlighted;
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Rect clipBounds = new Rect();
        canvas.getClipBounds(clipBounds);

        clipBounds.inset(-dpToPx(6), -dpToPx(6));
        canvas.clipRect(clipBounds);

        Paint polyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Outline: a rectangle down to height minus pointerHeight, closing to a point at the
        // bottom center.
        Path poly = new Path();
        poly.moveTo(0,0);
        poly.lineTo(getWidth(),0);
        poly.lineTo(getWidth(),getHeight()-pointerHeight);
        poly.lineTo(getWidth()/2.0f,getHeight());
        poly.lineTo(0,getHeight()-pointerHeight);
        poly.close();

        // Selected stops get a wide orange outline drawn first, so the gray and white borders are
        // painted on top of it.
        if (selected) {
            polyPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            polyPaint.setColor(Color.parseColor("#ff9800"));
            polyPaint.setAlpha(255);
            polyPaint.setStrokeWidth(dpToPx(6));
            canvas.drawPath(poly, polyPaint);
        }

        polyPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        polyPaint.setColor(Color.DKGRAY);
        polyPaint.setAlpha(255);
        polyPaint.setStrokeWidth(dpToPx(2));
        canvas.drawPath(poly, polyPaint);
        polyPaint.setColor(Color.WHITE);
        polyPaint.setAlpha(255);
        polyPaint.setStrokeWidth(dpToPx(1));
        canvas.drawPath(poly, polyPaint);

        // The content area is the part above the pointer, inset by 1dp. The icon is drawn first
        // and the color over it, so a translucent color lets the icon show through.
        Rect r = new Rect(0,0,getWidth(),getHeight()-pointerHeight);
        r.inset(dpToPx(1),dpToPx(1));

        icon.setBounds(r);
        icon.draw(canvas);

        polyPaint.setColor(color);
        canvas.drawRect(r,polyPaint);
    }

    @Override
    public final boolean onTouchEvent(final MotionEvent event) {
        // Raw screen coordinates are used so that moving the view during the drag does not shift
        // the reference frame.
        int rawX = (int)event.getRawX();
        event.getRawY();

        if (slider == null)
            slider = (BrochureGradientToolSlider)getParent();

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                RelativeLayout.LayoutParams downLp = (RelativeLayout.LayoutParams)this.getLayoutParams();
                // For example, a touch at raw x 300 on a handle with left margin 100 gives offset
                // 200.
                dragOffset = rawX - downLp.leftMargin;
                if (touchListener != null) {
                    BrochureGradientToolSlider listenerSlider = (BrochureGradientToolSlider)touchListener;
                    // Only one stop is highlighted at a time
                    GradientStopHandle previous = listenerSlider.selected;
                    if (previous != null) {
                        previous.setHighlighted(false);
                    }
                    setHighlighted(true);
                    listenerSlider.selected = this;
                    bringToFront();
                    listenerSlider.requestLayout();
                }
                break;
            case MotionEvent.ACTION_MOVE:

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)this.getLayoutParams();
                // The margin is clamped to 0..trackWidth-handleWidth. For example, with trackWidth
                // 439 and handleWidth 39 the range is 0..400.
                lp.leftMargin = Math.max(Math.min(rawX - dragOffset,trackWidth-handleWidth),0);

                // Position is scaled to 0..1000 along the track
                position = (int)(lp.leftMargin/(float)(trackWidth-handleWidth) * 1000.0f);

                lp.rightMargin = -250;
                this.setLayoutParams(lp);
                this.requestLayout();
                // The slider is notified only after the new position is stored, so it reads the
                // updated value.
                if (touchListener != null) {
                    ((BrochureGradientToolSlider)touchListener).onStopMoved();
                }
                this.invalidate();
                break;
        }
        // The slider is redrawn after every touch event, including actions that the switch does
        // not handle.
        if (slider != null) {
            slider.invalidate();
        }
        // Returns true for every action, so this view keeps receiving the rest of the gesture.
        return true;
    }

    public void setTouchListener(HandleTouchListener handleCallback) {
        this.touchListener = handleCallback;
    }

    /**
     * Also invalidates the grandparent. The handle must have a parent whenever this runs, because
     * getParent() is dereferenced without a check.
     */
    @Override
    public final void invalidate() {
        if (getParent().getParent() != null) {
            if (getParent().getParent() instanceof ViewGroup) {
                ((ViewGroup)getParent().getParent()).invalidate();
            }
        }
        super.invalidate();
    }

    /**
     * Sorts ascending by position. The subtraction cannot overflow while positions stay in
     * 0..1000, the range that drags produce.
     */
    @Override
    public final int compareTo(Object o) {
        GradientStopHandle other = (GradientStopHandle)o;
        return this.getPosition() - other.getPosition();
    }

}
