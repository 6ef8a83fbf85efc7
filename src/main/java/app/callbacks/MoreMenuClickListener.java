package app.callbacks;

import android.content.ContextWrapper;
import android.view.MenuInflater;
import android.view.View;

import androidx.appcompat.view.menu.f_2;
import androidx.appcompat.view.menu.i_2;

import welvilia.brochuredesign.brochuredesignmaker.R;
import welvilia.brochuretemplate.brochureteplatemaker.activity.BrochureCategoryMainActivity;
import popup.PopupController;

public final class MoreMenuClickListener implements View.OnClickListener {
    public final BrochureCategoryMainActivity activity;

    public MoreMenuClickListener(BrochureCategoryMainActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(View view) {
        // The wrapper gets the PopupMenu theme, so the menu is styled without changing the
        // activity's own theme.
        final ContextWrapper yourContext = new ContextWrapper(activity);
        yourContext.setTheme(R.style.PopupMenu);

        f_2 moreMenu = new f_2(yourContext);

        MenuInflater inflater = new MenuInflater(yourContext);
        // Items come from R.menu.more_menu and are inflated with the themed context.
        inflater.inflate(R.menu.more_menu, moreMenu);

        i_2 prefMenu = new i_2(R.attr.popupMenuStyle, 0, yourContext, view, moreMenu, false);
        prefMenu.h = true;

        PopupController helper = prefMenu.j;
        // Icons are turned on only when j is set. Otherwise the menu shows without them.
        if (helper != null) helper.setShowIcon(true);

        // Item clicks go to BrochureDocumentState for this activity.
        moreMenu.e = new BrochureDocumentState(activity);

        // When b() is false, f must be set, or an IllegalStateException is thrown before d(0, 0,
        // false, false) runs.
        if (!prefMenu.b()) {
            if (prefMenu.f == null) throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
            prefMenu.d(0, 0, false, false);
        }
    }

}
