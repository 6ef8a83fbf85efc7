/*
 * Builds the bezier editing panel and routes its buttons to a BezierEditor held in listener. The
 * constructor inflates the layout and fills in the mode selector. Outside compact mode it also
 * adds fill and stroke sliders, pickers and a cap selector, and each control reports its changes
 * to its own listener object. The scale and rotate buttons swap the main controls for a secondary
 * panel, saving the scroll offset first so the panel can later scroll back to it. The editor calls
 * updateButtons, updateFromPoint and setMode to push its state back into the controls.
 */
package app.brochure.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import activity.tasks.BrochureUtils;
import app.paint.BezierEditor;
import app.paint.BezierEditor.EditMode;
import app.paint.BezierShape;
import app.paint.CurveSplitListener;
import app.paint.StrokeStyle;
import welvilia.brochuredesign.brochuredesignmaker.AppConstants;
import welvilia.brochuredesign.brochuredesignmaker.GradientModel;
import welvilia.brochuredesign.brochuredesignmaker.R;
import welvilia.brochuredesign.brochuredesignmaker.controls.BrochureSegmentedSelector;

import java.util.ArrayList;

public final class BezierToolsView extends LinearLayout implements View.OnClickListener {

    /**
     * Compact mode drops the first mode segment, the fill and stroke sections, and the close and
     * unclose buttons.
     */
    public final boolean compactMode;
    public final BrochureSegmentedSelector modeSelector;
    public final ColorSwatchView bezierCanvas;
    public final View unclosedButton, closeButton, fillSection, strokeSection, divideButton,
            deleteButton, scaleButton, rotateButton;

    public final ViewGroup navigationBar, mainControls, secondaryControls;
    /**
     * Holds the editor; every handler casts it back to BezierEditor, and onClick ignores all
     * clicks while it is null.
     */
    public BezierToolsListener listener = null;
    /**
     * The style sliders, pickers and cap selector stay null in compact mode, which is why
     * updateFromPoint checks each one before use.
     */
    public BarControl fillOpacitySlider;
    public BarControl strokeWidthSlider;
    public BarControl strokeOpacitySlider;
    public ColorControl fillColorPicker;
    public ColorControl strokeColorPicker;
    public BrochureSegmentedSelector strokeCapSelector;
    public final LinearLayout scaleControls, rotateControls;
    /**
     * Scroll offset of the enclosing ScrollView, written by saveScroll before a secondary panel
     * opens and read by restoreScroll.
     */
    public int scrollY = 0;
    /**
     * The scale and rotate sliders are built the first time their panel opens and are reused after
     * that.
     */
    public BarControl scaleSlider;
    public BarControl rotateSlider;

