/*
 * Fans out events from an AndroidX `Lifecycle` to a set of registered `LifecycleCallbacks`. A
 * listener that registers late is brought up to the current state at once.
 */
package app.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import collections.Snapshots;

import java.util.HashSet;
import java.util.Iterator;

public final class LifecycleListenerRegistry implements ListenerRegistry, LifecycleObserver {
    public final Lifecycle lifecycle;
    /**
     * Backed by a `HashSet`, so registering the same listener twice keeps one entry, and callback
     * order is not defined.
     */
    public final HashSet listeners = new HashSet();

    public LifecycleListenerRegistry(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
        // Adding itself as observer in the constructor is what makes the `@OnLifecycleEvent`
        // methods below receive start, stop and destroy events.
        lifecycle.addObserver(this);
    }

    @Override
    public final void unregister(LifecycleCallbacks lifecycleCallbacks) {
        this.listeners.remove(lifecycleCallbacks);
    }

    @Override
    public final void register(LifecycleCallbacks lifecycleCallbacks) {
        this.listeners.add(lifecycleCallbacks);
        Lifecycle lifecycle = this.lifecycle;
        // Bring the new listener up to the lifecycle's current state.
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            lifecycleCallbacks.onDestroy();
        } else if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            lifecycleCallbacks.onStart();
        } else {
            // Any state below STARTED, such as INITIALIZED or CREATED, is reported to the new
            // listener as a stop.
            lifecycleCallbacks.onStop();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(LifecycleOwner owner) {
        // Iterates over `Snapshots.copyOf(listeners)` rather than the `HashSet` itself, because
        // changing a `HashSet` while iterating it directly throws
        // `ConcurrentModificationException`.
        Iterator it = Snapshots.copyOf(this.listeners).iterator();
        while (it.hasNext()) {
            ((LifecycleCallbacks) it.next()).onDestroy();
        }
        // Detaching after the destroy fan-out means no further events reach this registry. The
        // listeners stay in the set.
        owner.getLifecycle().removeObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart(LifecycleOwner owner) {
        Iterator it = Snapshots.copyOf(this.listeners).iterator();
        while (it.hasNext()) {
            ((LifecycleCallbacks) it.next()).onStart();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop(LifecycleOwner owner) {
        Iterator it = Snapshots.copyOf(this.listeners).iterator();
        while (it.hasNext()) {
            ((LifecycleCallbacks) it.next()).onStop();
        }
    }
}
