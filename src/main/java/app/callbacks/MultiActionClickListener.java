package app.callbacks;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import welvilia.brochuretemplate.brochureteplatemaker.activity.BrochureBGChangeActivity;
import welvilia.brochuretemplate.brochureteplatemaker.activity.search.BrochureSearchActivity;

/**
 * Click listener shared by two host activities. The action discriminator
 * selects what is done:
 *
 * <ol>
 *   <li><b>action == 0</b> — BrochureBGChangeActivity: reloads the templates
 *       via {@code activity.loadTemplates(true)}.</li>
 *   <li><b>action == 1</b> — BrochureSearchActivity: deletes every row of the
 *       activity's table and refreshes the results.</li>
 * </ol>
 */
public final class MultiActionClickListener implements View.OnClickListener {

    /** Discriminator: 0 = BG change, 1 = search delete. */
    public final int action;

    /**
     * The owning host activity. Cast at dispatch time based on
     * {@link #action}: BrochureBGChangeActivity or BrochureSearchActivity.
     */
    public final AppCompatActivity host;

    /**
     * host must match action: BrochureBGChangeActivity for 0, BrochureSearchActivity for 1; a
     * mismatch fails with ClassCastException on click.
     */
    public MultiActionClickListener(AppCompatActivity host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                BrochureBGChangeActivity activity = (BrochureBGChangeActivity) host;
                int pagePointer = BrochureBGChangeActivity.START_INDEX;
                activity.loadTemplates(true);
                break;
            }
            case 1: {
                BrochureSearchActivity activity = (BrochureSearchActivity) host;
                // Delete every row of the table, then refresh the results.
                activity.database.delete(activity.tableName, null, null);
                // Runs after the delete, so the refresh happens against the emptied table.
                activity.refreshResults();
                break;
            }
        }
    }
}