    public BezierToolsView(final Context context, BezierEditor editor, boolean compactMode) {
        super(context);
        // Receives the default stroke width inside the stroke row's constructor call, so the width
        // slider can start at the same value.
        int allHeight = 0;
        this.compactMode = compactMode;
        inflate(context, R.layout.brochure_bezier_tools, this);

        this.listener = editor;
        ((ViewGroup) this.findViewById(R.id.bezier_cHolder)).addView(
                bezierCanvas = new ColorSwatchView(1,
                        context.getResources().getColor(R.color.blue_normal), context, null,
                        false));
        // The swatch only displays: it takes no touches, and updateFromPoint writes the 1-based
        // number of the selected shape into it.
        bezierCanvas.interactive = false;
        bezierCanvas.showBorder = true;
        bezierCanvas.invalidate();


        modeSelector = (BrochureSegmentedSelector) this.findViewById(R.id.bezierModes);
        ((ViewGroup) this.findViewById(R.id.mode_labelH)).addView(
                new LabeledValueRow(context, getContext().getString(R.string.bezier_mode), false,
                        0, 3));

        ((ViewGroup) this.findViewById(
                R.id.actions_labelH)).addView(new LabeledValueRow(context,
                getContext().getString(R.string.actions_option), false, 0, 3));

        // setMode maps modes to the segments in the order they are added here. Compact mode adds
        // only the last two, so its indices are one lower.
        if (compactMode) {
            modeSelector.addSegments(2131231192, 2131231440);
        } else {
            modeSelector.addSegments(2131230859, 2131231192, 2131231440);
        }

        // Segment picks on the mode selector go to a DeleteConfirmListener built with this view
        // and the editor.
        this.modeSelector.setListener(new DeleteConfirmListener(this, editor));


        // Both holders exist in the layout either way; only here are they made visible and filled.
        if (!compactMode) {
            // Fill and Stroke for the style
            LinearLayout fillHolder = (LinearLayout) this.findViewById(R.id.bezier_fillH);
            fillHolder.setVisibility(View.VISIBLE);
            LabeledValueRow fillRow =
                    new LabeledValueRow(getContext(), getContext().getString(R.string.controls_opacity), true, 0, 2);
            // Opacity is edited as a percent from 0 to 100, starting fully opaque.
            fillOpacitySlider = new BarControl(getContext(), 0, 100, 100);
            fillColorPicker = new ColorControl(1, Color.WHITE, getContext(),
                    new GradientModel.GradientFill(), true);
            // BezierColorListener both applies the colour and moves the opacity slider to the
            // picked alpha.
            fillColorPicker.setOnColorChangeListener(new BezierColorListener(this));

            fillOpacitySlider.setNotifyValueChange(new FillOpacityListener(this, fillRow));

            fillHolder.addView(fillRow);
            fillHolder.addView(fillOpacitySlider);
            fillHolder.addView(new LabeledValueRow(getContext(), getContext().getString(R.string.fill_color), false,
                    0, 3));
            fillHolder.addView(fillColorPicker);


            // Stroke for styles
            LinearLayout strokeHolder = (LinearLayout) this.findViewById(R.id.bezier_strokeH);
            strokeHolder.setVisibility(View.VISIBLE);
            LabeledValueRow strokeRow =
                    new LabeledValueRow(getContext(), getContext().getString(R.string.option_label_stroke_width), true,
                            allHeight =
                                    BezierShape.DEFAULT_STROKE_WIDTH, 3);

            // Width runs from 0 up to 20 dp converted to pixels.
            strokeWidthSlider = new BarControl(getContext(), 0, (int) BrochureUtils.dpToPx(20), allHeight);
            LabeledValueRow strokeColorRow =
                    new LabeledValueRow(getContext(), getContext().getString(R.string.controls_opacity), true, 100, 2);

            strokeOpacitySlider = new BarControl(getContext(), 0, 100, 100);

            strokeColorPicker = new ColorControl(1, Color.WHITE, getContext(),
                    new GradientModel.GradientFill(), true);

            // Width, colour and opacity changes each go to their own listener, built with this
            // view and, for the sliders, the labelled row shown above them.
            strokeWidthSlider.setNotifyValueChange(new EraseImageView(this, strokeRow));
            strokeColorPicker.setOnColorChangeListener(new StrokeColorListener(this));
            strokeOpacitySlider.setNotifyValueChange(new ConfirmClickListener(this, strokeColorRow));
            strokeCapSelector = new BrochureSegmentedSelector(getContext());
            // updateFromPoint selects segment 2 for a square cap, 1 for a butt cap and 0 for any
            // other cap, so the segments are read in that order.
            strokeCapSelector.addSegments(2131231616, 2131230937, 2131231689);

            strokeCapSelector.setListener(new CancelClickListener(this));

            strokeHolder.addView(strokeRow);
            strokeHolder.addView(strokeWidthSlider);
            LayoutParams capParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            capParams.gravity = Gravity.CENTER;
            capParams.bottomMargin = (int) BrochureUtils.dpToPx(10);
            // The cap selector gets its own wrap-content params so it is centred with a 10 dp gap
            // beneath it.
            strokeHolder.addView(strokeCapSelector, capParams);
            strokeHolder.addView(strokeColorRow);
            strokeHolder.addView(strokeOpacitySlider);
            strokeHolder.addView(new LabeledValueRow(getContext(), getContext().getString(R.string.stroke_fill_color),
                    false, 0, 3));

            strokeHolder.addView(strokeColorPicker);
        }


        // Navigation View and delete buttons
        unclosedButton = findViewById(R.id.bezier_unclose);
        closeButton = findViewById(R.id.bezier_close);
        // Close stays hidden in compact mode here, and updateButtons and updateFromPoint keep it
        // hidden as well.
        if (compactMode) {
            closeButton.setVisibility(View.GONE);
        }
        fillSection = findViewById(R.id.bezier_fillH);
        strokeSection = findViewById(R.id.bezier_strokeH);
        navigationBar = (ViewGroup) findViewById(R.id.bezier_navigationH);

        deleteButton = findViewById(R.id.bezier_n_delete);

        divideButton = findViewById(R.id.bezier_divide);
        scaleButton = findViewById(R.id.bezier_scale);
        rotateButton = findViewById(R.id.bezier_rotate);
        // These buttons are registered as well, in case they sit outside the navigation bar; a
        // view covered by both loops just gets the same listener set twice.
        View[] views = {
                deleteButton, divideButton, closeButton, unclosedButton, scaleButton,
                rotateButton
        };

        // Every ImageButton in the navigation bar is routed to onClick, which dispatches on the
        // view id.
        for (int item = 0; item < navigationBar.getChildCount(); item++) {
            if ((navigationBar.getChildAt(item) instanceof ImageButton)) {
                navigationBar.getChildAt(item).setOnClickListener(this);
            }
        }
        for (View v : views) {
            v.setOnClickListener(this);
        }

        ImageButton ok = (ImageButton) findViewById(R.id.bezierActionOK);
        ImageButton cancel = (ImageButton) findViewById(R.id.bezierActionCancel);
        int color = AppConstants.accentColor;
        ok.setColorFilter(color);
        cancel.setColorFilter(color);
        // OK and cancel get listeners built with this view and the editor; BezierCancelListener
        // shows the main controls again and restores the saved scroll.
        ok.setOnClickListener(new DeleteCancelListener(this, editor));
        cancel.setOnClickListener(new BezierCancelListener(this, editor));

        // Nothing in the constructor uses these panels; they are first used by the click handlers.
        this.mainControls = (ViewGroup) findViewById(R.id.bezierMainControls);
        this.secondaryControls = (ViewGroup) findViewById(R.id.bezierSecondControls);
        this.rotateControls = (LinearLayout) findViewById(R.id.bezierRotateControls);
        this.scaleControls = (LinearLayout) findViewById(R.id.bezierScaleControls);

    }

