package app.offlinepay;

import O6.Z0_2;

public enum SyncState {
    IDLE,
    RUNNING,
    STOPPED;

    /**
     * $ENTRIES is built from values(), so it follows declaration order.
     */
    private static final Dn.a_2 $ENTRIES = Z0_2.a(values());
}
