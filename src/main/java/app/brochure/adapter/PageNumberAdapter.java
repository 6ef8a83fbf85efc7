/*
 * Lists page numbers as tappable labels, with a fixed count taken from itemCount. Each bind sets
 * the label to the position plus one, marks it selected when it matches selectedPosition, and
 * attaches a PageItemClickListener. That listener reads and writes selectedPosition,
 * previousPosition and clickable directly, and the page switch it starts is gated by clickable.
 */
package app.brochure.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.PageItemBinding;
import welvilia.brochuredesign.brochuredesignmaker.R;
import activity.tasks.TextLabelCallback;

public final class PageNumberAdapter extends RecyclerView.Adapter<PageNumberAdapter.PageNumberViewHolder> {
    public final OnPageNumberClickListener listener;

    /**
     * getItemCount returns this directly, so a new value shows only after the adapter is notified.
     */
    public int itemCount;

    public int selectedPosition;
    public int previousPosition;

    /**
     * PageItemClickListener ignores taps while this is false.
     */
    public boolean clickable;

    public PageNumberAdapter(int itemCount, TextLabelCallback listener) {
        // The first page starts selected, and taps are accepted.
        this.selectedPosition = 0;
        this.previousPosition = 0;
        this.clickable = true;
        this.itemCount = itemCount;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public PageNumberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.brochure_item_page, parent, false);
        TextView label = (TextView) view.findViewById(R.id.txt_count);
        if (label == null) {
            String resourceName = view.getResources().getResourceName(R.id.txt_count);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        PageItemBinding binding = new PageItemBinding((ConstraintLayout) view, 0, label);
        return new PageNumberViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(PageNumberViewHolder holder, int position) {
        holder.binding.label.setText("" + (position + 1));
        // A fresh listener per bind keeps the holder, so the click reads the holder's current
        // position rather than the bound one.
        holder.binding.label.setOnClickListener(new PageItemClickListener(this, holder));
        // The label's selected state drives its look, so only the item at selectedPosition shows
        // as chosen.
        holder.binding.label.setSelected(selectedPosition == position);
    }


    public interface OnPageNumberClickListener {
    }

    public static final class PageNumberViewHolder extends RecyclerView.ViewHolder {
        public final PageItemBinding binding;

        public PageNumberViewHolder(PageItemBinding binding) {
            super(binding.root);
            this.binding = binding;
        }
    }

}
