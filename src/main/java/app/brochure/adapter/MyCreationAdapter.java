/*
 * Shows saved creations as cards, one per image path, each with a page count and a checkbox used
 * in selection mode. selectionMode and selectedPaths are shared with CreationItemClickListener,
 * which toggles paths on tap and reports them through the listener. onBindViewHolder sets each
 * card's checkbox from selectedPaths, so a recycled card never keeps a stale tick. The checkbox is
 * visible only while selectionMode is true, and because visibility is set only during binding, a
 * change of mode needs a rebind to show.
 */
package app.brochure.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.CheckableCardBinding;
import welvilia.brochuredesign.brochuredesignmaker.R;
import welvilia.brochuretemplate.brochureteplatemaker.activity.BrochureMyCreationActivity;
import welvilia.brochuretemplate.brochureteplatemaker.activity.SelectionListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.checkbox.MaterialCheckBox;

import java.io.File;
import java.util.ArrayList;

public final class MyCreationAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final MyCreationSelectionListener listener;
    /**
     * Starts false, and is read both at bind time and by CreationItemClickListener on each tap.
     */
    public boolean selectionMode;
    public ArrayList<String> paths;
    /**
     * Paths ticked in selection mode; this same list instance is handed to the listener on every
     * change.
     */
    public ArrayList<String> selectedPaths;

    public MyCreationAdapter(BrochureMyCreationActivity activity, ArrayList<String> paths, SelectionListener listener) {
        this.selectionMode = false;
        this.context = activity;
        this.paths = paths;
        this.listener = listener;
        this.selectedPaths = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return this.paths != null ? this.paths.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyCreationViewHolder vh = (MyCreationViewHolder) holder;
        String screenPath = this.paths.get(position);
        // DiskCacheStrategy.ALL keeps both the original and the transformed image in Glide's disk
        // cache.
        Glide.with(this.context).load(screenPath)
                .placeholder(R.drawable.appiconland)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter().into((AppCompatImageView) vh.binding.trailingView);

        // The number shown is the entry count of the directory two levels above the image: for
        // a/b/c/page.png it counts the entries of a/b, and 3 entries shows " Page 3".
        int pageCount = new File(screenPath).getParentFile().getParentFile().listFiles().length;
        vh.binding.label.setText(" Page " + pageCount);

        CardView card = (CardView) vh.binding.contentLayout;
        // The listener gets the path at bind time, but outside selection mode it uses the holder's
        // adapter position instead.
        card.setOnClickListener(new CreationItemClickListener(this, screenPath, vh));

        MaterialCheckBox checkbox = (MaterialCheckBox) vh.binding.checkbox;
        boolean isSelected = this.selectedPaths.contains(screenPath);
        // This is set on every bind so that a recycled card shows this path's state and not that
        // of its previous item.
        checkbox.setChecked(isSelected);

        checkbox.setVisibility(this.selectionMode ? View.VISIBLE : View.GONE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.brochure_item_mycreation_layout, parent, false);

        // id tracks the lookup in progress, so the exception at the end names the view that was
        // missing.
        int id = R.id.cb_select;
        MaterialCheckBox cbSelect = (MaterialCheckBox) view.findViewById(R.id.cb_select);
        if (cbSelect != null) {
            id = R.id.materialCardView3;
            CardView cardView = (CardView) view.findViewById(R.id.materialCardView3);
            if (cardView != null) {
                id = R.id.mycreationimage_back;
                AppCompatImageView imageBack = (AppCompatImageView) view.findViewById(R.id.mycreationimage_back);
                if (imageBack != null) {
                    id = R.id.mycreationimage_front;
                    AppCompatImageView imageFront = (AppCompatImageView) view.findViewById(R.id.mycreationimage_front);
                    if (imageFront != null) {
                        id = R.id.txt_page;
                        TextView txtPage = (TextView) view.findViewById(R.id.txt_page);
                        if (txtPage != null) {
                            // The inflated root must be a ConstraintLayout, and it becomes both
                            // the holder's item view and the binding root.
                            ConstraintLayout constraintLayout = (ConstraintLayout) view;
                            CheckableCardBinding binding = new CheckableCardBinding(constraintLayout, cbSelect, cardView, imageFront, txtPage);
                            MyCreationViewHolder vh = new MyCreationViewHolder(constraintLayout);
                            // binding is assigned after construction, so the holder's binding is
                            // null until this line.
                            vh.binding = binding;
                            return vh;
                        }
                    }
                }
            }
        }
        String missing = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missing));
    }

    public static final class MyCreationViewHolder extends RecyclerView.ViewHolder {
        public CheckableCardBinding binding;

        public MyCreationViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * SelectionListener implements this, and CreationItemClickListener calls it with the current
     * selectedPaths.
     */
    public interface MyCreationSelectionListener {
        void onSelectionChanged(ArrayList<String> paths);
    }
}
