package app.rater;

public final class ReviewInfoCallback implements h8.d_2<r9.b_2> {
    public final RateDialog owner;
    public ReviewInfoCallback(RateDialog a) {
        owner = a;
    }
    @Override
    public final void b(h8.i_2<r9.b_2> task) {
        // Stores the review info only on success; otherwise it keeps its current value.
        if (task.m()) {
            r9.b_2 review = task.i();
            owner.reviewInfo = review;
        }
    }
}
