/*
 * Records each rating change on the dialog and raises the bar's minimum stars to it, so the chosen
 * rating can't drop lower.
 */
package app.rater;

import com.willy.ratingbar.ScaleRatingBar;

public final class RatingChangeListener implements ScaleRatingBar.OnRatingChangeListener {
    public final RateDialog owner;
    public RatingChangeListener(RateDialog a) {
        owner = a;
    }
    @Override
    public void onRatingChange(ScaleRatingBar baseRatingBar, float v) {
            owner.ratingBar.setMinimumStars(v);
            owner.rating = v;
  }
}
