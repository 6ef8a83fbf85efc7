package app.strings;

/**
 * Stand-in for the app's hidden-string table, which is not part of this code. It decodes nothing:
 * each number gives back a stable token made from that number, so that equal numbers give equal
 * strings (keys, tags, the server's "success" message) and the callers run as written.
 */
public final class StringDecryptor {

    private StringDecryptor() {
    }

    public static String decodeString(long id) {
        return "s" + Long.toHexString(id);
    }
}
