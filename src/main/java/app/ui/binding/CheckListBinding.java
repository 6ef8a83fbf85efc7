/*
 * Keeps the views of one list screen in final fields so callers reach them without repeated
 * lookups. The static inflate method builds the layout with no parent, finds each child by
 * resource id and passes them all to the constructor. The constructor only stores what it is
 * given, and no field is rebound afterwards.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textview.MaterialTextView;

import welvilia.brochuredesign.brochuredesignmaker.R;

public final class CheckListBinding {
    public final ConstraintLayout root;
    public final LinearLayout selectionActions;
    public final MaterialTextView selectedCountText;
    public final MaterialCheckBox selectAllCheckBox;
    public final TextView description;
    public final ImageView selectModeButton;
    public final RecyclerView itemList;
    public final FrameLayout selectionBar;
    public final FrameLayout rightSlot;
    public final MaterialToolbar toolbar;

    /**
     * The two FrameLayout parameters are easy to swap. The first becomes selectionBar and the one
     * named rightSlot becomes rightSlot, and swapping them compiles without complaint.
     */
    public CheckListBinding(ConstraintLayout constraintLayout, MaterialCheckBox materialCheckBox, FrameLayout frameLayout, ImageView imageView, FrameLayout rightSlot, LinearLayout linearLayout, RecyclerView recyclerView, MaterialToolbar materialToolbar, MaterialTextView materialTextView, TextView textView) {
        this.root = constraintLayout;
        this.selectAllCheckBox = materialCheckBox;
        this.selectionBar = frameLayout;
        this.selectModeButton = imageView;
        this.rightSlot = rightSlot;
        this.selectionActions = linearLayout;
        this.itemList = recyclerView;
        this.toolbar = materialToolbar;
        // selectedCountText takes the MaterialTextView and description the plain TextView.
        this.selectedCountText = materialTextView;
        this.description = textView;
    }

    /**
     * The cast assumes the layout's top view is a ConstraintLayout; any other root type throws
     * ClassCastException. Because inflation has no parent, root comes back unattached and only
     * appears once the caller adds it somewhere.
     */
    public static CheckListBinding inflate(LayoutInflater inflater) {
        ConstraintLayout root = (ConstraintLayout) inflater.inflate(R.layout.brochure_activity_my_creation, null, false);
        // Argument order must match the constructor: listFrame fills rightSlot, creationList fills
        // itemList and emptyMessage fills description. findViewById returns null for an id absent
        // from this layout, and no check follows, so such a field would stay null.
        return new CheckListBinding(root, root.findViewById(R.id.selectAllCheckBox), root.findViewById(R.id.selectionBar),
                root.findViewById(R.id.selectModeButton), root.findViewById(R.id.listFrame), root.findViewById(R.id.selectionActions),
                root.findViewById(R.id.creationList), root.findViewById(R.id.toolbar), root.findViewById(R.id.selectedCountText),
                root.findViewById(R.id.emptyMessage));
    }
}
