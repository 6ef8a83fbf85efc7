/*
 * Shows background thumbnails in a RecyclerView, marks the tile at selectedPosition with a
 * selection icon, and shows a badge on premium items for users without remove-ads status.
 * onCreateViewHolder inflates a StickerItemBinding into a BgViewHolder. onBindViewHolder loads the
 * thumbnail with Glide and attaches a BgItemClickListener, which changes selectedPosition and asks
 * for the old and new tiles to be rebound.
 */
package app.brochure.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.pro.ProPreferences;
import app.ui.binding.StickerItemBinding;
import welvilia.brochuredesign.brochuredesignmaker.R;
import welvilia.brochuretemplate.brochureteplatemaker.model.background.CatDataItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import fragment.BackgroundClickListener;

import java.util.ArrayList;
import java.util.List;

public final class BgAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final BgSelectionListener listener;
    /**
     * The value -1 means no tile is selected, and it never matches a real adapter position, so
     * every selection icon starts hidden.
     */
    public int selectedPosition = -1;
    public final ProPreferences premiumChecker;
    public List<CatDataItem> items;

    public BgAdapter(FragmentActivity context, ArrayList<CatDataItem> itemList, BackgroundClickListener callback) {
        this.context = context;
        this.listener = callback;
        this.items = itemList;
        this.premiumChecker = new ProPreferences(context);
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty grid instead of failing.
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StickerItemBinding binding = ((BgViewHolder) holder).binding;
        binding.thumbnail.setPadding(0, 0, 0, 0);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.card.getLayoutParams();
        // The card's height follows its width at 4:3.09, the same proportion as the 400x309 size
        // the thumbnail is decoded at below.
        params.dimensionRatio = "4:3.09";
        binding.card.setLayoutParams(params);

        RequestBuilder<Drawable> request = Glide.with(this.context)
                .load(this.items.get(position).getBgThumbnailUrl())
                .override(400, 309);

        request = request.placeholder(R.drawable.appiconland);
        request.into(binding.thumbnail);

        // A new listener is made on each bind, so it captures this position and this holder.
        binding.thumbnail.setOnClickListener(new BgItemClickListener(this, position, (BgViewHolder) holder));

        int selectedPosition = this.selectedPosition;
        // This compares against the live adapter position, which is the value BgItemClickListener
        // stores in selectedPosition.
        int adapterPosition = holder.getAdapterPosition();
        if (selectedPosition == adapterPosition) {
            binding.selectionIcon.setVisibility(View.VISIBLE);
        } else {
            binding.selectionIcon.setVisibility(View.INVISIBLE);
        }
        // Only the exact string "1" counts as premium, and once isRemoveAd() is true no item shows
        // the badge.
        if (!this.premiumChecker.isRemoveAd() && (this.items.get(position)).getBgPremium().equals("1")) {
            binding.proBadge.setVisibility(View.VISIBLE);
        } else {
            binding.proBadge.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        StickerItemBinding binding = StickerItemBinding.inflate(inflater, parent);
        return new BgViewHolder(binding);
    }

    public static final class BgViewHolder extends RecyclerView.ViewHolder {
        public final StickerItemBinding binding;

        public BgViewHolder(StickerItemBinding binding) {
            super(binding.root);
            this.binding = binding;
        }
    }

    public interface BgSelectionListener {
    }
}
