package app.offlinepay;

import O6.Z0_2;

import analytics.AnalyticsTrigger;

/**
 * Each constant is tied to exactly one AnalyticsTrigger. A new constant must name its own at
 * declaration.
 */
public enum SyncTrigger {
    INITIAL(AnalyticsTrigger.COLD_START),
    NETWORK_RESTORED(AnalyticsTrigger.NETWORK_RESTORED),
    SECURITY_CHECK_PASSED(AnalyticsTrigger.SECURITY_CHECK);

    private static final Dn.a_2 $ENTRIES = Z0_2.a(values());
    private final AnalyticsTrigger analyticsTrigger;

    SyncTrigger(AnalyticsTrigger analyticsTrigger) {
        this.analyticsTrigger = analyticsTrigger;
    }

    public final AnalyticsTrigger getAnalyticsTrigger() {
        return this.analyticsTrigger;
    }
}
