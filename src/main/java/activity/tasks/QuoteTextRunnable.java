/*
 * Puts the quote from the intent's "quoteExported" extra into the page's selected text item. The
 * item is sized by the quote's length and, after layout, centered on the drawing content.
 */
package activity.tasks;

import android.content.Intent;

import app.text.BrochureText;
import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;
import welvilia.brochuredesign.brochuredesignmaker.BrochurePageView;

public final class QuoteTextRunnable implements Runnable {

    public final BrochureMainActivity activity;
    public final Intent intent;

    public QuoteTextRunnable(BrochureMainActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public final void run() {
        BrochurePageView pageView = this.activity.pageView;
        int selectedIndex = pageView.selectedTextId;
        // -1 means no text is selected.
        if (selectedIndex != -1) {
            final BrochureText text = pageView.textMap.get(selectedIndex);
            // History is recorded before the text changes, so the recorded state is the one from
            // before the quote.
            this.activity.recordTextHistory(text);

            final String textValue = this.intent.getExtras().getString("quoteExported");
            text.updateText(-1, textValue, false);

            // The default wrap width is 75% of the content width. Quotes of 300 characters or more
            // switch to another alignment value, size 22 and 90% of the content width.
            int maxWidth = (int) (BrochureMainActivity.sharedDrawing.getContentWidth() * 0.75f);
            text.setMax(maxWidth);
            text.setTextAlign(17);
            if (textValue.length() >= 300) {
                text.setTextAlign(3);
                text.setTextSize(22.0f);
                text.setMax((int)(BrochureMainActivity.sharedDrawing.getContentWidth() * 0.9f));
            }

            // Center the text on screen once it has been laid out
            text.post(new Runnable() {
                @Override
                public void run() {
                    // With content 1000 x 1600 and text 400 x 200, the text lands at x 300, y 700.
                    float x = BrochureMainActivity.sharedDrawing.getContentWidth() / 2.0f;
                    text.setX(x - (text.viewWidth / 2.0f));
                    text.setY(BrochureMainActivity.sharedDrawing.getContentHeight() / 2.0f - (text.viewHeight / 2.0f));
                }
            });
        }
    }
}
