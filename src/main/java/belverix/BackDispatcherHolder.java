/*
 * Holds two dispatcher references, either of which may be null, and refuses to construct when both
 * are null.
 */
package belverix;

import Y3.c_2;

import e.u_2;

public final class BackDispatcherHolder {
    public final c_2 navigationDispatcher;
    public final u_2 onBackPressedDispatcher;

    public BackDispatcherHolder(c_2 navigationDispatcher, u_2 onBackPressedDispatcher) {
        this.navigationDispatcher = navigationDispatcher;
        this.onBackPressedDispatcher = onBackPressedDispatcher;

        // Picks the first non-null dispatcher only to prove one exists; the chosen value is never
        // stored.
        Object validDispatcher = navigationDispatcher == null ? onBackPressedDispatcher : navigationDispatcher;
        if (validDispatcher == null) {
            throw new IllegalArgumentException("At least one dispatcher (NavigationEventDispatcher or OnBackPressedDispatcher) must be non-null.");
        }
    }
}
