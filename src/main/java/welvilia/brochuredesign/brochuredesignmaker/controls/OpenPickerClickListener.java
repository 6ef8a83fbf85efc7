/*
 * Opens a popup of ten options and wires each one so that a tap updates the caller's shared
 * selection, icon, hint, label and text. On every click it builds a fresh PopupWindow and binds
 * the ten option views to SelectPickerOption0Listener with indices 0 to 9. It then hides the soft
 * keyboard and posts ShowPickerPopupRunnable, which shows the popup 200 ms later. Those helpers
 * read this listener's public fields rather than using them here. The fields therefore act as
 * state shared between the opener, its option listeners and whoever created it.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import welvilia.brochuredesign.brochuredesignmaker.R;

public final class OpenPickerClickListener implements View.OnClickListener {
    public final OptionExpandFragment    fragment;
    /**
     * One-element array used as a mutable slot: option listeners write the chosen index into slot
     * 0, where the creator of this listener can read it back.
     */
    public final int[]                   selectedIndex;
    public final EditText                editText;
    public final ImageView               iconView;
    /**
     * iconIds, hints and labels are all indexed by the chosen option, so each needs at least ten
     * entries to cover indices 0 to 9.
     */
    public final int[]                   iconIds;
    public final String[]                hints;
    public final TextView                label;
    public final String[]                labels;
    public final EditText                textEdit;
    public final InputMethodManager      inputManager;

    public OpenPickerClickListener(OptionExpandFragment fragment, int[] selectedIndex, EditText editText, ImageView iconView, int[] iconIds, String[] hints, TextView label, String[] labels, EditText textEdit, InputMethodManager inputManager) {
        this.fragment = fragment;
        this.selectedIndex = selectedIndex;
        this.editText = editText;
        this.iconView = iconView;
        this.iconIds = iconIds;
        this.hints = hints;
        this.label = label;
        this.labels = labels;
        this.textEdit = textEdit;
        this.inputManager = inputManager;
    }

    @Override
    public final void onClick(View v) {
        // A new window is built on every click, so each opening gets option listeners bound to
        // that window alone.
        PopupWindow window = new PopupWindow(v.getContext());
        LayoutInflater inflater = (LayoutInflater) v.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent. If any id below is absent from the layout, findViewById
        // returns null and the matching setOnClickListener throws NullPointerException.
        View view = inflater.inflate(R.layout.mylayout_text, null);
        View web = view.findViewById(R.id.img_url_web);
        View remind = view.findViewById(R.id.img_remind);
        View call = view.findViewById(R.id.img_call);
        View face = view.findViewById(R.id.img_face);
        View insta = view.findViewById(R.id.img_insta);
        View location = view.findViewById(R.id.img_loca);
        View mail = view.findViewById(R.id.img_mail);
        View twit = view.findViewById(R.id.img_twit);
        View whatsapp = view.findViewById(R.id.img_whtapp);
        View youtube = view.findViewById(R.id.img_youtb);
        // The number passed here is what the option writes into selectedIndex[0], so this order
        // must match the order of iconIds, hints and labels.
        web.setOnClickListener(new SelectPickerOption0Listener(this, window, 0));
        remind.setOnClickListener(new SelectPickerOption0Listener(this, window, 1));
        call.setOnClickListener(new SelectPickerOption0Listener(this, window, 2));
        face.setOnClickListener(new SelectPickerOption0Listener(this, window, 3));
        insta.setOnClickListener(new SelectPickerOption0Listener(this, window, 4));
        location.setOnClickListener(new SelectPickerOption0Listener(this, window, 5));
        mail.setOnClickListener(new SelectPickerOption0Listener(this, window, 6));
        twit.setOnClickListener(new SelectPickerOption0Listener(this, window, 7));
        whatsapp.setOnClickListener(new SelectPickerOption0Listener(this, window, 8));
        youtube.setOnClickListener(new SelectPickerOption0Listener(this, window, 9));
        IBinder binder = textEdit.getWindowToken();
        // Asks the input method to hide the keyboard for textEdit's window before the popup
        // appears.
        inputManager.hideSoftInputFromWindow(binder, 0);
        // A focusable popup receives input focus itself instead of the window underneath.
        window.setFocusable(true);
        window.setBackgroundDrawable(null);
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setContentView(view);
        // Handler() binds to the calling thread's looper, so the popup is shown on the UI thread
        // about 200 ms after this click returns.
        new Handler().postDelayed(new ShowPickerPopupRunnable(this, window, v), 200);
    }
}
