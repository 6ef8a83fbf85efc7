/*
 * Single-method listener that receives a work spec together with its changed constraints value.
 */
package app.constraints;

import workspec.WorkItemSpec;

public interface WorkConstraintsCallback {
    void onConstraintsChanged(WorkItemSpec workSpec, EraseDialogCallback constraints);
}
