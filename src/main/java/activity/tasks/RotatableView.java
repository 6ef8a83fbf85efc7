/*
 * Abstract base for views that take touch input through handleTouch. It holds optional resize and
 * rotation listeners set through their setters.
 */
package activity.tasks;

import android.content.Context;
import android.view.View;

public abstract class RotatableView extends View {

    public interface ResizeListener {
    }

    public interface RotationListener {
        void onRotated(int angle);
    }

    /**
     * Angles are in degrees. Both 180 and -180 appear, so the five entries cover four
     * orientations.
     */
    public static final int[] rotationAngles = { 0, 90, 180, -180, -90 };

    public ResizeListener resizeListener;
    public RotationListener rotationListener;

    public RotatableView(Context context) {
        super(context);
    }

    public void setResizeListener(ResizeListener listener) {
        this.resizeListener = listener;
    }

    public void setRotationListener(RotationListener listener) {
        this.rotationListener = listener;
    }

    public abstract boolean handleTouch(TouchState touchState);

}
