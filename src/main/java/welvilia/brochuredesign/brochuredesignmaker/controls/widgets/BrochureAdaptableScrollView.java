/*
 * Caps how tall this ScrollView can grow by rewriting the height MeasureSpec before normal
 * ScrollView measuring runs. The cap is maxHeight in pixels, read from the first entry of the
 * styled attribute array ResourceAttrIds.shadowAttrs.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import activity.tasks.ResourceAttrIds;

/**
 * A very simple class that sets an absolute maximum height for ScrollViews.
 * Allowing "height=wrap_content" to grow the internal scrolling view up to a certain set maximum value.
 */
@SuppressWarnings("unused")
public class BrochureAdaptableScrollView extends ScrollView {

    public int maxHeight = 0;

    @SuppressLint("CustomViewStyleable")
    public BrochureAdaptableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceAttrIds.shadowAttrs);
        // If the layout leaves that attribute unset, 100 px is used, so the cap is on by default.
        maxHeight = a.getDimensionPixelSize(0, 100);
        a.recycle();
    }

    @SuppressLint("WrongConstant")
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A maxHeight of zero or less turns the cap off, and the parent's spec passes through
        // unchanged.
        if (maxHeight > 0) {
            int height = MeasureSpec.getSize(heightMeasureSpec);
            int hMode = MeasureSpec.getMode(heightMeasureSpec);
            switch (hMode) {
                case MeasureSpec.UNSPECIFIED:
                    // With no limit from the parent, AT_MOST lets short content stay short but
                    // never lets it exceed maxHeight.
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
                    break;
                case MeasureSpec.AT_MOST:
                    // For example, a parent offering up to 800 with maxHeight 300 gives AT_MOST
                    // 300.
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(height, maxHeight), MeasureSpec.AT_MOST);
                    break;
                case MeasureSpec.EXACTLY:
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(height, maxHeight), MeasureSpec.EXACTLY);
                    break;
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
