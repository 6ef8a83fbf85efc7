package app.fonts;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.f0_2;
import androidx.fragment.app.k0_2;
import androidx.fragment.app.o_2;

import welvilia.brochuredesign.brochuredesignmaker.R;
import welvilia.brochuredesign.brochuredesignmaker.controls.widgets.BrochureTextSelector;

public final class FontPagerAdapter extends k0_2 {
    public final Context context;
    public final BrochureTextSelector textSelector;


    public FontPagerAdapter(final f0_2 fm, final Context context, BrochureTextSelector textSelector) {
        super(fm);
        this.context = context;
        this.textSelector = textSelector;
    }


    @Override
    public int c() {
        // Must equal the number of cases in d. Valid positions are 0 to 2.
        return 3;
    }

    @Override
    public CharSequence d(final int position) {
        // A position outside 0 to 2 returns the literal text "null".
        String title = "null";
        switch (position) {
            case 0:
                title = context.getString(R.string.title_section1);
                break;
            case 1:
                title = context.getString(R.string.title_section3);
                break;
            case 2:
                title = context.getString(R.string.recent);
                break;
        }
        return title;
    }

    @Override
    public o_2 g(int position) {
        FontSelectFragment fragment = new FontSelectFragment();
        // The selector is passed as a field rather than in the bundle, so only the page index
        // travels in the arguments.
        fragment.textSelector= textSelector;
        Bundle args = new Bundle();
        args.putInt("section_number", position);
        fragment.X(args);
        return fragment;
    }

}
