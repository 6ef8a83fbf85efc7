/*
 * Lists custom brochure sizes. Each row shows a name, a description in the ratio field, and a
 * thumbnail and a preview loaded by Glide from resource ids held in two TypedArrays. The arrays
 * are read in parallel by position, so names, descriptions, thumbnails and previews must line up,
 * while the row count comes from names alone. A tap on a row goes to CustomItemClickListener with
 * that row's position.
 */
package app.brochure.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import welvilia.brochuredesign.brochuredesignmaker.R;
import welvilia.brochuretemplate.brochureteplatemaker.activity.BrochureCustomActivity;
import app.ui.binding.BrochureItemCustomBinding;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public final class CustomAdapter extends RecyclerView.Adapter {
    public final CustomSelectionListener listener;
    public final Context context;
    public final TypedArray previews;
    public String[] names;
    public final String[] descriptions;
    public final TypedArray thumbnails;

    public CustomAdapter(Context context, String[] names, String[] descriptions,
                         TypedArray thumbnails, TypedArray previews, BrochureCustomActivity.CustomActivityHost listener) {
        this.context = context;
        this.names = names;
        this.descriptions = descriptions;
        this.thumbnails = thumbnails;
        this.previews = previews;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // descriptions, thumbnails and previews need at least this many entries, or binding a row
        // fails.
        return this.names != null ? this.names.length : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CustomViewHolder vh = (CustomViewHolder) holder;

        RequestBuilder<Drawable> request = Glide.with(this.context)
                .load(thumbnails.getResourceId(position, 0));
        request.into(vh.binding.thumbnail);

        RequestBuilder<Drawable> request1 = Glide.with(this.context)
                .load(this.previews.getResourceId(position, 0));

        request1.into(vh.binding.preview);

        vh.binding.name.setText(this.names[position]);
        vh.binding.ratio.setText(this.descriptions[position]);

        // A fresh listener is made per bind, so it holds this row's position.
        vh.binding.itemLayout.setOnClickListener(new CustomItemClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that the RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.brochure_item_custom, parent, false);

        // id always names the view being looked up, so the exception below reports the first
        // required view that is missing.
        int id = R.id.img_preview;
        AppCompatImageView preview = (AppCompatImageView) view.findViewById(R.id.img_preview);
        if (preview != null) {
            id = R.id.ivTemplateThumbnail;
            AppCompatImageView thumb = (AppCompatImageView) view.findViewById(R.id.ivTemplateThumbnail);
            if (thumb != null) {
                // The inflated root must be a LinearLayout, and it is passed to the binding as
                // both the root and the item layout.
                LinearLayout linearLayout = (LinearLayout) view;
                id = R.id.txt_name;
                TextView name = (TextView) view.findViewById(R.id.txt_name);
                if (name != null) {
                    id = R.id.txt_ratio;
                    TextView ratio = (TextView) view.findViewById(R.id.txt_ratio);
                    if (ratio != null) {
                        BrochureItemCustomBinding binding = new BrochureItemCustomBinding(linearLayout, preview, thumb, linearLayout, name, ratio);
                        return new CustomViewHolder(binding);
                    }
                }
            }
        }
        // This is reached only when a lookup returned null; getResourceName turns id into a
        // readable name for the exception message.
        String missing = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missing));
    }

    public static final class CustomViewHolder extends RecyclerView.ViewHolder {
        public final BrochureItemCustomBinding binding;

        public CustomViewHolder(BrochureItemCustomBinding binding) {
            super(binding.root);
            this.binding = binding;
        }
    }

    public interface CustomSelectionListener {
    }
}
