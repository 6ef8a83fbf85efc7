package fontranges;

import typefaces.TypefaceHolder;

import java.util.ArrayList;

/**
 * The look of a text by character range: the fonts of its ranges, later ranges over earlier ones,
 * and the colour that fills it.
 */
public final class ColorSet {

    public static final class Fill {
        public final int color;

        public Fill(int color) {
            this.color = color;
        }
    }

    public final ArrayList<FontRange> ranges = new ArrayList<>();
    public Fill fill;

    public void add(FontRange range) {
        ranges.add(range);
    }

    /**
     * The font of the first range, or null when no range has a font.
     */
    public TypefaceHolder getPrimaryFont() {
        return ranges.isEmpty() ? null : ranges.get(0).font;
    }

    public Fill getFill() {
        return fill;
    }
}
