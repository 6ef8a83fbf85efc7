/*
 * Stores whether ad removal was bought, in a private SharedPreferences file, alongside a static
 * flag that the billing listeners set at the same time.
 */
package app.billing.pro;

import android.content.Context;
import android.content.SharedPreferences;

import welvilia.brochuredesign.brochuredesignmaker.R;
import welvilia.brochuretemplate.brochureteplatemaker.utils.AppApplication;

public class ProPreferences {

    /**
     * Process-wide copy of the ad-free state. Nothing here loads it from storage, so it stays
     * false until a billing listener sets it.
     */
    public static boolean removeAdPurchased = false;

    public final SharedPreferences sharedPreferences;
    public final SharedPreferences.Editor editor;

    public ProPreferences(Context context) {
        SharedPreferences preferences;
        try {
            preferences = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        } catch (Exception e) {
            // Fall back to the application instance when the given context can't be used
            preferences = AppApplication.instance.getSharedPreferences("Brochure Maker from Templates", Context.MODE_PRIVATE);
        }
        sharedPreferences = preferences;
        // One editor is made per instance and reused by every setRemoveAd call.
        editor = sharedPreferences.edit();
    }

    public boolean isRemoveAd() {
        return sharedPreferences.getBoolean("isRemoveAd", false);
    }


    public void setRemoveAd(boolean isRemoveAd){
        editor.putBoolean("isRemoveAd", isRemoveAd);
        // apply writes to disk in the background, but isRemoveAd sees the new value at once.
        editor.apply();
    }
}
