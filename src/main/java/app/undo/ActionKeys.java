package app.undo;

/**
 * Kind of an undo entry. UndoHelper relies on this order: text entries first, then shape, then
 * background.
 */
public enum ActionKeys {
    text_action,
    text_create,
    text_delete,
    shape_action,
    shape_create,
    shape_delete,
    bg_action
}
