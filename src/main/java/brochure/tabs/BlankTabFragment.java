package brochure.tabs;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;
import welvilia.brochuredesign.brochuredesignmaker.R;

/**
 * Placeholder page at index 0, so the pager order lines up with the theme button, which is first
 * in tabButtons.
 */
public class BlankTabFragment extends Fragment {
    public View rootView;

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast runs only when the host is a BrochureMainActivity, so other hosts attach
        // without a ClassCastException.
        if(BrochureMainActivity.class.isAssignableFrom(activity.getClass())) {
            BrochureMainActivity mainActivity = (BrochureMainActivity) activity;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.brochure_fragment_blank_tab, container, false);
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
