/*
 * Lifecycle observer bound to an EraseImageView: every callback does nothing except onDestroy,
 * which detaches the observer and then calls the owner's b().
 */
package com.google.nativetemplates.utils;

import androidx.lifecycle.LifecycleOwner;

class LeakHelper$1 implements androidx.lifecycle.c_2 {
    public final EraseImageView owner;

    @Override
    public final void a(LifecycleOwner v) {
    }

    @Override
    public final void onStart(LifecycleOwner v) {
    }

    @Override
    public final void d(LifecycleOwner v) {
    }

    @Override
    public final void onStop(LifecycleOwner v) {
    }

    @Override
    public final void b(LifecycleOwner v) {
    }

    public LeakHelper$1(EraseImageView owner) {
        this.owner = owner;
    }

    @Override
    public final void onDestroy(LifecycleOwner v) {
        // Detaching here means the lifecycle no longer holds this observer or its EraseImageView.
        v.getLifecycle().removeObserver(this);
        owner.b();
    }
}
