/* Stand-in for the Mobile Ads SDK's InitializationStatus (see MobileAds): no adapters. */
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
