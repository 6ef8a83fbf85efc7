/*
 * Hosts the editor's tab bar and the pager of tab pages under it. onCreateView builds five pages
 * in a fixed order (presets, text, background, shapes, effects) and fills tabButtons in the same
 * order, so a button's index in tabButtons is the page it opens; TabPageChangeListener and onClick
 * both depend on this pairing. The pager starts hidden and becomes visible only when a tab that
 * switches pages is tapped. The background, shape and effects buttons can instead launch other
 * screens through the attached editor activity, which is held while attached and cleared on
 * detach.
 */
package brochure.tabs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;
import welvilia.brochuredesign.brochuredesignmaker.BrochurePageView;
import welvilia.brochuredesign.brochuredesignmaker.R;
import welvilia.brochuretemplate.brochureteplatemaker.activity.BrochureBGChangeActivity;

import activity.tasks.EmptyMiscAssetLoader;

import java.util.ArrayList;

public class ControlsHolderFragment extends Fragment implements View.OnClickListener {
    /**
     * Null when the host is not the editor activity, or after onDetach; the branches of onClick
     * that use it check it first.
     */
    public BrochureMainActivity activity;
    public ViewPager viewPager;
    public TabPagerAdapter pagerAdapter;
    /**
     * Page fragments kept so the page change listener can refresh them; each stays null until
     * onCreateView runs.
     */
    public EffectsTabFragment effectsTab;
    public TextTabFragment textTab;
    public ShapesTabFragment shapeTab;
    public BgTabFragment bgTab;
    public LinearLayout themeTabButton, textTabButton, shapeTabButton, bgTabButton, effectsTabButton;
    /**
     * Buttons in page order, so indexOf maps a tapped button to its pager page; for example
     * bgTabButton is at index 2, the background page.
     */
    public ArrayList<LinearLayout> tabButtons;


