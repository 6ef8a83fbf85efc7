/*
 * Builds a horizontal row with a label, an integer value and an optional unit suffix, all in one
 * font, size and color. The label goes first or last, depending on whether its text reads left to
 * right. After construction, setValue and setDisplayText replace the number or the label text.
 */
package app.brochure.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.TextView;

import activity.tasks.BrochureUtils;
import welvilia.brochuredesign.brochuredesignmaker.R;

import java.text.Bidi;

public final class LabeledValueRow extends LinearLayout {

    public final TextView label1;
    public final TextView label2;

    public LabeledValueRow(Context context, String labelRaw, boolean value, int value1, int value2) {
        super(context);

        setPadding(24, 0, 0, 0);

        label1 = new TextView(context);
        label2 = new TextView(context);

        label1.setTextSize((int) BrochureUtils.dpToPx(4));
        label2.setTextSize((int) BrochureUtils.dpToPx(4));

        TextView label3 = new TextView(context);
        label3.setTextSize((int) BrochureUtils.dpToPx(4));

        label1.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/poppins_medium.ttf"));
        label2.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/poppins_medium.ttf"));
        label3.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/poppins_medium.ttf"));

        label1.setTextColor(context.getResources().getColor(R.color.text_color3));
        label2.setTextColor(context.getResources().getColor(R.color.text_color3));
        label3.setTextColor(context.getResources().getColor(R.color.text_color3));

        // The number shows only when value is true, and the unit only when value is true and
        // value2 is not 3.
        label2.setVisibility(value ? VISIBLE : GONE);
        label3.setVisibility(value && value2 != 3 ? VISIBLE : GONE);

        label1.setText(labelRaw + " : ");
        label2.setText(String.valueOf(value1));

        // value2 picks the suffix: 1 gives °, 2 gives % and 5 gives px. Any other code leaves the
        // unit label empty.
        String units = "";
        if (value2 == 1) units = "°";
        if (value2 == 2) units = "%";
        if (value2 == 5) units = "px";
        label3.setText(units);

        setOrientation(HORIZONTAL);
        // The base direction comes from the label's first strong character and defaults to left to
        // right. For a right-to-left label, the label is added after the number and unit, so it
        // sits at the far end of the row.
        Bidi bidi = new Bidi(labelRaw, Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT);
        boolean leftToRight = bidi.baseIsLeftToRight();

        if (leftToRight) {
            addView(label1);
        }
        addView(label2);
        addView(label3);
        if (!leftToRight) {
            addView(label1);
        }
    }

    public void setValue(int value1) {
        label2.setText(String.valueOf(value1));
    }

    public void setDisplayText(String raw) {
        // Unlike the constructor, this sets the text as given, without appending the " : "
        // separator.
        label1.setText(raw);
    }
}
