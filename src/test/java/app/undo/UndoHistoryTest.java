/*
 * Checks UndoHistory grouping. After beginGroup, the newest grouped entry carries histKeepGoing
 * true, while the earlier grouped entry and the ungrouped one don't. Each entry records its ref as
 * histRef, and currentKey changes as actions are added. Once every entry is removed, the
 * listener's last call reports false.
 */
package app.undo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UndoHistoryTest {

    @Test
    public void groupIsMarkedToUndoTogetherAndListenerFollowsContent() {
        final List<Boolean> states = new ArrayList<>();
        UndoHistory history = new UndoHistory(new UndoHistory.Listener() {
            @Override
            public void setUndoEnabled(Boolean enabled) {
                states.add(enabled);
            }
        });
        history.addAction(new Bundle(), ActionKeys.bg_action, "");
        // The key is taken before the group so the later assertNotEquals can show it moved.
        String saved = history.currentKey;
        history.beginGroup();
        history.addAction(new Bundle(), ActionKeys.text_action, "t1");
        history.addAction(new Bundle(), ActionKeys.shape_action, "s1");
        // The group is ended by writing the field directly rather than through a method.
        history.grouping = false;

        assertEquals("s1", history.current().getString("histRef"));
        assertTrue(history.current().getBoolean("histKeepGoing"));
        assertFalse(history.entries.get(1).getBoolean("histKeepGoing"));
        assertFalse(history.entries.get(0).getBoolean("histKeepGoing"));
        assertNotEquals(saved, history.currentKey);

        // Three removals take out the three entries, emptying the history.
        history.removeCurrent();
        history.removeCurrent();
        history.removeCurrent();
        assertFalse(history.hasContent());
        assertEquals(Boolean.FALSE, states.get(states.size() - 1));
    }
}