    public ControlsHolderFragment(){
        Color.parseColor("#ffffff");
        Color.parseColor("#000000");
    }
    /**
     * Keeps the host only if it is the editor activity or a subclass of it, so later casts need no
     * check.
     */
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        if(BrochureMainActivity.class.isAssignableFrom(activity.getClass())) {
            this.activity = (BrochureMainActivity) activity;
        } else {
            this.activity = null;
        }
    }
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int normalColor = container.getContext().getResources().getColor(R.color.assets_top_tool_svg_color);
        int selectedColor = container.getContext().getResources().getColor(R.color.colorAccent);
        // A caller must set an arguments bundle before this view is created, because
        // getArguments() is dereferenced directly.
        int initialTabIndex = getArguments().getInt("currTab", 0);
        View rootView = inflater.inflate(
                R.layout.brochure_fragment_controls_holder, container, false
        );
        // The child fragment manager keeps the tab pages inside this fragment rather than in the
        // activity.
        FragmentManager childFragmentManager = getChildFragmentManager();
        ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
        effectsTab = new EffectsTabFragment();
        shapeTab = new ShapesTabFragment();
        textTab = new TextTabFragment();
        bgTab = new BgTabFragment();
        // The order of these adds is the page order and must match the order of tabButtons below.
        fragmentList.add(new BlankTabFragment());
        fragmentList.add(textTab);
        fragmentList.add(bgTab);
        fragmentList.add(shapeTab);
        fragmentList.add(new EffectsTabFragment());
        pagerAdapter = new TabPagerAdapter(childFragmentManager);
        pagerAdapter.fragments = fragmentList;
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 5 keeps up to five pages on each side alive, so all five pages stay created
        // and their rootView fields stay set for the listener.
        viewPager.setOffscreenPageLimit(5);
        // Hidden until a tab button selects a page.
        viewPager.setVisibility(View.INVISIBLE);
        themeTabButton = (LinearLayout) rootView.findViewById(R.id.themeTabButton);
        textTabButton = (LinearLayout) rootView.findViewById(R.id.textTabButton);
        shapeTabButton = (LinearLayout) rootView.findViewById(R.id.shapeTabButton);
        bgTabButton = (LinearLayout) rootView.findViewById(R.id.bgTabButton);
        effectsTabButton = (LinearLayout) rootView.findViewById(R.id.effectsTabButton);
        TextView textFrontBackButton = (TextView) rootView.findViewById(R.id.frontback);
        // Same order as fragmentList: theme 0, text 1, background 2, shape 3, effects 4.
        tabButtons = new ArrayList<>();
        tabButtons.add(themeTabButton);
        tabButtons.add(textTabButton);
        tabButtons.add(bgTabButton);
        tabButtons.add(shapeTabButton);
        tabButtons.add(effectsTabButton);
        // All five buttons route to onClick, which tells them apart by view id.
        themeTabButton.setOnClickListener(this);
        textTabButton.setOnClickListener(this);
        bgTabButton.setOnClickListener(this);
        shapeTabButton.setOnClickListener(this);
        effectsTabButton.setOnClickListener(this);
        // The listener refreshes the shown page's controls and the button highlight on every page
        // change.
        viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
        return rootView;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Cleared so later clicks see null and skip the branches that need the activity.
        this.activity = null;
    }

    /**
     * Shows the pager on the shape page (index 3) and highlights the shape button; the page
     * listener refreshes the shape controls only if the page actually changes.
     */
    public final void selectShapeTab() {
        viewPager.setVisibility(View.VISIBLE);
        viewPager.setCurrentItem(tabButtons.indexOf(shapeTabButton));
        updateTabSelection(tabButtons.get(tabButtons.indexOf(shapeTabButton)));
    }

    /**
     * Marks only the matching button as selected and clears the other four; equals on views
     * compares identity.
     */
    public final void updateTabSelection(LinearLayout selectedTab) {
        themeTabButton.setSelected(selectedTab.equals(themeTabButton));
        textTabButton.setSelected(selectedTab.equals(textTabButton));
        shapeTabButton.setSelected(selectedTab.equals(shapeTabButton));
        bgTabButton.setSelected(selectedTab.equals(bgTabButton));
        effectsTabButton.setSelected(selectedTab.equals(effectsTabButton));
    }

    /**
     * Brings the shown tab page up to date with the current selection.
     */
    public final void refreshPanel() {
        // A fresh listener holds no state of its own, so running it on the current index gives the
        // same refresh as a real page change.
        new TabPageChangeListener(this).onPageSelected(viewPager.getCurrentItem());
    }

    /**
     * Opens the sticker picker; the empty placeholder image is added 500 ms later.
     */
    public final void openStickerTab() {
        // new Handler() with no looper argument binds to the calling thread's looper, so this must
        // run on a looper thread such as the main thread that delivers clicks.
        Handler handler = new Handler();
        handler.postDelayed(new EmptyMiscAssetLoader(this.activity), 500);

        // The picker receives the page orientation and the sticker category, and it is started
        // from the activity rather than from this fragment.
        Intent intent = new Intent(this.activity.appContext, BrochureBGChangeActivity.class);
        intent.putExtra("orientation", this.activity.orientation);
        intent.putExtra("category","sticker");
        this.activity.startActivity(intent);
    }

    @Override
    public final void onClick(final View v) {
        // The theme button shows the presets page, which lists the saved designs when shown.
        if (v.getId() == R.id.themeTabButton) {
            this.viewPager.setVisibility(View.VISIBLE);
            this.viewPager.setCurrentItem(this.tabButtons.indexOf(v));
            // setCurrentItem does not fire onPageSelected when page 0 is already shown, so the
            // refresh is forced to reload the presets on every tap.
            refreshPanel();
        } else if (v.getId() == R.id.shapeTabButton) {
            // With no shape selected the button opens the sticker picker; with a shape selected it
            // switches to the shape page instead.
            if (null != this.activity) {
                if (this.activity.pageView.getCurrentShape() == null) {
                    openStickerTab();
                } else if (this.activity.pageView.getCurrentShape() != null) {
                    ControlsHolderFragment controlsHolderFragment = this.activity.controlsHolder;
                    if (controlsHolderFragment != null) {
                        controlsHolderFragment.selectShapeTab();
                    }
                }
            }
        } else if (v.getId() == R.id.bgTabButton) {
            if (null != this.activity) {
                // The background picker receives the orientation, the category, the current
                // background width and height, and the design JSON.
                Intent intent = new Intent(this.activity.appContext,BrochureBGChangeActivity.class);
                intent.putExtra("orientation", this.activity.orientation);
                intent.putExtra("category","background");
                intent.putExtra("width", this.activity.backgroundSpec.width);
                intent.putExtra("height", this.activity.backgroundSpec.height);
                intent.putExtra("json",this.activity.designJson);
                this.activity.startActivity(intent);
            }
        } else if (v.getId() == R.id.effectsTabButton) {

            if (
                    this.activity != null
            ) {
                BrochureMainActivity context = this.activity;
                // The steps run in this order: openScreen(1) and lastOption are set first, the
                // selected text is updated next, and openScreen(103) runs last.
                context.openScreen(1);
                context.lastOption = "main_option";
                BrochurePageView pageView = context.pageView;
                int i= pageView.selectedTextId;
                // A selectedTextId of -1 means no text is selected; otherwise that id is looked up
                // in textMap and the text is given a fixed string.
                if (i!= -1) {
                    pageView.textMap.get(i).updateText(-1, "Visit Our Website",false);
                }
                context.openScreen(103);
            }

        } else {

            // Among the registered buttons only textTabButton reaches this branch; its index in
            // the list picks the page, and the same button is highlighted.
            this.viewPager.setVisibility(View.VISIBLE);
            this.viewPager.setCurrentItem(this.tabButtons.indexOf(v));
            this.updateTabSelection(tabButtons.get(tabButtons.indexOf(v)));
        }
    }
}
