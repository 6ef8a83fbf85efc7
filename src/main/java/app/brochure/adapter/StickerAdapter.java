/*
 * Shows a grid of stickers loaded from their URLs into square cells. The selection icon appears on
 * the cell at selectedPosition and a pro badge on premium stickers while the user has not removed
 * ads. Taps on a thumbnail go to a StickerClickListener built per bind, which reads items,
 * listener, subscriptionChecker and context from this adapter and moves selectedPosition.
 */
package app.brochure.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.pro.ProPreferences;
import app.ui.binding.StickerItemBinding;
import welvilia.brochuredesign.brochuredesignmaker.R;
import welvilia.brochuretemplate.brochureteplatemaker.model.sticker.CatDataItem;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public final class StickerAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * Read by StickerClickListener at tap time, by the position captured at bind.
     */
    public List<CatDataItem> items;
    public final OnStickerSelectedListener listener;
    public final ProPreferences subscriptionChecker;

    /**
     * -1 means nothing is selected, so no cell shows the icon until the first tap.
     */
    public int selectedPosition;

    public StickerAdapter(FragmentActivity context, ArrayList<CatDataItem> items, fragment.StickerClickListener listener) {
        this.selectedPosition = -1;
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.subscriptionChecker = new ProPreferences(context);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        StickerItemBinding binding = StickerItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent);
        return new StickerViewHolder(binding);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final StickerItemBinding binding = ((StickerViewHolder) holder).binding;
        // A 40 pixel inset on each side keeps the sticker clear of the card edges.
        binding.thumbnail.setPadding(40, 40, 40, 40);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.card.getLayoutParams();
        // A 1:1 ratio makes every cell square whatever the sticker's shape.
        layoutParams.dimensionRatio = "1:1";
        binding.card.setLayoutParams(layoutParams);
        // Each sticker is decoded at 300 by 300, with the app icon shown until it loads.
        Glide.with(context).load(items.get(position).getStickerUrl()).override(300, 300).placeholder(R.drawable.appiconland).into(binding.thumbnail);
        binding.thumbnail.setOnClickListener(new StickerClickListener(this, position, (StickerViewHolder) holder));
        // INVISIBLE, unlike GONE, keeps the icon's space so cells don't shift when selection
        // changes.
        if (selectedPosition == holder.getAdapterPosition()) {
            binding.selectionIcon.setVisibility(View.VISIBLE);
        } else {
            binding.selectionIcon.setVisibility(View.INVISIBLE);
        }
        // Premium is marked by the string "1"; users with ads removed never see the badge.
        if (!subscriptionChecker.isRemoveAd() && items.get(position).getStickerPremium().equals("1")) {
            binding.proBadge.setVisibility(View.VISIBLE);
        } else {
            binding.proBadge.setVisibility(View.GONE);
        }

    }

    public interface OnStickerSelectedListener {
    }

    public static final class StickerViewHolder extends RecyclerView.ViewHolder {
        public final StickerItemBinding binding;

        public StickerViewHolder(StickerItemBinding binding) {
            super(binding.root);
            this.binding = binding;
        }
    }
}
