/*
 * Queues background tasks on one shared worker thread and posts callbacks to the main thread's
 * looper. Both members are static, so every caller shares the same queue and handler.
 */
package async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs editor work off the main thread and hands results back to it.
 */
public final class AsyncRunner {
    /**
     * A single-thread executor runs tasks one at a time in submission order, so a long task delays
     * every later one.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper, so posted callbacks run on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface BackgroundTask {
        void execute();
    }

    public interface InputDialogCallback {
        void onRun();
    }

    public static void runInBackground(final BackgroundTask task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                task.execute();
            }
        });
    }

    public static void runOnMain(final InputDialogCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onRun();
            }
        });
    }
}
