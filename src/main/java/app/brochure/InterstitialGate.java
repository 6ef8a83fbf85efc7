package app.brochure;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import utils.CompletionCallback;
import welvilia.brochuredesign.brochuredesignmaker.R;

/**
 * The gate before a step that needs the network (templates, downloads, quotes): it lets the step
 * go on when the device is online; otherwise it says so and runs the given fallback.
 */
public final class InterstitialGate {

    private InterstitialGate() {
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    public static boolean check(Context context, CompletionCallback fallback) {
        if (isOnline(context)) {
            return true;
        }
        Toast.makeText(context, R.string.no_internet, Toast.LENGTH_SHORT).show();
        fallback.onComplete();
        return false;
    }

    public static boolean isAllowed(Context context, CompletionCallback fallback) {
        return check(context, fallback);
    }
}
