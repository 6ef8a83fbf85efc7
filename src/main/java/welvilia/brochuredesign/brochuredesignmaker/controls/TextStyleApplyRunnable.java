/*
 * Deferred action that sets a style flag and value on the fragment's BrochureText, then tells it
 * to apply them.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls;

import app.text.BrochureText;

public final class TextStyleApplyRunnable implements Runnable {
    public final OptionExpandFragment fragment;
    public final boolean flag;
    public final int value;

    public TextStyleApplyRunnable(int i, OptionExpandFragment fragment, boolean flag) {
        this.fragment = fragment;
        this.flag = flag;
        this.value = i;
    }

    public final void run() {
        OptionExpandFragment fragment = this.fragment;
        BrochureText bt = fragment.getBrochureText();
        // Both fields are assigned before applyStyle, so that call sees the new flag and value.
        bt.styleEnabled = this.flag;
        bt.styleValue = this.value;
        bt.applyStyle();
    }
}
