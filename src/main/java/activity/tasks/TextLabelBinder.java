package activity.tasks;

import android.widget.TextView;

import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;
import app.brochure.BrochureSaver;

/**
 * Holds the activity and a label view, set once at construction; SortedAssetPicker reaches the
 * activity through this holder's activity field.
 */
public final class TextLabelBinder implements BrochureSaver.ImageEditorListener {
    public final BrochureMainActivity activity;
    public final TextView label;

    public TextLabelBinder(BrochureMainActivity activity, TextView textView) {
        this.activity = activity;
        this.label = textView;
    }
}
