/*
 * Shows one page of a template inside a pager. onCreateView binds five required views, reads the
 * page position and a template item from the arguments, and loads the first template URL for
 * position 0 or the second for any other position. With a preview listener it also loads a 5 by 4
 * pixel thumbnail into the background view and reports load success or failure to that listener.
 * Without one it hides the label, pro badge and thumbnail and removes the card's margins and
 * corners. The pro badge depends on premiumManager and the item's premium flag, and onResume hides
 * it once the static purchase flag is set.
 */
package fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.billing.pro.ProPreferences;
import app.ui.binding.EditFragmentBinding;

import welvilia.brochuredesign.brochuredesignmaker.R;
import welvilia.brochuretemplate.brochureteplatemaker.activity.BrochureTemplatePreviewBeforeEditActivity;
import welvilia.brochuretemplate.brochureteplatemaker.model.CatDataItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.imageview.ShapeableImageView;

public class BrochureEditPageFragment extends Fragment {
    /**
     * Used for Glide only when getActivity() returns null, so it must be set in that case.
     */
    public Context context;
    /**
     * May stay null, in which case the pro badge is never shown.
     */
    public ProPreferences premiumManager;
    /**
     * Chooses the layout mode; when set it must also be a PreviewEditCallback, since the image
     * listener casts it to that type.
     */
    public BrochureTemplatePreviewBeforeEditActivity.PreviewEditListener previewListener;
    /**
     * Assigned in onCreateView only after every view is found; onResume reads it.
     */
    public EditFragmentBinding binding;

    public BrochureEditPageFragment() {
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {

// View oluştur
        View oncreateRootView = inflater.inflate(R.layout.brochure_fragment_edit, container, false);

// i̇ç componentleri bind et
        int missingId = R.id.iv_template_image;
        // missingId follows the view being looked up, so the exception at the end names the first
        // one that is absent.
        ShapeableImageView templateImage = (ShapeableImageView) oncreateRootView.findViewById(R.id.iv_template_image);
        if (templateImage != null) {
            missingId = R.id.ivTemplateThumbnailBG;
            AppCompatImageView thumbnailImage = (AppCompatImageView) oncreateRootView.findViewById(R.id.ivTemplateThumbnailBG);
            if (thumbnailImage != null) {
                missingId = R.id.main_card;
                CardView mainCard = (CardView) oncreateRootView.findViewById(R.id.main_card);
                if (mainCard != null) {
                    missingId = R.id.txt_page;
                    TextView pageText = (TextView) oncreateRootView.findViewById(R.id.txt_page);
                    if (pageText != null) {
                        missingId = R.id.txt_pro;
                        TextView proText = (TextView) oncreateRootView.findViewById(R.id.txt_pro);
                        if (proText != null) {
                            ConstraintLayout rootLayout = (ConstraintLayout) oncreateRootView;
                            binding = new EditFragmentBinding(rootLayout, templateImage, thumbnailImage, mainCard, pageText, proText);
                            // Bundle'dan verileri al
                            Bundle args = getArguments();
                            if (args != null) {
                                // getInt yields 0 for a missing key, so the page then reads P1 and
                                // uses the first URL; position 1 reads P2 and uses the second URL.
                                int position = args.getInt("pager_position");
                                binding.pageText.setText("P" + (position + 1));
                                // The item must be present, because every branch below calls its
                                // getters.
                                CatDataItem albumDataItem = (CatDataItem) args.getParcelable("category_data");


                                if (previewListener != null) {
                                    // override(5, 4) asks Glide for a 5 by 4 pixel image, so the
                                    // thumbnail view shows a very low-resolution copy of the same
                                    // page.
                                    Glide.with((getActivity() != null ? getActivity() : context))
                                            .load(position == 0 ? albumDataItem.getTemplateUrl() : albumDataItem.getTemplate2Url())
                                            .placeholder(R.drawable.appiconland)
                                            .override(5, 4)
                                            .into(binding.thumbnailImage);
                                } else {
                                    // Görünümleri gizle ve tam ekran uygula
                                    binding.pageText.setVisibility(View.GONE);
                                    binding.proText.setVisibility(View.GONE);
                                    binding.thumbnailImage.setVisibility(View.GONE);

                                    // Kart layout parametrelerini ayarla
                                    ViewGroup.MarginLayoutParams cardParams = (FrameLayout.LayoutParams) binding.cardView.getLayoutParams();
                                    cardParams.setMargins(0, 0, 0, 0);
                                    binding.cardView.setLayoutParams(cardParams);
                                    binding.cardView.setRadius(0F);

                                    // Görsel layout parametrelerini ayarla
                                    ViewGroup.MarginLayoutParams imageParams = (FrameLayout.LayoutParams) binding.imageView.getLayoutParams();
                                    imageParams.setMargins(0, 0, 0, 0);
                                    binding.imageView.setLayoutParams(imageParams);

                                }

                                // The full image loads in both modes, and DiskCacheStrategy.ALL
                                // keeps both the original and the transformed result on disk.
                                Glide.with((getActivity() != null ? getActivity() : context))
                                        .load(position == 0 ? albumDataItem.getTemplateUrl() : albumDataItem.getTemplate2Url())
                                        .placeholder(R.drawable.appiconland)
                                        .listener(new RequestListener<Drawable>() {
                                            @Override
                                            public boolean onResourceReady(Drawable result, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                // Listener işlemleri
                                                if (previewListener != null) {
                                                    ((BrochureTemplatePreviewBeforeEditActivity.PreviewEditCallback) previewListener).setImageLoaded(true);
                                                }
                                                // Returning false lets Glide still place the image
                                                // into the target after this callback.
                                                return false;
                                            }

                                            @Override
                                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                if (previewListener != null) {
                                                    ((BrochureTemplatePreviewBeforeEditActivity.PreviewEditCallback) previewListener).setImageLoaded(false);
                                                }
                                                // Returning false leaves Glide's own failure
                                                // handling in place.
                                                return false;
                                            }
                                        }).fitCenter()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(binding.imageView);

                                // The badge shows only when a premiumManager exists, ad removal is
                                // not active and the premium flag is "1"; a null flag would throw
                                // here.
                                if (premiumManager != null && !premiumManager.isRemoveAd() && albumDataItem.getTemplatePremium().equals("1")) {
                                    binding.proText.setVisibility(View.VISIBLE);
                                } else {
                                    binding.proText.setVisibility(View.GONE);
                                }
                            }

                            return rootLayout;
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(oncreateRootView.getResources().getResourceName(missingId)));

    }

    @Override
    public final void onResume() {
        super.onResume();
        // The static purchase flag lets a page returning to view hide its badge without reloading;
        // this method never shows the badge.
        if (ProPreferences.removeAdPurchased) {
            binding.proText.setVisibility(View.GONE);
        }
    }

    /**
     * Ignores its argument and builds the same empty fragment as the no-argument constructor.
     */
    public BrochureEditPageFragment(int i) {
    }
}
