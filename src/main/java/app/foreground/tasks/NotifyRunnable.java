/*
 * Bundles a service, notification id and Notification into a Runnable, so posting can run later on
 * whichever thread executes it.
 */
package app.foreground.tasks;

import android.app.Notification;

import androidx.work.impl.foreground.SystemForegroundService;

public final class NotifyRunnable implements Runnable {
    public final SystemForegroundService service;
    public final int notificationId;
    public final Notification notification;

    public NotifyRunnable(SystemForegroundService service, int notificationId, Notification notification) {
        this.service = service;
        this.notificationId = notificationId;
        this.notification = notification;
    }

    @Override
    public void run() {
        service.I.notify(notificationId, notification);
    }
}
