/*
 * Radio group listener whose callback is empty, so a checked change triggers no action.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls;

import android.widget.RadioGroup;

public final class IdleCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {}
}
