/*
 * Handles home's more menu on a BrochureCategoryMainActivity. The my creation item opens
 * BrochureMyCreationActivity and the custom size item opens BrochureCustomActivity, each started
 * from that activity.
 */
package app.callbacks;

import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

import welvilia.brochuredesign.brochuredesignmaker.R;
import welvilia.brochuretemplate.brochureteplatemaker.activity.BrochureCategoryMainActivity;
import welvilia.brochuretemplate.brochureteplatemaker.activity.BrochureCustomActivity;
import welvilia.brochuretemplate.brochureteplatemaker.activity.BrochureMyCreationActivity;

/**
 * Items of home's more menu.
 */
public final class BrochureDocumentState implements MenuBuilder.Callback {
    public final BrochureCategoryMainActivity activity;

    public BrochureDocumentState(BrochureCategoryMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        // The ids are checked in turn, my creation first. A matched item returns true at once,
        // marking it handled.
        if (item.getItemId() == R.id.menu_my_creation) {
            activity.startActivity(new Intent(activity, BrochureMyCreationActivity.class));
            return true;
        }
        if (item.getItemId() == R.id.menu_custom_size) {
            activity.startActivity(new Intent(activity, BrochureCustomActivity.class));
            return true;
        }
        // Any other item returns false, reporting it as not handled here.
        return false;
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {
    }
}
