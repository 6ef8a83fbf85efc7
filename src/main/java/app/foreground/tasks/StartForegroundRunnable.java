/*
 * Looks up the work spec for the stored id through the processor and stops unless one is found and
 * its b() check holds. It then records the spec under the processor's lock G. The spec goes into
 * map J, and the result of h_2.a goes into map K, both under the same key from y9.b_2.f.
 */
package app.foreground.tasks;

import ce.h1_2;

import app.constraints.h_2;

import y2.s_2;

public final class StartForegroundRunnable implements Runnable {
    public final androidx.work.impl.foreground.a_2 foregroundProcessor;
    public final String workSpecId;

    public StartForegroundRunnable(androidx.work.impl.foreground.a_2 foregroundProcessor, String workSpecId) {
        this.foregroundProcessor = foregroundProcessor;
        this.workSpecId = workSpecId;
    }

    @Override
    public void run() {
        s_2 workSpec = foregroundProcessor.E.f.c(workSpecId);
        if (workSpec == null || !workSpec.b()) {
            return;
        }

        // Both maps change while G is held, so code that also locks G sees the two entries added
        // together.
        synchronized (foregroundProcessor.G) {
            foregroundProcessor.J.put(y9.b_2.f(workSpec), workSpec);
            androidx.work.impl.foreground.a_2 dispatcher = foregroundProcessor;
            h1_2 constraintsTracker = h_2.a(dispatcher.L, workSpec, dispatcher.F.d(), foregroundProcessor);
            foregroundProcessor.K.put(y9.b_2.f(workSpec), constraintsTracker);
        }
    }
}
