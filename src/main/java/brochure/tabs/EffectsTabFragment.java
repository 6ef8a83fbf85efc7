/*
 * Builds the effects tab page: it inflates the layout and gives each option widget directly inside
 * effects_controls an EffectsOptionClickListener, which forwards that widget's orientation value
 * to the editor activity.
 */
package brochure.tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import welvilia.brochuredesign.brochuredesignmaker.R;
import welvilia.brochuredesign.brochuredesignmaker.controls.widgets.BrochureOptionUi;

public class EffectsTabFragment extends Fragment {
    public View rootView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the pager adds the returned view to its container itself.
        rootView = inflater.inflate(R.layout.brochure_fragment_effects_tab, container, false);

        ViewGroup controls = (ViewGroup) rootView.findViewById(R.id.effects_controls);


        // Only direct children are checked, and other kinds of views in the group get no listener.
        for (int i = 0; i < controls.getChildCount(); i++) {
            View child = controls.getChildAt(i);
            if (child instanceof BrochureOptionUi) {
                BrochureOptionUi ui = (BrochureOptionUi) child;
                ui.setActionEvent(new EffectsOptionClickListener(this, ui));
            }
        }
        return rootView;
    }
}
