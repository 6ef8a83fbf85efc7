package welvilia.brochuretemplate.brochureteplatemaker;

import android.content.Context;

import java.io.File;

/**
 * Folders and files of the app's own storage (its files folder): templates in "assets", downloads
 * in "assets1", saved projects in "Project Save", link data in ".PDF data". Each folder is made
 * when it is asked for.
 */
public final class BrochureStorageUtils {

    private BrochureStorageUtils() {
    }

    public static File getFileDirectory(Context context, String folder) {
        File dir = new File(context.getFilesDir(), folder);
        dir.mkdirs();
        return dir;
    }

    public static String getFileDirectoryPath(Context context, String folder) {
        return getFileDirectory(context, folder).getAbsolutePath();
    }

    public static File getStorageDirectory(Context context, String folder) {
        return getFileDirectory(context, folder);
    }

    public static String storeToPackage(Context context, String folder) {
        return getFileDirectoryPath(context, folder);
    }

    public static File storeToFileDirectory(Context context, String folder, String name) {
        return new File(getFileDirectory(context, folder), name);
    }

    public static File storeToPackageDirectory(Context context, String folder, String name) {
        return storeToFileDirectory(context, folder, name);
    }
}
