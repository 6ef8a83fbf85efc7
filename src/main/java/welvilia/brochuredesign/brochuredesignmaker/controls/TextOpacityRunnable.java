/*
 * Deferred action that pushes an opacity value and a shadow-include flag to the fragment's
 * BrochureText.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls;

import app.text.BrochureText;

public final class TextOpacityRunnable implements Runnable {
    public final OptionExpandFragment fragment;
    public final int opacity;
    public final boolean shadowInclude;

    public TextOpacityRunnable(int opacity, OptionExpandFragment fragment, boolean shadowInclude) {
        this.fragment = fragment;
        this.opacity = opacity;
        this.shadowInclude = shadowInclude;
    }

    public final void run() {
        OptionExpandFragment fragment = this.fragment;
        BrochureText bt = fragment.getBrochureText();
        // Looked up at run time, so the change lands on whichever text the fragment holds then;
        // opacity is set first, then the flag.
        bt.setTextOpacity(this.opacity);
        fragment.getBrochureText().setTextOpacityShadowInclude(shadowInclude);
    }
}
