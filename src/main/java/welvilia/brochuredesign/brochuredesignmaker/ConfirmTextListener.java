/*
 * Commits the edited text to the selected text item on the page: the page is refreshed, the
 * current text is put in history, and the new text is applied, with extra layout settings for long
 * texts, before the dialog closes.
 */
package welvilia.brochuredesign.brochuredesignmaker;

import android.view.View;

import app.text.BrochureText;

/**
 * Empty text leaves the page unchanged but still closes the dialog.
 */
public final class ConfirmTextListener implements View.OnClickListener {
    public final TextEditorDialog owner;

    public ConfirmTextListener(TextEditorDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (!owner.editText.getText().toString().isEmpty()) {
            String text = owner.editText.getText().toString();
            BrochureMainActivity activity = owner.callback.activity;
            activity.refreshBackground();
            // History is recorded before the update, so it holds the text as it was before this
            // change.
            activity.recordTextHistory(activity.pageView.getCurrentText());
            activity.pageView.getCurrentText().updateText(-1, text, false);

            BrochureText currView = activity.pageView.textMap.get(activity.pageView.selectedTextId);
            // Some adjustments for long texts
            if (text.length() >= 300) {
                currView.setTextAlign(3);
                currView.setTextSize(22.0f);
                currView.setMax((int) (BrochureMainActivity.sharedDrawing.getContentWidth() * 0.9f));
            }
            // The same text is applied again once the long-text settings are in place.
            activity.pageView.getCurrentText().updateText(-1, text, false);
        }
        owner.dismiss();
    }
}
