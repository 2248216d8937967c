/*
 * Ties a request manager's network watching to lifecycle start and stop. Each callback takes the
 * shared `BatchResult` for the application context and, under its lock, adds or removes the
 * manager from its listener set. Once the set empties while registered, the connectivity callback
 * is unregistered. `onDestroy` does nothing, so removal happens only in `onStop`.
 */
package app.lifecycle;

import disk.cache.CacheEditor;
import network.ConnectivityCallback;
import suppliers.CachedSupplier;

import android.content.Context;
import android.net.ConnectivityManager;

import java.util.HashSet;

public final class NetworkRequestListener implements LifecycleListener {
    public final Context appContext;
    public final com.bumptech.glide.o_2 requestManager;

    @Override
    public final void onDestroy() {
    }

    public NetworkRequestListener(Context context, com.bumptech.glide.o_2 requestManager) {
        // Only the application context is kept, and both `onStart` and `onStop` pass it to
        // `BatchResult.get`.
        this.appContext = context.getApplicationContext();
        this.requestManager = requestManager;
    }

    @Override
    public final void onStart() {
        BatchResult batch = BatchResult.get(this.appContext);
        com.bumptech.glide.o_2 listener = this.requestManager;
        // Locking on the batch keeps the add and `maybeRegister` from interleaving with another
        // listener's removal and unregistration in `onStop`.
        synchronized (batch) {
            ((HashSet) batch.listeners).add(listener);
            // Called after every add. Whether a network callback is actually registered is decided
            // inside `BatchResult`.
            batch.maybeRegister();
        }
    }

    @Override
    public final void onStop() {
        BatchResult batch = BatchResult.get(this.appContext);
        com.bumptech.glide.o_2 listener = this.requestManager;
        synchronized (batch) {
            ((HashSet) batch.listeners).remove(listener);
            // Stop watching the network once the last listener is gone.
            if (batch.registered && ((HashSet) batch.listeners).isEmpty()) {
                // The monitor's `entries` supplier provides the `ConnectivityManager`, and its
                // `owner` is the callback that gets unregistered.
                CacheEditor cacheEditor = (CacheEditor) batch.monitor;
                ((ConnectivityManager) ((CachedSupplier) cacheEditor.entries).get()).unregisterNetworkCallback((ConnectivityCallback) cacheEditor.owner);
                // Clearing the flag stops a later `onStop` with an empty set from unregistering
                // the same callback again.
                batch.registered = false;
            }
        }
    }
}
