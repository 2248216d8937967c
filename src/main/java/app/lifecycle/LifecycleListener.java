/*
 * Lifecycle callbacks type that adds no members of its own.
 */
package app.lifecycle;

public interface LifecycleListener extends LifecycleCallbacks {
}
