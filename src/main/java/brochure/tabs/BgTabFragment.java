/*
 * Builds the background tab page: it inflates the layout and gives each option widget directly
 * inside bg_controls a BgOptionClickListener, so tapping an option applies it as a background edit
 * through the editor activity.
 */
package brochure.tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import welvilia.brochuredesign.brochuredesignmaker.R;
import welvilia.brochuredesign.brochuredesignmaker.controls.widgets.BrochureOptionUi;

public class BgTabFragment extends Fragment {
    public View rootView;
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.brochure_fragment_bg_tab, container, false);

        ViewGroup controls = (ViewGroup) rootView.findViewById(R.id.bg_controls);


        // Only direct children are scanned, so option widgets nested deeper in bg_controls get no
        // listener.
        for (int i = 0; i < controls.getChildCount(); i++) {
            View child = controls.getChildAt(i);
            if (child instanceof BrochureOptionUi) {
                BrochureOptionUi ui = (BrochureOptionUi) child;
                ui.setActionEvent(new BgOptionClickListener(this, ui));
            }
        }
        return rootView;
    }
}
