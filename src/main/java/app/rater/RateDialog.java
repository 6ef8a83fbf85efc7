/*
 * Builds and shows an in-app rating prompt: a dimmed dialog whose star bar animates 0 to 5 and
 * back as a hint, with rate, later, never and close buttons. The constructor inflates the layout,
 * looks up its views and starts fetching Play review info in the background. show() checks shared
 * preferences to decide whether a launch prompt is due, then wires listener classes that all reach
 * back into this object's public fields. Calls with isLaunch false skip the preference checks and
 * hide the never button.
 */
package app.rater;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import welvilia.brochuredesign.brochuredesignmaker.R;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.willy.ratingbar.ScaleRatingBar;

public final class RateDialog {
  /**
   * Replaced by each show() call; the review request in the constructor uses the one passed there.
   */
  public Context context;
  public final RateCallback callback;
  public final SharedPreferences prefs;
  public final SharedPreferences.Editor prefsEditor;
  public final Dialog dialog;
  public final CardView mainCard;
  public final TextView titleView;
  public final TextView messageView;
  public final ScaleRatingBar ratingBar;
  public final TextView feedbackView;
  public final ConstraintLayout rateNowLaterLayout;
  public final LinearLayout ratingViewLayout;
  public final TextView neverButton;
  public final TextView laterButton;
  public final TextView rateButton;
  public final LinearLayout closeLayout;
  public final TextView closeButton;
  /**
   * Set by RatingChangeListener and checked by ReviewClickListener against its 4-star threshold;
   * starts at 0.
   */
  public float rating;
  /**
   * Forward 0-to-5 hint animator, recreated on each show(); reverseAnimator holds the 5-to-0 one
   * built when it ends.
   */
  public ValueAnimator starAnimator;
  public ValueAnimator reverseAnimator;
  public ReviewManager reviewManager;
  /**
   * Null until the review-info request succeeds, and set back to null on failure.
   */
  public ReviewInfo reviewInfo;
  /**
   * Allows one replay of the forward animation after the reverse one; ResetClickListener re-arms
   * it.
   */
  public boolean replayEnabled;
  public boolean neverButtonVisible;

  public RateDialog(Context context, RateCallback callback) {
    super();
    this.rating = 0.0F;
    this.reviewInfo = null;
    this.replayEnabled = true;
    this.neverButtonVisible = true;
    this.context = context;
    this.callback = callback;
    // The app_rater file holds never_show, later_click, later_count, launch_date_time and
    // rate_count, which the click listeners also write.
    SharedPreferences preferences = this.prefs = context.getSharedPreferences("app_rater", Context.MODE_PRIVATE);
    this.prefsEditor = preferences.edit();
    Dialog dialog = this.dialog = new Dialog(context, R.style.Base_Theme_AppCompat_Dialog_Alert);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    dialog.getWindow().setDimAmount(0.7F);
    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    dialog.setCancelable(true);
    // Outside touches never dismiss the dialog, and BackKeyListener consumes the back key, so it
    // closes through its buttons.
    dialog.setCanceledOnTouchOutside(false);
    dialog.setContentView(R.layout.rate_us_dialog);
    this.mainCard = (CardView)dialog.findViewById(R.id.mainCard);
    this.titleView = (TextView)dialog.findViewById(R.id.txt_title);
    this.messageView = (TextView)dialog.findViewById(R.id.txt_msg);
    this.ratingBar = (ScaleRatingBar)dialog.findViewById(R.id.ratingBar);
    this.feedbackView = (TextView)dialog.findViewById(R.id.txt_feedback);
    this.rateNowLaterLayout = (ConstraintLayout)dialog.findViewById(R.id.rate_now_later);
    this.ratingViewLayout = (LinearLayout)dialog.findViewById(R.id.rating_view_lin);
    this.neverButton = (TextView)dialog.findViewById(R.id.btn_never);
    this.laterButton = (TextView)dialog.findViewById(R.id.btn_later);
    this.rateButton = (TextView)dialog.findViewById(R.id.btn_rate);
    this.closeLayout = (LinearLayout)dialog.findViewById(R.id.close);
    this.closeButton = (TextView)dialog.findViewById(R.id.btn_close);
    // Request the review info up front; any failure leaves reviewInfo null.
    try {
      Context current = this.context;
      Context applicationContext = current.getApplicationContext();
      Context reviewContext = applicationContext != null ? applicationContext : current;
      this.reviewManager = ReviewManagerFactory.create(reviewContext);
      Task<ReviewInfo> infoTask = this.reviewManager.requestReviewFlow();
      // The request runs asynchronously, so reviewInfo may still be null when the dialog first
      // shows.
      infoTask.addOnCompleteListener(new ReviewInfoCallback(this));
      infoTask.addOnFailureListener(new FailureListener(this));
    }
    catch (Exception e) {
      this.reviewInfo = null;
    }
  }

