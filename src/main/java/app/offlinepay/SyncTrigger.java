/*
 * Maps each trigger one-to-one onto an auth.biometric2.SyncTrigger that getAnalyticsTrigger
 * returns. INITIAL maps to COLD_START, and SECURITY_CHECK_PASSED maps to SECURITY_CHECK.
 */
package app.offlinepay;



public enum SyncTrigger {
    INITIAL(auth.biometric2.SyncTrigger.COLD_START),
    NETWORK_RESTORED(auth.biometric2.SyncTrigger.NETWORK_RESTORED),
    SECURITY_CHECK_PASSED(auth.biometric2.SyncTrigger.SECURITY_CHECK);

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    private final auth.biometric2.SyncTrigger analyticsTrigger;

    SyncTrigger(auth.biometric2.SyncTrigger analyticsTrigger) {
        this.analyticsTrigger = analyticsTrigger;
    }

    public final auth.biometric2.SyncTrigger getAnalyticsTrigger() {
        return this.analyticsTrigger;
    }
}
