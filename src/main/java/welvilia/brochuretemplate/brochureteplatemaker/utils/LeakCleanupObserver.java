/*
 * Observes a lifecycle owner and releases resources once: method b removes this observer from the
 * owner's lifecycle and then calls onRelease, while the other callbacks delegate to static helpers
 * on c_2.
 */
package welvilia.brochuretemplate.brochureteplatemaker.utils;

import app.common.core.helpers.LeakCleanupCallback;

import d.r.c_2;
import d.r.d_2;
import d.r.l_2;
import d.r.m_2;

public class LeakCleanupObserver implements d_2 {
    public final LeakCleanupCallback cleanup;

    public LeakCleanupObserver(LeakCleanupCallback cleanup) {
        this.cleanup = cleanup;
    }

    @Override
    public void a(l_2 owner) {

        c_2.d(this, owner);
    }

    // Stops observing the owner and runs the cleanup callback.
    @Override
    public void b(l_2 owner) {
        // Removing itself first stops later lifecycle events from reaching this observer; the cast
        // requires the owner's lifecycle to be an m_2.
        m_2 lifecycle = (m_2) owner.getLifecycle();
        lifecycle.d("removeObserver");
        lifecycle.a_4.j(this);
        cleanup.onRelease();
    }

    @Override
    public void c(l_2 owner) {
        c_2.a(this, owner);
    }

    @Override
    public void e(l_2 owner) {
        c_2.c(this, owner);
    }

    @Override
    public void f(l_2 owner) {
        c_2.e(this, owner);
    }

    @Override
    public void g(l_2 owner) {
        c_2.f(this, owner);
    }
}
