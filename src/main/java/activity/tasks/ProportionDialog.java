/*
 * Builds a size dialog from an inflated layout. Two number fields start at the design's width and
 * height. Each of the four preset views gets a listener that calls updateValues to rescale the
 * fields to a preset length. The apply button parses both fields and reports a positive pair to
 * the Listener. The preset listeners reach previewContainer and proPreferences through this
 * dialog's public fields.
 */
package activity.tasks;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.billing.pro.ProPreferences;
import welvilia.brochuredesign.brochuredesignmaker.R;
import welvilia.brochuredesign.brochuredesignmaker.controls.widgets.BrochureAspectRatioPreview;

public final class ProportionDialog extends androidx.appcompat.app.AlertDialog {

    public EditText resultField;
    public ProPreferences proPreferences;
    public View previewView;
    public LinearLayout controlContainer;
    public LinearLayout previewContainer;
    public EditText inputField;
    public Button applyButton;
    public View controlView;
    public Listener listener;

    /**
     * This constructor only applies the theme; every view field and the listener stay null.
     * updateValues and the preset listeners need a dialog built by the other constructor.
     */
    public ProportionDialog(Context context,int theme) {
        super(context, theme);
    }

    /**
     * Size dialog for a width x height design: four preset sizes (the last two pro-gated) keep the
     * ratio; apply hands the two fields to the listener.
     */
    public ProportionDialog(final Context context, int width, int height, Listener listener) {
        super(context);
        this.listener = listener;
        proPreferences = new ProPreferences(context);
        // The layout is inflated with a null parent and attached by setView at the end of the
        // constructor.
        controlView = getLayoutInflater().inflate(R.layout.brochure_proportion_dialog, null);
        inputField = controlView.findViewById(R.id.proportion_width);
        resultField = controlView.findViewById(R.id.proportion_height);
        applyButton = controlView.findViewById(R.id.proportion_apply);
        controlContainer = controlView.findViewById(R.id.proportion_options);
        previewContainer = controlView.findViewById(R.id.proportion_preview_holder);
        previewView = controlView.findViewById(R.id.proportion_preview);
        ((BrochureAspectRatioPreview) previewView).setAspectX(width);
        ((BrochureAspectRatioPreview) previewView).setAspectY(height);
        View small = controlView.findViewById(R.id.proportion_small);
        View medium = controlView.findViewById(R.id.proportion_medium);
        View large = controlView.findViewById(R.id.proportion_large);
        View extraLarge = controlView.findViewById(R.id.proportion_extra_large);
        // Each preset listener gets all four option views, so it can select its own and clear the
        // rest. The last two also get the context so they can open the subscription screen.
        small.setOnClickListener(new ModeClickListener(this, small, medium, large, extraLarge, width, height));
        medium.setOnClickListener(new SecondModeClickListener(this, small, medium, large, extraLarge, width, height));
        large.setOnClickListener(new ProGatedClickListener(this, small, medium, large, extraLarge, width, height, context));
        extraLarge.setOnClickListener(new SecondProGatedClickListener(this, small, medium, large, extraLarge, width, height, context));
        // The fields start at the unscaled design size.
        inputField.setText(width + "");
        resultField.setText(height + "");
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank or non-numeric field throws NumberFormatException and skips the
                // listener, as does a zero or negative value. The dialog is dismissed either way.
                try {
                    int w = Integer.parseInt(inputField.getText().toString());
                    int h = Integer.parseInt(resultField.getText().toString());
                    if (w > 0 && h > 0) {
                        ProportionDialog.this.listener.onSizeSelected(w, h);
                    }
                } catch (NumberFormatException e) {
                }
                dismiss();
            }
        });
        setView(controlView);
    }

    public interface Listener {
        void onSizeSelected(int width, int height);
    }

    /**
     * Sets the longer side of i2 x i3 to i and scales the other side to keep the ratio, truncating
     * toward zero. For i = 600 and 1200 x 800, the fields become 600 and 400; for 800 x 1200 they
     * become 400 and 600. A square takes the first branch.
     */
    public final void updateValues(int i, int i2, int i3) {
        if (i2 >= i3) {
            this.inputField.setText(i+"");
            this.resultField.setText((((int) (((float) i/ i2)*i3))+""));
            return;
        }
        this.inputField.setText(((int) (((float) i/ i3)*i2))+"");
        this.resultField.setText(i+"");
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Once a window exists, it is made full width with content-fitting height, and the
        // fullscreen flag is set.
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