  public final boolean show(Context context, final boolean isLaunch) {
    this.context = context;
    (this.starAnimator = ValueAnimator.ofInt(0, 5)).setDuration(700L);
    this.starAnimator.addUpdateListener((new ValueAnimator.AnimatorUpdateListener() {
      public final void onAnimationUpdate(ValueAnimator animation) {
        Object value = animation.getAnimatedValue();
        int i = (Integer)value;
        RateDialog.this.ratingBar.setRating(i);
      }
    }));
    this.starAnimator.addListener(new RatingAnimatorListener(this));
    this.starAnimator.start();
    // Touching the stars while a hint animation runs reveals the rate and later row and keeps at
    // least one star, then both animators are cancelled. Returning false leaves the touch to the
    // rating bar so it can set the user's rating.
    View.OnTouchListener touchListener = new View.OnTouchListener() {
      public final boolean onTouch(View view, MotionEvent event) {
        if (RateDialog.this.starAnimator != null && RateDialog.this.starAnimator.isRunning()) {
          RateDialog.this.rateNowLaterLayout.setVisibility(View.VISIBLE);
          RateDialog.this.ratingBar.setMinimumStars(1.0F);
        } else {
          if (RateDialog.this.reverseAnimator != null && RateDialog.this.reverseAnimator.isRunning()) {
            RateDialog.this.rateNowLaterLayout.setVisibility(View.VISIBLE);
            RateDialog.this.ratingBar.setMinimumStars(1.0F);
          }

        }
        if (RateDialog.this.starAnimator != null) {
          RateDialog.this.starAnimator.cancel();
        }

        if (RateDialog.this.reverseAnimator != null) {
          RateDialog.this.reverseAnimator.cancel();
        }

        return false;
      }
    };
    this.ratingBar.setOnTouchListener(touchListener);
    // Launch prompts must pass four checks in order: never_show unset, a day since the last
    // prompt, no pending later click, and rate_count below 3.
    if (!this.prefs.getBoolean("never_show", false) || !isLaunch) {
      // At most one launch prompt per day (86400000 ms).
      long nextShowTime = 86400000L + this.prefs.getLong("launch_date_time", 0L);
      // Example: a prompt recorded at time T shows again only on a launch after T + 86400000; the
      // default of 0 lets the first launch pass.
      if (System.currentTimeMillis() > nextShowTime || !isLaunch) {
        boolean isLaterClick = this.prefs.getBoolean("later_click", false);
        int laterCount = this.prefs.getInt("later_count", 1);
        // After a later click each launch that passes the day check is skipped and counted;
        // starting from 1, the fourth skip reaches 5, clears the flag and resets the count, so the
        // next launch shows.
        if (isLaterClick && isLaunch) {
          ++laterCount;
          SharedPreferences.Editor editor = this.prefsEditor;
          editor.putInt("later_count", laterCount).apply();
          if (laterCount == 5) {
            editor = this.prefsEditor;
            editor.putBoolean("later_click", false).apply();
            editor = this.prefsEditor;
            editor.putInt("later_count", 1).apply();
          }

          return false;
        } else if (this.prefs.getInt("rate_count", 1) >= 3 && isLaunch) {
          return false;
        } else {
          if (isLaunch) {
            this.prefsEditor.putLong("launch_date_time", System.currentTimeMillis()).apply();
          }

          if (isLaunch) {
            if (this.neverButtonVisible) {
              this.neverButton.setVisibility(View.VISIBLE);
            }
          } else {
            // On a launch the never button is shown only when neverButtonVisible is set, otherwise
            // its visibility is left as it was.
            this.neverButton.setVisibility(View.GONE);
          }

          ScaleRatingBar bar = this.ratingBar;
          // Listeners are attached again on every show, replacing earlier ones; the later listener
          // captures isLaunch so only launch prompts set later_click.
          bar.setOnRatingChangeListener(new RatingChangeListener(this));
          View.OnClickListener clickListener = new ReviewClickListener(context, this);
          this.rateButton.setOnClickListener(clickListener);
          clickListener = new LaterClickListener(this, isLaunch);
          this.laterButton.setOnClickListener(clickListener);
          clickListener = new NeverClickListener(this);
          this.neverButton.setOnClickListener(clickListener);
          clickListener = new ResetClickListener(this);
          this.closeButton.setOnClickListener(clickListener);
          this.dialog.setOnKeyListener(new BackKeyListener(this));
          this.dialog.show();
          return true;
        }
      } else {
        return false;
      }
    } else {
      return false;
    }
  }

  /**
   * Notified by ReviewClickListener when a review flow ends or is skipped for lack of review info.
   */
  public interface RateCallback {
    void onRateFinished();
  }
}
