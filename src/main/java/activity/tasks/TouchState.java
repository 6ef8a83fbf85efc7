/*
 * Holds a snapshot of one touch: raw screen coordinates, action codes, and a local point in the
 * unrotated frame of the given view. A caller records each event through recordTouch and then
 * reads the public fields. Each call overwrites every field of the previous snapshot.
 */
package activity.tasks;

import android.view.MotionEvent;
import android.view.View;

public final class TouchState {
    public float rawX;
    public float rawY;
    public float localX;
    public float localY;
    public int action;
    public int actionMasked;
    
    /**
     * Saves the event state and stores localX and localY relative to the view's position, with the view's rotation about its pivot undone.
     */
    public final void recordTouch(View view, MotionEvent event) {
        this.rawX = event.getRawX();
        this.rawY = event.getRawY();
        this.action = event.getAction();
        this.actionMasked = event.getActionMasked();
        // Subtracts the view's position (translation included) to get a point relative to the
        // view's top-left corner.
        localX = (event.getX() - view.getX());
        localY = (event.getY() - view.getY());
        double angle = view.getRotation();
        if (angle != 0) {
            // The angle is negated to undo the view's rotation about its pivot. Example: rotation
            // 90, pivot (0,0), local (0,10): cos 0 and sin −1 give (10, 0).
            angle = Math.toRadians(-angle);
            double sin = Math.sin(angle);
            double cos = Math.cos(angle);
            float pivotX = view.getPivotX();
            float pivotY = view.getPivotY();
            double xRotated = cos * (localX - pivotX) - sin * (localY - pivotY);
            double yRotated = sin * (localX - pivotX) + cos * (localY - pivotY);
            
            xRotated += pivotX;
            yRotated += pivotY;
            localX = (float) xRotated;
            localY = (float) yRotated;
        }
    }
}
