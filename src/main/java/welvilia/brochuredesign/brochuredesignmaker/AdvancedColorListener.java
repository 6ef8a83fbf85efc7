package welvilia.brochuredesign.brochuredesignmaker;

/**
 * Color target for the advanced picker, holding the click listener that opened it.
 */
public final class AdvancedColorListener implements ColorPickerDialog.ColorTarget {
    public final AdvancedColorClickListener clickListener;

    public AdvancedColorListener(AdvancedColorClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
