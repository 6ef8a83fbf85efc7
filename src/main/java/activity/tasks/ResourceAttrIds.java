/*
 * Holds static arrays of attribute resource ids, one per group named by each field. Five of them
 * list raw numeric ids written in the source. sizeAttrs is built from R.attr constants, so it
 * follows the ids that the resource build assigns.
 */
package activity.tasks;

import welvilia.brochuredesign.brochuredesignmaker.R;

public final class ResourceAttrIds {
    public static final int[] shadowAttrs = new int[]{2130969417};

    public static final int[] seekBarAttrs = new int[]{2130969003, 2130969004, 2130969005, 2130969006, 2130969007, 2130969008, 2130969009, 2130969010, 2130969011, 2130969012, 2130969013, 2130969014, 2130969015};

    public static final int[] sliderAttrs = new int[]{2130969158};

    public static final int[] toolbarAttrs = new int[]{2130968637, 2130968639, 2130968813, 2130969412, 2130969554, 2130969557, 2130969558, 2130969582, 2130969585, 2130969694, 2130969731, 2130969838, 2130969846, 2130969899};

    // aapt v1 keeps attributes in type 0x7f01, so these cannot stay at 0x7f0403a3..a7
    public static final int[] sizeAttrs = new int[]{R.attr.ui_orientation, R.attr.ui_icon, R.attr.ui_hideLabel, R.attr.ui_darkBackground, R.attr.ui_text};

    public static final int[] borderAttrs = new int[]{2130969881};
}
