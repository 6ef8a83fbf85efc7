package com.google.nativetemplates.utils;

/**
 * The app open ad shown when the app comes back to the foreground covers the current screen, so
 * once it is closed that screen simply goes on.
 */
public final class ForegroundAdClosedListener implements BaseApplication.AdClosedListener {
    @Override
    public final void onAdClosed() {
    }
}
