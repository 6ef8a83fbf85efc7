/*
 * Opens a popup of ten selectable icons when the bound view is clicked. Each icon gets an
 * OptionZero to OptionNine listener that reads this object's public fields: it writes its index
 * into the shared selected array, then updates the icon, hint and label and closes the popup.
 * Before the popup appears, the input loses focus and the soft keyboard is hidden. The show is
 * deferred through PopupDelayedShowRunnable, which anchors the popup to the clicked view.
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

public final class ImagePopupClickListener implements View.OnClickListener {
    public final OptionExpandFragment fragment;
    public final EditText input;
    /**
     * One-element holder for the current option index, shared by reference, so a write by an
     * option listener is seen by every holder of the same array.
     */
    public final int[] selected;
    public final ImageView iconView;
    /**
     * icons, hints and labels are all indexed by selected[0], so each needs at least ten entries
     * for indices 0 to 9.
     */
    public final int[] icons;
    public final String[] hints;
    public final TextView label;
    public final String[] labels;
    public final InputMethodManager inputMethod;

    public ImagePopupClickListener(OptionExpandFragment fragment,
                                   EditText input, int[] selected,
                                   ImageView iconView, int[] icons,
                                   String[] hints, TextView label,
                                   String[] labels, InputMethodManager inputMethodManager) {
        this.fragment = fragment;
        this.input = input;
        this.selected = selected;
        this.iconView = iconView;
        this.icons = icons;
        this.hints = hints;
        this.label = label;
        this.labels = labels;
        this.inputMethod = inputMethodManager;
    }

    @Override
    public void onClick(View view) {
        // Drops focus from the input before the popup takes over.
        input.clearFocus();

        // A new popup is built on every click and handed to each option listener so that listener
        // can dismiss it.
        final PopupWindow popupWindow = new PopupWindow(view.getContext());
        LayoutInflater inflater = (LayoutInflater) view.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so no parent layout params apply; the size comes from the
        // WRAP_CONTENT settings below.
        View layout = inflater.inflate(R.layout.mylayout, null);

        final View imView0, imView1, imView2, imView3, imView4, imView5, imView6, imView7, imView8, imView9;
        // The order of these lookups fixes the index each icon selects, from 0 for this view to 9
        // for the last.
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

        imView0.setOnClickListener(new OptionZeroSelectListener(this, popupWindow));
        imView1.setOnClickListener(new OptionOneSelectListener(this, popupWindow));
        imView2.setOnClickListener(new OptionTwoSelectListener(this, popupWindow));
        imView3.setOnClickListener(new OptionThreeSelectListener(this, popupWindow));
        imView4.setOnClickListener(new OptionFourSelectListener(this, popupWindow));
        imView5.setOnClickListener(new OptionFiveSelectListener(this, popupWindow));
        imView6.setOnClickListener(new OptionSixSelectListener(this, popupWindow));
        imView7.setOnClickListener(new OptionSevenSelectListener(this, popupWindow));
        imView8.setOnClickListener(new OptionEightSelectListener(this, popupWindow));
        imView9.setOnClickListener(new OptionNineSelectListener(this, popupWindow));

        final IBinder windowToken =input.getWindowToken();
        // Flag 0 requests hiding with no extra conditions.
        inputMethod.hideSoftInputFromWindow(windowToken, 0);
        // A focusable popup receives key events, such as Back, while it is shown.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(layout);
        // Show the popup once the keyboard has had time to hide
        new Handler().postDelayed(new PopupDelayedShowRunnable(this, popupWindow, view), 200L);
    }
}
