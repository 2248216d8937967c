/*
 * Two sync failure kinds. Each keeps a fixed string that getAnalyticsErrorKey returns unchanged.
 */
package app.offlinepay;


public enum SyncErrorKind {
    MISSING_KEY("OfflinePayTicketsSyncManager.bootstrapBiometricKey"),
    SERVER_BIND_REQUIRED("OfflinePayTicketsSyncManager.bindBiometricKeySilently");

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    private final String analyticsErrorKey;

    SyncErrorKind(String str) {
        this.analyticsErrorKey = str;
    }

    public final String getAnalyticsErrorKey() {
        return this.analyticsErrorKey;
    }
}
