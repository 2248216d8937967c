/*
 * Lazily created, process-wide single instance that owns one HandlerDispatcher and its thread
 * pool.
 */
package app.dispatch3;

import app.util.TaskExecutor;

public final class MainDispatcherHolder extends TaskExecutor {
    public static volatile MainDispatcherHolder instance;
    public final HandlerDispatcher handlerDispatcher;

    public MainDispatcherHolder() {
        this.handlerDispatcher = new HandlerDispatcher();
    }

    /**
     * Double-checked locking: the volatile read skips the lock once the instance is set, and the
     * second null check stops two racing threads from each creating one.
     */
    public static MainDispatcherHolder getInstance() {
        if (instance != null) return instance;
        synchronized (MainDispatcherHolder.class) {
            if (instance == null) instance = new MainDispatcherHolder();
        }
        return instance;
    }
}
