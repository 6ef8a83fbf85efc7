/*
 * Builds a rating dialog whose rate callback opens this app's store listing. It then restyles the
 * dialog's card, texts, buttons, fonts and star bar, and returns it unshown for the caller to
 * show. Every view styled here is read from a field of the dialog, so the dialog's constructor
 * must have set them all.
 */
package app.brochure;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import welvilia.brochuredesign.brochuredesignmaker.R;
import com.willy.ratingbar.ScaleRatingBar;
import app.rater.RateDialog;
import androidx.core.content.res.ResourcesCompat;

public final class RatingDialogFactory {
    public static RateDialog createRatingDialog(Context context) {
        RateDialog rateDialog = new RateDialog(context, new RateDialog.RateCallback() {
            // Appends the package name to the store details address, so the VIEW intent opens the
            // listing of whichever app runs this code.
            public final void onRateFinished() {
                String packageName = context.getPackageName();
                context.startActivity(new Intent("android.intent.action.VIEW",
                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            }
        });

        // Customize views
        CardView mainCard = rateDialog.mainCard;
        // -1 is the ARGB color int for opaque white; the same value makes the rate and close text
        // white below.
        mainCard.setCardBackgroundColor(-1);
        // CardView takes the radius in pixels, so the corner looks smaller on denser screens.
        mainCard.setRadius(10);
        TextView titleView = rateDialog.titleView;
        titleView.setText("Did You Like App!");
        TextView messageView = rateDialog.messageView;
        messageView.setText("Please Give a Review.");
        TextView feedbackView = rateDialog.feedbackView;
        feedbackView.setText("Thank you for feedback");
        TextView neverButton = rateDialog.neverButton;
        neverButton.setText("Never");
        TextView laterButton = rateDialog.laterButton;
        laterButton.setText("Later");
        TextView rateButton = rateDialog.rateButton;
        rateButton.setText("Rate Now");
        TextView closeButton = rateDialog.closeButton;
        closeButton.setText("Close");

        titleView.setTextColor(Color.BLACK);
        messageView.setTextColor(Color.BLACK);
        feedbackView.setTextColor(Color.BLACK);
        Resources resources = context.getResources();
        // Rate and close each get their own drawable instance, as do later and never.
        Drawable roundBgDrawable = ResourcesCompat.getDrawable(resources, R.drawable.text_round_bg_press_unpress, null);
        rateButton.setBackground(roundBgDrawable);
        closeButton.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.text_round_bg_press_unpress, null));
        Drawable cancelBgDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.download_cancel_bg_press_unpress, null);
        laterButton.setBackground(cancelBgDrawable);
        neverButton.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.download_cancel_bg_press_unpress, null));

        // Rate and close get the semi-bold font with white text over the round background; later
        // and never get the medium font with black text over the cancel background.
        Typeface semiBoldTypeface = ResourcesCompat.getFont(context, R.font.inter_semi_bold);
        rateButton.setTypeface(semiBoldTypeface);
        closeButton.setTypeface(semiBoldTypeface);
        rateButton.setTextColor(-1);
        closeButton.setTextColor(-1);
        rateDialog.neverButtonVisible = true;
        neverButton.setVisibility(View.VISIBLE);
        // The rating bar draws the empty drawable for unchosen stars and the filled drawable for
        // chosen ones.
        Drawable emptyStarDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.star_empty_svg, null);
        ScaleRatingBar ratingBar = rateDialog.ratingBar;
        ratingBar.setEmptyDrawable(emptyStarDrawable);
        ratingBar.setFilledDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.star_svg, null));
        Typeface mediumTypeface = ResourcesCompat.getFont(context, R.font.inter_medium);
        laterButton.setTypeface(mediumTypeface);
        neverButton.setTypeface(mediumTypeface);
        laterButton.setTextColor(Color.BLACK);
        neverButton.setTextColor(Color.BLACK);
        ratingBar.setStarWidth(120);
        ratingBar.setStarHeight(120);

        // The dialog is returned without show(), so the caller decides when it appears.
        return rateDialog;
    }



}
