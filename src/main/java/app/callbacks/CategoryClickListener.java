package app.callbacks;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import welvilia.brochuretemplate.brochureteplatemaker.activity.BrochureCategoryMainActivity;
import welvilia.brochuretemplate.brochureteplatemaker.activity.search.BrochureSearchActivity;
import inputs.DialogDismisser;

/**
 * ACTNAME picks the action. 0 needs a BrochureCategoryMainActivity, 1 needs a q_2, and any other
 * value needs a DialogDismisser. A mismatched ACTOBJ throws ClassCastException.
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
                context = (BrochureCategoryMainActivity) ACTOBJ;

                // Opens search as a new screen on top of the category screen.
                Intent searchIntent = new Intent(context, BrochureSearchActivity.class);
                context.startActivity(searchIntent);
                break;
            }
            case 1: {
                com.google.android.material.datepicker.q_2 picker = (com.google.android.material.datepicker.q_2) ACTOBJ;
                picker.o1.setEnabled(picker.c0().p());
                picker.m1.toggle();
                // b1 is toggled between 1 and 0. Any value other than 1 becomes 1.
                picker.b1 = (picker.b1 != 1) ? 1 : 0;
                picker.g0(picker.m1);
                picker.f0();
                break;
            }
            default: {

                DialogDismisser da = (DialogDismisser) ACTOBJ;
                // The click only dismisses, and nothing else runs after that.
                da.dismiss();
                break;

            }
        }
    }

}
