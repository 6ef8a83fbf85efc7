/*
 * Builds a two-column grid from the host activity's allItems list, keeping the data of items whose
 * category name matches the argument. The fragment itself receives the adapter's selection
 * callbacks. Without a callback from the constructor, it wraps the host
 * BrochureCategoryMainActivity when it creates its view.
 */
package fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.brochure.adapter.TemplateAdapter;
import welvilia.brochuredesign.brochuredesignmaker.R;
import welvilia.brochuretemplate.brochureteplatemaker.activity.BrochureCategoryMainActivity;
import welvilia.brochuretemplate.brochureteplatemaker.model.AlldataItem;
import welvilia.brochuretemplate.brochureteplatemaker.model.CatDataItem;

import java.util.ArrayList;

/**
 * The template grid of one home tab: the templates of the category named in "category_name".
 */
public class TemplateCategoryFragment extends Fragment implements TemplateAdapter.TemplateSelectionListener {
    public BrochureCategoryMainActivity.TemplateCategoryCallback activityListener;

    /**
     * After a no-argument construction activityListener starts null, and onCreateView builds it
     * from the host activity.
     */
    public TemplateCategoryFragment() {
    }

    public TemplateCategoryFragment(BrochureCategoryMainActivity.TemplateCategoryCallback callback) {
        this.activityListener = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.brochure_fragment_template_category, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.templateList);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        ArrayList<CatDataItem> templates = new ArrayList<>();
        // Without arguments the name is null, and equals(null) never matches, so the grid stays
        // empty.
        String name = getArguments() != null ? getArguments().getString("category_name") : null;
        // A host of another type leaves activityListener null, and the grid stays empty.
        if (activityListener == null && getActivity() instanceof BrochureCategoryMainActivity) {
            activityListener = new BrochureCategoryMainActivity.CategoryMainActivityHost((BrochureCategoryMainActivity) getActivity());
        }
        if (activityListener != null) {
            // activityListener must be a CategoryMainActivityHost at this point, because it is
            // cast to reach the activity's allItems.
            for (AlldataItem item : ((BrochureCategoryMainActivity.CategoryMainActivityHost) activityListener).activity.allItems) {
                // Every item with a matching name adds its data, so repeated entries for one
                // category merge into one list. Items with a null name or null data are skipped.
                if (item.getCatName() != null && item.getCatName().equals(name) && item.getCatData() != null) {
                    templates.addAll(item.getCatData());
                }
            }
        }
        recyclerView.setAdapter(new TemplateAdapter(getActivity(), templates, this));
        return view;
    }
}
