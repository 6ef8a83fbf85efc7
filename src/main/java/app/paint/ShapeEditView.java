/*
 * Lets the user place, resize and style one shape on a view laid over the drawing. A ShapeModel
 * supplies the outline path and the flags for which edge and corner handles exist. Handles are
 * kept in unit coordinates of the bounds rectangle and mapped to pixels whenever they are drawn or
 * hit-tested. Touch input moves or resizes the bounds, snapped by the shared drawing object, and
 * the setters change fill and stroke and then redraw. saveState and restoreState round-trip the
 * shape, style and bounds through a Bundle, and restoreState should run first because it chooses
 * the shape and either restores the bounds or sizes them after layout.
 */
package app.paint;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import activity.tasks.BrochureUtils;
import app.brochure.widgets.BarControl;
import app.brochure.widgets.ColorControl;
import app.brochure.widgets.LabeledValueRow;
import app.brochure.widgets.ShapeSelectorView;
import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;
import welvilia.brochuredesign.brochuredesignmaker.GradientModel;
import welvilia.brochuredesign.brochuredesignmaker.controls.BrochureSegmentedSelector;

import shapes.ShapeComponent;

import java.util.ArrayList;
import java.util.Iterator;

public final class ShapeEditView extends View {
    /**
     * Handle positions as fractions of the bounds, from (0,0) top-left to (1,1) bottom-right;
     * setShape rebuilds the list.
     */
    public ArrayList<PointF> handles;
    public Paint handlePaint;
    /**
     * Hit radius in pixels for grabbing a handle; the drawn circles use a half or a third of it.
     */
    public int handleRadius;
    /**
     * When true, onDraw paints only the shape, without the bounds outline and the handles.
     */
    public boolean isRendering;
    /**
     * Smallest width or height in pixels that a handle drag can leave the bounds with.
     */
    public int minSize;
    /**
     * Source for restoreState and bindControls; when it or its shapeData is null, restoreState
     * uses defaults and bindControls does nothing.
     */
    public ShapeComponent savedState;
    public StrokeStyle style;
    public Paint strokePaint;
    /**
     * Alphas range over 0–255; the opacity setters convert from a 0–100 percentage.
     */
    public int strokeAlpha;
    public int strokeBlur;
    public int fillAlpha;
    public Paint fillPaint;
    /**
     * Shape rectangle in view pixels; it is null until it is restored or fitted, and while it is
     * null onDraw and onTouchEvent do nothing.
     */
    public RectF bounds;
    /**
     * The handle grabbed at ACTION_DOWN, which is the same object held in handles, or null when
     * the gesture moves the whole shape.
     */
    public PointF activeHandle;
    public Paint boundsPaint;
    public float lastX;
    public float lastY;
    public boolean dragging;
    /**
     * Finger movement since the previous move event, used to translate the bounds.
     */
    public float deltaX;
    public float deltaY;
    public ShapeModel shape;

    // Maps a handle given in unit coordinates of the bounds to view coordinates.
    public final PointF toViewPoint(PointF point) {
        // For bounds (100,50)-(300,250), the top handle (0.5, 0) maps to (200, 50).
        RectF rect = this.bounds;
        return new PointF(rect.left + (point.x * rect.width()), rect.top + (point.y * rect.height()));
    }

