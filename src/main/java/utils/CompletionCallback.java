package utils;

/**
 * Run once a step has ended.
 */
public interface CompletionCallback {
    void onComplete();
}
