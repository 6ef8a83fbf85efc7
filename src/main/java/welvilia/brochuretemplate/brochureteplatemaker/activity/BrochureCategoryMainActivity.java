/*
 * Builds the home screen: it wires the search, pro, more and retry buttons, keeps the tab strip
 * and the pager in step, and requests template categories from the server one page at a time.
 * loadTemplates sends the request for currentPage with MainCategoryTemplatesCallback, which
 * receives the reply; a call with clear also shows the shimmer and hides the empty view. Back may
 * be taken over by a rating prompt built when the screen is created.
 */
package welvilia.brochuretemplate.brochureteplatemaker.activity;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import app.brochure.ApiClientProvider;
import app.brochure.RatingDialogFactory;
import app.brochure.adapter.TemplateCategoryPagerAdapter;
import app.callbacks.CategoryClickListener;
import app.callbacks.GoProClickListener;
import app.callbacks.MoreMenuClickListener;
import app.callbacks.ReloadClickListener;
import app.callbacks.ScrollPaginationListener;
import app.rater.RateDialog;
import app.ui.binding.CategoryMainBinding;
import welvilia.brochuredesign.brochuredesignmaker.R;
import welvilia.brochuretemplate.brochureteplatemaker.model.AlldataItem;
import welvilia.brochuretemplate.brochureteplatemaker.model.BrochureMainCategoryTemplateModel;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

/**
 * Home: the template categories as tabs, loaded a page at a time from the template server, each
 * with its grid of templates.
 */
public class BrochureCategoryMainActivity extends AppCompatActivity {
    public CategoryMainBinding binding;
    public Context context;
    public BrochureCategoryMainActivity host;
    public CategoryMainActivityHost callback;
    public ArrayList<AlldataItem> allItems = new ArrayList<>();
    public ArrayList<String> titles = new ArrayList<>();
    public BrochureMainCategoryTemplateModel templateModel;
    public TemplateCategoryPagerAdapter pagerAdapter;
    public int selectedIndex;
    public int currentPage = 1;
    public int lastScrollX;
    public RateDialog rateDialog;

    public interface TemplateCategoryCallback {
    }

    public static final class CategoryMainActivityHost implements TemplateCategoryCallback {
        public final BrochureCategoryMainActivity activity;

        public CategoryMainActivityHost(BrochureCategoryMainActivity activity) {
            this.activity = activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = CategoryMainBinding.inflate(getLayoutInflater());
        setContentView(binding.root);
        context = this;
        host = this;
        callback = new CategoryMainActivityHost(this);
        // Created once here so that onBackPressed can ask it whether to show.
        rateDialog = RatingDialogFactory.createRatingDialog(this);

        binding.retryButton.setOnClickListener(new ReloadClickListener(this));
        findViewById(R.id.btn_search).setOnClickListener(new CategoryClickListener(0, this));
        findViewById(R.id.btn_pro).setOnClickListener(new GoProClickListener(this));
        findViewById(R.id.btn_more).setOnClickListener(new MoreMenuClickListener(this));
        // Tab taps move the pager and swipes select the matching tab.
        linkTabs(binding.tabLayout, binding.viewPager);
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Tracks the page on screen; this is a second page callback, beside the one
                // linkTabs registers.
                selectedIndex = position;
            }
        });
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        // The screen size is read once here and handed to the scroll listener.
        binding.templateScroll.getViewTreeObserver().addOnScrollChangedListener(new ScrollPaginationListener(this, screenSize));
        loadTemplates(true);
    }

    /** Keeps a tab strip and its pager on the same page, whichever of them the user moves. */
    public static void linkTabs(final TabLayout tabLayout, final ViewPager2 viewPager) {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A tab selected in code also lands here, so pager and tab stay matched either
                // way.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                TabLayout.Tab tab = tabLayout.getTabAt(position);
                // The isSelected check stops a loop: selecting the tab would fire onTabSelected,
                // which would move the pager again.
                if (tab != null && !tab.isSelected()) {
                    tab.select();
                }
            }
        });
    }

    /**
     * Leaving home asks for a rating when the rate dialog's rules allow it.
     */
    @Override
    public void onBackPressed() {
        // show returns true when the prompt took over, and then the activity stays open; false
        // falls through to the normal back.
        if (!rateDialog.show(this, true)) {
            super.onBackPressed();
        }
    }

    /**
     * Asks the server for the current page of categories; a reload starts over with the shimmer.
     */
    public final void loadTemplates(boolean clear) {
        // A clear call leaves currentPage as it is and only resets the loading views.
        if (clear) {
            binding.noDataLayout.setVisibility(View.GONE);
            binding.shimmerLayout.setAlpha(1f);
            binding.shimmerLayout.setVisibility(View.VISIBLE);
            binding.shimmerLayout.startShimmer();
        }
        // The call is queued and returns at once; the reply goes to the callback together with the
        // clear flag.
        ApiClientProvider.getInstance().getApi().getTemplates(currentPage).enqueue(new MainCategoryTemplatesCallback(this, clear));
    }
}
