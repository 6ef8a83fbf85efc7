/*
 * Bundles a service and notification id into a Runnable, so the cancel can run later on whichever
 * thread executes it.
 */
package app.foreground.tasks;

import androidx.work.impl.foreground.SystemForegroundService;

public final class CancelNotificationRunnable implements Runnable {
    public final SystemForegroundService service;
    public final int notificationId;

    public CancelNotificationRunnable(SystemForegroundService service, int notificationId) {
        this.service = service;
        this.notificationId = notificationId;
    }

    @Override
    public void run() {
        // The stored id is passed unchecked to cancel on the service's I.
        service.I.cancel(notificationId);
    }
}
