/*
 * Shows a full-screen dialog for editing one piece of text. It opens with the given text in an
 * emoji-aware EditText and asks for the soft keyboard. Each button gets its own listener object
 * that receives this dialog, so they reach editText, callback and the edited flag through it. The
 * callback only carries the main activity for those listeners. The keyboard is requested twice:
 * directly in the constructor, and through the window's soft input mode once onCreate runs.
 */
package welvilia.brochuredesign.brochuredesignmaker;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import emoji.edit.EmojiTextWatcher;

public final class TextEditorDialog extends AlertDialog {
    public static class TextEditorCallback{
        public final BrochureMainActivity activity;

        public TextEditorCallback(BrochureMainActivity activity) {
            this.activity = activity;
        }
    }
    public final EditText editText;
    public final TextEditorCallback callback;
    public boolean edited = false;
    public TextEditorDialog( Context context,String text, TextEditorCallback callback) {

        super(context,  R.style.FullScreenDialog);
        this.callback = callback;
        View view = getLayoutInflater().inflate(R.layout.brochure_text_editor_dialog,null);
        setView(view);
        // On API 23 and lower the layout's content is pinned to the bottom.
        if(Build.VERSION.SDK_INT<=23){
            RelativeLayout mlinearLayout =  view.findViewById(R.id.linearLayout3);
            mlinearLayout.setGravity(Gravity.BOTTOM);
        }
        editText = view.findViewById( R.id.text_editor_dialog );
        editText.setPadding(15,15,15,15);
        // Emoji spans, once EmojiCompat is configured; until then the text passes unchanged.
        editText.addTextChangedListener(new EmojiTextWatcher(editText));
        // The text is appended after the watcher is attached, so the initial text passes through
        // it too.
        editText.append(text);
        editText.setOnFocusChangeListener(new FocusSoftInputListener(this));
        ((AppCompatImageView)view.findViewById(R.id.Edit_text_clear)).setOnClickListener(new ClearTextListener(this));
        ((TextView)view.findViewById(R.id.Edit_text_Ok)).setOnClickListener(new ConfirmTextListener(this));
        ((ImageButton)view.findViewById(R.id.Edit_text_switch)).setOnClickListener(new CaseToggleListener(this));
        ((ImageButton)view.findViewById(R.id.Edit_text_Clear)).setOnClickListener(new ClearInputListener(this));
        ((AppCompatImageView)view.findViewById(R.id.Edit_text_Cancel)).setOnClickListener(new DismissListener(this));
        editText.setFocusable(true);
        // Focus comes before showSoftInput, which targets this EditText. A failure there is
        // swallowed, and the soft input mode set in onCreate still applies.
        editText.requestFocus();
        try {
            InputMethodManager mgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.showSoftInput(this.editText,InputMethodManager.SHOW_FORCED);
        }catch(Exception ignored){}


    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // Set after super.onCreate, so the window fills the screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }


    
}
