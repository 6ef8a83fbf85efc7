/*
 * Holds the main activity for use as the project list's item listener, with an enabled flag that
 * the constructor always sets to false.
 */
package welvilia.brochuredesign.brochuredesignmaker;

public final class BrochureCallback implements ProjectListFragment.ItemListener {
    public final BrochureMainActivity activity;
    public final boolean enabled;

    public BrochureCallback(BrochureMainActivity activity) {
        this.activity = activity;
        this.enabled = false;
    }
}
