/*
 * Holds the context's default SharedPreferences, fetched once at construction, so all users of one
 * holder share the same preference file.
 */
package activity.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PreferenceHolder {
    public final SharedPreferences preferences;
    public PreferenceHolder(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }
}
