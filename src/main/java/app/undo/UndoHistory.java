package app.undo;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * The editor's undo history: one Bundle per change, newest last. UndoHelper reads it back.
 */
public final class UndoHistory {
    public final ArrayList<Bundle> entries = new ArrayList<>();
    public final Listener listener;
    // entries recorded after beginGroup() are undone together
    public boolean grouping = false;
    public int groupSize = 0;
    // changes with every edit; autosave compares it with the key of the last save
    public String currentKey = null;
    public String savedKey = null;
    public int changeCount = 0;

    public UndoHistory(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void setUndoEnabled(Boolean enabled);
    }

    public enum EditKind {
        unspecified,
        bg,
        text,
        shape,
        multiple
    }

    public void beginGroup() {
        grouping = true;
        groupSize = 0;
    }

    /**
     * Within a group every entry but the first is marked to keep going, so one undo reverts the
     * whole group.
     */
    public void addAction(Bundle data, ActionKeys type, String ref) {
        Bundle entry = new Bundle();
        entry.putSerializable("histType", type);
        entry.putString("histRef", ref);
        entry.putBundle("histData", data);
        entry.putBoolean("histKeepGoing", grouping && groupSize++ > 0);
        entries.add(entry);
        notifyChanged();
    }

    public void recordAdded(String ref, EditKind kind) {
        addAction(null, kind == EditKind.text ? ActionKeys.text_create : ActionKeys.shape_create, ref);
    }

    public boolean hasContent() {
        return !entries.isEmpty();
    }

    public Bundle current() {
        return entries.isEmpty() ? null : entries.get(entries.size() - 1);
    }

    public void removeCurrent() {
        if (!entries.isEmpty()) {
            entries.remove(entries.size() - 1);
        }
        notifyChanged();
    }

    public void notifyChanged() {
        currentKey = String.valueOf(++changeCount);
        if (listener != null) {
            listener.setUndoEnabled(hasContent());
        }
    }
}
