/*
 * Routes network connection changes to one of two owners, NetworkConnectionManager for kind 0 and
 * NetworkReloadManager for any other kind, passing the NetworkInfo through unchanged.
 */
package flex.network.connection.manager;

import flex.network.connection.NetworkConnectionManagerListener;
import flex.network.connection.NetworkInfo;
import flex.network.retry.NetworkReloadManager;

public final class NetworkConnectionListener implements NetworkConnectionManagerListener {
    public final int kind;
    /**
     * Untyped because its class depends on kind; a target that does not match its kind fails with
     * ClassCastException when a change arrives.
     */
    public final Object target;

    public NetworkConnectionListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // flex.network.connection.NetworkConnectionManagerListener
    public final void onNetworkConnectionChanged(NetworkInfo networkInfo) {
        switch (this.kind) {
            case 0:
                NetworkConnectionManager.$r8$lambda$1CqHuE6B_7gAgj3XqiamGYoZlWo((NetworkConnectionManager) this.target, networkInfo);
                return;
            default:
                NetworkReloadManager.$r8$lambda$4_Ejr8qJpeBJVBij67MNMO1T_a4((NetworkReloadManager) this.target, networkInfo);
                return;
        }
    }
}
