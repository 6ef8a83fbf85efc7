/*
 * Handles the rate button by branching on the rating the user picked. Below 4 stars the dialog
 * switches to the feedback view with a close button and stays open. At 4 or more it restores the
 * main layout, launches the Play in-app review flow when a ReviewInfo was fetched, reports the end
 * through the dialog's callback, and closes the dialog through the close button.
 */
package app.rater;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

public final class ReviewClickListener implements View.OnClickListener {
    public final RateDialog owner;
    public final Context context;

        /**
         * The context is the one passed to show(); the review branch casts it to Activity, so it
         * must be one.
         */
        public ReviewClickListener(Context a, RateDialog b) {
            owner = b;
            context = a;
        }

          public final void onClick(View view) {
              // The rating starts at 0 and comes from RatingChangeListener; for example 3.5 takes
              // this feedback branch and 4.0 takes the review branch.
              if (owner.rating < 4.0F) {
                  owner.ratingViewLayout.setVisibility(View.GONE);
                  owner.feedbackView.setVisibility(View.VISIBLE);
                  owner.rateNowLaterLayout.setVisibility(View.GONE);
                  owner.closeLayout.setVisibility(View.VISIBLE);
              } else {
                  owner.ratingViewLayout.setVisibility(View.VISIBLE);
                  owner.feedbackView.setVisibility(View.GONE);
                  owner.rateNowLaterLayout.setVisibility(View.VISIBLE);
                  owner.closeLayout.setVisibility(View.GONE);
                  // reviewInfo is set only once the request started in the RateDialog constructor
                  // has succeeded; a tap before then takes the else branch.
                  if (owner.reviewInfo != null) {
                      ReviewManager reviewManager = owner.reviewManager;
                      Context currentContext = this.context;
                      Activity activity = (Activity) currentContext;
                      ReviewInfo reviewInfo = owner.reviewInfo;

                      // Launch the Play review flow through the Play Core wrapper activity.
                      Task<Void> flow = reviewManager.launchReviewFlow(activity, reviewInfo);
                      // If any call in this block throws, including the state reads logged below,
                      // the catch branch runs instead of registering the listeners.
                      try {
                          Log.e("review", " flow.isSuccessful :: " + flow.isSuccessful());
                          Log.e("review", " flow.getResult :: " + flow.getResult());
                          Log.e("review", " flow.isComplete :: " + flow.isComplete());
                          Log.e("review", " flow.getException :: " + flow.getException());
                          // Completion fires on success and on failure alike, so onRateFinished
                          // runs once whichever way the flow ends.
                          flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                              @Override
                              public final void onComplete(Task<Void> task) {
                                  Log.e("review", " in app rating not show dialog");
                                  RateDialog.RateCallback callback = owner.callback;
                                  if (callback != null) {
                                      RateDialog.RateCallback listener = callback;
                                      listener.onRateFinished();
                                  }
                              }
                          });
                          flow.addOnSuccessListener(new OnSuccessListener<Void>() {
                              @Override
                              public final void onSuccess(Void result) {
                                  Log.e("review", " onSuccess show dialog");
                                  RateDialog.RateCallback callback = owner.callback;
                              }
                          });
                          flow.addOnFailureListener(new OnFailureListener() {
                              @Override
                              public final void onFailure(Exception exception) {
                                  Log.e("review", " onFailure error :: " + exception.getMessage());
                                  RateDialog.RateCallback callback = owner.callback;
                                  if (callback != null) {
                                      callback.getClass();
                                  }
                              }
                          });
                      } catch (Exception e) {
                          // rate_count starts at 1 and each exception here adds 1; after two of
                          // them it reaches 3 and show() returns false for launch prompts.
                          SharedPreferences preferences = context.getSharedPreferences("app_rater", Context.MODE_PRIVATE);
                          preferences.edit().putInt("rate_count", preferences.getInt("rate_count", 1) + 1).apply();
                          Log.e("review", " in app rating dialog show");
                          Log.e("review", " Exception not show dialog error :: " + e.getMessage());
                      }
                  } else {
                      // Without review info the flow is skipped and the callback fires
                      // immediately, so callers get onRateFinished on this path too.
                      Log.e("review", " not show dialog");
                      RateDialog.RateCallback callback = owner.callback;
                      if (callback != null) {
                          RateDialog.RateCallback listener = callback;
                          listener.onRateFinished();
                      }
                  }
                  // Runs right after the flow is launched, without waiting for it, and dismisses
                  // and resets the dialog through ResetClickListener.
                  owner.closeButton.performClick();
              }
          }
}
