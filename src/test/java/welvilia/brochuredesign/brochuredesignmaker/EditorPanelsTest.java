/*
 * Drives the editor's layers panel, guide grid, zoom and fullscreen controls as a user would: it
 * clicks views, sends touches to layer rows and answers dialogs, then checks the activity's fields
 * and page views. Each test opens its own one-page editor through editor(), so no state carries
 * from one test to the next. press and touch both drain the main looper afterwards, so work the
 * click or gesture posted has run before the next assertion. Call row() before touching a row,
 * because the row only sets the hit rectangles it is tapped by once it has been drawn.
 */
package welvilia.brochuredesign.brochuredesignmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.brochure.widgets.BarControl;
import app.text.BrochureText;
import app.undo.UndoHistory;
import welvilia.brochuredesign.brochuredesignmaker.layers.LayerView;

/**
 * The layers panel, the guide grid, zoom and fullscreen of the editor, from its top bar buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorPanelsTest {

    /**
     * Opens the editor on a page named Page1 built from EditorBackgroundTest.PAGE, so every test
     * here starts from the same single page.
     */
    static BrochureMainActivity editor() throws Exception {
        return BrochureMainActivityTest.open(BrochureMainActivityTest.page("Page1", EditorBackgroundTest.PAGE));
    }

    /**
     * performClick runs the listener at once; the idle call then runs whatever that listener
     * posted to the main looper.
     */
    static void press(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap, or a drag by dy, on a layer row at x, y. */
    static void touch(LayerView row, float x, float y, float dy) {
        // All three events share the down time t and are spaced 50 ms apart. A tap (dy of 0) sends
        // no move at all, and the up lands at y + dy, so a drag ends where its move went.
        long t = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        if (dy != 0) {
            row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        }
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static LayerView row(BrochureMainActivity editor, int i) {
        // Casts the i-th child of layersHolder. Math.max keeps the canvas at least 1 by 1, because
        // createBitmap rejects a zero width or height on a row that has not been measured yet.
        LayerView row = (LayerView) editor.layersHolder.getChildAt(i);
        // the row lays out its thumbnail and buttons when it is first drawn
        row.draw(new Canvas(Bitmap.createBitmap(Math.max(1, row.getWidth()), Math.max(1, row.getHeight()), Bitmap.Config.ARGB_8888)));
        return row;
    }

    /** An editor with two texts and the layers panel open. */
    static BrochureMainActivity twoTextLayers() throws Exception {
        BrochureMainActivity editor = editor();
        // Action 1 with the text kind adds one text layer per call, so these two calls give the
        // two rows that the merge helpers select.
        editor.doActionFor(1, UndoHistory.EditKind.text, null);
        editor.doActionFor(1, UndoHistory.EditKind.text, null);
        press(editor.findViewById(R.id.action_layers));
        return editor;
    }

    /** Selects both layer rows and confirms their merge. */
    static void mergeBothRows(BrochureMainActivity editor) {
        // Selection mode goes on first, so the thumbnail taps that follow mark each row for the
        // merge; the loop relies on the two rows that twoTextLayers builds.
        press(editor.findViewById(R.id.layers_layout_selection));
        for (int i = 0; i < 2; i++) {
            LayerView row = row(editor, i);
            touch(row, row.thumbRect.centerX(), row.thumbRect.centerY(), 0);
        }
        press(editor.findViewById(R.id.layers_layout_merge));
        // The merge waits on a confirmation. The latest dialog is taken to be that AlertDialog and
        // its positive button is pressed.
        press(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void layersPanelSelectsHidesLocksMovesAndDeletesLayers() throws Exception {
        BrochureMainActivity editor = editor();
        editor.doActionFor(1, UndoHistory.EditKind.text, null);
        editor.doActionFor(1, UndoHistory.EditKind.text, null);
        // The texts get ids 1 and 2 in the order they were added. Both are kept so they can be
        // compared by identity with rows and page children below.
        BrochureText first = editor.pageView.textMap.get(1);
        BrochureText second = editor.pageView.textMap.get(2);
        press(editor.findViewById(R.id.action_layers));
        assertEquals(View.VISIBLE, editor.layersLayout.getVisibility());
        assertEquals(2, editor.layersHolder.getChildCount());

        // Row 0 holds the first text; row() draws it so that thumbRect and iconSlots hold real
        // positions to tap.
        LayerView row = row(editor, 0);
        assertSame(first, row.textLayer);
        RectF thumb = row.thumbRect;
        touch(row, thumb.centerX(), thumb.centerY(), 0);
        assertSame(first, editor.pageView.getCurrentText());

        // The icon slots are addressed by index: 1 toggles hidden, 2 toggles locked and, further
        // down, 0 deletes the layer.
        RectF hide = row.iconSlots[1];
        touch(row, hide.centerX(), hide.centerY(), 0);
        assertTrue(first.hidden);
        RectF lock = row.iconSlots[2];
        touch(row, lock.centerX(), lock.centerY(), 0);
        assertTrue(first.locked);

        // dragging the bottom row (the first text) to the top puts it in front
        touch(row, thumb.centerX(), thumb.centerY(), -row.getY());
        // dy is -row.getY(), so a row 120 px down the holder is dragged 120 px up to the holder's
        // top. The layer moves even though it is hidden and locked, and the front of the page is
        // its last child.
        assertSame(first, editor.pageView.getChildAt(editor.pageView.getChildCount() - 1));

        RectF delete = row.iconSlots[0];
        touch(row, delete.centerX(), delete.centerY(), 0);
        // After the delete one child is left, and the second text has moved to index 0.
        assertEquals(1, editor.pageView.getChildCount());
        assertSame(second, editor.pageView.getChildAt(0));
    }

    /**
     * Robolectric's native graphics mode makes canvas drawing produce real pixels, which the merge
     * renders the layers into.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void selectedLayersMergeIntoOneImageLayer() throws Exception {
        BrochureMainActivity editor = twoTextLayers();
        mergeBothRows(editor);
        assertEquals(1, editor.pageView.getChildCount());
        // Both texts are replaced by a single shape layer, so textMap is empty and shapeMap holds
        // one entry.
        assertEquals(0, editor.pageView.textMap.size());
        assertEquals(1, editor.pageView.shapeMap.size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aMergeOfHiddenLayersFailsAndLeavesThePageShown() throws Exception {
        BrochureMainActivity editor = twoTextLayers();
        // Each row is hidden through icon slot 1 before the merge, so neither layer has anything
        // to draw into the merged image.
        for (int i = 0; i < 2; i++) {
            LayerView row = row(editor, i);
            touch(row, row.iconSlots[1].centerX(), row.iconSlots[1].centerY(), 0);
        }
        mergeBothRows(editor);
        // nothing drawn, nothing merged: both texts stay and the page is shown again
        assertEquals(2, editor.pageView.textMap.size());
        assertEquals(View.VISIBLE, editor.pageView.getVisibility());
    }

    @Test
    public void gridShowsAddsMovesSnapsAndResets() throws Exception {
        BrochureMainActivity editor = editor();
        GuideOverlayView grid = editor.gridView;
        // The grid button shows the overlay, and grid_settings then reveals the holder of grid
        // settings.
        press(editor.findViewById(R.id.action_grid));
        assertEquals(View.VISIBLE, grid.getVisibility());
        press(editor.findViewById(R.id.grid_settings));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.grid_setting_holder).getVisibility());

        press(editor.findViewById(R.id.grid_add_h));
        assertEquals(4, grid.horizontalLines.lines.size());
        press(editor.findViewById(R.id.grid_pos));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // find walks the dialog's view tree to reach its BarControl. A bar value of 60 becomes
        // position 0.6 on the selected line, which is a fraction of the overlay's height.
        find(dialog.getWindow().getDecorView(), BarControl.class).setBarValue(60);
        press(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(0.6f, grid.selectedLine.position, 0.001f);

        // near lies 3 px below the line at 0.6 of the height: with a height of 800 the line sits
        // at 480 and near is 483.
        float near = grid.getHeight() * 0.6f + 3;
        press(editor.findViewById(R.id.grid_snap));
        // After one press snapY returns 483 unchanged, and after the second it returns 480. So the
        // button toggles snapping, and the first press turned it off.
        assertEquals(near, grid.snapY(near, 0, false), 0f);
        press(editor.findViewById(R.id.grid_snap));
        assertEquals(grid.getHeight() * 0.6f, grid.snapY(near, 0, false), 0.001f);

        // Reset asks for new line counts. Two horizontal lines are entered and the vertical field
        // is left as the dialog fills it, which here gives three vertical lines.
        press(editor.findViewById(R.id.grid_reset));
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.guide_new_h)).setText("2");
        press(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(2, grid.horizontalLines.lines.size());
        assertEquals(3, grid.verticalLines.lines.size());
    }

    /**
     * Depth-first search from view, itself included, for the first view of the given type; it
     * returns null when the tree holds none.
     */
    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void zoomButtonTurnsZoomOnAndItsResetButtonUndoesTheZoom() throws Exception {
        BrochureMainActivity editor = editor();
        press(editor.zoomButton.toggle);
        assertTrue(editor.zoomWidget.zoomEnabled);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.zoom_enable_info).getVisibility());
        // One zoom step in shows zoomView, which then acts as the reset: pressing it sets both the
        // zoom factor and the working area's scale back to exactly 1.
        editor.zoomWidget.zoomStep(true);
        assertEquals(View.VISIBLE, editor.zoomButton.zoomView.getVisibility());
        press(editor.zoomButton.zoomView);
        assertEquals(1f, editor.zoomWidget.getZoomFactor(), 0f);
        assertEquals(1f, editor.workingArea.getScaleX(), 0f);
    }

    @Test
    public void fullscreenHidesTheBarsAndItsButtonBringsThemBack() throws Exception {
        BrochureMainActivity editor = editor();
        // Fullscreen hides the top bar and tools panel and shows the exit button. Leaving
        // fullscreen brings the top bar back and leaves the zoom factor at 1.
        press(editor.findViewById(R.id.action_fullscreen));
        assertTrue(editor.fullscreen);
        assertEquals(View.GONE, editor.topBar.getVisibility());
        assertEquals(View.GONE, editor.toolsPanel.getVisibility());
        assertEquals(View.VISIBLE, editor.exitFullscreenButton.getVisibility());
        press(editor.exitFullscreenButton);
        assertFalse(editor.fullscreen);
        assertEquals(View.VISIBLE, editor.topBar.getVisibility());
        assertEquals(1f, editor.zoomWidget.getZoomFactor(), 0f);
    }
}
