package app.brochure.widgets;

import android.view.View;

/**
 * Wraps a Runnable as a click listener and runs it on each click of the view it is set on.
 */
public final class ShareClickListener implements View.OnClickListener {
    public final Runnable runnable;

    public ShareClickListener(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void onClick(View view) {
        runnable.run();
    }

}
