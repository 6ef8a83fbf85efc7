/*
 * Applies the guide counts typed into two fields to the editor's guide overlay. Each count is
 * parsed and clamped, then turned into evenly spaced fractional positions. These replace the
 * overlay's horizontal and vertical lines, and the overlay is then redrawn.
 */
package activity.tasks;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;

import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;
import welvilia.brochuredesign.brochuredesignmaker.GuideOverlayView;
import welvilia.brochuredesign.brochuredesignmaker.R;

public final class GuideGridClickListener implements DialogInterface.OnClickListener {

    public final BrochureMainActivity activity;

    public final LinearLayout layout;

    public GuideGridClickListener(BrochureMainActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        GuideOverlayView guideOverlayView = this.activity.gridView;
        LinearLayout v = this.layout;

        String h = ((EditText) v.findViewById(R.id.guide_new_h))
                .getText().toString();
        String vv = ((EditText) v.findViewById(R.id.guide_new_v))
                .getText().toString();

        // Blank or non-numeric input keeps these defaults of three lines per direction.
        int guideDefaultH = 3;
        int guideDefaultV = 3;

        try {
            guideDefaultH = Integer.parseInt(h);
        } catch (Exception ex) {}

        try {
            guideDefaultV = Integer.parseInt(vv);
        } catch (Exception ex) {}

        // Counts are clamped to 0..100, so -5 becomes 0 and 250 becomes 100.
        int guideH = Math.max(0, Math.min(guideDefaultH, 100));
        int guideV = Math.max(0, Math.min(guideDefaultV, 100));

        // Zero for both directions becomes one line each. Zero for just one direction is kept.
        if ((guideH == guideV) && (guideV == 0)) {
            guideV = 1;
            guideH = 1;
        }

        // The old lines are cleared first, so a direction whose count is zero ends up with no
        // lines.
        GuideOverlayView.Lines bordersH = guideOverlayView.horizontalLines;
        bordersH.lines.clear();
        GuideOverlayView.Lines bordersV = guideOverlayView.verticalLines;
        bordersV.lines.clear();

        if (guideH != 0) {
            float[] floats = new float[guideH];
            // Positions are fractions of the span that leave out both edges: 3 lines give a space
            // of 0.25 and positions 0.25, 0.5 and 0.75.
            float space = 1.0f / (1 + guideH);
            for (int j = 1; j < floats.length + 1; j++) {
                floats[j - 1] = j * space;
            }
            bordersH.setLines(floats);
        }
        if (guideV != 0){
            float guideSpace = 1.0f / (1 + guideV);
            float[] floats2 = new float[guideV];
            for (int l = 1; l < floats2.length + 1; l++) {
                floats2[l - 1] = l * guideSpace;
            }
            bordersV.setLines(floats2);
        }
        // Redraw so the new lines appear.
        guideOverlayView.invalidate();
    }
}
