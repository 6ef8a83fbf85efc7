/*
 * A toolbar for editing a list of colors to remove from a shape: a numbered color swatch plus
 * pick, add, remove, next and previous buttons. The swatch shows the entry at currIndex, and
 * selectIndex moves the selection and loads that entry's color. The buttons do nothing until
 * setListener supplies a listener. The click handlers cast it to RemoveColorHandler to reach the
 * entry list, the owning fragment's shape view and this toolbar.
 */
package app.brochure.widgets;

import android.content.Context;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.paint.ColorPickerView;
import shapes.ShapeComponent;
import welvilia.brochuredesign.brochuredesignmaker.ColorPickerDialog2;
import welvilia.brochuredesign.brochuredesignmaker.R;
import welvilia.brochuredesign.brochuredesignmaker.controls.OptionExpandFragment;
import welvilia.brochuredesign.brochuredesignmaker.controls.RemoveColorHandler;

import java.util.ArrayList;

public final class RemoveColorTools extends LinearLayout {
    public final ColorSwatchView colorView;
    public RemoveColorListener listener = null;
    /**
     * currIndex may point past the end of the list; selectIndex loads a color only for an index
     * inside the list.
     */
    public int currIndex = 0;

    public interface RemoveColorListener {}

    public RemoveColorTools(Context context, int color) {
        super(context);

        View.inflate(getContext(), R.layout.brochure_remove_color_tools, this);

        // Numbering makes the swatch show an entry number, which selectIndex sets to the index
        // plus one.
        colorView = new ColorSwatchView(1, color, getContext(), null, false);
        colorView.numbered = true;
        colorView.invalidate();

        final ViewGroup holder = findViewById(R.id.remCol_cHolder);
        holder.addView(colorView,  new LayoutParams(-1, -1));

        colorView.setOnColorNotifyChange(new ColorSwatchView.ColorNotifyListener() {});

        // Tapping the swatch opens a picker that starts at the swatch's current color and puts the
        // picked color on the swatch.
        colorView.setOnClickListener(new OnClickListener() {

            @Override
            public final void onClick(View view) {
                final ColorSwatchView colorView = RemoveColorTools.this.colorView;

                final ColorPickerDialog2.OnColorSelectedListener listener = new ColorPickerDialog2.OnColorSelectedListener() {
                    @Override
                    public final void onColorSelected(int n) {
                        RemoveColorTools.this.colorView.setDisplayColor(n);
                    }
                };

                new ColorPickerDialog2(view.getContext(), colorView.getDisplayColor(), listener).show();
            }
        });

        // Pick starts sampling from the canvas, but only if the activity has a color picker view.
        // It hides the handler's hint and controls, shows the picker overlay and points the picker
        // at the current shape.
        findViewById(R.id.remCol_pick).setOnClickListener(new OnClickListener() {

            @Override
            public final void onClick(View view) {
                RemoveColorListener removeColorListener = listener;
                if (removeColorListener != null) {
                    RemoveColorHandler handler = (RemoveColorHandler) removeColorListener;
                    OptionExpandFragment fragment = handler.owner;
                    if (fragment.activity.colorPickerView != null) {
                        handler.hintView.setVisibility(View.GONE);
                        handler.controlsView.setVisibility(View.GONE);
                        handler.pickerOverlay.setVisibility(View.VISIBLE);
                        ColorPickerView cp = fragment.activity.colorPickerView;

                        // The sample area is the shape's rectangle, from its x,y position to x,y
                        // plus its shape width and height. A shape at (100, 50) sized 200 by 80
                        // spans 100,50 to 300,130, and the first sample is taken at its centre,
                        // (200, 90).
                        float left = fragment.getShapeView().getX();
                        float top = fragment.getShapeView().getY();
                        float right = fragment.getShapeView().getX() + fragment.getShapeView().getShapeWidth();
                        float bottom = fragment.getShapeView().getY() + fragment.getShapeView().getShapeHeight();
                        RectF sampleArea = new RectF(left, top, right, bottom);

                        ShapeComponent shapeView = fragment.getShapeView();
                        (cp.sampleBounds = new RectF()).set(sampleArea);
                        cp.source = shapeView;
                        // sample the color at the centre of the shape
                        Point point = cp.touchPoint;
                        point.set((int) sampleArea.centerX(), (int) sampleArea.centerY());
                        cp.pickedColor = cp.sampleColorAt(point.x, point.y);

                        cp.setVisibility(View.VISIBLE);
                        ShapeComponent source = cp.source;
                        if (source != null) {
                            source.beginRotation(true, true);
                        }
                    }
                }
            }
        });

        // Add appends an entry built from -1 and 100, redraws the shape, and selects the new last
        // entry so the swatch shows its number and color.
        findViewById(R.id.remCol_add).setOnClickListener(new OnClickListener() {

            @Override
            public final void onClick(View view) {
                RemoveColorListener removeColorListener = listener;
                if (removeColorListener != null) {
                    RemoveColorHandler handler = (RemoveColorHandler) removeColorListener;
                    ShapeComponent.RemoveColorEntry entry = new ShapeComponent.RemoveColorEntry(-1, 100);
                    handler.list.add(entry);
                    final int defaultIndex = OptionExpandFragment.DEFAULT_INDEX;
                    handler.owner.getShapeView().invalidateRedraw();
                    int lastIndex = handler.list.size() - 1;
                    handler.tools.selectIndex(lastIndex, handler.list);

                    handler.refresh();
                }
            }
        });

        findViewById(R.id.remCol_remove).setOnClickListener(new OnClickListener() {

            @Override
            public  final void onClick(View view) {
                RemoveColorListener removeColorListener = listener;
                if (removeColorListener != null) {
                    RemoveColorHandler handler = (RemoveColorHandler) removeColorListener;
                    // Remove always leaves at least one entry and needs the current index to be
                    // inside the list. The selection then steps back one, clamped at 0: removing
                    // index 2 of 4 selects index 1, and removing index 0 selects the new index 0.
                    if (handler.list.size() > 1 && handler.tools.getCurrIndex() < handler.list.size()) {
                        handler.list.remove(handler.tools.getCurrIndex());
                        int defaultIndex = OptionExpandFragment.DEFAULT_INDEX;
                        handler.owner.getShapeView().invalidateRedraw();
                        int newIndex = Math.max(handler.tools.getCurrIndex() - 1, 0);
                        handler.tools.selectIndex(newIndex, handler.list);
                        handler.refresh();
                    }
                }
            }
        });

        // Next stops at the last entry: with 3 entries at index 2, the new index 3 is not below 3,
        // so nothing changes.
        findViewById(R.id.remCol_next).setOnClickListener(new OnClickListener() {

            @Override
            public final void onClick(View view) {
                RemoveColorListener removeColorListener = listener;
                if (removeColorListener != null) {
                    RemoveColorHandler handler = (RemoveColorHandler) removeColorListener;
                    if (handler.tools.getCurrIndex() + 1 < handler.list.size()) {
                        int newIndex = handler.tools.getCurrIndex() + 1;
                        handler.tools.selectIndex(newIndex, handler.list);
                        handler.refresh();
                    }
                }
            }
        });

        findViewById(R.id.remCol_prev).setOnClickListener(new OnClickListener() {

            @Override
            public final void onClick(View view) {
                RemoveColorListener removeColorListener = listener;
                if (removeColorListener != null) {
                    RemoveColorHandler handler = (RemoveColorHandler) removeColorListener;
                    // Previous stops at the first entry: from index 0 the new index is -1, and the
                    // click returns.
                    int newIndex = handler.tools.getCurrIndex() - 1;
                    if (newIndex < 0) {
                        return;
                    }
                    handler.tools.selectIndex(newIndex, handler.list);
                    handler.refresh();
                }
            }
        });
    }

    /**
     * Stores the index and updates the swatch number even when the index is past the end of the
     * list. The raw list's elements are cast to RemoveColorEntry.
     */
    public final void selectIndex(int index, ArrayList list) {
        currIndex = index;
        ColorSwatchView colorView = this.colorView;
        if (colorView != null) {
            colorView.setNumberToView(index + 1);
        }
        if (index < list.size()) {
            setCurrColor(((ShapeComponent.RemoveColorEntry) list.get(index)).color);
        }
    }

    public int getCurrIndex() {
        return currIndex;
    }

    public void setCurrColor(int currColor) {
        final ColorSwatchView colorView = this.colorView;
        // Setting the color the swatch already shows leaves it untouched.
        if (colorView.getDisplayColor() != currColor) {
            colorView.setDisplayColor(currColor);
        }
    }

    /**
     * The listener must be a RemoveColorHandler, or every button except the swatch throws
     * ClassCastException when clicked.
     */
    public void setListener(RemoveColorListener listener) {
        this.listener = listener;
    }
}
