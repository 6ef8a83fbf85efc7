/*
 * Runnable that applies two values, captured at construction, to two bars when run, so the pair of
 * updates can be handed to anything that runs Runnables.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls;

import app.brochure.widgets.BarControl;

/**
 * Sets the values of two bars when run
 */

public final class SetTwoBarValuesRunnable implements Runnable {

    public final BarControl bar1;
    public final int value1;
    public final BarControl bar2;
    public final int value2;

    public SetTwoBarValuesRunnable(BarControl bar1, int value1, BarControl bar2, int value2) {
        this.bar1 = bar1;
        this.value1 = value1;
        this.bar2 = bar2;
        this.value2 = value2;
    }

    @Override
    public final void run() {
        // bar1 gets value1 before bar2 gets value2; running the task again reapplies the same
        // values.
        this.bar1.setBarValue(value1);
        this.bar2.setBarValue(value2);
    }
}
