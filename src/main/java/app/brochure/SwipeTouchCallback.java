package app.brochure;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;

import welvilia.brochuredesign.brochuredesignmaker.R;

/**
 * Adjusts item views during touch gestures: action state 1 fades and slides horizontally, other
 * states translate freely and lift the item.
 */
public final class SwipeTouchCallback extends ItemTouchHelper.Callback {
    public SwipeListener swipeListener;

    /**
     * Returns the view to rest: puts back the elevation saved when it was lifted, then resets
     * translation, alpha and any swipe state.
     */
    @Override
    public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final View view = viewHolder.itemView;
        final Object tag = view.getTag(R.id.item_touch_helper_previous_elevation);
        if (tag instanceof Float) {
            float previousElevation = (Float) tag;
            ViewCompat.setElevation(view, previousElevation);
        }

        // Clearing the tag lets onChildDraw() record a fresh elevation on the next gesture; otherwise the
        // item would never be lifted again.
        view.setTag(R.id.item_touch_helper_previous_elevation, null);
        view.setTranslationX(0.0f);
        view.setTranslationY(0.0f);
        viewHolder.itemView.setAlpha(1.0f);
        if (viewHolder instanceof SwipeStateCallback) {
            ((SwipeStateCallback) viewHolder).onSwipeClear();
        }
        // After a drop every item is bound again, so the page numbers follow the new order.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public final void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == 1) {
            View itemView = viewHolder.itemView;
            // Alpha falls linearly with horizontal offset: on a 400 px wide item, dX = -100 gives
            // 0.75, and a full-width offset gives 0.
            float alpha = 1.0f - (Math.abs(dX) / (float) itemView.getWidth());
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            View view = viewHolder.itemView;
            // Lift the active item above its siblings and remember its original elevation
            if (isCurrentlyActive && view.getTag(R.id.item_touch_helper_previous_elevation) == null) {
                Float elevation = ViewCompat.getElevation(view);
                int size = recyclerView.getChildCount();
                float maxElevation = 0.0f;
                for (int i = 0; i < size; i++) {
                    View child = recyclerView.getChildAt(i);
                    if (child != view) {
                        float childElevation = ViewCompat.getElevation(child);
                        if (childElevation > maxElevation) {
                            maxElevation = childElevation;
                        }
                    }
                }

                // One above the highest sibling draws this item over all others; siblings at 0, 2
                // and 4 give 5.
                ViewCompat.setElevation(view, maxElevation + 1.0f);
                // Saved only on the first call of a gesture because of the null check, so clearView()
                // restores the original value, not a lifted one.
                view.setTag(R.id.item_touch_helper_previous_elevation, elevation);
            }

            view.setTranslationX(dX);
            view.setTranslationY(dY);
        }
    }

    /**
     * Items are dragged in every direction and never swiped away. The listener decides whether a
     * move is taken.
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return swipeListener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    public interface SwipeListener {
        boolean onItemMove(int from, int to);
    }

    public interface SwipeStateCallback {
        void onSwipeClear();

        void onSwipeStart();
    }
}
