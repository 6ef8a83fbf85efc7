/*
 * Builds the category screen's overflow menu and shows it as a popup anchored to the clicked view.
 * The items are inflated from R.menu.more_menu into a MenuBuilder under a context themed with
 * PopupMenu, and MenuPopupHelper shows them. Item selections go to a BrochureDocumentState created
 * for the activity.
 */
package app.callbacks;

import android.content.ContextWrapper;
import android.view.ContextThemeWrapper;
import android.view.MenuInflater;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;

import welvilia.brochuredesign.brochuredesignmaker.R;
import welvilia.brochuretemplate.brochureteplatemaker.activity.BrochureCategoryMainActivity;

public final class MoreMenuClickListener implements View.OnClickListener {
    public final BrochureCategoryMainActivity activity;

    public MoreMenuClickListener(BrochureCategoryMainActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(View view) {
        // The builder, the inflater and the helper all use this one themed context, so all three
        // get the PopupMenu style.
        final ContextWrapper yourContext = new ContextThemeWrapper(activity, R.style.PopupMenu);
        yourContext.setTheme(R.style.PopupMenu);

        MenuBuilder moreMenu = new MenuBuilder(yourContext);

        MenuInflater inflater = new MenuInflater(yourContext);
        inflater.inflate(R.menu.more_menu, moreMenu);

        MenuPopupHelper prefMenu = new MenuPopupHelper(yourContext, moreMenu, view, false, R.attr.popupMenuStyle, 0);
        // Icons are shown in the popup too.
        prefMenu.setForceShowIcon(true);

        moreMenu.setCallback(new BrochureDocumentState(activity));

        // Without an anchor view this throws an IllegalStateException.
        prefMenu.show();
    }

}
