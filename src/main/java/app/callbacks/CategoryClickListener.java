/*
 * One listener class serves two buttons, chosen by ACTNAME. Action 0 opens the search screen from
 * the category activity held in ACTOBJ, and any other value dismisses the dialog held in ACTOBJ.
 * Both fields are final, so an instance always performs the same action.
 */
package app.callbacks;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import welvilia.brochuretemplate.brochureteplatemaker.activity.BrochureCategoryMainActivity;
import welvilia.brochuretemplate.brochureteplatemaker.activity.search.BrochureSearchActivity;
import android.content.DialogInterface;

/**
 * ACTNAME picks the action. 0 needs a BrochureCategoryMainActivity, and any other value needs a
 * DialogInterface. A mismatched ACTOBJ throws ClassCastException.
 */
public final class CategoryClickListener implements View.OnClickListener {
    public final int ACTNAME;
    public final Object ACTOBJ;

    public CategoryClickListener(int actionName, Object actionObj) {
        this.ACTNAME = actionName;
        this.ACTOBJ = actionObj;
    }

    @Override
    public final void onClick(View view) {
        switch (ACTNAME) {
            case 0: {
                Context context;
                // A null ACTOBJ passes this cast and then fails at startActivity with a
                // NullPointerException.
                context = (BrochureCategoryMainActivity) ACTOBJ;

                Intent searchIntent = new Intent(context, BrochureSearchActivity.class);
                context.startActivity(searchIntent);
                break;
            }
            default: {

                DialogInterface da = (DialogInterface) ACTOBJ;
                da.dismiss();
                break;

            }
        }
    }

}
