/*
 * Builds an alert dialog around a colour picker view and keeps a swatch, a hex/ARGB text label and
 * three sliders in step with it. Each slider pushes its saturation, value or alpha into the
 * picker. The picker's change callback then pushes its alpha and HSV back to all three sliders and
 * refreshes the swatch and label. Two buttons feed colours in from outside: picking from the
 * background, which goes through colorListener, and a separate advanced picker. OK passes the
 * picker's current colour to the caller's listener.
 */
package welvilia.brochuredesign.brochuredesignmaker;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.AlertDialog;
import app.brochure.widgets.ColorSwatchView;

public final class ColorPickerDialog2 extends AlertDialog {

    public interface OnColorSelectedListener {
        void onColorSelected(@ColorInt int color);
    }

    public final BrochureColorPicker colorPicker;
    public final View dialogView;
    public final OnColorSelectedListener listener;
    /** Takes a colour and alpha picked from the background into the picker. */
    public final PickAdapter.ColorListener colorListener = (color, alpha) -> ColorPickerDialog2.this.colorPicker.setColorAndAlpha(color, alpha);

    public ColorPickerDialog2(Context context, @ColorInt int initialColor, OnColorSelectedListener listener) {
        super(context, R.style.AlertDialogTheme);

        // Init vars
        DialogInterface.OnClickListener dialogClick = (dialog, which) -> {
            if (which == DialogInterface.BUTTON_NEGATIVE) {
                dialog.dismiss();
            } else if (which == DialogInterface.BUTTON_POSITIVE) {
                // Reports the picker's colour, alpha included, at the moment OK is pressed; cancel
                // reports nothing.
                ColorPickerDialog2.this.listener.onColorSelected(ColorPickerDialog2.this.colorPicker.getColor());
            }
        };
        // Inflated without a parent because setView hands it to the dialog; the picker and every
        // control below are looked up in this view.
        dialogView = getLayoutInflater().inflate(R.layout.brochure_color_picker_layout, null);
        colorPicker = dialogView.findViewById(R.id.color_picker_view);
        this.listener = listener;

        // Setup dialog
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok), dialogClick);
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), dialogClick);
        setView(dialogView);

        // Init color picker state
        colorPicker.setColorAndAlpha(initialColor, Color.alpha(initialColor));

        // Setup color swatch view
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, dialogView.getResources().getDisplayMetrics()),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, dialogView.getResources().getDisplayMetrics()));
        // The swatch is 40dp square with 3dp margins, converted to pixels and truncated: at a
        // display density of 2.0 that is 80px with 6px margins.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, dialogView.getResources().getDisplayMetrics());
        params.setMargins(margin, margin, margin, margin);

        final ColorSwatchView swatch = new ColorSwatchView(1, initialColor, dialogView.getContext(), null, false);
        LinearLayout swatchLayout = dialogView.findViewById(R.id.colorPicker_layout);
        // Index 0 puts the swatch before the layout's existing children.
        swatchLayout.addView(swatch, 0, params);

        final TextView colorInfoText = dialogView.findViewById(R.id.color_info_text);
        final BrochureColorPickerSlider saturation = dialogView.findViewById(R.id.saturation_control);
        final BrochureColorPickerSlider valueControl = dialogView.findViewById(R.id.value_control);
        final BrochureColorPickerSlider alphaControl = dialogView.findViewById(R.id.alpha_control);

        // The label is filled from initialColor directly because the picker's change listener is
        // not registered yet.
        colorInfoText.setText(formatColorInfo(initialColor));

        // Setup sliders
        saturation.mode = 1;
        saturation.setColor(initialColor);
        // Saturation and value slider outputs go straight to the picker's setters without
        // conversion.
        saturation.setColorListener(colorPicker::setSaturation);

        valueControl.mode = 2;
        valueControl.setColor(initialColor);
        valueControl.setColorListener(colorPicker::setValue);

        alphaControl.mode = 3;
        alphaControl.setColor(initialColor);
        // The alpha slider's value is scaled by 255 and truncated, so 0.5 becomes (int) 127.5 =
        // 127.
        alphaControl.setColorListener(value -> colorPicker.setAlphaVal((int) (value * 255)));

        // --- Background Color Pick Dialog ---
        dialogView.findViewById(R.id.pickFromBg).setOnClickListener(new PickFromBgClickListener(this));

        // Registered only after the initial setColorAndAlpha call, so the constructor's setup does
        // not pass through it. Afterwards it gives all three sliders the same alpha and HSV, then
        // updates the swatch and the label from one getColor result.
        colorPicker.setOnColorChangedListener(() -> {
            @ColorInt int pickedColor = colorPicker.getColor();
            saturation.setHsvComponents(colorPicker.getAlphaVal(), colorPicker.getColorHSV());
            valueControl.setHsvComponents(colorPicker.getAlphaVal(), colorPicker.getColorHSV());
            alphaControl.setHsvComponents(colorPicker.getAlphaVal(), colorPicker.getColorHSV());
            swatch.setDisplayColor(pickedColor);
            colorInfoText.setText(formatColorInfo(pickedColor));
        });

        // The advanced picker reads colorPicker's colour at click time, not initialColor, and its
        // choice is written back into colorPicker.
        dialogView.findViewById(R.id.color_advanced).setOnClickListener(new AdvancedColorClickListener(ColorPickerDialog2.this));
    }

    public static String formatColorInfo(@ColorInt int color) {
        try {
            // Masking with 0xFFFFFF drops alpha from the hex part, which is listed separately:
            // 0x80FF0000 gives "#FF0000 - (128,255,0,0)".
            return String.format("#%06X", (0xFFFFFF & color)) + " - "
                    + "(" + Color.alpha(color) + ","
                    + Color.red(color) + ","
                    + Color.green(color) + ","
                    + Color.blue(color) + ")";
        } catch (Exception ex) {
            // Any formatting exception yields a fixed string instead of propagating.
            return "TJAdUnitConstants.String.VIDEO_ERROR";
        }
    }
    @Override
    public final void onStart() {
        super.onStart();
        getWindow();
    }

}
