/*
 * Shows brochure page thumbnails in a RecyclerView whose last item is an add-page card rather than
 * a page. getItemViewType uses layout ids as view types, onCreateViewHolder inflates the matching
 * layout and checks its views, and onBindViewHolder loads thumbnails and handles clicks. Tapping
 * the add card writes a blank thumb, scaled to the first page's size, into a new page folder, then
 * asks the activity to reload. updatePages swaps in a new list and onItemMove reorders pages on
 * disk by renaming folders. Both click handlers reach the activity by casting listener to
 * BrochureAddPagesActivity.AddPagesActivityHost.
 */
package app.brochure.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.CardContainerBinding;
import welvilia.brochuredesign.brochuredesignmaker.R;
import welvilia.brochuretemplate.brochureteplatemaker.BrochureStorageUtils;
import welvilia.brochuretemplate.brochureteplatemaker.activity.BrochureAddPagesActivity;
import app.brochure.BrochureUtils;
import app.brochure.SwipeTouchCallback;
import views.PageAddBinding;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public final class BrochureAddPagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SwipeTouchCallback.SwipeListener {

    /**
     * Thumb file paths, one per item. The last entry sits under the add card and is never loaded
     * as an image here.
     */
    public ArrayList<String> pages;
    public Context context;
    /**
     * Cast to BrochureAddPagesActivity.AddPagesActivityHost on every click, so any other
     * implementation throws ClassCastException when tapped.
     */
    public OnPageSelectedListener listener;

    /**
     * Both start at 0 by Java default, so the first page shows as selected until a page is tapped.
     */
    public int selectedPosition;
    public int previousPosition;

    public interface OnPageSelectedListener {
    }

    @Override
    public int getItemCount() {
        // With a null list there are no items, so the other methods, which read pages without a
        // check, are not called.
        return pages != null ? pages.size() : 0;
    }

    /**
     * The returned layout ids double as view-type keys, which onCreateViewHolder compares to pick
     * a layout.
     */
    @Override
    public int getItemViewType(int position) {
        // The last item is the add-page button.
        if (position == pages.size() - 1)
            return R.layout.brochure_add_pages_add_new;
        else
            return R.layout.brochure_add_pages;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Page cards and the add card take separate branches, told apart by the holder class
        // onCreateViewHolder built.
        if (holder instanceof PageViewHolder) {

            // The signature is the file's time, so a page whose thumb was rewritten or moved is
            // not shown from the cache.
            RequestBuilder<Drawable> apply = Glide.with(context)
                    .load(pages.get(holder.getAdapterPosition()))
                    .signature(new ObjectKey(new File(pages.get(holder.getAdapterPosition())).lastModified()))
                    .placeholder(R.drawable.add_new_page).diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter();
            // Until the load finishes the add_new_page drawable is shown, and the image is fitted
            // inside the thumbnail view.
            apply.into(((PageViewHolder) holder).binding.thumbnail);
            ((PageViewHolder) holder).binding.label.setText("" + (holder.getAdapterPosition() + 1));

            ((PageViewHolder) holder).binding.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap that lands after the item was removed has no adapter position and is
                    // ignored.
                    if (holder.getAdapterPosition() == RecyclerView.NO_POSITION)
                        return;
                    // The old selection is kept so both the previously and the newly selected
                    // positions can be redrawn.
                    previousPosition = selectedPosition;
                    selectedPosition = holder.getAdapterPosition();
                    // The activity's selectedPage follows the adapter's selection; with no
                    // listener only the highlight moves.
                    if (listener != null)
                        ((BrochureAddPagesActivity.AddPagesActivityHost) listener).activity.selectedPage = holder.getAdapterPosition();
                    // Rebinding both items reruns setSelected below, which clears the old icon and
                    // sets the new one.
                    notifyItemChanged(previousPosition);
                    notifyItemChanged(selectedPosition);
                }
            });
            ((PageViewHolder) holder).binding.selectionIcon.setSelected(selectedPosition == holder.getAdapterPosition());
        } else {
            ((AddPageViewHolder) holder).binding.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener the add card does nothing.
                    if (listener != null) {
                        BrochureAddPagesActivity activity = ((BrochureAddPagesActivity.AddPagesActivityHost) listener).activity;
                        // With pagePaths at exactly 10 entries another page is still added; at 11
                        // the toast is shown instead.
                        if (activity.pagePaths.size() > 10) {
                            Toast.makeText(activity.context,
                                    "Page could not be added because your templates reached maximum page limit.",
                                    Toast.LENGTH_SHORT).show();
                        } else if (!activity.pagePaths.isEmpty()) {
                            // New pages take the size of the first page.
                            Bitmap firstPage = BitmapFactory.decodeFile(activity.pagePaths.get(0));
                            // decodeFile returns null when the first page cannot be decoded, and
                            // then 512 by 512 is used instead.
                            if (firstPage != null) {
                                activity.pageWidth = firstPage.getWidth();
                                activity.pageHeight = firstPage.getHeight();
                                // Only the dimensions were needed, so the first page's pixels are
                                // freed at once.
                                firstPage.recycle();
                            } else {
                                activity.pageWidth = 512;
                                activity.pageHeight = 512;
                            }
                            AssetManager assets = activity.getAssets();
                            try {
                                InputStream input = assets.open("presetnew/Square Blank/thumb");
                                // Stretched to the exact page size with filtering off, so a 512 by
                                // 512 target gives a 512 by 512 blank.
                                Bitmap blankPage = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(input),
                                        activity.pageWidth, activity.pageHeight, false);
                                // The blank is stored as a file named thumb under a page folder
                                // numbered by BrochureUtils.pageNumber.
                                File file = BrochureStorageUtils.storeToFileDirectory(activity.context,
                                        "assets/Page" + BrochureUtils.pageNumber + "/", "thumb");
                                OutputStream output = new FileOutputStream(file);
                                // PNG is lossless, so the quality argument of 100 has no effect.
                                blankPage.compress(Bitmap.CompressFormat.PNG, 100, output);
                                input.close();
                                output.flush();
                                output.close();
                                // The reload runs after the output is flushed and closed, so the
                                // new thumb file is complete when read.
                                activity.reloadPages();
                            } catch (IOException e) {
                                // A failed copy is only logged; no page is added and the user sees
                                // no message.
                                Log.e("custom", "1 Failed to copy asset file: ", e);
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Starts as the label's id, which is what the exception names when only the label is
        // missing.
        int missingId = R.id.txt_page;
        // Both layouts must hold the same four views, even though the add card's binding keeps
        // only the card and root.
        if (viewType == R.layout.brochure_add_pages) {
            View root = inflater.inflate(R.layout.brochure_add_pages, parent, false);
            AppCompatImageView selectionIcon = (AppCompatImageView) root.findViewById(R.id.img_sel);
            if (selectionIcon != null) {
                CardView card = (CardView) root.findViewById(R.id.materialCardView3);
                if (card != null) {
                    AppCompatImageView thumbnail = (AppCompatImageView) root.findViewById(R.id.mycreationimage_front);
                    if (thumbnail != null) {
                        TextView label = (TextView) root.findViewById(R.id.txt_page);
                        if (label != null) {
                            PageAddBinding binding = new PageAddBinding(label, selectionIcon, thumbnail, card, (ConstraintLayout) root);
                            return new PageViewHolder(binding);
                        }
                    } else {
                        missingId = R.id.mycreationimage_front;
                    }
                } else {
                    missingId = R.id.materialCardView3;
                }
            } else {
                missingId = R.id.img_sel;
            }
            // The exception names the first missing view, checked in the order selection icon,
            // card, thumbnail, label.
            String resourceName = root.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        View root = inflater.inflate(R.layout.brochure_add_pages_add_new, parent, false);
        if ((AppCompatImageView) root.findViewById(R.id.img_sel) != null) {
            CardView card = (CardView) root.findViewById(R.id.materialCardView3);
            if (card != null) {
                if ((AppCompatImageView) root.findViewById(R.id.mycreationimage_front) != null) {
                    if ((TextView) root.findViewById(R.id.txt_page) != null) {
                        CardContainerBinding binding = new CardContainerBinding(card, (ConstraintLayout) root);
                        return new AddPageViewHolder(binding);
                    }
                } else {
                    missingId = R.id.mycreationimage_front;
                }
            } else {
                missingId = R.id.materialCardView3;
            }
        } else {
            missingId = R.id.img_sel;
        }
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * The list reference is replaced, not copied. A type of "add" in any case reports the new page
     * inserted before the add card. Any other type removes the item at pos, then redraws all.
     */
    public void updatePages(ArrayList<String> pages, int pos, String type) {
        this.pages = pages;
        if (type.equalsIgnoreCase("add")) {
            // With five entries, four pages plus the add card, the insert is reported at position
            // 3, just before the add card.
            notifyItemInserted(pages.size() - 2);
        } else {
            notifyItemRangeRemoved(pos, 1);
            // Labels show position plus one, so every item is redrawn to renumber the pages after
            // the removed one.
            notifyDataSetChanged();
        }

    }

    /**
     * A page moves by swapping its folder with each neighbour on the way, so the sorted folder
     * names, which give the editor its page order, follow the new order. The add card never moves.
     */
    @Override
    public boolean onItemMove(int from, int to) {
        if (from == pages.size() - 1 || to == pages.size() - 1)
            return false;
        // Moving from 0 to 2 swaps folders 0 and 1, then 1 and 2, so the first page's contents end
        // at position 2. The list itself keeps its paths in place.
        for (int i = from; i != to; i += from < to ? 1 : -1) {
            File page = new File(pages.get(i)).getParentFile();
            File neighbour = new File(pages.get(from < to ? i + 1 : i - 1)).getParentFile();
            // The folder path plus an underscore serves as scratch space, so three renames swap
            // two folders.
            File temp = new File(page.getPath() + "_");
            page.renameTo(temp);
            neighbour.renameTo(page);
            temp.renameTo(neighbour);
        }
        // Only the view is told of the move; the list entries are unchanged because the folder
        // contents moved instead.
        notifyItemMoved(from, to);
        return true;
    }

    /**
     * Holder for a page card, keeping the binding whose thumbnail, label, selection icon and card
     * onBindViewHolder sets.
     */
    public static final class PageViewHolder extends RecyclerView.ViewHolder {

        public final PageAddBinding binding;

        public PageViewHolder(PageAddBinding binding) {
            super(binding.root);
            this.binding = binding;
        }
    }

    /**
     * Holder for the add card; only its card gets a click handler.
     */
    public static final class AddPageViewHolder extends RecyclerView.ViewHolder {
        public final CardContainerBinding binding;

        public AddPageViewHolder(CardContainerBinding binding) {
            super(binding.root);
            this.binding = binding;
        }
    }
}
