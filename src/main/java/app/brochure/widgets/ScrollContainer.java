/*
 * A horizontal scroller that adds items to an inner LinearLayout from its inflated layout, not to
 * itself, because a HorizontalScrollView can hold only one direct child.
 */
package app.brochure.widgets;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import welvilia.brochuredesign.brochuredesignmaker.R;

public final class ScrollContainer extends HorizontalScrollView {
    public final LinearLayout container;

    public ScrollContainer(Context context) {
        super(context);

        View.inflate(getContext(), R.layout.brochure_linear_scrollview, this);
        container = findViewById(R.id.addHere);
    }

    public final void addItem(View item, LinearLayout.LayoutParams params) {
        container.addView(item, params);
    }

}
