package typefaces;

import android.graphics.Typeface;

/**
 * A loaded typeface together with the font name or path it was loaded from, which is what gets
 * saved.
 */
public final class TypefaceHolder {
    public final Typeface typeface;
    public final String path;

    public TypefaceHolder(Typeface typeface, String path) {
        this.typeface = typeface;
        this.path = path;
    }
}
