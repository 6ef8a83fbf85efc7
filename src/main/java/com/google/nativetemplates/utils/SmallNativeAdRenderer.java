/*
 * Builds the small native ad view. It inflates the layout, registers each asset view with the
 * NativeAdView, fills them from the ad or hides the ones the ad lacks, and swaps the result into
 * the frame. It then destroys the ad when the lifecycle owner is destroyed. AdManager calls
 * populateAdView with a cached ad, and NativeAdLoadCallback calls it when a fresh ad arrives.
 */
package com.google.nativetemplates.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import welvilia.brochuredesign.brochuredesignmaker.R;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public final class SmallNativeAdRenderer implements PathMask {

    public SmallNativeAdRenderer(Context context, FrameLayout adFrame, LifecycleOwner fragmentManager) {
        this.context = context;
        this.layout = adFrame;
        this.lifecycleOwner = fragmentManager;
    }

    public final Context context;
    public final FrameLayout layout;
    public final LifecycleOwner lifecycleOwner;

    @Override
    public final void populateAdView(final NativeAd nativeAd, final BezierPathBuilder adHolder) {
        NativeAdView adView = (NativeAdView) LayoutInflater.from(context).inflate(R.layout.ad_banner_small_native, null);
        // Registering the asset views lets the SDK attribute clicks and impressions to them. This
        // registration and the text filling both happen before setNativeAd at the end.
        adView.setHeadlineView(adView.findViewById(R.id.primary));
        adView.setBodyView(adView.findViewById(R.id.secondary));
        adView.setCallToActionView(adView.findViewById(R.id.cta));
        adView.setIconView((adView.findViewById(R.id.icon)));
        adView.setStarRatingView((adView.findViewById(R.id.rating_bar)));
        // Missing text assets and a missing rating become INVISIBLE, so they keep their space and
        // the row doesn't shift. A missing icon becomes GONE instead and frees its space.
        if (nativeAd.getHeadline() == null) {
            adView.getHeadlineView().setVisibility(View.INVISIBLE);
        } else {
            adView.getHeadlineView().setVisibility(View.VISIBLE);
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        }
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        // The rating arrives as a Double and is narrowed to a float for the RatingBar.
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);
        final FrameLayout frameLayout = layout;
        // Clears whatever the frame held, such as an earlier ad view, so only one ad view is
        // shown.
        frameLayout.removeAllViews();
        try {
            frameLayout.removeAllViews();
            frameLayout.addView(adView);
            frameLayout.setVisibility(View.VISIBLE);
        } catch (Exception ignored) {
        }
        // A new observer is added on every call. Each one destroys only its own ad, once the owner
        // is destroyed, which releases that ad's resources.
        lifecycleOwner.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public final void onCreate(LifecycleOwner v) {
            }

            @Override
            public final void onStart(LifecycleOwner v) {
            }

            @Override
            public final void onResume(LifecycleOwner v) {
            }

            @Override
            public final void onStop(LifecycleOwner v) {
            }

            @Override
            public final void onPause(LifecycleOwner v) {
            }

            @Override
            public final void onDestroy(LifecycleOwner v) {
                // Removes itself first, so the ad is destroyed only once.
                v.getLifecycle().removeObserver(this);
                nativeAd.destroy();
            }
        });
    }
}
