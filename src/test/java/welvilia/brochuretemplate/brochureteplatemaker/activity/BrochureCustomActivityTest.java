/*
 * Covers the custom size screen. It is reached from the home screen's more menu, and a preset plus
 * a proportion choice opens a blank page of a computed size. The editor's background size option
 * resizes a page and keeps its ratio. Screens are chained by taking each started intent and
 * building the next activity from it. idle advances the main looper by one second so that delayed
 * posts run too, and findList searches a view tree depth first for the first ListView.
 */
package welvilia.brochuretemplate.brochureteplatemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import activity.tasks.ProportionDialog;
import app.brochure.ApiClientProvider;
import app.undo.UndoHistory;
import templateserver.TemplateServer;
import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;
import welvilia.brochuredesign.brochuredesignmaker.R;
import welvilia.brochuredesign.brochuredesignmaker.controls.widgets.BrochureOptionUi;

@RunWith(RobolectricTestRunner.class)
public class BrochureCustomActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static void idle() {
        // idleFor runs the tasks scheduled up to one second ahead, not only those due now, which
        // lets short delays in the screens complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void homeMoreMenuOpensTheCustomScreen() throws Exception {
        TemplateServer server = TemplateServer.start();
        // The home screen loads from the server, so the server is started here and stopped in
        // finally even when an assert fails; clearing the client instance makes it pick up the new
        // URL.
        try {
            System.setProperty("brochure.api.url", server.apiUrl());
            ApiClientProvider.instance = null;
            BrochureCategoryMainActivity home = Robolectric.buildActivity(BrochureCategoryMainActivity.class).setup().get();
            home.findViewById(R.id.btn_more).performClick();
            idle();
            // the popup's list is the last window shown
            Object windows = ReflectionHelpers.callStaticMethod(Class.forName("android.view.WindowManagerGlobal"), "getInstance");
            List<View> roots = ReflectionHelpers.getField(windows, "mViews");
            ListView items = findList(roots.get(roots.size() - 1));
            // Clicking item position 1 picks the second menu entry, which starts the custom
            // screen.
            items.performItemClick(null, 1, 1);
            assertEquals(BrochureCustomActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.stop();
        }
    }

    private static ListView findList(View v) {
        // Depth first: the first ListView found in child order wins, and null means the tree has
        // none.
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    @Test
    public void presetAndSmallSizeOpenABlankPageOfThatSize() {
        BrochureCustomActivity custom = Robolectric.buildActivity(BrochureCustomActivity.class).setup().get();
        idle();
        // Next stays disabled until a preset is chosen.
        assertFalse(custom.nextButton.isEnabled());
        // A4 portrait, 210:297: the dialog opens at 1448x2048, small puts 1080 on the height
        custom.list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(custom.nextButton.isEnabled());
        custom.nextButton.performClick();
        // Next stays disabled while the proportion dialog is open and is enabled again after
        // apply.
        assertFalse(custom.nextButton.isEnabled());
        ProportionDialog dialog = (ProportionDialog) ShadowDialog.getLatestDialog();
        assertEquals("1448", dialog.inputField.getText().toString());
        dialog.controlView.findViewById(R.id.proportion_small).performClick();
        dialog.applyButton.performClick();
        idle();
        assertTrue(custom.nextButton.isEnabled());

        Intent started = shadowOf(custom).getNextStartedActivity();
        BrochureMainActivity editor = Robolectric.buildActivity(BrochureMainActivity.class, started).setup().get();
        idle();
        // 1080 scaled by the 210:297 ratio is 763.6, and the page width is 763, so the fraction is
        // dropped rather than rounded.
        assertEquals(763, editor.backgroundSpec.width);
        assertEquals(1080, editor.backgroundSpec.height);
    }

    @Test
    public void editorSizeOptionResizesThePageAndKeepsItsRatio() {
        BrochureCustomActivity custom = Robolectric.buildActivity(BrochureCustomActivity.class).setup().get();
        // Starts the editor directly on a blank 600x800 page, without the preset list.
        custom.openBlankDesign(600, 800);
        BrochureMainActivity editor = Robolectric.buildActivity(BrochureMainActivity.class, shadowOf(custom).getNextStartedActivity()).setup().get();
        idle();
        editor.controlsHolder.bgTabButton.performClick();
        ViewGroup options = editor.controlsHolder.bgTab.rootView.findViewById(R.id.bg_controls);
        for (int i = 0; i < options.getChildCount(); i++) {
            // The option whose orientation field is 65 is clicked; the same value is passed to
            // doActionFor below to reach the same dialog.
            if (((BrochureOptionUi) options.getChildAt(i)).orientation == 65) {
                ((BrochureOptionUi) options.getChildAt(i)).container.performClick();
            }
        }
        ProportionDialog dialog = (ProportionDialog) ShadowDialog.getLatestDialog();
        // A 600x800 page is 3:4, so the dialog offers 1536 against 2048; small sets the height to
        // 1080 and the width to 1080 × 3/4 = 810.
        assertEquals("1536", dialog.inputField.getText().toString());
        dialog.controlView.findViewById(R.id.proportion_small).performClick();
        dialog.applyButton.performClick();
        assertEquals(810, editor.backgroundSpec.width);
        assertEquals(1080, editor.backgroundSpec.height);

        // opened again, it offers the page's ratio
        editor.doActionFor(65, UndoHistory.EditKind.bg, null);
        dialog = (ProportionDialog) ShadowDialog.getLatestDialog();
        assertEquals("1536", dialog.inputField.getText().toString());
        assertEquals("2048", dialog.resultField.getText().toString());
    }
}