    /**
     * Pushes the current shape and style into the editing controls so they match a restored shape.
     * Bars are set first and labels afterwards.
     */
    public final void bindControls(final ShapeSelectorView shapes, final LabeledValueRow shapeRadius, final BarControl shapeRadiusBar, final LabeledValueRow fillOpacity, final BarControl fillOpacityBar, final ColorControl fill, final LabeledValueRow strokeWidth, final BarControl strokeWidthBar, final LabeledValueRow strokeOpacity, final BarControl strokeOpacityBar, final ColorControl strokeColor, final BrochureSegmentedSelector capOptions, final LabeledValueRow blurStroke, final BarControl blurStrokeBar) {
        if (this.savedState == null) {
            return;
        }
        if (this.savedState.shapeData != null) {
            shapes.setCurrShape(this.shape.type);
            shapeRadiusBar.setBarValue(this.shape.cornerRadius);
            // Alpha 0–255 becomes a percentage; alpha 128 gives (int)(12800 / 255.0) = 50.
            fillOpacityBar.setBarValue((int) ((this.fillAlpha * 100) / 255.0f));
            // style.strokeWidth holds the fill mode (1 solid, 2 gradient), which is passed along
            // with the fill color and the fill gradient.
            fill.setFill(this.style.strokeWidth, this.style.color, this.style.startMarker);
            strokeOpacityBar.setBarValue((int) ((this.strokeAlpha * 100) / 255.0f));
            strokeWidthBar.setBarValue(this.style.joinSize);
            // startOffset is the stroke mode, endOffset the stroke color and endMarker the stroke
            // gradient, in the order onDraw reads them.
            strokeColor.setFill(this.style.startOffset, this.style.endOffset, this.style.endMarker);
            // The cap maps to selector index SQUARE 2, BUTT 1 and anything else 0.
            capOptions.setSelected(this.style.cap == Paint.Cap.SQUARE ? 2 : this.style.cap == Paint.Cap.BUTT ? 1 : 0);
            blurStrokeBar.setBarValue(this.strokeBlur);
            // Labels read back from their bars, so each label shows whatever value the bar ended
            // up holding.
            shapeRadius.setValue(shapeRadiusBar.getBarValue());
            fillOpacity.setValue(fillOpacityBar.getBarValue());
            strokeWidth.setValue(strokeWidthBar.getBarValue());
            strokeOpacity.setValue(strokeOpacityBar.getBarValue());
            blurStroke.setValue(blurStrokeBar.getBarValue());
            // 8 is View.GONE; the corner radius controls are shown only for the rect type.
            shapeRadius.setVisibility(this.shape.type != ShapeModel.ShapeType.rect ? 8 : 0);
            shapeRadiusBar.setVisibility(shapeRadius.getVisibility());
        }
    }

    public final void restoreState() {
        ShapeModel.ShapeType shapeType;
        setVisibility(VISIBLE);
        // With saved data, the shape is rebuilt without resetting the style or refitting, and the
        // stored values then overwrite the style.
        if (this.savedState != null && this.savedState.shapeData != null) {
            Bundle bundle = this.savedState.shapeData;
            try {
                // A missing or unknown type name makes valueOf throw, and the catch falls back to
                // rect.
                shapeType = ShapeModel.ShapeType.valueOf(bundle.getString("mfp2JbFB"));
            } catch (Exception unused) {
                shapeType = ShapeModel.ShapeType.rect;
            }
            setShape(shapeType, false, false);
            // Bounds are stored as percentages of the canvas size.
            RectF rectFromStrings = BrochureUtils.rectFromStrings(bundle.getStringArrayList("vCScn1x"));
            int canvasWidth = BrochureMainActivity.sharedDrawing.getContentWidth();
            int canvasHeight = BrochureMainActivity.sharedDrawing.getContentHeight();
            // For example, a stored left of 25 on a 1080-pixel content width gives left = 270
            // pixels.
            this.bounds = new RectF((rectFromStrings.left / 100.0f) * canvasWidth, (rectFromStrings.top / 100.0f) * canvasHeight, (rectFromStrings.right / 100.0f) * canvasWidth, (rectFromStrings.bottom / 100.0f) * canvasHeight);
            this.style.restoreState(bundle.getBundle("mrdCt2Pon"));
            // Missing alphas default to fully opaque; a missing blur or radius reads as 0.
            this.fillAlpha = bundle.getInt("3GsP", 255);
            this.strokeAlpha = bundle.getInt("3JaWTe", 255);
            this.strokeBlur = bundle.getInt("UTRQ");
            this.shape.cornerRadius = bundle.getInt("2Xskb7");
            invalidate();
        } else {
            // Without saved data, the default style is applied and the bounds are sized once the
            // view is laid out.
            setShape(ShapeModel.ShapeType.rect, true, true);
        }
        // A restore always starts outside any drag.
        this.dragging = false;
    }

