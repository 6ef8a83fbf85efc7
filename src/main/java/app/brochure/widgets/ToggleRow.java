/*
 * Inflates a labelled switch row and sets its starting checked state, plus a change listener if
 * one is given. Callers can later change the label, read the state and swap the listener.
 */
package app.brochure.widgets;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import welvilia.brochuredesign.brochuredesignmaker.R;

public final class ToggleRow extends LinearLayout {

    public final SwitchCompat toggleSwitch;
    public final TextView labelView;

    public ToggleRow(Context context, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        super(context);
        View.inflate(getContext(), R.layout.brochure_option_toggle, this);
        toggleSwitch = findViewById(R.id.toggle_handle);
        labelView = findViewById(R.id.toggle_action_label);
        // The state is set before the listener is attached, so the initial value does not fire the
        // listener.
        toggleSwitch.setChecked(checked);
        if (listener != null) {
            toggleSwitch.setOnCheckedChangeListener(listener);
        }
    }

    public void setToggleLabel(String text) {
        labelView.setText(text);
    }

    public boolean getState() {
        return toggleSwitch.isChecked();
    }

    /**
     * Unlike the constructor, passing null here clears any listener already set.
     */
    public void setOnCheckedChange(CompoundButton.OnCheckedChangeListener listener) {
        toggleSwitch.setOnCheckedChangeListener(listener);
    }
}
