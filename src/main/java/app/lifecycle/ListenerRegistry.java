/*
 * Contract for adding and removing `LifecycleCallbacks` from a registry.
 */
package app.lifecycle;

public interface ListenerRegistry {
    void register(LifecycleCallbacks lifecycleCallbacks);

    void unregister(LifecycleCallbacks lifecycleCallbacks);
}
