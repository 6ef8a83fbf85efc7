/*
 * Turns a Runnable into a click listener, so every click on the view it is set on runs that
 * Runnable.
 */
package app.brochure.widgets;

import android.view.View;

public final class DeleteClickListener implements View.OnClickListener {
    public final Runnable runnable;

    public DeleteClickListener(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void onClick(View view) {
        runnable.run();
    }
}
