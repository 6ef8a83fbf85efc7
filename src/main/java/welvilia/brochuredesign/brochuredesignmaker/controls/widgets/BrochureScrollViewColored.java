/*
 * Horizontal scroll view that reports an opaque light grey as its solid background color.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class BrochureScrollViewColored extends HorizontalScrollView {

    public BrochureScrollViewColored(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public int getSolidColor() {
        return 0xffcccccc;
    }
}
