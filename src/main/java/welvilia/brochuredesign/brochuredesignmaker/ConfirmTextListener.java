package welvilia.brochuredesign.brochuredesignmaker;

import android.view.View;

import app.text.BrochureText;

/**
 * Empty text leaves the page unchanged but still closes the dialog. owner.callback must be a
 * TextEditorCallback.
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
            BrochureMainActivity activity = ((TextEditorCallback) owner.callback).activity;
            activity.refreshBackground();
            // Records the text being replaced, before it changes.
            activity.recordTextHistory(activity.pageView.getCurrentText());
            activity.pageView.setCurrentText(text);

            BrochureText currView = (BrochureText) activity.pageView.views.get(activity.pageView.currentIndex);
            // Some adjustments for long texts
            if (text.length() >= 300) {
                currView.setTextAlign(3);
                currView.setTextSize(22.0f);
                currView.setMax((int) (BrochureMainActivity.screenMetrics.getWidth() * 0.9f));
            }
            activity.pageView.setCurrentText(text);
        }
        owner.dismiss();
    }
}
