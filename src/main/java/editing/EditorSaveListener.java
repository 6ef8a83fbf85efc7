package editing;

import app.brochure.BrochureSaver;
import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;

/**
 * The editor's entry in BrochureSaver: what the background screen hands back goes to this editor.
 */
public final class EditorSaveListener implements BrochureSaver.Listener {
    public final BrochureMainActivity editor;

    public EditorSaveListener(BrochureMainActivity editor) {
        this.editor = editor;
    }
}
