/*
 * Inflates the gradient editor's button row and wires each button to the
 * BrochureGradientToolSlider held in slider, which must be assigned before any click because the
 * handlers dereference it directly. Stop positions are integers on a 0 to 1000 scale. The handlers
 * read and change the slider's handles list, its child views and its selected stop. A colour edit
 * rebuilds the colors and positions arrays, hands them to the track and preview, and posts a
 * GradientUpdateTask. Adding, removing and flipping stops rely on the slider's addStop or refresh
 * to redraw.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import welvilia.brochuredesign.brochuredesignmaker.ColorPickerDialog2;
import welvilia.brochuredesign.brochuredesignmaker.R;
import tasks.GradientUpdateTask;

public class BrochureGradientToolControls extends LinearLayout {

    public BrochureGradientToolSlider slider;

    /**
     * Converts dp to whole pixels for the screen density, truncating the result; for example, 40dp
     * at density 2.0 is 80 px.
     */
    public final int toPx(int val) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, val, getResources().getDisplayMetrics());
    }

    public BrochureGradientToolControls(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.brochure_gradient_controls, this);
        final ImageButton selStopColor = (ImageButton) findViewById(R.id.select_color);
        final View selPrevStop = findViewById(R.id.select_left), selNextStop = findViewById(R.id.select_right);
        final View addColor = findViewById(R.id.addColor), removeColor = findViewById(R.id.removeColor);
        final View flipPos = findViewById(R.id.flipPos);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(toPx(40), toPx(40));
        params.gravity = Gravity.CENTER;
        params.rightMargin = params.leftMargin = toPx(3);
        selStopColor.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens seeded with the selected stop's current colour. The callback
                // re-checks slider and selected before applying the chosen colour.
                new ColorPickerDialog2(getContext(), slider.selected.getColor(), new ColorPickerDialog2.OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int color) {
                        if (slider != null) {
                            if (slider.selected != null) {
                                slider.selected.setColor(color);
                                // Rebuild the gradient arrays from the current stops
                                slider.colors = new int[slider.handles.size()];
                                slider.positions = new float[slider.handles.size()];
                                int i = 0;
                                for (GradientStopHandle stop : slider.handles) {
                                    slider.colors[i] = stop.getColor();
                                    // Handles store positions as 0 to 1000, but the arrays hold
                                    // fractions, so 250 becomes 0.25. Array order follows the
                                    // handles list.
                                    slider.positions[i] = stop.getPosition() / 1000f;
                                    i++;
                                }
                                // The track and the preview receive the same array instances as
                                // the slider, not copies.
                                slider.track.colors = slider.colors;
                                slider.track.positions = slider.positions;
                                slider.invalidate();
                                BrochureGradientToolPreview preview = slider.preview;
                                if (preview != null) {
                                    preview.gradient.colors = slider.colors;
                                    preview.gradient.positions = slider.positions;
                                    // The preview is marked stale before a GradientUpdateTask is
                                    // queued on its UI message queue.
                                    preview.needsUpdate = true;
                                    preview.post(new GradientUpdateTask(slider));
                                }
                            }
                        }
                    }
                }).show();
            }
        });
        addColor.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(slider.selected == null)
                    return;
                int p_pos = slider.selected.getPosition();
                int color = slider.selected.getColor();
                // A stop in the left half (position 500 or less) gets its new neighbour on the
                // right, otherwise on the left, so there is room to insert. def starts at the
                // matching end, 1000 or 0.
                boolean useRight = p_pos <= 500;
                int def = useRight ? 1000 : 0;
                int closest = Math.abs(def - p_pos);
                int newPos = def;
                boolean extract = false;
                int j = 0;
                int c = slider.getChildCount();
                // Finds the nearest stop strictly on the chosen side and keeps its position and
                // colour; because of <=, ties go to the later child. Every child is cast to
                // GradientStopHandle, so the slider must hold only handles.
                for (int i = 0; i < c; i++) {
                    GradientStopHandle krakatoa = (GradientStopHandle) slider.getChildAt(i);
                    boolean cantTest = useRight ? krakatoa.getPosition() > p_pos :
                            krakatoa.getPosition() < p_pos;
                    if (cantTest && Math.abs(krakatoa.getPosition() - p_pos) <= closest) {
                        newPos = krakatoa.getPosition();
                        j = krakatoa.getColor();
                        closest = Math.abs(krakatoa.getPosition() - p_pos);
                        extract = true;
                    }
                }
                // The new stop sits halfway between. For example, selected at 200 with the nearest
                // right stop at 600 gives 400. With no stop on that side it goes halfway to the
                // end, so 200 gives 600.
                def = (newPos + p_pos) / 2;
                newPos = def;
                // The colour is averaged channel by channel with the neighbour's only when a
                // neighbour was found; otherwise the new stop copies the selected colour.
                if (extract) {
                    int _a = (Color.alpha(color) + Color.alpha(j)) / 2;
                    int _b = (Color.red(color) + Color.red(j)) / 2;
                    int _c = (Color.green(color) + Color.green(j)) / 2;
                    int _d = (Color.blue(color) + Color.blue(j)) / 2;
                    color = Color.argb(
                            _a,
                            _b,
                            _c,
                            _d
                    );
                }
                slider.addStop(color, newPos);
            }
        });
        removeColor.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least two stops always remain. The selected handle leaves both the list and
                // the view tree, then the last child becomes selected and is highlighted and
                // raised so it draws above the others.
                if (slider.getChildCount() > 2) {
                    slider.handles.remove(slider.selected);
                    slider.removeView(slider.selected);
                    slider.selected = (GradientStopHandle) slider.getChildAt(slider.getChildCount() - 1);
                    slider.selected.setHighlighted(true);
                    slider.selected.bringToFront();
                    slider.requestLayout();
                    slider.refresh();
                }
            }
        });
        selPrevStop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(slider.selected == null)
                    return;
                int p_pos = slider.selected.getPosition();
                // 1001 is larger than any distance on the 0 to 1000 scale, so the first stop found
                // to the left qualifies.
                int closest = 1001;
                GradientStopHandle last = null;
                for (GradientStopHandle stop : slider.handles) {
                    if (stop.getPosition() < p_pos && Math.abs(stop.getPosition() - p_pos) <= closest) {
                        if (stop == slider.selected)
                            continue;
                        closest = Math.abs(stop.getPosition() - p_pos);
                        last = stop;
                    }
                }
                // If no stop lies to the left, the selection is unchanged.
                if (last != null) {
                    slider.selected.setHighlighted(false);
                    last.setHighlighted(true);
                    slider.selected = last;
                    // bringToFront followed by requestLayout draws the newly selected handle above
                    // any handles it overlaps.
                    slider.selected.bringToFront();
                    slider.requestLayout();
                }
            }
        });
        selNextStop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(slider.selected == null)
                    return;
                int p_pos = slider.selected.getPosition();
                // Mirrors the previous-stop search: the nearest stop with a strictly greater
                // position becomes selected, and stops at an equal position are never chosen.
                int closest = 1001;
                GradientStopHandle last = null;
                for (GradientStopHandle stop : slider.handles) {
                    if (stop.getPosition() > p_pos && Math.abs(stop.getPosition() - p_pos) <= closest) {
                        if (stop == slider.selected)
                            continue;
                        closest = Math.abs(stop.getPosition() - p_pos);
                        last = stop;
                    }
                }
                if (last != null) {
                    slider.selected.setHighlighted(false);
                    last.setHighlighted(true);
                    slider.selected = last;
                    slider.selected.bringToFront();
                    slider.requestLayout();
                }
            }
        });
        flipPos.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A selected stop is required, even though the flip changes every handle.
                if(slider.selected == null)
                    return;
                for(GradientStopHandle stop : slider.handles) {
                    int leftMarg;
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) stop.getLayoutParams();
                    // Each stop is mirrored across the centre, so 300 becomes 700. Its left margin
                    // is then scaled from the slider width minus TRACK_INSET: 700 on a 1040 px
                    // slider with a 40 px inset gives 700 px.
                    int newPos = 1000 - stop.getPosition();
                    stop.setPosition(newPos);
                    leftMarg = (int) (((slider.getWidth() - slider.TRACK_INSET) * newPos) / 1000f);
                    params.leftMargin = leftMarg;
                    params.rightMargin = -250;
                    stop.setLayoutParams(params);
                }
                // Layout is requested and refresh runs once, after all the positions and margins
                // have changed, not once per stop.
                slider.requestLayout();
                slider.refresh();
            }
        });
    }
}
