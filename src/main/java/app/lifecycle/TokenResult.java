/*
 * Combines a registry that starts each listener immediately and keeps none, a module-selection
 * policy, and a provider. The provider sets up the shared telemetry cache and then returns a new
 * `ActionModule`. `selectModule` prefers any nonzero local version and asks the `VersionSource`
 * for a remote version only when the local one is 0.
 */
package app.lifecycle;

import actions.ActionModule;
import app.json.ComponentContainer;
import common.ComponentTag;
import components.Provider2;
import modules.VersionPolicy;
import modules.VersionSource;
import results.SelectionResult;
import services.ServiceLocator;
import telemetry.TelemetryCache;
import telemetry.TelemetryLogger;
import telemetry.TelemetryOptions;
import telemetry.TelemetryRegistry;

import android.content.Context;

public final class TokenResult implements ListenerRegistry, ComponentTag, VersionPolicy, Provider2 {
    @Override
    public void unregister(LifecycleCallbacks listener) {
    }

    // Selects the local module when one is present, otherwise the remote one.
    @Override
    public SelectionResult selectModule(Context context, String str, VersionSource versions) {
        SelectionResult result = new SelectionResult();
        int localVersion = versions.getLocalVersion(context, str);
        result.localVersion = localVersion;
        if (localVersion != 0) {
            // A local version of 3 gives selection -1 and returns early, so `remoteVersion` is
            // left unset and the remote lookup never runs.
            result.selection = -1;
            return result;
        }
        int remoteVersion = versions.getRemoteVersion(context, str, true);
        result.remoteVersion = remoteVersion;
        // With local 0 and remote 5, selection becomes 1. If both are 0, selection keeps the value
        // `SelectionResult` starts with.
        if (remoteVersion != 0) {
            result.selection = 1;
        }
        return result;
    }

    @Override
    public void register(LifecycleCallbacks listener) {
        // The listener gets `onStart` at once and is not stored. Stop or destroy is never
        // delivered from here, and `unregister` has nothing to remove.
        listener.onStart();
    }

    @Override
    public Object provide(ComponentContainer componentContainer) {
        ServiceLocator serviceLocator = (ServiceLocator) componentContainer.get(ServiceLocator.class);
        synchronized (TelemetryRegistry.class) {
            // Both required properties are always set, so this check never fails.
            byte b = (byte) (((byte) (0 | 1)) | 2);
            if (b != 3) {
                StringBuilder sb = new StringBuilder();
                // Bit 1 stands for `enableFirelog` and bit 2 for `firelogEventType`. Each clear
                // bit adds its name to the error message.
                if ((b & 1) == 0) {
                    sb.append(" enableFirelog");
                }
                if ((b & 2) == 0) {
                    sb.append(" firelogEventType");
                }
                throw new IllegalStateException("Missing required properties:".concat(sb.toString()));
            }
            TelemetryOptions options = new TelemetryOptions();
            // This re-enters the monitor already held on `TelemetryRegistry.class`, which Java
            // allows because monitors are reentrant.
            synchronized (TelemetryRegistry.class) {
                // The cache is created lazily under the class lock, so concurrent `provide` calls
                // end up sharing a single `TelemetryCache`.
                if (TelemetryRegistry.cache == null) {
                    TelemetryRegistry.cache = new TelemetryCache(0);
                }
                TelemetryLogger logger = (TelemetryLogger) TelemetryRegistry.cache.get(options);
            }
        }
        return new ActionModule(0);
    }
}
