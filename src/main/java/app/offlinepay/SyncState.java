/*
 * Lists the three states IDLE, RUNNING and STOPPED, with no fields or methods.
 */
package app.offlinepay;


public enum SyncState {
    IDLE,
    RUNNING,
    STOPPED;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
