package app.fonts;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.fragment.app.n_2;
import androidx.viewpager.widget.ViewPager;

import welvilia.brochuredesign.brochuredesignmaker.GoogleTabStrip.BrochureSlidingTabLayout;
import welvilia.brochuredesign.brochuredesignmaker.R;
import welvilia.brochuredesign.brochuredesignmaker.controls.widgets.BrochureTextSelector;

import activity.tasks.FontSelectListener;
import fontranges.ColorSet;

public class FontPickerDialog extends n_2 {

    public interface FontSelectionListener {

    }

    public FontSelectionListener listener = null;
    public ColorSet fonts;
    public String selectedFont;
    public View rootView;
    public ViewPager pager;
    public BrochureSlidingTabLayout tabLayout;

    @Override
    public void A() {
        super.A();
        if (fonts == null || selectedFont == null) {
            a0(false, false);
        }

        // Depends on rootView having been assigned by F; before that it is null.
        pager = (ViewPager) rootView.findViewById(R.id.fonts_pager);
        tabLayout = (BrochureSlidingTabLayout) rootView.findViewById(R.id.fonts_titleStrip);

        BrochureTextSelector textSelector = ((BrochureTextSelector) rootView.findViewById(R.id.textFont));


        textSelector.setFonts(fonts);
        textSelector.setSelectableText(selectedFont);


        // The adapter gets the same selector shown in this dialog, so every page works on one
        // shared selection.
        final FontPagerAdapter fa = new FontPagerAdapter(i(), h()
                .getApplicationContext(), (BrochureTextSelector) rootView.findViewById(R.id.textFont));

        pager.setAdapter(fa);

        tabLayout.setDistributeEvenly(true);
        tabLayout.setViewPager(pager);

    }

    @Override
    public void E(Bundle savedInstanceState) {
        // The logged text is fixed and does not read C0 or D0, so it has to be edited by hand if
        // either value changes.
        if (Log.isLoggable("FragmentManager", 2)) {
            Log.d("FragmentManager", "Setting style and theme for DialogFragment " + this + " to 2, 2132017464");
        }
        // Both are set before super.E is called, so they already hold these values when it runs.
        C0 = 2;
        D0 = R.style.FullScreenDialog;
        super.E(savedInstanceState);
    }


    @Override
    public View F(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
                        // The listener must also implement FontSelectListener, or the cast throws
                        // ClassCastException.
                        if (listener != null) {
                            BrochureTextSelector textSelector = ((BrochureTextSelector) rootView
                                    .findViewById(R.id.textFont));
                            // Reads the selector's state at click time, so it includes changes
                            // made after the dialog opened.
                            ColorSet fonts = textSelector.getFontsIds();
                            ((FontSelectListener) listener).applyFont(fonts);
                        }
                        a0(false, false);
                    }

                });

        ((Button) rootView.findViewById(R.id.font_dialog_cancel))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        a0(false, false);
                    }

                });

        /**
         * Set listeners for picker
         */
        ((ImageView) rootView.findViewById(R.id.font_done))
                .setOnClickListener(new View.OnClickListener() {
                    // Does the same as the OK button. Keep the two handlers in step.
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            BrochureTextSelector textSelector = ((BrochureTextSelector) rootView
                                    .findViewById(R.id.textFont));
                            ColorSet fonts = textSelector.getFontsIds();
                            ((FontSelectListener) listener).applyFont(fonts);
                        }
                        a0(false, false);
                    }
                });

        ((ImageView) rootView.findViewById(R.id.font_cancel))
                .setOnClickListener(new View.OnClickListener() {
                    // Does the same as the cancel button.
                    @Override
                    public void onClick(View v) {
                        a0(false, false);
                    }
                });
        
        return rootView;
    }


    @Override
    public void H() {
        super.H();
    }

    @Override
    public void M(Bundle bundle) {
    }

    @Override
    public void N() {
        super.N();
        // Any exception is swallowed, and the window layout is then left unchanged.
        try {
            J0.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } catch (Exception e) {

        }

    }

    @Override
    public void P() {
    }


}
