package welvilia.brochuredesign.brochuredesignmaker.controls;

import android.view.View;

import java.util.ArrayList;

import app.brochure.widgets.BarControl;
import app.brochure.widgets.RemoveColorTools;
import shapes.ShapeComponent;

/**
 * The remove-colour panel's state for RemoveColorTools: the shape's live colour list, the tools
 * strip, the controls shown while editing (controlsView, hintView) and the bar shown while the
 * page's colour picker samples the shape (pickerOverlay). refresh shows the current entry.
 */
public final class RemoveColorHandler implements RemoveColorTools.RemoveColorListener {
    public final OptionExpandFragment owner;
    public final RemoveColorTools tools;
    public final ArrayList<ShapeComponent.RemoveColorEntry> list;
    public View controlsView;
    public View hintView;
    public View pickerOverlay;
    public BarControl toleranceBar;

    public RemoveColorHandler(OptionExpandFragment owner, RemoveColorTools tools, ArrayList<ShapeComponent.RemoveColorEntry> list) {
        this.owner = owner;
        this.tools = tools;
        this.list = list;
    }

    public final void refresh() {
        int index = tools.getCurrIndex();
        if (index < list.size() && toleranceBar != null) {
            toleranceBar.setBarValue(list.get(index).tolerance);
        }
    }

    /** Ends picking: a kept colour goes into the current entry, then the controls come back. */
    public final void endPick(boolean keep) {
        int index = tools.getCurrIndex();
        if (keep && index < list.size()) {
            list.get(index).color = owner.activity.colorPickerView.getPickedColor();
            tools.selectIndex(index, list);
        }
        owner.activity.colorPickerView.reset();
        pickerOverlay.setVisibility(View.GONE);
        controlsView.setVisibility(View.VISIBLE);
        hintView.setVisibility(View.VISIBLE);
        owner.getShapeView().invalidateRedraw();
    }
}
