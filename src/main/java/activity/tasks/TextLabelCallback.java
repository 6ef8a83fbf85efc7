package activity.tasks;

import android.widget.TextView;

import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;
import app.brochure.adapter.PageNumberAdapter;

/**
 * Holds the activity and a label view for use as the page-number adapter's click listener; both
 * references are set once at construction.
 */
public final class TextLabelCallback implements PageNumberAdapter.OnPageNumberClickListener {
    public final BrochureMainActivity activity;
    public final TextView label;

    public TextLabelCallback(BrochureMainActivity activity, TextView labelView) {
        this.activity = activity;
        this.label = labelView;
    }
}
