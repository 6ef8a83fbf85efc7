/*
 * Inflates the presets panel layout and keeps its two item rows, its loading indicator and its
 * empty-state frame as fields. It also prepares one shared set of layout params for items:
 * wrap-content, centered at the top, with a 5 dp margin on every side.
 */
package app.brochure.widgets;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import welvilia.brochuredesign.brochuredesignmaker.R;

public final class PresetsPanel extends LinearLayout {
    public final ProgressBar loadingProgress;
    public final FrameLayout emptyFrame;
    public final LinearLayout item1;
    public final LinearLayout item2;
    public final LayoutParams params;

    public PresetsPanel(Context context) {
        super(context);
        setOrientation(VERTICAL);
        View.inflate(getContext(), R.layout.brochure_presets_panel, this);
        item1 = findViewById(R.id.addingSpace1);
        item2 = findViewById(R.id.addingSpace2);
        loadingProgress = findViewById(R.id.loading_progress);
        emptyFrame = findViewById(R.id.fram_no_fou);
        HorizontalScrollView scrollView = findViewById(R.id.horizontalScrollView5);

        // Both -2 values are LayoutParams.WRAP_CONTENT, for width and for height.
        params = new LayoutParams(-2, -2);
        params.rightMargin = getSpacingPx();
        params.leftMargin = getSpacingPx();
        params.topMargin = getSpacingPx();
        params.bottomMargin = getSpacingPx();
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
    }

    public final int getSpacingPx() {
        // Converts 5 dp to pixels for the current display; at a density of 2.0 this gives 10.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, getResources().getDisplayMetrics());
    }
}
