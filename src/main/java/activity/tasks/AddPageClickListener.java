package activity.tasks;

import android.content.Intent;
import android.view.View;

import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;

/**
 * The page strip's add button: opens the page overview, where pages are added, removed and
 * reordered, with the page shown selected. The overview (BrochureAddPagesActivity) is not in this
 * build, so it is started by name and only when the app declares it.
 */
public final class AddPageClickListener implements View.OnClickListener {
    public static final String PAGES_SCREEN = "welvilia.brochuretemplate.brochureteplatemaker.activity.BrochureAddPagesActivity";
    public final BrochureMainActivity activity;

    public AddPageClickListener(BrochureMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent().setClassName(activity, PAGES_SCREEN);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            intent.putExtra("selected_position", activity.currentPageIndex);
            activity.startActivity(intent);
        }
    }
}
