package app.brochure;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.n_2;

import welvilia.brochuredesign.brochuredesignmaker.R;

import java.util.WeakHashMap;

import o0.ViewCompat;
import o0.ViewPropertyState;

/**
 * Adjusts item views during touch gestures: action state 1 fades and slides horizontally, other
 * states translate freely and lift the item.
 */
public final class SwipeTouchCallback extends n_2.d_2 {
    public SwipeListener swipeListener;

    /**
     * Returns the view to rest: puts back the elevation saved when it was lifted, then resets
     * translation, alpha and any swipe state.
     */
    @Override
    public final void a(RecyclerView.b0_2 viewHolder) {
        final View view = viewHolder.a;
        final Object tag = view.getTag(R.id.item_touch_helper_previous_elevation);
        if (tag instanceof Float) {
            float previousElevation = (Float) tag;
            WeakHashMap<View, ViewPropertyState> weakHashMap = ViewCompat.propertyStates;
            ViewCompat.Impl.setElevation(view, previousElevation);
        }

        // Clearing the tag lets c() record a fresh elevation on the next gesture; otherwise the
        // item would never be lifted again.
        view.setTag(R.id.item_touch_helper_previous_elevation, null);
        view.setTranslationX(0.0f);
        view.setTranslationY(0.0f);
        viewHolder.a.setAlpha(1.0f);
        if (viewHolder instanceof SwipeStateCallback) {
            ((SwipeStateCallback) viewHolder).onSwipeClear();
        }
    }

    @Override
    public final void c(RecyclerView recyclerView, RecyclerView.b0_2 viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == 1) {
            View itemView = viewHolder.a;
            // Alpha falls linearly with horizontal offset: on a 400 px wide item, dX = -100 gives
            // 0.75, and a full-width offset gives 0.
            float alpha = 1.0f - (Math.abs(dX) / (float) itemView.getWidth());
            viewHolder.a.setAlpha(alpha);
            viewHolder.a.setTranslationX(dX);
        } else {
            View view = viewHolder.a;
            // Lift the active item above its siblings and remember its original elevation
            if (isCurrentlyActive && view.getTag(R.id.item_touch_helper_previous_elevation) == null) {
                WeakHashMap<View, ViewPropertyState> weakHashMap = ViewCompat.propertyStates;
                Float elevation = ViewCompat.Impl.getElevation(view);
                int size = recyclerView.getChildCount();
                float maxElevation = 0.0f;
                for (int i = 0; i < size; i++) {
                    View child = recyclerView.getChildAt(i);
                    if (child != view) {
                        WeakHashMap<View, ViewPropertyState> weakHashMap2 = ViewCompat.propertyStates;
                        float childElevation = ViewCompat.Impl.getElevation(child);
                        if (childElevation > maxElevation) {
                            maxElevation = childElevation;
                        }
                    }
                }

                // One above the highest sibling draws this item over all others; siblings at 0, 2
                // and 4 give 5.
                ViewCompat.Impl.setElevation(view, maxElevation + 1.0f);
                // Saved only on the first call of a gesture because of the null check, so a()
                // restores the original value, not a lifted one.
                view.setTag(R.id.item_touch_helper_previous_elevation, elevation);
            }

            view.setTranslationX(dX);
            view.setTranslationY(dY);
        }
    }

    public interface SwipeListener {
    }

    public interface SwipeStateCallback {
        void onSwipeClear();

        void onSwipeStart();
    }
}
