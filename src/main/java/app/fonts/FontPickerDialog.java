/*
 * Shows a full-screen font picker. Before showing it, the caller must set fonts and selectedFont,
 * and may set listener. onCreateView inflates the layout and wires two confirm controls and two
 * cancel controls. onActivityCreated, which runs after it, loads the fonts and text into the
 * BrochureTextSelector and builds a tabbed pager whose pages all share that selector. Confirming
 * passes the selector's font ids to the listener and closes the dialog; cancelling only closes it.
 */
package app.fonts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import welvilia.brochuredesign.brochuredesignmaker.GoogleTabStrip.BrochureSlidingTabLayout;
import welvilia.brochuredesign.brochuredesignmaker.R;
import welvilia.brochuredesign.brochuredesignmaker.controls.widgets.BrochureTextSelector;

import fontranges.ColorSet;

public class FontPickerDialog extends DialogFragment {

    public interface FontSelectionListener {
        void applyFont(ColorSet fonts);
    }

    /**
     * Assigned from outside; it is the only way a picked font set leaves the dialog.
     */
    public FontSelectionListener listener = null;
    public ColorSet fonts;
    public String selectedFont;
    public View rootView;
    public ViewPager pager;
    public BrochureSlidingTabLayout tabLayout;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These are plain fields that onSaveInstanceState never writes. A dialog recreated by the
        // system therefore arrives here with both null and closes itself at once.
        if (fonts == null || selectedFont == null) {
            dismiss();
            return;
        }

        // Depends on rootView having been assigned by onCreateView; before that it is null.
        pager = (ViewPager) rootView.findViewById(R.id.fonts_pager);
        tabLayout = (BrochureSlidingTabLayout) rootView.findViewById(R.id.fonts_titleStrip);

        // The adapter below looks up the same id on the same root, so the pages get this very view
        // object.
        BrochureTextSelector textSelector = ((BrochureTextSelector) rootView.findViewById(R.id.textFont));


        textSelector.setFonts(fonts);
        textSelector.setSelectableText(selectedFont);


        // The child fragment manager ties the page fragments to this dialog rather than to the
        // activity. The application context is used only to read tab titles.
        final FontPagerAdapter fa = new FontPagerAdapter(getChildFragmentManager(), requireActivity()
                .getApplicationContext(), (BrochureTextSelector) rootView.findViewById(R.id.textFont));

        pager.setAdapter(fa);

        // Tabs split the strip width equally, so each of the three pages gets a third.
        tabLayout.setDistributeEvenly(true);
        tabLayout.setViewPager(pager);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate is called, so the style already holds when it runs.
        setStyle(2, R.style.FullScreenDialog);
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in rootView because onActivityCreated and the click handlers look up children
        // through it later.
        rootView = inflater.inflate(R.layout.brochure_font_dialog, container);

        BrochureTextSelector textSelector = ((BrochureTextSelector) rootView.findViewById(R.id.textFont));

        ScrollView sv = ((ScrollView) rootView
                .findViewById(R.id.textFontScroll));

        textSelector.setParentTouchInterceptor(sv);


        ((Button) rootView.findViewById(R.id.font_dialog_ok))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // With no listener the selection is dropped, but the dialog still closes.
                        if (listener != null) {
                            BrochureTextSelector textSelector = ((BrochureTextSelector) rootView
                                    .findViewById(R.id.textFont));
                            // Read at click time, so the listener gets the selector's state at
                            // that moment rather than the fonts it opened with.
                            ColorSet fonts = textSelector.getFontsIds();
                            listener.applyFont(fonts);
                        }
                        dismiss();
                    }

                });

        ((Button) rootView.findViewById(R.id.font_dialog_cancel))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }

                });

        /**
         * Set listeners for picker
         */
        ((ImageView) rootView.findViewById(R.id.font_done))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same steps as the OK button: report the font ids if a listener exists,
                        // then close.
                        if (listener != null) {
                            BrochureTextSelector textSelector = ((BrochureTextSelector) rootView
                                    .findViewById(R.id.textFont));
                            ColorSet fonts = textSelector.getFontsIds();
                            listener.applyFont(fonts);
                        }
                        dismiss();
                    }
                });

        ((ImageView) rootView.findViewById(R.id.font_cancel))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
        
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Stretches the dialog window to fill the screen both ways. Any exception thrown here
            // is caught and ignored, leaving the window at its earlier size.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } catch (Exception e) {

        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }


}
