/*
 * Section header row that inflates a layout and puts a title into its section_name text view; the
 * title comes from XML or from code.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import welvilia.brochuredesign.brochuredesignmaker.R;

import activity.tasks.ResourceAttrIds;

public class BrochureSectionTitle extends LinearLayout {
    public BrochureSectionTitle(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Without attributes the title stays empty.
        String title = "";
        if (attrs != null) {
            final TypedArray typedArr = context.obtainStyledAttributes(attrs, ResourceAttrIds.borderAttrs);
            // Index 0 of the attribute set holds the title text.
            title = typedArr.getString(0);
            typedArr.recycle();
        }
        View.inflate(getContext(), R.layout.brochure_section_title_ui, this);
        ((TextView)findViewById(R.id.section_name)).setText(title);
    }

    /**
     * Used when the header is created in code with a fixed title.
     */
    public BrochureSectionTitle(Context context, String str) {
        super(context);
        View.inflate(getContext(), R.layout.brochure_section_title_ui, this);
        ((TextView)findViewById(R.id.section_name)).setText(str);
    }
}
