/*
 * Deferred action that applies an alignment value and a justify flag to the fragment's current
 * BrochureText.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls;

import app.text.BrochureText;

public final class TextAlignRunnable implements Runnable {
    public final OptionExpandFragment fragment;
    public final int align;
    public final boolean justify;

    public TextAlignRunnable(int i, OptionExpandFragment fragment, boolean flag) {
        this.fragment = fragment;
        this.align = i;
        this.justify = flag;
    }

    public final void run() {
        OptionExpandFragment fragment = this.fragment;
        BrochureText bt = fragment.getBrochureText();
        // Alignment is set before justify; both target the object getBrochureText returns when
        // run, not at construction.
        bt.setTextAlign(this.align);
        fragment.getBrochureText().setJustify(justify);
    }
}
