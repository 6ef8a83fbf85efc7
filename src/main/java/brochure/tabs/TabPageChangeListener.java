/*
 * Keeps the tab bar and each tab page in step with the page the pager shows. onPageSelected
 * highlights the button at the same index and then refreshes only the page just shown: the shape
 * controls from the selected shape, the text controls from the text selection, the background crop
 * option from the background type, or a reload of saved designs for the presets page.
 * ControlsHolderFragment installs one instance on its pager and also builds a temporary one to
 * force a refresh.
 */
package brochure.tabs;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;
import welvilia.brochuredesign.brochuredesignmaker.R;
import welvilia.brochuredesign.brochuredesignmaker.BrochurePageView;
import welvilia.brochuredesign.brochuredesignmaker.controls.widgets.BrochureOptionUi;

import activity.tasks.PresetListTask;
import async.AsyncRunner;
import shapes.ShapeComponent;

public final class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    /**
     * Supplies the pager, buttons, tab fragments and activity; the listener keeps no state of its
     * own, so every instance behaves the same.
     */
    public final ControlsHolderFragment controls;

    public TabPageChangeListener(ControlsHolderFragment controls) {
        this.controls = controls;
    }

    @Override
    public final void onPageScrollStateChanged(int position) {

    }

    @Override
    public final void onPageSelected(int position) {
        ControlsHolderFragment controls = this.controls;
        // position must be a valid index in tabButtons, which holds one button for each page.
        controls.updateTabSelection(controls.tabButtons.get(position));
        // The shape controls follow the selection; with no shape selected (-1) they show the
        // add row.
        if (position == controls.tabButtons.indexOf(controls.shapeTabButton)) {
            // shapeTab is set in the holder's onCreateView, and the shape tab's own controls stay
            // untouched until its view exists.
            if (controls.shapeTab != null) {
                BrochureMainActivity activity = controls.activity;
                ShapeComponent currentShape = null;
                if (activity != null) {
                    BrochurePageView pageView = activity.pageView;
                    // -1 means no shape is selected. Any other value is a key of shapeMap.
                    if (pageView.selectedShapeId != -1) {
                        // A null result is treated like no shape and reports type -1.
                        currentShape = pageView.shapeMap.get(pageView.selectedShapeId);
                    }
                }
                // Example: a selectedShapeId of 4 whose shape has type 5 sends (5, true), which
                // shows the selected panel with edit shape.
                if (activity != null && activity.pageView != null) {
                    controls.shapeTab.updateShapeControls(
                            currentShape != null ? currentShape.getShapeType() : -1,
                            activity.pageView.selectedShapeId != -1
                    );
                }
            }
        } else if (position == controls.tabButtons.indexOf(controls.textTabButton)) {
            if (controls.textTab != null) {
                BrochureMainActivity activity = controls.activity;
                // Only whether a text is selected is passed, since the text tab switches panels on
                // nothing else.
                if ((activity != null ? activity.pageView : null) != null) {
                    controls.textTab.updateTextControls(
                            activity.pageView.selectedTextId != -1
                    );
                }
            }
        } else if (position == controls.tabButtons.indexOf(controls.bgTabButton)) {
            if (controls.bgTab != null && null != controls.activity) {
                // The crop option can be clicked only when the background spec type is 4, and this
                // is checked again each time the page is shown.
                boolean enabled = controls.activity.backgroundSpec.type == 4;
                View rootView = controls.bgTab.rootView;
                // rootView stays null until the background page's view is created, and
                // findViewById can return null, so both are checked.
                if (rootView != null) {
                    BrochureOptionUi cropOption = (BrochureOptionUi) rootView.findViewById(
                            R.id.ui_bg_crop
                    );
                    if (cropOption != null) {
                        cropOption.setClickEnabled(enabled);
                    }
                }
            }
        } else if (position == controls.tabButtons.indexOf(controls.themeTabButton)) {
            // The saved designs are listed again each time the theme page is shown.
            if (controls.activity != null && controls.viewPager.getVisibility() == View.VISIBLE) {
                // presetsPanel is created in the presets page's onCreateView, so this branch
                // relies on that page's view existing; the empty frame and spinner are shown
                // before the list task starts.
                controls.activity.presetsPanel.emptyFrame.setVisibility(View.VISIBLE);
                controls.activity.presetsPanel.loadingProgress.setVisibility(View.VISIBLE);
                AsyncRunner.runInBackground(new PresetListTask(controls.activity));
            }
        }
    }

    @Override
    public final void onPageScrolled(
            final int position, final float positionOffset, final int positionOffsetPixels
    ) {
    }
}
