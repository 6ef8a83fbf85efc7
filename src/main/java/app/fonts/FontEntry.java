/*
 * Immutable row of the font list: kind 1 is a section header with a title, and kind 0 is a font
 * with a display label and a file or asset path. The adapter reads deletable only on headers.
 */
package app.fonts;

@SuppressWarnings("WeakerAccess")
public final class FontEntry
{
    public final int     kind;
    public final String  title;
    public final String  path;
    public final String  label;
    public final boolean deletable;

    public FontEntry(int kind, String title, String label, String path, boolean deletable)
    {
        this.kind = kind;

        this.label = label;
        this.path = path;
        this.title = title;
        this.deletable = deletable;
    }

    @Override
    public String toString()
    {
        // ArrayAdapter's default filter matches on toString, so font rows filter by label while
        // headers always return the same fixed text.
        return (kind == 1) ? ":\"" : label;
    }
}
