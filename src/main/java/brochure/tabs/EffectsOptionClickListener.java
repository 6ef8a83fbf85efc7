/*
 * Click handler for one option widget on the effects tab: a click sends that widget's orientation
 * value to the editor activity's doActionFor with the EditKind.bg edit kind and no extra argument.
 */
package brochure.tabs;

import android.view.View;

import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;
import welvilia.brochuredesign.brochuredesignmaker.controls.widgets.BrochureOptionUi;
import app.undo.UndoHistory;

public final class EffectsOptionClickListener implements View.OnClickListener {
    public final EffectsTabFragment tabFragment;
    public final BrochureOptionUi optionUi;

    public EffectsOptionClickListener(EffectsTabFragment tabFragment, BrochureOptionUi optionUi) {
        this.tabFragment = tabFragment;
        this.optionUi = optionUi;
    }

    /**
     * requireActivity throws if the fragment is detached, and the cast needs the host to be the
     * editor activity.
     */
    @Override
    public final void onClick(View v) {
        ((BrochureMainActivity)tabFragment.requireActivity()).doActionFor(
                optionUi.orientation, UndoHistory.EditKind.bg, null
        );
    }
}
