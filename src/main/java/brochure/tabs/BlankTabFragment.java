package brochure.tabs;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;
import welvilia.brochuredesign.brochuredesignmaker.R;

import app.brochure.widgets.PresetsPanel;

/**
 * Page at index 0, paired with the theme button, which is first in tabButtons: it holds the
 * editor's presets panel, which the page change listener fills each time the page is shown.
 */
public class BlankTabFragment extends Fragment {
    public View rootView;
    public BrochureMainActivity mainActivity;

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast runs only when the host is a BrochureMainActivity, so other hosts attach
        // without a ClassCastException.
        if(BrochureMainActivity.class.isAssignableFrom(activity.getClass())) {
            mainActivity = (BrochureMainActivity) activity;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.brochure_fragment_blank_tab, container, false);
        if (mainActivity != null) {
            mainActivity.presetsPanel = new PresetsPanel(mainActivity);
            ((ViewGroup) rootView).addView(mainActivity.presetsPanel);
        }
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }
}
