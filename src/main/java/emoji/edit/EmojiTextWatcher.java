package emoji.edit;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;

import java.lang.ref.WeakReference;

/**
 * Text change listener that can update spans.
 */
public final class EmojiTextWatcher implements TextWatcher {

    public final EditText editText;
    public final boolean forceEnabled;
    public boolean enabled;
    public EmojiProcessCallback processCallback;

    /**
     * @param editText The {@link EditText} instance to be watched.
     */
    public EmojiTextWatcher(EditText editText) {
        this.editText = editText;
        this.forceEnabled = false;
        this.enabled = true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs only outside the layout preview, while enabled, when forceEnabled is set or
        // EmojiCompat is configured, and only when the change did not shrink the text. Deletions
        // are skipped.
        if (!editText.isInEditMode()
                && enabled
                && (forceEnabled || EmojiCompat.isConfigured())
                && before <= count /* text added*/
                && s instanceof Spannable) {
            final int loadState = EmojiCompat.get().getLoadState();
            switch (loadState) {
                // not loaded yet: process the text once loading has finished
                case 0:
                // Load states 0 and 3 defer the work. One callback instance is created lazily and
                // reused for later edits.
                case 3: {
                    final EmojiCompat emojiCompat = EmojiCompat.get();
                    if (processCallback == null) {
                        processCallback = new EmojiProcessCallback(editText);
                    }
                    emojiCompat.registerInitCallback(processCallback);
                    break;
                }
                // loaded: process the changed range right away
                case 1: {
                    // Covers only the inserted range. For example, 2 chars inserted at 5 gives
                    // 5..7.
                    EmojiCompat.get().process((Spannable) s, start, start + count /*end*/);
                    break;
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Holds the EditText weakly so a pending init callback does not keep the view alive. A
     * collected view arrives at reprocess as null.
     */
    public static final class EmojiProcessCallback extends EmojiCompat.InitCallback {

        public final WeakReference<EditText> editTextRef;

        public EmojiProcessCallback(final EditText editText) {
            editTextRef = new WeakReference<>(editText);
        }

        @Override
        public void onInitialized() {
            reprocess(editTextRef.get(), 1);
        }
    }

    /**
     * Reprocesses the whole content of the editText and restores its selection.
     *
     * @param editText {@link EditText} instance to be reprocessed.
     * @param loadState load state; only 1 (loaded) triggers processing
     */
    public static void reprocess(final EditText editText, final int loadState) {
        // Any state other than 1 is ignored.
        if (loadState != 1) {
            return;
        }
        if (editText == null || !editText.isAttachedToWindow()) {
            return;
        }

        final Editable editable = editText.getEditableText();
        // The selection is read before processing and restored afterwards. A value of -1 means
        // there is none.
        final int selectionStart = Selection.getSelectionStart(editable);
        final int selectionEnd = Selection.getSelectionEnd(editable);

        EmojiCompat emojiCompat = EmojiCompat.get();
        // Spans the whole text. A null editable gives the range 0..0.
        emojiCompat.process(editable, 0, editable == null ? 0 : editable.length());

        // With both ends valid the range is restored. With only one valid, a collapsed cursor is
        // placed there.
        if ((selectionStart >= 0) && (selectionEnd >= 0)) {
            Selection.setSelection(editable, selectionStart, selectionEnd);
        } else if (selectionStart >= 0) {
            Selection.setSelection(editable, selectionStart);
        } else if (selectionEnd >= 0) {
            Selection.setSelection(editable, selectionEnd);
        }
    }

}
