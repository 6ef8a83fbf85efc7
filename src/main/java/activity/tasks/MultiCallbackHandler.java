/*
 * On each result, casts the held object to the editor activity and hands a non-null Uri to
 * handlePickedImage, together with the activity's current pickTarget.
 */
package activity.tasks;

import android.net.Uri;
import android.util.Log;

import androidx.activity.result.ActivityResultCallback;

import model.AppSettings;
import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;

/**
 * The editor's photo-picker result: the picked image goes to the editor for its pickTarget.
 */
public final class MultiCallbackHandler implements ActivityResultCallback<Uri> {
    /**
     * Must be a BrochureMainActivity, because onActivityResult casts it.
     */
    public final Object wrapped;

    public MultiCallbackHandler(Object wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public final void onActivityResult(Uri o) {
        BrochureMainActivity activity = (BrochureMainActivity) this.wrapped;
        Uri uri = o;

        AppSettings appSettings = BrochureMainActivity.appSettings;
        // A null result is ignored, so nothing reaches the editor.
        if (uri != null) {
            Log.d("PhotoPicker", "Selected URI: " + uri);
            activity.handlePickedImage(activity.pickTarget, uri);
        }
    }
}
