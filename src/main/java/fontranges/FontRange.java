package fontranges;

import typefaces.TypefaceHolder;

/**
 * A character range of a text, start inclusive and end exclusive, drawn in one font.
 */
public final class FontRange {

    public static final class Bounds {
        public final int start;
        public final int end;

        public Bounds(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }

    public final Bounds bounds;
    public final TypefaceHolder font;

    public FontRange(int start, int end, TypefaceHolder font) {
        this.bounds = new Bounds(start, end);
        this.font = font;
    }
}
