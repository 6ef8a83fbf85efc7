package welvilia.brochuretemplate.brochureteplatemaker.utils;

import com.google.nativetemplates.utils.BaseApplication;

/**
 * The app's Application: the ad hub of BaseApplication, and the instance for code that has no
 * context of its own.
 */
public class AppApplication extends BaseApplication {
    public static AppApplication instance;

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
    }
}
