/*
 * Shows the templates of one category as tiles. Each tile has a small thumbnail, a larger preview
 * and a premium badge that appears for users without remove-ads status. Items come from a
 * CatDataItem list. A tap on the preview goes to CategoryItemClickListener with the bound
 * position, and that listener opens the template through the hosting fragment's activity.
 */
package app.brochure.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.pro.ProPreferences;
import app.ui.binding.TemplateItemBinding;
import welvilia.brochuredesign.brochuredesignmaker.R;
import welvilia.brochuretemplate.brochureteplatemaker.model.CatDataItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import fragment.TemplateCategoryFragment;

import java.util.ArrayList;
import java.util.List;

public final class TemplateAdapter extends RecyclerView.Adapter {
    /**
     * Holds the TemplateCategoryFragment passed in, which CategoryItemClickListener casts back to
     * reach the activity.
     */
    public final TemplateSelectionListener listener;
    public final Context context;
    public final ProPreferences premiumChecker;
    public List<CatDataItem> items;

    public TemplateAdapter(FragmentActivity context, ArrayList<CatDataItem> itemList, TemplateCategoryFragment listener) {
        this.context = context;
        this.items = itemList;
        this.listener = listener;
        this.premiumChecker = new ProPreferences(context);
    }

    @Override
    public int getItemCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each bind issues two requests: the thumbnail URL into binding.thumbnail and the full
        // template URL into binding.preview.
        RequestBuilder<Drawable> request1 = Glide.with(this.context)
                .load(this.items.get(position).getTemplateThumbnailUrl())
                .override(5, 4);

        // Both requests show the app icon until their image arrives.
        request1 = request1.placeholder(R.drawable.appiconland);
        TemplateViewHolder vh = (TemplateViewHolder) holder;
        request1.into(vh.binding.thumbnail);

        // The preview is decoded at 1000x772.
        RequestBuilder<Drawable> request2 = Glide.with(this.context)
                .load(this.items.get(position).getTemplateUrl())
                .override(1000, 772);

        request2 = request2.placeholder(R.drawable.appiconland);
        request2.into(vh.binding.preview);

        vh.binding.title.setText("P2");
        // The badge appears only when the user lacks remove-ads status and getTemplatePremium() is
        // exactly "1".
        if (!this.premiumChecker.isRemoveAd() && (this.items.get(position)).getTemplatePremium().equals("1")) {
            vh.binding.premiumBadge.setVisibility(View.VISIBLE);
        } else {
            vh.binding.premiumBadge.setVisibility(View.GONE);
        }

        // Only the preview image takes taps; the thumbnail has no click listener.
        vh.binding.preview.setOnClickListener(new CategoryItemClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        TemplateItemBinding binding = TemplateItemBinding.inflate(inflater, parent);
        return new TemplateViewHolder(binding);
    }

    public static final class TemplateViewHolder extends RecyclerView.ViewHolder {
        public final TemplateItemBinding binding;

        public TemplateViewHolder(TemplateItemBinding binding) {
            super(binding.root);
            this.binding = binding;
        }
    }

    public interface TemplateSelectionListener {
    }
}
