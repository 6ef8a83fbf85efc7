/*
 * Shows one full image from a list of URLs passed in the arguments, picking the entry at the pager
 * position and loading it with Glide, fitted to center and cached on disk.
 */
package fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import welvilia.brochuredesign.brochuredesignmaker.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;

public class BrochurePreviewFragment extends Fragment {
    public Context context;

    public BrochurePreviewFragment() {
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        // View oluştur

        View oncreateRootView = inflater.inflate(R.layout.brochure_fragment_preview, container, false);

// i̇ç componentleri bind et
        ShapeableImageView ivTemplate = (ShapeableImageView) oncreateRootView.findViewById(R.id.iv_template_image);
        // Only the image view is required; without it the exception names its resource.
        if (ivTemplate == null) {
            String resourceName = oncreateRootView.getResources().getResourceName(R.id.iv_template_image);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        ConstraintLayout rootLayout = (ConstraintLayout) oncreateRootView;

        // Bundle'dan verileri al
        Bundle args = getArguments();
        if (args != null) {
            int position = args.getInt("pager_position");
            // The list must hold an entry at the position; position 2, for example, needs at least
            // three URLs, or get throws.
            ArrayList<String> albumDataItem = args.getStringArrayList("category_data");
            Glide.with((getActivity() != null ? getActivity() : context))
                    .load(albumDataItem.get(position))
                    .placeholder(R.drawable.appiconland)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivTemplate);
        }


        return rootLayout;
    }

    /**
     * Ignores its argument and builds the same fragment as the no-argument constructor.
     */
    public BrochurePreviewFragment(int i) {
    }
}
