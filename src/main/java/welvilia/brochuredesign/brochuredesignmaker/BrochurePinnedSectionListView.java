package welvilia.brochuredesign.brochuredesignmaker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of fonts, with section header rows between the fonts.
 */
public class BrochurePinnedSectionListView extends ListView {

    public interface PinnedSectionItem {
        boolean isSectionPosition(int position);
    }

    public BrochurePinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
