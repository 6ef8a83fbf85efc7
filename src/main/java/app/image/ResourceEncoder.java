/*
 * Writes data to a file using the given options and returns a boolean.
 */
package app.image;

import java.io.File;

public interface ResourceEncoder<T> {
    boolean encode(T data, File file, Options options);
}
