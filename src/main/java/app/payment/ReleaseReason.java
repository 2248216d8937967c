/*
 * Four reasons for release: discarded, failed, pool full or refreshed.
 */
package app.payment;

public enum ReleaseReason {
    DISCARDED,
    FAILED,
    POOL_FULL,
    REFRESHED
}
