/*
 * Wraps a single UndoHelper.undo call on the held activity as a Runnable, so it can be handed to
 * anything that accepts one.
 */
package activity.tasks;

import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;
import app.undo.UndoHelper;

public final class ActivityStartupRunnable implements Runnable {
    public final BrochureMainActivity activity;

    public ActivityStartupRunnable(BrochureMainActivity activity) {
        this.activity = activity;
    }

    @Override 
    public void run() {
        UndoHelper.undo(this.activity);
    }
}
