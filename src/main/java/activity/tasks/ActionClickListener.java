/*
 * Handles a click for one of two screens, picked by the int passed in with the activity. Mode 0
 * treats the activity as a BrochureQuotesBrowser and asks it to reload quotes. Any other mode
 * treats it as a BrochureMyCreationActivity and switches its list into multi-select: the selection
 * bar and actions appear, the toolbar gets a close icon and the adapter starts showing checkboxes.
 * The mode must match the activity's real class, or the cast throws ClassCastException.
 */
package activity.tasks;

import android.view.View;

import welvilia.brochuredesign.brochuredesignmaker.BrochureQuotesBrowser;
import welvilia.brochuredesign.brochuredesignmaker.R;
import welvilia.brochuretemplate.brochureteplatemaker.activity.BrochureMyCreationActivity;
import androidx.appcompat.app.AppCompatActivity;
import retrofit2.Retrofit;

public final class ActionClickListener
        implements View.OnClickListener {
    
    public final AppCompatActivity target;
    
    public final int mode;
    
    public ActionClickListener(AppCompatActivity target, int mode) {
        this.mode = mode;
        this.target = target;
    }
    
    @Override
    public final void onClick(View v) {
        // Any value other than 0 takes the selection-mode branch.
        switch (mode) {
            case 0:
                BrochureQuotesBrowser browser = (BrochureQuotesBrowser) target;
                Retrofit lastState = BrochureQuotesBrowser.retrofit;
                browser.loadQuotes(true);
                break;
            default:
                final BrochureMyCreationActivity activity = (BrochureMyCreationActivity) target;
                // The check on the bar's visibility keeps a second click from resetting the
                // "(0)Selected" count and redrawing the list while selection is already on.
                if (activity.binding.selectionBar.getVisibility() == View.GONE) {
                    activity.binding.selectModeButton.setVisibility(View.GONE);
                    activity.binding.selectionBar.setVisibility(View.VISIBLE);
                    activity.binding.selectionActions.setVisibility(View.VISIBLE);
                    activity.getSupportActionBar().setHomeAsUpIndicator(activity.getResources().getDrawable(R.drawable.ic_tool_close));
                    activity.binding.selectedCountText.setText("(0)Selected");
                    // With no adapter yet, the bars still switch but there are no rows to mark.
                    if (activity.adapter != null) {
                        activity.adapter.selectionMode = true;
                        activity.adapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }
}
