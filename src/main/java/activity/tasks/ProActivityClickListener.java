/*
 * Opens the pro screen, BrochureProActivity, on every click, whichever view fired and whatever the
 * user's current pro state is.
 */
package activity.tasks;

import android.content.Intent;
import android.view.View;

import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;
import welvilia.brochuretemplate.brochureteplatemaker.activity.subscrip.BrochureProActivity;

public final class ProActivityClickListener implements View.OnClickListener {
    public final BrochureMainActivity activity;

    public ProActivityClickListener(BrochureMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.startActivity(new Intent(this.activity, BrochureProActivity.class));
    }
}
