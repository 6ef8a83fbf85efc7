/*
 * Dialog for choosing an opaque color by red, green and blue fields or a six-digit hex field, with
 * a preview swatch. The three int channels are the shared state: each channel watcher parses its
 * field into them and calls updateHex, while HexApplyListener parses the hex text and calls
 * updateChannels and then updateHex. The hexChanging flag lets HexInputWatcher tell the dialog's
 * own hex writes from user typing, which shows the accept button. OK hands Color.rgb of the
 * channels to the callback.
 */
package welvilia.brochuredesign.brochuredesignmaker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import app.brochure.widgets.ColorSwatchView;

public final class ColorPickerDialog extends AlertDialog {
    public final EditText redField;
    public final EditText greenField;
    public final EditText blueField;

    /**
     * Set by updateHex right before it writes the hex field; HexInputWatcher clears it on the next
     * text change, so that write does not reveal the accept button.
     */
    public boolean hexChanging = false;
    public final EditText hexField;
    public final ImageButton hexAcceptButton;

    /**
     * Each holds 0 to 255, as parseChannel clamps; they are the source for the preview swatch and
     * for the color sent on OK.
     */
    public int red = 0, green = 0, blue = 0;

    public final ColorSwatchView previewView;
    public final View view;
    public final ColorTarget callback;

    public ColorPickerDialog(Context context, int color,
                      AdvancedColorListener listener) {
        super(context);

        // OK sends Color.rgb of the current channels, so the result is always fully opaque; no
        // neutral button is added, so that case does nothing, and Cancel dismisses.
        final DialogInterface.OnClickListener clickVariable = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        callback.onColorSelect(Color.rgb(red, green, blue));
                        break;
                    case DialogInterface.BUTTON_NEUTRAL:
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }
        };

        view = this.getLayoutInflater().inflate(R.layout.brochure_color_picker_advanced, null);
        redField = view.findViewById(R.id.rValue);
        greenField = view.findViewById(R.id.gValue);
        blueField = view.findViewById(R.id.bValue);

        hexField = view.findViewById(R.id.hexVal);
        hexAcceptButton = view.findViewById(R.id.acceptHex);

        callback = listener;

        setView(view);

        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok), clickVariable);
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), clickVariable);

        // Watchers are attached before the initial updateChannels, so they also see those first
        // writes; since the ints are stored before the text is set, those writes find no change.
        redField.addTextChangedListener(new RedChannelWatcher(this));
        greenField.addTextChangedListener(new GreenChannelWatcher(this));
        blueField.addTextChangedListener(new BlueChannelWatcher(this));
        hexField.addTextChangedListener(new HexInputWatcher(this));
        hexAcceptButton.setOnClickListener(new HexApplyListener(this));

        // initialize preview swatch
        LinearLayout.LayoutParams layoutPar = new LinearLayout.LayoutParams(
                (int)
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                40, view.getResources().getDisplayMetrics()),
                (int)
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                40, view.getResources().getDisplayMetrics()));
        int margin = (int)
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        3, view.getResources().getDisplayMetrics());
        layoutPar.rightMargin = margin;
        layoutPar.leftMargin = margin;
        layoutPar.topMargin = margin;
        layoutPar.bottomMargin = margin;
        layoutPar.gravity = Gravity.CENTER;

        previewView = new ColorSwatchView(1, color, view.getContext(), null, false);
        LinearLayout previewContainer = view.findViewById(R.id.color_preview_layout);
        // Index 0 puts the swatch ahead of any other children of the preview layout.
        previewContainer.addView(previewView, 0, layoutPar);

        // Channels go first because updateHex paints the preview from the stored ints, not from
        // its argument.
        this.updateChannels(color);
        this.updateHex(color);
    }

    /**
     * Reads a channel from a field: text that is not an integer, including empty text, gives 0,
     * and values are clamped to 0 to 255, so "300" gives 255 and "-5" gives 0. In those cases the
     * field is rewritten with the result and the cursor moved to the end; that rewrite fires the
     * field's watcher again, which then parses an in-range value. A null field or null text
     * returns 0 and changes nothing.
     */
    public static int parseChannel(final EditText field) {
        int val = 0;
        if (field != null && field.getText() != null) {
            boolean parsed = false;
            try {
                val = Integer.parseInt(field.getText().toString());
                parsed = true;
            } catch (Exception e) {

            }
            if (!parsed || val < 0 || val > 255) {
                val = Math.max(Math.min(val, 255), 0);
                field.setText(String.valueOf(val));
                field.setSelection(field.getText().length());
            }
        }
        return val;
    }

    public void updateChannels(int color) {
        // The ints are stored before the fields are set, so when the channel watchers fire they
        // find their value unchanged and do not call updateHex.
        red = Color.red(color);
        green = Color.green(color);
        blue = Color.blue(color);
        greenField.setText(String.valueOf(green));
        blueField.setText(String.valueOf(blue));
        redField.setText(String.valueOf(red));
    }

    public void updateHex(int color) {
        // Marks the coming hex write as the dialog's own so HexInputWatcher keeps the accept
        // button hidden.
        hexChanging = true;
        String hexVal = null;
        try {
            // The mask drops alpha, so 0x803366CC becomes "3366CC"; %06X pads, so blue 0x0000FF
            // becomes "0000FF".
            hexVal = String.format("%06X", (0xFFFFFF & color));
        } catch (Exception e) {
        }
        if (hexVal != null) {
            hexField.setText(hexVal);
            hexField.setSelection(hexField.getText().length());
        }
        // The preview is taken from the stored channels, so callers must update the ints before
        // calling this.
        color = Color.rgb(red, green, blue);
        // preview swatch shows custom chosen color, not alpha-transformed
        // color
        previewView.setDisplayColor(color);
    }

    public interface ColorTarget {
        void onColorSelect(int color);
    }

}
