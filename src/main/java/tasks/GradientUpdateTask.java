package tasks;

import welvilia.brochuredesign.brochuredesignmaker.controls.widgets.BrochureGradientToolPreview;
import welvilia.brochuredesign.brochuredesignmaker.controls.widgets.BrochureGradientToolSlider;

/**
 * Posted by the gradient slider after its stops change: redraws a stale preview once and tells
 * its owner.
 */
public final class GradientUpdateTask implements Runnable {
    public final BrochureGradientToolSlider slider;

    public GradientUpdateTask(BrochureGradientToolSlider slider) {
        this.slider = slider;
    }

    @Override
    public final void run() {
        BrochureGradientToolPreview preview = slider.preview;
        if (preview != null && preview.needsUpdate) {
            preview.needsUpdate = false;
            preview.invalidate();
            if (preview.updateListener != null)
                preview.updateListener.run();
        }
    }
}
