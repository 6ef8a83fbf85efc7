package quotes.editor.core.shapes;

import android.content.Context;
import android.view.View;

/**
 * Editor overlay of an option panel; reset takes it out of display.
 */
public final class PanelEditor extends View {

    public PanelEditor(Context context) {
        super(context);
    }

    public final void reset() {
        setVisibility(GONE);
    }
}
