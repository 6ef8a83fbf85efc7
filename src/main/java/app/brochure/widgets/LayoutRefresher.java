package app.brochure.widgets;

import android.text.Layout;

import welvilia.brochuredesign.brochuredesignmaker.controls.widgets.BrochureTextSelector;

/**
 * Posted after the spans change: puts the handles back under the ends of the selection, at the
 * bottom of their lines (the start handle follows selectionEnd, the end handle selectionStart),
 * and redraws.
 */
public final class LayoutRefresher implements Runnable {
    public final BrochureTextSelector selector;

    public LayoutRefresher(BrochureTextSelector selector) {
        this.selector = selector;
    }

    @Override
    public void run() {
        Layout layout = selector.getLayout();
        if (layout == null) {
            return;
        }
        int end = Math.min(selector.selectionEnd, selector.getText().length());
        int start = Math.min(selector.selectionStart, end);
        selector.startHandlePos.set(layout.getPrimaryHorizontal(end), layout.getLineBottom(layout.getLineForOffset(end)));
        selector.endHandlePos.set(layout.getPrimaryHorizontal(start), layout.getLineBottom(layout.getLineForOffset(start)));
        selector.invalidate();
    }
}
