package app.callbacks;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;

import welvilia.brochuredesign.brochuredesignmaker.R;
import welvilia.brochuretemplate.brochureteplatemaker.activity.BrochureBGChangeActivity;
import welvilia.brochuretemplate.brochureteplatemaker.activity.search.BrochureSearchActivity;

import cat.ereza.customactivityoncrash.activity.DefaultErrorActivity;

/**
 * Click listener shared by three host activities. The action discriminator
 * selects what is done:
 *
 * <ol>
 *   <li><b>action == 0</b> — BrochureBGChangeActivity: reloads the templates
 *       via {@code activity.loadTemplates(true)}.</li>
 *   <li><b>action == 1</b> — BrochureSearchActivity: deletes every row of the
 *       activity's table and refreshes the results.</li>
 *   <li><b>any other action</b> — DefaultErrorActivity: opens the
 *       "Error details" dialog (with close and copy buttons) and sets the
 *       text size of its message.</li>
 * </ol>
 */
public final class MultiActionClickListener implements View.OnClickListener {

    /** Discriminator: 0 = BG change, 1 = search delete, otherwise error details. */
    public final int action;

    /**
     * The owning host activity. Cast at dispatch time based on
     * {@link #action}: BrochureBGChangeActivity, BrochureSearchActivity,
     * or DefaultErrorActivity respectively.
     */
    public final g.g_2 host;

    /**
     * host must match action: BrochureBGChangeActivity for 0, BrochureSearchActivity for 1,
     * DefaultErrorActivity otherwise; a mismatch fails with ClassCastException on click.
     */
    public MultiActionClickListener(g.g_2 host, int action) {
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
            default: {
                DefaultErrorActivity activity = (DefaultErrorActivity) host;
                int panelId = DefaultErrorActivity.E;
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                // The dialog fields are written straight into the builder's params, all before
                // create() builds the dialog from them.
                AlertController.AlertParams dialogParams = builder.P;
                dialogParams.d = dialogParams.mContext.getText(
                        R.string.customactivityoncrash_error_activity_error_details_title);
                dialogParams.f = b4.c_2.b(activity, activity.getIntent());
                Context context = dialogParams.mContext;
                dialogParams.g = context.getText(
                        R.string.customactivityoncrash_error_activity_error_details_close);
                dialogParams.h = null;
                c4.c_2 listener = new c4.c_2(activity);
                dialogParams.k = context.getText(
                        R.string.customactivityoncrash_error_activity_error_details_copy);
                dialogParams.l = listener;
                AlertDialog dialog = builder.create();
                // show() must come before findViewById, since an AlertDialog's views are not
                // created until then.
                dialog.show();
                // Render the message body with the dimension-specified text size.
                TextView messageText = (TextView) dialog.findViewById(android.R.id.message);
                // The message view can be absent, so the text size is changed only when it is
                // found.
                if (messageText != null) {
                    // Unit 0 is TypedValue.COMPLEX_UNIT_PX; getDimension already returns pixels,
                    // so the size is applied without scaling it a second time.
                    messageText.setTextSize(
                            0,
                            activity.getResources().getDimension(
                                    R.dimen.customactivityoncrash_error_activity_error_details_text_size));
                }
                break;
            }
        }
    }
}
