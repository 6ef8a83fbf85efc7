package app.brochure.widgets;

import android.view.View;

/** The texture's name picks a texture, like the select button beside it. */
public final class TextureNameClickListener implements View.OnClickListener {

    public final TextureSelectorView selectorView;

    public TextureNameClickListener(TextureSelectorView selectorView) {
        this.selectorView = selectorView;
    }

    @Override
    public final void onClick(View v) {
        selectorView.selectButton.performClick();
    }
}
