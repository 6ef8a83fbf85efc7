/*
 * Opens a ten-icon selection popup when the bound view is clicked. Each icon is bound to a
 * listener that receives this object and the popup; the listeners for indices 7 and 8 write that
 * index into the shared selected array, then update the icon, hint and label and dismiss the
 * popup. Before the popup is shown, the link input loses focus and the soft keyboard is hidden.
 * ShowSymbolPopupRunnable then displays the popup after a short delay.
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

public final class SocialPopupClickListener implements View.OnClickListener {
    public final OptionExpandFragment fragment;
    public final EditText input;
    /**
     * One-element array holding the chosen index, shared by reference with the option listeners so
     * that their writes are seen here.
     */
    public final int[] selected;
    public final ImageView iconView;
    /**
     * icons, hints and labels are looked up with selected[0], so each needs an entry for every
     * index from 0 to 9.
     */
    public final int[] icons;
    public final String[] hints;
    public final TextView label;
    public final String[] labels;
    public final InputMethodManager inputMethod;

    public SocialPopupClickListener(OptionExpandFragment fragment,
                             EditText editLink, int[] linkType,
                             ImageView linkIcon, int[] iconRes,
                             String[] hints, TextView linkHead,
                             String[] titles, InputMethodManager inputMethodManager) {
        this.fragment = fragment;
        this.input = editLink;
        this.selected = linkType;
        this.iconView = linkIcon;
        this.icons = iconRes;
        this.hints = hints;
        this.label = linkHead;
        this.labels = titles;
        this.inputMethod = inputMethodManager;
    }

    @Override
    public void onClick(View view) {
        // Removes focus from the link input before the popup opens.
        input.clearFocus();

        // A new popup is created on each click and passed to every option listener so that
        // listener can close it.
        final PopupWindow popupWindow = new PopupWindow(view.getContext());
        LayoutInflater inflater = (LayoutInflater) view.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the WRAP_CONTENT sizes set below decide its size.
        View layout = inflater.inflate(R.layout.mylayout, null);

        final View imView0, imView1, imView2, imView3, imView4, imView5, imView6, imView7, imView8, imView9;
        // Lookup order sets each icon's index, 0 here through 9 on the last view.
        imView0 = layout.findViewById(R.id.img_url_web);
        imView1 = layout.findViewById(R.id.img_remind);
        imView2 = layout.findViewById(R.id.img_call);
        imView3 = layout.findViewById(R.id.img_face);
        imView4 = layout.findViewById(R.id.img_insta);
        imView5 = layout.findViewById(R.id.img_loca);
        imView6 = layout.findViewById(R.id.img_mail);
        imView7 = layout.findViewById(R.id.img_twit);
        imView8 = layout.findViewById(R.id.img_whtapp);
        imView9 = layout.findViewById(R.id.img_youtb);

        imView0.setOnClickListener(new SelectSymbolOption0Listener(this, popupWindow));
        imView1.setOnClickListener(new SelectSymbolOption1Listener(this, popupWindow));
        imView2.setOnClickListener(new SelectSymbolOption2Listener(this, popupWindow));
        imView3.setOnClickListener(new SelectSymbolOption3Listener(this, popupWindow));
        imView4.setOnClickListener(new SelectSymbolOption4Listener(this, popupWindow));
        imView5.setOnClickListener(new SelectSymbolOption5Listener(this, popupWindow));
        imView6.setOnClickListener(new SelectSymbolOption6Listener(this, popupWindow));
        // These two listeners store 7 and 8 respectively in the shared selection.
        imView7.setOnClickListener(new SocialOptionSevenListener(this, popupWindow));
        imView8.setOnClickListener(new SocialOptionEightListener(this, popupWindow));
        imView9.setOnClickListener(new SelectOtherSymbolOptionListener(this, popupWindow));

        final IBinder windowToken = input.getWindowToken();
        // Flag 0 hides the keyboard with no extra conditions.
        inputMethod.hideSoftInputFromWindow(windowToken, 0);
        // A focusable popup takes key events, such as Back, while it is visible.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(layout);
        // Show the popup once the keyboard has had time to hide
        new Handler().postDelayed(new ShowSymbolPopupRunnable(this, popupWindow, view), 200L);
    }
}
