/*
 * Binds a list of template records to RecyclerView rows for search results. Each row loads a small
 * thumbnail and a larger preview through Glide, sets the same title text on every row, and shows
 * or hides a premium badge from the record's premium value and the user's pro status. A tap on the
 * preview goes to a click object built from this adapter and the row position. The list is held by
 * reference, so a caller that changes it must notify the adapter.
 */
package welvilia.brochuretemplate.brochureteplatemaker.activity.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import welvilia.brochuredesign.brochuredesignmaker.R;
import welvilia.brochuretemplate.brochureteplatemaker.model.CatDataItem;

import com.bumptech.glide.Glide;

import app.ui.binding.TemplateItemBinding;
import app.billing.pro.ProPreferences;

import java.util.ArrayList;
import java.util.List;

public final class TemplateSearchAdapter extends RecyclerView.Adapter {

    public final Context context;
    public final OnTemplateClickListener listener;
    /**
     * Built once in the constructor, then asked again on every bind rather than once for the whole
     * list.
     */
    public final ProPreferences premiumChecker;
    public final List<CatDataItem> templates;

    public interface OnTemplateClickListener {
    }

    public TemplateSearchAdapter(Context context, ArrayList arrayList, BrochureSearchActivity.TemplateClickHandler clickHandler) {
        this.context = context;
        // A null list is allowed; getItemCount then reports zero rows, so onBindViewHolder never
        // runs against it.
        this.templates = arrayList;
        this.listener = clickHandler;
        this.premiumChecker = new ProPreferences(context);
    }

    @Override
    public int getItemCount() {
        List<CatDataItem> list = this.templates;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TemplateViewHolder templateViewHolder = (TemplateViewHolder) viewHolder;
        // Both loads show the app icon until the image arrives, and override sets the decoded
        // size, so the preview is decoded at 1000 by 772 pixels whatever the view's size.
        Glide.with(this.context).load(this.templates.get(position).getTemplateThumbnailUrl()).override(5, 4).placeholder(R.drawable.appiconland).into(templateViewHolder.binding.thumbnail);
        Glide.with(this.context).load(this.templates.get(position).getTemplateUrl()).override(1000, 772).placeholder(R.drawable.appiconland).into(templateViewHolder.binding.preview);
        templateViewHolder.binding.title.setText("P2");
        // The premium badge is only shown to users without the pro upgrade
        if (this.premiumChecker.isRemoveAd() || !this.templates.get(position).getTemplatePremium().equals("1")) {
            // A hidden badge is GONE and takes no layout space.
            templateViewHolder.binding.premiumBadge.setVisibility(View.GONE);
        } else {
            // Reached only for a user without the pro upgrade and a premium value of exactly "1";
            // a value such as "true" or " 1" leaves the badge hidden.
            templateViewHolder.binding.premiumBadge.setVisibility(View.VISIBLE);
        }
        // The click object gets this adapter and the position as it was when the row was bound.
        templateViewHolder.binding.preview.setOnClickListener(new BmpPathMasks(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TemplateViewHolder(TemplateItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent));
    }

    public static final class TemplateViewHolder extends RecyclerView.ViewHolder {
        public final TemplateItemBinding binding;

        public TemplateViewHolder(TemplateItemBinding templateItemBinding) {
            super(templateItemBinding.root);
            this.binding = templateItemBinding;
        }
    }
}
