/*
 * Shows a full-screen grid with one tappable cell per ShapeModel.ShapeType, each drawing its shape
 * with an accent paint and a white paint. Cells are sized from the screen width so that four fit
 * in a row. Each cell's click listener carries its shape type and the caller's handler, and a
 * cancel view dismisses the dialog.
 */
package activity.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.GridLayout;

import app.brochure.widgets.OpenDialogClickListener;
import app.brochure.widgets.ShapePickerItemView;
import app.paint.ShapeModel;
import welvilia.brochuredesign.brochuredesignmaker.R;

public final class ShapePickerDialog extends AlertDialog {
    /**
     * Initialized after the AlertDialog constructor runs and before the constructor body, so
     * getLayoutInflater has a context and setView can use the view at once.
     */
    public final View contentView = getLayoutInflater().inflate(R.layout.brochure_shapes_picker_dialog, null);

    /**
     * Converts dp to pixels with the content's display density, truncated to int: at density 3, 5
     * dp is 15 px.
     */
    public final int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, contentView.getResources().getDisplayMetrics());
    }

    public ShapePickerDialog(Context context, OpenDialogClickListener.ShapePickHandler listener) {
        super(context, R.style.FullScreenDialog);
        setView(contentView);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        GridLayout gridLayout = (GridLayout) contentView.findViewById(R.id.insertShapes);
        contentView.findViewById(R.id.shape_picker_cancel).setOnClickListener(new DismissClickListener(this));

        for (ShapeModel.ShapeType shapeType : ShapeModel.ShapeType.values()) {
            ShapePickerItemView childView = new ShapePickerItemView(getContext());
            int gridItemWidth = 70;
            int gridItemMargin = 5;
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            childView.setLayoutParams(params);
            dpToPx(gridItemWidth);
            // Cell size is a quarter of the screen width minus both side margins, so a cell plus
            // its margins fills a quarter. At 1080 px and density 3, that is 270 - 30 = 240 px.
            params.width = (width / 4) - dpToPx(2 * gridItemMargin);
            params.height = (width / 4) - dpToPx(2 * gridItemMargin);
            params.topMargin = params.bottomMargin = params.rightMargin = params.leftMargin = dpToPx(gridItemMargin);

            // Each cell gets its own paints and bounds, colored from resources below.
            childView.accentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            childView.whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            childView.bounds = new RectF();
            childView.setBackgroundDrawable(childView.getResources().getDrawable(R.drawable.lgrey_flat_button_style));
            childView.setClickable(true);

            int colorAccent = getContext().getResources().getColor(R.color.colorAccent);
            int white = getContext().getResources().getColor(R.color.white);
            childView.accentPaint.setColor(colorAccent);
            childView.whitePaint.setColor(white);

            childView.shape = new ShapeModel(shapeType, true);
            childView.setOnClickListener(new ShapePickerItemListener(this, listener, shapeType));

            // Four columns and eight rows are set on every pass with the same values.
            gridLayout.setColumnCount(4);
            gridLayout.setRowCount(8);
            gridLayout.addView(childView);
        }
    }

    /**
     * Has no members. ShapePickerItemListener stores the caller's handler under this type and
     * casts it back before use.
     */
    public interface ShapePickListener {

    }
}
