/*
 * Stand-in for ScaleRatingBar of the com.willy.ratingbar library, which no registry here serves:
 * a row of five star images, filled up to the rating. A touch picks the star under the finger (not
 * below the minimum) and reports it to the listener. Only the members the app calls.
 */
package com.willy.ratingbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ScaleRatingBar extends LinearLayout {
    private final ImageView[] stars = new ImageView[5];
    private Drawable emptyDrawable;
    private Drawable filledDrawable;
    private float rating;
    private float minimumStars;
    private OnRatingChangeListener listener;

    public ScaleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < stars.length; i++) {
            stars[i] = new ImageView(context);
            addView(stars[i]);
        }
    }

    public void setEmptyDrawable(Drawable drawable) {
        emptyDrawable = drawable;
        setRating(rating);
    }

    public void setFilledDrawable(Drawable drawable) {
        filledDrawable = drawable;
        setRating(rating);
    }

    public void setStarWidth(int width) {
        for (ImageView star : stars) star.getLayoutParams().width = width;
        requestLayout();
    }

    public void setStarHeight(int height) {
        for (ImageView star : stars) star.getLayoutParams().height = height;
        requestLayout();
    }

    public void setMinimumStars(float minimum) {
        minimumStars = minimum;
    }

    /**
     * Unlike the library, this does not clamp to the minimum and fills no part of a star: a rating
     * of 2.5 fills three whole stars.
     */
    public void setRating(float value) {
        rating = value;
        for (int i = 0; i < stars.length; i++) stars[i].setImageDrawable(i < rating ? filledDrawable : emptyDrawable);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        listener = onRatingChangeListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Unlike the library, only a lift sets the rating: the number of stars that start at or
        // before the touch.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float picked = 0;
            for (ImageView star : stars) if (event.getX() >= star.getLeft()) picked++;
            picked = Math.max(minimumStars, picked);
            setRating(picked);
            if (listener != null) listener.onRatingChange(this, picked);
        }
        return true;
    }

    public interface OnRatingChangeListener {
        void onRatingChange(ScaleRatingBar ratingBar, float rating);
    }
}