    /**
     * Scrolls the ScrollView three parents up back to scrollY. If the hierarchy is shorter or of
     * another type, the exception is swallowed and nothing scrolls. The scroll is posted, so it
     * runs on a later pass of the UI thread, after the visibility changes just made.
     */
    public final void restoreScroll() {
        ScrollView scr = null;
        try {
            scr = (ScrollView) getParent().getParent().getParent();
        } catch (Exception ignored) {
        }

        if (scr != null) {
            final ScrollView finalScr = scr;
            scr.post(new Runnable() {
                @Override
                public final void run() {
                    finalScr.smoothScrollTo(0, scrollY);
                }
            });
        }
    }

    /**
     * Records the scroll offset of the ScrollView three parents up, falling back to four; if
     * neither cast works, scrollY keeps its previous value.
     */
    public final void saveScroll() {
        try {
            scrollY = ((ScrollView) getParent().getParent().getParent()).getScrollY();
        } catch (Exception e0) {
            try {
                scrollY = ((ScrollView) getParent().getParent().getParent().getParent()).getScrollY();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Shows only the actions that fit the current shape. With one point, rotate, scale, close and
     * unclose are all hidden. With two or more points, an open shape shows close and a closed one
     * shows unclose, in both cases only outside compact mode.
     */
    public final void updateButtons(int points, boolean hasFill, boolean isClosed,
                              boolean attachedToShape) {
        // Divide needs the editor not attached to a shape, and the shape either unfilled or
        // closed.
        divideButton.setVisibility((!attachedToShape && (!hasFill || isClosed)) ? VISIBLE : GONE);
        rotateButton.setVisibility((points > 1) ? VISIBLE : GONE);
        scaleButton.setVisibility((points > 1) ? VISIBLE : GONE);
        closeButton.setVisibility((points > 1 && !isClosed && !compactMode) ? VISIBLE : GONE);
        unclosedButton.setVisibility((points > 1 && isClosed && !compactMode) ? VISIBLE : GONE);
    }

    /**
     * Copies the selected shape's state into the controls. An index outside 0..size-1, for example
     * -1, leaves every control untouched.
     */
    public final void updateFromPoint(int selectedShape, ArrayList<BezierShape> shapes) {
        if (selectedShape >= 0 && selectedShape <= shapes.size() - 1) {
            BezierShape shape = shapes.get(selectedShape);
            bezierCanvas.setNumberToView(selectedShape + 1);
            int copyPasteVisibility;
            // Close and unclose need more than one node counted from nodes.last, and both are
            // hidden in compact mode.
            unclosedButton.setVisibility(copyPasteVisibility =
                    ((BezierShape.NodeCounter.count(shape.nodes.last) > 1) && shape.closed && !compactMode) ? VISIBLE
                            : GONE);
            closeButton.setVisibility(copyPasteVisibility =
                    ((BezierShape.NodeCounter.count(shape.nodes.last) > 1) && !shape.closed && !compactMode) ? VISIBLE
                            : GONE);
            // The fill section is shown only for closed shapes, and its controls are refreshed
            // only then.
            fillSection.setVisibility(copyPasteVisibility = shape.closed ? VISIBLE : GONE);
            StrokeStyle style = shape.style;
            if (fillSection.getVisibility() == VISIBLE) {
                if (fillColorPicker != null) {
                    // The fill picker is fed the style's strokeWidth, color and startMarker; the
                    // stroke picker below is fed its startOffset, endOffset and endMarker.
                    fillColorPicker.setColorState(style.strokeWidth, style.color,
                            style.startMarker);
                }
                if (fillOpacitySlider != null) {
                    // Alpha 0–255 becomes a truncated percent: fillAlpha 191 gives 74.
                    fillOpacitySlider.setBarValue((int) (shape.fillAlpha / 255f * 100));
                }
            }

            // The stroke section's visibility is only read here, never changed.
            if (strokeSection.getVisibility() == VISIBLE) {
                if (strokeColorPicker != null) {
                    strokeColorPicker.setColorState(style.startOffset, style.endOffset,
                            style.endMarker);
                }
                if (strokeOpacitySlider != null) {
                    strokeOpacitySlider.setBarValue((int) (shape.strokeAlpha / 255f * 100));
                }
                if (strokeWidthSlider != null) {
                    strokeWidthSlider.setBarValue(style.joinSize);
                }
                if (strokeCapSelector != null) {
                    Paint.Cap cap = style.cap;
                    strokeCapSelector
                            .setSelected(cap == Paint.Cap.SQUARE ? 2 : (cap == Paint.Cap.BUTT ? 1 : 0));
                }
            }
            if (scaleSlider != null) {
                int scaleValue = shape.scaleValue;
                // Maps scaleValue onto the 0–95 bar. A value of 10 gives 0, 100 gives 45, and 400
                // gives (400+170)/6 = 95; integer division truncates, so 55 gives 22.
                scaleSlider.setBarValue(
                        (scaleValue <= 100) ? ((scaleValue - 10) / 2) : (scaleValue + 170) / 6);
            }
            if (rotateSlider != null) {
                // Rotation is passed through unchanged to the -180..180 bar.
                rotateSlider.setBarValue(shape.rotationValue);
            }
        }
    }

    @Override
    public final void onClick(View view) {
        int shapeCount;
        // Every action goes to the editor, so all clicks are ignored while none is set.
        if (listener == null) {
            return;
        }

        int index;
        BezierShape copy;
        // shapeCount first holds the clicked view id for the switch, then bezier_prev reuses it as
        // a shape index.
        shapeCount = view.getId();
        switch (shapeCount) {
            case R.id.bezier_scale: {
                // The scroll offset is saved before the main controls are hidden, so
                // BezierCancelListener can scroll back to it.
                saveScroll();
                LinearLayout rotator =
                        scaleControls;
                rotator.setVisibility(View.VISIBLE);
                rotateControls.setVisibility(View.GONE);
                mainControls.setVisibility(View.GONE);

                secondaryControls.setVisibility(View.VISIBLE);

                // On later openings the existing slider is reset to 45, the position
                // updateFromPoint uses for a scaleValue of 100.
                if (scaleSlider != null) {
                    scaleSlider.setBarValue(45);
                } else {
                    // On the first opening the panel is emptied and rebuilt with a labelled row
                    // and a 0–95 bar whose changes go to a BezierPathBuilder.
                    rotator.removeAllViews();

                    LabeledValueRow labeledValueRow =
                            new LabeledValueRow(getContext(), getContext().getString(R.string.action_resize), true,
                                    100, 2);
                    scaleSlider = new BarControl(getContext(), 0, 95, 45);
                    scaleSlider.setNotifyValueChange(new BezierPathBuilder(this, labeledValueRow));
                    rotator.addView(labeledValueRow);
                    rotator.addView(scaleSlider);
                }
                return;
            }
            case R.id.bezier_prev:
                BezierEditor edit = (BezierEditor) listener;
                ArrayList<BezierShape> shapeArrayList = edit.shapes;
                // Walks from the last shape down to index 1, looking for the shape holding the
                // active handle, and moves the handle to the previous shape's last node. Example
                // with three shapes, active on shape 2: shape 2 is cleared and shape 1 gets its
                // last node. If shape 0 holds the handle, or no shape does, nothing changes.
                index = shapeArrayList.size() - 1;
                while (index > 0) {
                    shapeCount = index;
                    if (shapeArrayList.get(shapeCount).activeHandle == null) {
                        index--;
                    } else {
                        shapeArrayList.get(shapeCount).activeHandle = null;
                        shapeArrayList.get(shapeCount - 1).activeHandle =
                                shapeArrayList.get(shapeCount - 1).nodes.last;
                        edit.invalidateCanvas();
                        return;
                    }
                }
                return;
            case R.id.bezier_next:
                BezierEditor editor = (BezierEditor) listener;
                ArrayList<BezierShape> shapes = editor.shapes;
                // The mirror of prev: it scans shapes 0..size-2, so an active handle on the last
                // shape, or on no shape, leaves everything as is.
                for (index = 0; index < shapes.size() - 1; index++) {
                    if (shapes.get(index).activeHandle != null) {
                        shapes.get(index).activeHandle = null;
                        shapes.get(index + 1).activeHandle =
                                shapes.get(index + 1).nodes.last;
                        editor.invalidateCanvas();
                        return;
                    }
                }
                return;
            case R.id.bezier_rotate: {
                // The same panel swap as scale, with the rotate controls shown instead.
                saveScroll();
                LinearLayout rotator =
                        rotateControls;
                rotator.setVisibility(View.VISIBLE);

                scaleControls.setVisibility(View.GONE);
                mainControls.setVisibility(View.GONE);
                secondaryControls.setVisibility(View.VISIBLE);
                if (rotateSlider != null) {
                    // Reopening resets the bar to 0 rather than reading the shape's rotation.
                    rotateSlider.setBarValue(0);
                } else {
                    rotator.removeAllViews();
                    LabeledValueRow labeledValueRow =
                            new LabeledValueRow(getContext(), getContext().getString(R.string.controls_rotate), true,
                                    0, 1);

                    // The bar spans -180 to 180 and starts at 0; its changes go to a PathMask
                    // along with the label row.
                    rotateSlider = new BarControl(getContext(), (int) ((float) -180),
                            (int) ((float) 180), 0);
                    rotateSlider.setNotifyValueChange(new PathMask(this, labeledValueRow));
                    rotator.addView(labeledValueRow);
                    rotator.addView(rotateSlider);
                }
                return;
            }
            case R.id.bezier_duplicate:
                BezierEditor ed = (BezierEditor) listener;
                ed.duplicateShape();
                return;
            case R.id.bezier_divide:
                ((BezierEditor) listener).applyChange(new CurveSplitListener());
                return;
            case R.id.bezier_remove:
                ed = (BezierEditor) listener;
                ed.removeShape();
                return;
            case R.id.bezier_unclose:
                ed = (BezierEditor) listener;
                shapes = ed.shapes;
                copy = null;
                index = 0;
                // Finds the first shape holding the active handle; when none does, index ends
                // equal to size, and only the commit and redraw happen.
                while (index < shapes.size()) {
                    if (shapes.get(index).activeHandle != null) {
                        copy = shapes.get(index);
                        break;
                    }
                    index++;
                }
                if (index < shapes.size()) {
                    copy.setClosed(false);
                }
                ed.commitShapes();
                ed.invalidateCanvas();
                return;
            case R.id.bezier_close:
                ed = (BezierEditor) listener;
                shapes = ed.shapes;
                copy = null;
                index = 0;
                // The same search as unclose, after which the found shape is closed.
                while (index < shapes.size()) {
                    if (shapes.get(index).activeHandle != null) {
                        copy = shapes.get(index);
                        break;
                    }
                    index++;
                }
                if (index < shapes.size()) {
                    copy.setClosed(true);
                }
                ed.commitShapes();
                ed.invalidateCanvas();
                return;
            case R.id.bezier_add:
                ed = (BezierEditor) listener;
                // When the editor is attached and has a target, the new shape comes from the
                // bounds of the attached shape, or of the attached component if there is no shape;
                // otherwise an empty shape is started.
                if (ed.attachToShape && (ed.attachedShape != null || ed.attachedComponent != null)) {
                    ed.addFromBounds(
                            ed.attachedShape != null ? ed.attachedShape.getBoundsRect() :
                                    ed.attachedComponent.getBoundsRect());
                    return;
                }

                ed.startNewShape(false);
                return;
            case R.id.bezier_n_delete:
                ((BezierEditor) listener).deleteSelectedNode();
        }

    }

    public void setMode(EditMode mode) {
        // addP → 0, dragP → 1, any other mode → 2, following the segment order of the full layout.
        // Compact mode lacks the first segment, so its indices are one lower and addP has none.
        int segment = mode == EditMode.addP ? 0 : (mode == EditMode.dragP ? 1 : 2);
        if (compactMode) {
            segment--;
        }
        if (segment >= 0) {
            modeSelector.setSelected(segment);
        }
        // The editor is told the mode even when compact mode gives that mode no segment.
        BezierToolsListener listener1 = listener;
        if (listener1 != null) {
            ((BezierEditor) listener1).setCurrMode(mode);
        }
    }

    /**
     * Declares no methods. The constructor stores a BezierEditor here, so that type implements it,
     * and the handlers cast it back to reach the editor's methods.
     */
    public interface BezierToolsListener {
    }
}
