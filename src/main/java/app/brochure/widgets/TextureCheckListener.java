/*
 * Forwards the maintain-ratio toggle's checked state to the texture listener, and ignores changes
 * while no listener is set.
 */
package app.brochure.widgets;

import android.widget.CompoundButton;

public final class TextureCheckListener implements CompoundButton.OnCheckedChangeListener{


    public final TextureSelectorView.TextureSelectorListener listener;

    public TextureCheckListener(TextureSelectorView.TextureSelectorListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onCheckedChanged(CompoundButton btn, boolean b) {
        if (listener != null)
            listener.onMaintainRatioChanged(b);
    }
}
