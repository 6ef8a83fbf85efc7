package app.rater;

public final class FailureListener implements h8.e_2 {
    public final RateDialog owner;
    public FailureListener(RateDialog a) {
        owner = a;
    }
    @Override
    public final void i(Exception exception) {
        // A null reviewInfo makes a high rating skip the review flow.
        owner.reviewInfo = null;
    }
}
