/*
 * Finds the first of the app's external media directories whose path starts with the primary
 * emulated storage prefix, creates it if it is missing and returns it. It returns null when no
 * directory matches.
 */
package app.brochure;

import android.content.Context;

import java.io.File;

public final class MediaStorageUtils {
    public static File getExternalMediaDir(Context context) {
        int dirCount;
        int i = 0;
        while (true) {
            File outputMediaDir = null;
            try {

                if (i < context.getExternalMediaDirs().length) {
                    if (context.getExternalMediaDirs()[i].getAbsolutePath().startsWith("/storage/emulated/0/Android/media/")) {
                        dirCount = context.getExternalMediaDirs().length;

                    } else {
                        i++;
                        continue;
                    }
                } else {
                    dirCount = context.getExternalMediaDirs().length;

                }

                // i reaches the array length only when every entry was skipped, so null means no
                // match.
                if (i == dirCount) return null;

                outputMediaDir = new File(context.getExternalMediaDirs()[i], "");
                if (!outputMediaDir.exists())
                    outputMediaDir.mkdirs();
            } catch (Exception e) {
                // A failure before the File is built returns null; a failure from mkdirs still
                // returns the File.
                return outputMediaDir;
            }
            return outputMediaDir;
        }
    }

}
