/*
 * A preset list item that records its laid-out size, which GradientBackground draws with. On
 * demand it shows a title, a delete button or a share button.
 */
package app.brochure.widgets;

import android.content.Context;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import welvilia.brochuredesign.brochuredesignmaker.R;

public final class PresetItemView extends LinearLayout {

    /**
     * These child fields are not assigned in this class, so titleView must be set before setLabel
     * is called.
     */
    public ImageView icon;
    public TextView titleView;
    public ImageButton actionButton;
    public int width;
    public int height;

    public PresetItemView(Context context) {
        super(context);
    }


    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Width and height stay 0 until the first layout pass reports a size.
        width = w;
        height = h;
    }

    public void setLabel(String label) {
        titleView.setVisibility(VISIBLE);
        titleView.setText(label);
    }

    public void setDeleteAction(Runnable runnable) {
        // Makes the delete button visible and replaces any earlier click action with the given
        // runnable. The share setter below does the same for its button.
        findViewById(R.id.preset_delete).setVisibility(VISIBLE);
        findViewById(R.id.preset_delete).setOnClickListener(new DeleteClickListener(runnable));
    }

    public void setShareAction(Runnable runnable) {
        findViewById(R.id.preset_share).setVisibility(VISIBLE);
        findViewById(R.id.preset_share).setOnClickListener(new ShareClickListener(runnable));
    }
}
