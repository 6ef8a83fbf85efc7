/*
 * Robolectric tests for BrochureUtils. The first writes a small archive into a fresh folder and
 * checks that an entry whose path climbs out of that folder fails with an IOException. The second
 * opens the custom confirm dialog twice and presses its own positive and negative views to show
 * how each one reaches the callback.
 */
package activity.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import welvilia.brochuredesign.brochuredesignmaker.R;

@RunWith(RobolectricTestRunner.class)
public class BrochureUtilsTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Builds a real zip in the temporary folder in which each entry's content is its own name, so
     * a read-back file can be compared with the entry path.
     */
    private File zip(String... names) throws IOException {
        File file = temp.newFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String name : names) {
                out.putNextEntry(new ZipEntry(name));
                out.write(name.getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return file;
    }

    @Test
    public void unzipWritesEntriesAndRefusesOneThatLeavesTheFolder() throws IOException {
        // The target folder doesn't exist yet, so the read-back shows that unzipFile creates it
        // and the Page1 subfolder.
        File target = new File(temp.getRoot(), "template");
        BrochureUtils.unzipFile(zip("Page1/data.qc"), target);
        assertEquals("Page1/data.qc", new String(Files.readAllBytes(new File(target, "Page1/data.qc").toPath()), StandardCharsets.UTF_8));

        File other = new File(temp.getRoot(), "other");
        try {
            // The path ../evil.txt resolves to the temporary root, next to other, so a written
            // file would show up there.
            BrochureUtils.unzipFile(zip("../evil.txt"), other);
            fail("an entry outside the folder was written");
        } catch (IOException expected) {
            // The check runs after the exception, so nothing may be written before the entry is
            // refused.
            assertFalse(new File(temp.getRoot(), "evil.txt").exists());
        }
    }

    @Test
    public void confirmDialogCallsConfirmOrCancel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final StringBuilder answers = new StringBuilder();
        ConfirmCallback callback = new ConfirmCallback() {
            @Override
            public void onConfirm() {
                answers.append("confirm ");
            }

            @Override
            public void onCancel() {
                answers.append("cancel ");
            }
        };
        BrochureUtils.showConfirmDialog(activity, "Title", "Message", "Yes", "No", callback);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The buttons are the layout's own views, found by id, not the AlertDialog's standard
        // buttons.
        dialog.findViewById(R.id.txt_com_positive).performClick();
        assertFalse(dialog.isShowing());

        BrochureUtils.showConfirmDialog(activity, "Title", "Message", "Yes", "No", callback);
        View negative = ShadowDialog.getLatestDialog().findViewById(R.id.txt_com_negative);
        negative.performClick();
        // The exact string shows that each click called its callback once: confirm first, then
        // cancel.
        assertEquals("confirm cancel ", answers.toString());
    }
}