    public final Bundle saveState() {
        Bundle bundle = new Bundle();
        // With no shape there is nothing to save, so the bundle stays empty.
        if (this.shape == null) {
            return bundle;
        }
        bundle.putBundle("mrdCt2Pon", this.style.saveState());
        bundle.putInt("3GsP", this.fillAlpha);
        bundle.putInt("3JaWTe", this.strokeAlpha);
        bundle.putInt("UTRQ", this.strokeBlur);
        float canvasWidth = BrochureMainActivity.sharedDrawing.getContentWidth();
        float canvasHeight = BrochureMainActivity.sharedDrawing.getContentHeight();
        // Bounds go out as percentages of the content size, so they can be restored on a canvas of
        // another pixel size; a bounds left of 270 on width 1080 is stored as 25. A zero content
        // size would give non-finite values.
        bundle.putStringArrayList("vCScn1x", BrochureUtils.rectToStrings(new RectF((this.bounds.left * 100.0f) / canvasWidth, (this.bounds.top * 100.0f) / canvasHeight, (this.bounds.right * 100.0f) / canvasWidth, (this.bounds.bottom * 100.0f) / canvasHeight)));
        // The enum name is stored so that restoreState can read it back with valueOf.
        bundle.putString("mfp2JbFB", this.shape.type.name());
        bundle.putInt("2Xskb7", this.shape.cornerRadius);
        return bundle;
    }

    public final void resetStyle() {
        this.fillAlpha = 255;
        int fillType = ColorControl.fillType;
        this.style.cap = Paint.Cap.ROUND;
        // Defaults are a solid white fill (mode 1, -1 is opaque white), a solid black stroke (mode
        // 1), a round cap and default gradients. A joinSize of 0 means onDraw skips the stroke
        // entirely.
        this.style.color = -1;
        this.style.strokeWidth = 1;
        this.style.startMarker = new GradientModel.GradientFill().build();
        this.style.joinSize = 0;
        this.strokeAlpha = 255;
        this.style.endOffset = Color.BLACK;
        this.style.startOffset = 1;
        this.style.endMarker = new GradientModel.GradientFill().build();
        this.strokeBlur = 0;
        if (this.shape != null) {
            this.shape.cornerRadius = 0;
        }
    }

    /**
     * Replaces the shape model, optionally resets the style, rebuilds the handles from the model's
     * anchor flags and optionally fits the bounds after layout.
     */
    public final void setShape(ShapeModel.ShapeType shapeType, boolean reset, boolean fitToView) {
        this.shape = new ShapeModel(shapeType, false);
        if (reset) {
            resetStyle();
        }
        if (this.shape != null) {
            // Handles are added edges first (top, right, bottom, left), then corners. onTouchEvent
            // takes the first handle in range, so this order decides which handle wins when two
            // overlap.
            this.handles.clear();
            if (this.shape.anchors.top) {
                this.handles.add(new PointF(0.5f, 0.0f));
            }
            if (this.shape.anchors.right) {
                this.handles.add(new PointF(1.0f, 0.5f));
            }
            if (this.shape.anchors.bottom) {
                this.handles.add(new PointF(0.5f, 1.0f));
            }
            if (this.shape.anchors.left) {
                this.handles.add(new PointF(0.0f, 0.5f));
            }
            if (this.shape.anchors.topLeft) {
                this.handles.add(new PointF(0.0f, 0.0f));
            }
            if (this.shape.anchors.topRight) {
                this.handles.add(new PointF(1.0f, 0.0f));
            }
            if (this.shape.anchors.bottomRight) {
                this.handles.add(new PointF(1.0f, 1.0f));
            }
            if (this.shape.anchors.bottomLeft) {
                this.handles.add(new PointF(0.0f, 1.0f));
            }
        }
        if (fitToView) {
            // Posted so that getWidth and getHeight hold laid-out sizes rather than 0 when this
            // runs.
            post(new Runnable() {
                @Override
                public final void run() {
                    ShapeModel shapeModel = ShapeEditView.this.shape;
                    if (shapeModel != null) {
                        int width = ShapeEditView.this.getWidth();
                        int height = ShapeEditView.this.getHeight();
                        // An unmeasured view falls back to 1x1, which gives a tiny rectangle
                        // instead of dividing by zero.
                        if (width == 0 || height == 0) {
                            width = 1;
                            height = 1;
                        }
                        // The shape keeps its width to height ratio, is scaled to fit and then
                        // halved and centred. For a 1000x800 view and ratios 1:1, min = 800, the
                        // rect becomes 400x400 and is offset to (300,200)-(700,600).
                        float min = Math.min((float) width / shapeModel.widthRatio, (float) height / shapeModel.heightRatio);
                        RectF rect = new RectF(0.0f, 0.0f, shapeModel.widthRatio * min, min * shapeModel.heightRatio);
                        rect.right /= 2.0f;
                        rect.bottom /= 2.0f;
                        Point point = new Point(width / 2, height / 2);
                        rect.offset(point.x - rect.centerX(), point.y - rect.centerY());
                        ShapeEditView.this.bounds = rect;
                        ShapeEditView.this.invalidate();
                    }
                }
            });
        }
    }

