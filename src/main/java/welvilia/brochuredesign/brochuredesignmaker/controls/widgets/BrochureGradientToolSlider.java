package welvilia.brochuredesign.brochuredesignmaker.controls.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Collections;

import app.brochure.widgets.SliderValueSetter;
import tasks.GradientUpdateTask;
import welvilia.brochuredesign.brochuredesignmaker.GradientModel;
import welvilia.brochuredesign.brochuredesignmaker.R;

/**
 * A track showing the gradient's colours with one GradientStopHandle per stop above it. Stops
 * sit at 0..1000 along the track; a move, add or remove rebuilds colors and positions in stop
 * order and hands them to the preview.
 */
public class BrochureGradientToolSlider extends RelativeLayout implements GradientStopHandle.HandleTouchListener {
    // the handle's width: a handle's left margin runs over the width less this
    public final int TRACK_INSET = toPx(26);
    public final int handleHeight = toPx(40);
    public final ArrayList<GradientStopHandle> handles = new ArrayList<>();
    public GradientStopHandle selected;
    public int[] colors = new int[0];
    public float[] positions = new float[0];
    public final GradientModel.GradientFill track = new GradientModel.GradientFill();
    public BrochureGradientToolPreview preview;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BrochureGradientToolSlider(Context context) {
        super(context);
        setWillNotDraw(false);
        setMinimumHeight(handleHeight + toPx(16));
    }

    public final int toPx(int val) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, val, getResources().getDisplayMetrics());
    }

    /** Takes the gradient's stops; the handles are made once the track has a width. */
    public void setGradient(GradientModel.GradientFill gradient) {
        colors = gradient.colors.clone();
        positions = gradient.positions.clone();
        track.colors = colors;
        track.positions = positions;
        if (getWidth() > 0)
            buildHandles();
    }

    public void buildHandles() {
        removeAllViews();
        handles.clear();
        int[] keys = new int[colors.length];
        for (int i = 0; i < colors.length; i++) {
            keys[i] = i;
            GradientStopHandle stop = new GradientStopHandle(getContext(), colors[i], 0, getWidth(), handleHeight, getResources().getDrawable(R.drawable.checkered_bg));
            stop.selected = false;
            stop.setTouchListener(this);
            addView(stop, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            handles.add(stop);
        }
        new SliderValueSetter(this, keys, positions).run();
        if (!handles.isEmpty()) {
            selected = handles.get(0);
            selected.selected = true;
            selected.bringToFront();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // the handles take the width, so they are made again after this layout pass
        if (w > 0 && w != oldw)
            post(new Runnable() {
                @Override
                public void run() {
                    buildHandles();
                }
            });
    }

    /** Puts stop key at value (0..1000) along the track. */
    public void setValueAt(int key, int value) {
        GradientStopHandle stop = handles.get(key);
        stop.setPosition(value);
        LayoutParams params = (LayoutParams) stop.getLayoutParams();
        params.leftMargin = (int) (((getWidth() - TRACK_INSET) * value) / 1000f);
        params.rightMargin = -250;
        stop.setLayoutParams(params);
    }

    /** Adds a stop of color at pos (0..1000) and selects it. */
    public void addStop(int color, int pos) {
        GradientStopHandle stop = new GradientStopHandle(getContext(), color, pos, getWidth(), handleHeight, getResources().getDrawable(R.drawable.checkered_bg));
        stop.setTouchListener(this);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = (int) (((getWidth() - TRACK_INSET) * pos) / 1000f);
        params.rightMargin = -250;
        addView(stop, params);
        handles.add(stop);
        if (selected != null)
            selected.setHighlighted(false);
        selected = stop;
        requestLayout();
        refresh();
    }

    public void onStopMoved() {
        refresh();
    }

    /** Rebuilds colors and positions from the stops in their order and updates the preview. */
    public void refresh() {
        Collections.sort(handles);
        colors = new int[handles.size()];
        positions = new float[handles.size()];
        for (int i = 0; i < handles.size(); i++) {
            colors[i] = handles.get(i).getColor();
            positions[i] = handles.get(i).getPosition() / 1000f;
        }
        track.colors = colors;
        track.positions = positions;
        invalidate();
        if (preview != null) {
            preview.gradient.colors = colors;
            preview.gradient.positions = positions;
            preview.needsUpdate = true;
            preview.post(new GradientUpdateTask(this));
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (colors.length < 2)
            return;
        RectF bar = new RectF(TRACK_INSET / 2f, handleHeight + toPx(4), getWidth() - TRACK_INSET / 2f, getHeight());
        paint.setShader(track.createShader(bar.left, bar.centerY(), bar.right, bar.centerY()));
        canvas.drawRect(bar, paint);
    }
}
