package app.ui.binding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import tasks.ExecutorFactory;

import billing.ServiceAdapter;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.internal.ads.d1_2;
import com.google.android.gms.internal.ads.di1;
import com.google.android.gms.internal.ads.ie0;
import com.google.android.gms.internal.ads.nf0;
import com.google.android.gms.internal.ads.te0;
import com.google.android.gms.internal.ads.uo0;
import com.google.android.gms.internal.ads.w81;
import com.google.android.gms.internal.ads.wi1;
import com.google.android.gms.internal.ads.wl0;
import com.google.android.gms.internal.ads.yl0;
import com.google.android.material.textview.MaterialTextView;

import events.EventDispatcher;

/**
 * Collects inputs through the wl0 methods a and b, and f then assembles them into a te0. Fields
 * other than appModule stay mutable so they can be set after construction.
 */
public final class ComponentBuilder implements wl0 {
    public final Object appModule;
    public Object coreModule;
    public Object networkModule;
    public Object storageModule;
    public Object moduleInput;
    public Object scopeInput;

    /**
     * Stores the six arguments into the module fields in the order shown. f later casts these same
     * fields to uo0, yl0, w81, wi1, di1 and ie0.
     */
    public ComponentBuilder(ConstraintLayout constraintLayout, LottieAnimationView lottieAnimationView, ConstraintLayout contentLayout, RecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout, MaterialTextView materialTextView) {
        this.appModule = constraintLayout;
        this.scopeInput = lottieAnimationView;
        this.moduleInput = contentLayout;
        this.coreModule = recyclerView;
        this.networkModule = swipeRefreshLayout;
        this.storageModule = materialTextView;
    }

    /**
     * Only appModule is set here. coreModule, networkModule and storageModule stay null unless
     * assigned directly, because a and b touch only moduleInput and scopeInput.
     */
    public ComponentBuilder(ie0 appModule) {
        this.appModule = appModule;
    }

    /**
     * Replaces any earlier moduleInput and returns this so calls can be chained.
     */
    @Override // com.google.android.gms.internal.ads.wl0
    public final wl0 a(wi1 moduleInput) {
        this.moduleInput = moduleInput;
        return this;
    }

    @Override // com.google.android.gms.internal.ads.wl0
    public final wl0 b(di1 scopeInput) {
        this.scopeInput = scopeInput;
        return this;
    }

    @Override // com.google.android.gms.internal.ads.wl0
    public final te0 f() {
        // Each of these three fields is passed to nf0.m with its expected class before anything is
        // built. moduleInput and scopeInput are not passed.
        nf0.m(uo0.class, (uo0) this.coreModule);
        nf0.m(yl0.class, (yl0) this.networkModule);
        nf0.m(w81.class, (w81) this.storageModule);
        // New helper objects are created on every call, so two results of f never share them.
        EventDispatcher eventDispatcher = new EventDispatcher(6);
        d1_2 firstConfig = new d1_2(16);
        d1_2 secondConfig = new d1_2(9);
        ServiceAdapter serviceAdapter = new ServiceAdapter(13);
        // Each cast requires the stored object to be of that type, otherwise it throws
        // ClassCastException.
        uo0 core = (uo0) this.coreModule;
        yl0 network = (yl0) this.networkModule;
        ExecutorFactory executorFactory = new ExecutorFactory(10);
        w81 storage = (w81) this.storageModule;
        wi1 module = (wi1) this.moduleInput;
        di1 scope = (di1) this.scopeInput;
        ie0 app = (ie0) this.appModule;
        // The te0 arguments are positional, and several are typed Object-derived helpers, so keep
        // this order exactly.
        return new te0(app, eventDispatcher, firstConfig, secondConfig, serviceAdapter, core, network, executorFactory, storage, module, scope);
    }
}
