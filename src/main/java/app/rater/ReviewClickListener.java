package app.rater;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;

import h8.j_2;
import h8.l_2;

import host.RateHost;

/**
 * Handles the rate button. Below four stars it switches to the feedback text and keeps the dialog
 * open. At four or more it tries the in-app review, then closes the dialog.
 */
public final class ReviewClickListener implements View.OnClickListener {
    public final RateDialog owner;
    public final Context context;

        public ReviewClickListener(Context a, RateDialog b) {
            owner = b;
            context = a;
        }

          public final void onClick(View view) {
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
                  if (owner.reviewInfo != null) {
                      r9.f_2 reviewManager = owner.reviewManager;
                      Context currentContext = this.context;
                      // The context passed to show must be an Activity, or this cast throws
                      // outside the try.
                      Activity activity = (Activity) currentContext;
                      r9.b_2 reviewInfo = owner.reviewInfo;

                      h8.y_2 flow;
                      if (reviewInfo.b()) {
                          flow = l_2.e(null);
                      } else {
                          // Launch the Play review flow through the Play Core wrapper activity.
                          Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
                          intent.putExtra("confirmation_intent", reviewInfo.a());
                          intent.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());
                          j_2<Void> completionSource = new j_2<Void>();
                          intent.putExtra("result_receiver", new r9.e_2(reviewManager.b, completionSource));
                          activity.startActivity(intent);
                          flow = completionSource.a;
                      }
                      try {
                          // These values are read right after the flow starts, while it may still
                          // be pending.
                          Log.e("review", " flow.isSuccessful :: " + flow.m());
                          Log.e("review", " flow.getResult :: " + flow.i());
                          Log.e("review", " flow.isComplete :: " + flow.l());
                          Log.e("review", " flow.getException :: " + flow.h());
                          // onRateFinished is reported when the flow completes, whether it
                          // succeeded or failed.
                          flow.b(new h8.d_2<Void>() {
                              @Override
                              public final void b(h8.i_2<Void> task) {
                                  Log.e("review", " in app rating not show dialog");
                                  RateDialog.RateCallback callback = owner.callback;
                                  if (callback != null) {
                                      // The callback is cast to the listener type the RateDialog
                                      // constructor accepts.
                                      RateHost.RateListener listener = (RateHost.RateListener) callback;
                                      listener.onRateFinished();
                                  }
                              }
                          });
                          flow.q(new h8.f_2() {
                              @Override
                              public final void b(Object result) {
                                  Log.e("review", " onSuccess show dialog");
                                  RateDialog.RateCallback callback = owner.callback;
                              }
                          });
                          flow.p(new h8.e_2() {
                              @Override
                              public final void i(Exception exception) {
                                  Log.e("review", " onFailure error :: " + exception.getMessage());
                                  RateDialog.RateCallback callback = owner.callback;
                                  if (callback != null) {
                                      callback.getClass();
                                  }
                              }
                          });
                      } catch (Exception e) {
                          // Any exception in the flow setup adds one to rate_count. At 3, launch
                          // prompts stop.
                          SharedPreferences preferences = context.getSharedPreferences("app_rater", 0);
                          preferences.edit().putInt("rate_count", preferences.getInt("rate_count", 1) + 1).apply();
                          Log.e("review", " in app rating dialog show");
                          Log.e("review", " Exception not show dialog error :: " + e.getMessage());
                      }
                  } else {
                      // Without review info, the host is still told that rating has finished.
                      Log.e("review", " not show dialog");
                      RateDialog.RateCallback callback = owner.callback;
                      if (callback != null) {
                          RateHost.RateListener listener = (RateHost.RateListener) callback;
                          listener.onRateFinished();
                      }
                  }
                  // Closing through the close button also resets the view for the next show.
                  owner.closeButton.performClick();
              }
          }
}
