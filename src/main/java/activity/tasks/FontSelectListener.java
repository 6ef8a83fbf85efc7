/*
 * Applies a font picked in FontPickerDialog to the text selected on the page view. It records the
 * current text in the activity's history before changing it.
 */
package activity.tasks;

import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;
import app.fonts.FontPickerDialog;
import fontranges.ColorSet;
import app.text.BrochureText;

public final class FontSelectListener implements FontPickerDialog.FontSelectionListener{

    public final BrochureMainActivity activity;

    public FontSelectListener(BrochureMainActivity activity) {
        this.activity = activity;
    }

    public void applyFont(ColorSet font) {
        // A value of -1 means no text is selected, so the pick is ignored and no history entry is
        // written.
        if (activity.pageView.selectedTextId != -1) {
            activity.recordTextHistory(activity.pageView.getCurrentText());
            activity.pageView.textMap.get(activity.pageView.selectedTextId).setTextFont(font);
        }
    }

}
