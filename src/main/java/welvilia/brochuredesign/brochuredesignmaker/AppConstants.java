package welvilia.brochuredesign.brochuredesignmaker;

import android.os.Environment;

/**
 * Editor constants: the export sizes offered for the longer side of the page, the default font
 * folder and the accent colour (the value of R.color.colorAccent).
 */
public final class AppConstants {
    public static final int sizeSmall = 1080;
    public static final int sizeMedium = 2048;
    public static final int sizeLarge = 3072;
    public static final int sizeExtraLarge = 4096;
    public static final int defaultSize = sizeMedium;
    public static final String DEFAULT_FONT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Brochure/fonts";
    public static final int accentColor = 0xFFFF4081;
}
