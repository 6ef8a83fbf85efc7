package app.rater;

public final class RatingChangeListener implements cd.b_2.a_2 {
    public final RateDialog owner;
    public RatingChangeListener(RateDialog a) {
        owner = a;
    }
    @Override
    public void onRatingChange(cd.b_2 baseRatingBar, float v) {
            // Raises the minimum to the chosen value. The stored rating decides which branch the
            // rate button takes.
            owner.ratingBar.setMinimumStars((float)v);
            owner.rating = v;
  }
}