    /**
     * Returns the bounds rounded outward to whole pixels and grown enough to hold the stroke and
     * its blur, or null before any bounds exist.
     */
    public Rect getBoundingBox() {
        if (this.bounds == null) {
            return null;
        }
        Rect rect = new Rect((int) Math.floor(this.bounds.left), (int) Math.floor(this.bounds.top), (int) Math.ceil(this.bounds.right), (int) Math.ceil(this.bounds.bottom));
        // Half the stroke width plus the blur plus one pixel on each side; joinSize 10 and blur 4
        // grow each side by 10.
        rect.inset(((this.style.joinSize / 2) + this.strokeBlur + 1) * (-1), (((this.style.joinSize / 2) + this.strokeBlur) + 1) * (-1));
        return rect;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (this.bounds != null && this.shape != null) {
            if (this.shape != null && this.bounds != null) {
                Path path = this.shape.buildPath(this.bounds);
                // joinSize is the drawn stroke width; at 0 no stroke is drawn.
                if (this.style.joinSize != 0) {
                    Paint paint = this.strokePaint;
                    this.style.applyTo(paint);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(this.style.joinSize);
                    int fillType = ColorControl.fillType;
                    // A stroke mode other than 1 or 2 leaves the paint's shader and color as they
                    // were.
                    if (this.style.startOffset == 1) {
                        paint.setShader(null);
                        paint.setColor(this.style.endOffset);
                    } else if (this.style.startOffset == 2) {
                        paint.setShader(this.style.endMarker.createShader(this.bounds));
                        paint.setColor(Color.BLACK);
                    }
                    paint.setAlpha(this.strokeAlpha);
                    // A fresh blur filter is made on each draw when blur is non-zero, and it is
                    // cleared when blur is zero so an old blur does not stay on the paint.
                    paint.setMaskFilter(this.strokeBlur != 0 ? new BlurMaskFilter(this.strokeBlur, BlurMaskFilter.Blur.NORMAL) : null);
                    canvas.drawPath(path, paint);
                }
                int fillType = ColorControl.fillType;
                Paint fill = this.fillPaint;
                // The fill mode works like the stroke mode: 1 draws the solid color, 2 draws the
                // gradient shader over the bounds.
                if (this.style.strokeWidth == 1) {
                    fill.setShader(null);
                    fill.setColor(this.style.color);
                } else if (this.style.strokeWidth == 2) {
                    fill.setShader(this.style.startMarker.createShader(this.bounds));
                    fill.setColor(Color.BLACK);
                }
                // setAlpha comes after setColor because setColor replaces the alpha too.
                fill.setAlpha(this.fillAlpha);
                canvas.drawPath(path, fill);
            }
            if (!this.isRendering) {
                canvas.drawRect(this.bounds, this.boundsPaint);
                Paint handleFill = this.handlePaint;
                Iterator<PointF> it = this.handles.iterator();
                while (it.hasNext()) {
                    PointF next = it.next();
                    PointF viewPoint = toViewPoint(next);
                    float x = viewPoint.x;
                    float y = viewPoint.y;
                    // Edge midpoint handles are drawn smaller than corner handles.
                    int divisor = (next.x == 0.5f || next.y == 0.5f) ? 3 : 2;
                    // Integer division: a radius of 72 pixels draws corners at 36 and edge
                    // midpoints at 24.
                    canvas.drawCircle(x, y, this.handleRadius / divisor, handleFill);
                }
            }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        if (this.bounds != null && this.shape != null) {
            PointF touch = new PointF(motionEvent.getX(), motionEvent.getY());
            switch (motionEvent.getAction()) {
                // ACTION_DOWN: movement tracking is reset, and the first handle whose centre lies
                // within handleRadius becomes active.
                case 0:
                    this.deltaX = 0.0f;
                    this.deltaY = 0.0f;
                    this.lastX = motionEvent.getX();
                    this.lastY = motionEvent.getY();
                    this.activeHandle = null;
                    Iterator<PointF> it = this.handles.iterator();
                    while (it.hasNext()) {
                        PointF next = it.next();
                        PointF viewPoint = toViewPoint(next);
                        float dx = viewPoint.x - touch.x;
                        float dy = viewPoint.y - touch.y;
                        if (((float) Math.sqrt((dy * dy) + (dx * dx))) <= this.handleRadius) {
                            this.activeHandle = next;
                            break;
                        }
                    }
                    break;
                // ACTION_UP clears the snap guides shown while dragging and releases the handle.
                case 1:
                    BrochureMainActivity.sharedDrawing.clearSnapGuides();
                    this.activeHandle = null;
                    break;
                // ACTION_MOVE: lastX and lastY advance on each event, so delta is the step since
                // the previous event and not since the touch began.
                case 2:
                    this.deltaX = motionEvent.getX() - this.lastX;
                    this.deltaY = motionEvent.getY() - this.lastY;
                    this.lastX = motionEvent.getX();
                    this.lastY = motionEvent.getY();
                    PointF handle = this.activeHandle;
                    this.dragging = true;
                    if (handle != null) {
                        // Handles on the left or top edge resize towards the opposite edge.
                        boolean fromLeft = handle.x == 0.0f;
                        boolean fromTop = handle.y == 0.0f;
                        float snappedX = BrochureMainActivity.sharedDrawing.snapX(motionEvent.getX(), 0.0f, false);
                        float snappedY = BrochureMainActivity.sharedDrawing.snapY(motionEvent.getY(), 0.0f, false);
                        int minimum = this.minSize;
                        // The new size runs from the fixed opposite edge to the snapped finger
                        // position, clamped to minSize. Dragging a left handle to x = 250 with
                        // right = 300 and minSize 60 gives 60, not 50.
                        float maxWidth = Math.max(minimum, fromLeft ? this.bounds.right - snappedX : snappedX - this.bounds.left);
                        float maxHeight = Math.max(minimum, fromTop ? this.bounds.bottom - snappedY : snappedY - this.bounds.top);
                        // Top or bottom midpoint: only the vertical extent changes, and the edge
                        // opposite the handle stays put.
                        if (this.activeHandle.x == 0.5f) {
                            this.bounds.top = fromTop ? this.bounds.bottom - maxHeight : this.bounds.top;
                            RectF rect = this.bounds;
                            rect.bottom = fromTop ? rect.bottom : maxHeight + rect.top;
                        } else if (this.activeHandle.y == 0.5f) {
                            this.bounds.right = fromLeft ? this.bounds.right : maxWidth + this.bounds.left;
                            RectF rect = this.bounds;
                            rect.left = fromLeft ? rect.right - maxWidth : rect.left;
                        } else {
                            // A corner scales both sides by the smaller ratio, so the aspect is
                            // kept. For 200x100 bounds, maxWidth 300 and maxHeight 100 give a
                            // ratio of min(1.5, 1) = 1, so the size stays the same.
                            float width = this.bounds.width();
                            float height = this.bounds.height();
                            float min = Math.min(maxWidth / width, maxHeight / height);
                            float newWidth = width * min;
                            float newHeight = min * height;
                            this.bounds.right = fromLeft ? this.bounds.right : this.bounds.left + newWidth;
                            this.bounds.bottom = fromTop ? this.bounds.bottom : this.bounds.top + newHeight;
                            this.bounds.left = fromLeft ? this.bounds.right - newWidth : this.bounds.left;
                            this.bounds.top = fromTop ? this.bounds.bottom - newHeight : this.bounds.top;
                        }
                    } else {
                        // With no handle, the whole rectangle follows the finger and its top-left
                        // is then snapped, with half the size passed to the snap calls.
                        this.bounds.offset(this.deltaX, this.deltaY);
                        this.bounds.offsetTo(BrochureMainActivity.sharedDrawing.snapX(this.bounds.left, this.bounds.width() * 0.5f, true), BrochureMainActivity.sharedDrawing.snapY(this.bounds.top, this.bounds.height() * 0.5f, true));
                    }
                    invalidate();
                    break;
            }
        }
        // Returning true keeps the following move and up events coming to this view.
        return true;
    }

    public void setBorderRadius(int value) {
        if (this.shape != null) {
            this.shape.cornerRadius = value;
            // postInvalidate allows this to be called off the UI thread.
            postInvalidate();
        }
    }

    public void setIsRendering(boolean isRendering) {
        this.isRendering = isRendering;
    }

    public void setFillColor(int value) {
        int fillType = ColorControl.fillType;
        // Switches the fill to solid mode (1) before setting its color.
        this.style.strokeWidth = 1;
        this.style.color = value;
        invalidate();
    }

    public void setFillGradient(GradientModel.GradientFill value) {
        int fillType = ColorControl.fillType;
        this.style.strokeWidth = 2;
        // A null gradient falls back to a default-built gradient, so onDraw always has a shader
        // source in mode 2.
        this.style.startMarker = value != null ? value.build() : new GradientModel.GradientFill().build();
        invalidate();
    }

    public void setStroke_width(int value) {
        this.style.joinSize = value;
        invalidate();
    }

    public void setOpacity(int value) {
        // Percentage to alpha, rounded up: 50 gives ceil(127.5) = 128.
        this.fillAlpha = (int) Math.ceil((value / 100.0f) * 255.0f);
        invalidate();
    }

    public void setStroke_blur(int value) {
        this.strokeBlur = value;
        invalidate();
    }

    public void setStroke_colorFill(int value) {
        int fillType = ColorControl.fillType;
        // Switches the stroke to solid mode (1); setStroke_gradientFill sets mode 2.
        this.style.startOffset = 1;
        this.style.endOffset = value;
        invalidate();
    }

    public void setStroke_alpha(int value) {
        // Same percent to alpha conversion as setOpacity.
        this.strokeAlpha = (int) Math.ceil((value / 100.0f) * 255.0f);
        invalidate();
    }

    public void setStroke_gradientFill(GradientModel.GradientFill value) {
        int fillType = ColorControl.fillType;
        this.style.startOffset = 2;
        this.style.endMarker = value != null ? value.build() : new GradientModel.GradientFill().build();
        invalidate();
    }

    public void setStrokeCap(Paint.Cap value) {
        this.style.cap = value;
        invalidate();
    }

    /**
     * Sizes are given in dp and converted to pixels, so the hit area and the minimum size stay the
     * same on screen across densities.
     */
    public ShapeEditView(Context context) {
        super(context);
        handles = new ArrayList<>();
        style = new StrokeStyle();
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        handlePaint.setColor(Color.parseColor("#2196F3"));
        boundsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        boundsPaint.setStyle(Paint.Style.STROKE);
        boundsPaint.setColor(Color.GRAY);
        handleRadius = (int) BrochureUtils.dpToPx(24);
        minSize = (int) BrochureUtils.dpToPx(20);
    }
}
