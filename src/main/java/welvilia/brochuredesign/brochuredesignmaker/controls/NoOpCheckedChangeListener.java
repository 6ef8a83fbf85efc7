/*
 * Accepts RadioGroup checked-change callbacks and does nothing with the group or the checked id.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls;

import android.widget.RadioGroup;

public final class NoOpCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {}
}
