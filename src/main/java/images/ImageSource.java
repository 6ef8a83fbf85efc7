package images;

import android.os.Bundle;

/**
 * Where a picture of the page comes from: a file on the device or an entry of the app's assets.
 * An assets folder (isFolder) stands for the best-sized file in it.
 */
public final class ImageSource {
    public enum SourceType {
        none,
        local_file,
        assets
    }

    public SourceType type = SourceType.none;
    public String path = null;
    public boolean isFolder = false;

    public ImageSource() {
    }

    public ImageSource(String path) {
        setLocalFile(path);
    }

    public ImageSource(String path, boolean isFolder) {
        this.type = SourceType.assets;
        this.path = path;
        this.isFolder = isFolder;
    }

    public ImageSource(Bundle bundle) {
        if (bundle != null) {
            String type = bundle.getString("imgSrcSourceType");
            this.type = type != null ? SourceType.valueOf(type) : SourceType.none;
            this.path = bundle.getString("imgSrcPath");
            this.isFolder = bundle.getBoolean("imgSrcIsFolder");
        }
    }

    public void setLocalFile(String path) {
        this.type = SourceType.local_file;
        this.path = path;
        this.isFolder = false;
    }

    public boolean isValid() {
        return type != SourceType.none && path != null && !path.isEmpty();
    }

    public ImageSource copy() {
        return new ImageSource(toBundle());
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("imgSrcSourceType", type.name());
        bundle.putString("imgSrcPath", path);
        bundle.putBoolean("imgSrcIsFolder", isFolder);
        return bundle;
    }
}
