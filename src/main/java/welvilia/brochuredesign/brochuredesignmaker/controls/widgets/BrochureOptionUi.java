/*
 * Compound button made of an icon and an optional label, inflated from a layout and configured
 * from styled attributes. The constructor reads five attribute slots: orientation, icon drawable,
 * a hide-label flag, a dark-background flag and the label text. Horizontal orientation then
 * resizes the inner container, icon and label. Clicks and the enabled state go to the inner
 * container rather than to this layout.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import welvilia.brochuredesign.brochuredesignmaker.R;

import activity.tasks.ResourceAttrIds;

public class BrochureOptionUi extends RelativeLayout {

    public BrochureOptionUi(Context context, AttributeSet attrs) {
        super(context, attrs);

        View.inflate(getContext(), R.layout.brochure_option_ui, this);

        icon = (ImageView)findViewById(R.id.option_ui_icon);
        TextView label = (TextView)findViewById(R.id.option_ui_label);
        container = (LinearLayout)findViewById(R.id.rel_main);

        TypedArray typedArr = context.obtainStyledAttributes(attrs, ResourceAttrIds.sizeAttrs);

        Drawable iconDrawable = typedArr.getDrawable(1);

        boolean disabledBkg = typedArr.getBoolean(3, false);
        // The dark background goes on the icon view only, not on the whole control.
        if (disabledBkg) icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.dark_flat_button_style));

        if (iconDrawable != null) icon.setImageDrawable(iconDrawable);

        boolean gone = typedArr.getBoolean(2, false);
        // The label is hidden when the flag asks for it or when no text attribute is given.
        if (gone || typedArr.getText(4) == null) label.setVisibility(GONE);
        else label.setText(typedArr.getText(4));

        // Orientation defaults to vertical, which keeps the sizes from the inflated layout.
        orientation = typedArr.getInt(0, ORIENTATION_VERTICAL);

        typedArr.recycle();

        // Horizontal mode sets fixed sizes: a 150 dp wide row, a 30 dp square icon and an 80 dp
        // label. The casts require that both children sit in a LinearLayout.
        if (orientation == ORIENTATION_HORIZONTAL) {
            container.setOrientation(LinearLayout.HORIZONTAL);
            ViewGroup.LayoutParams params = container.getLayoutParams();
            params.width = dpToPx(150);
            container.setLayoutParams(params);

            LinearLayout.LayoutParams iParams = (LinearLayout.LayoutParams)icon.getLayoutParams();
            iParams.width = dpToPx(30);
            iParams.height = dpToPx(30);
            icon.setLayoutParams(iParams);

            LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams)label.getLayoutParams();
            lParams.width = dpToPx(80);
            label.setLayoutParams(lParams);
        }
    }

    /**
     * Converts dp to pixels using the display density and truncates; 30 dp at density 2.0 gives
     * 60.
     */
    public final int dpToPx(int a) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, a, getResources().getDisplayMetrics());
    }

    /**
     * The listener goes on the inner container, so clicks are received there.
     */
    public void setActionEvent(OnClickListener listener) {
        container.setOnClickListener(listener);
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    public void setClickEnabled(boolean enabled) {
        // A disabled control is drawn at half opacity and its container stops taking clicks.
        setAlpha(enabled ? 1F : 0.5F);
        container.setEnabled(enabled);
        icon.setEnabled(enabled);
    }

    public final LinearLayout container;
    public final ImageView icon;
    public final int orientation;
    private static final int ORIENTATION_VERTICAL = 0;
    private static final int ORIENTATION_HORIZONTAL = 1;
}
