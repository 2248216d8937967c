/*
 * Mutable options owned by each Request2, whose constructor turns retryable on before a caller's
 * lambda runs.
 */
package app.flow;

public final class RequestFlags {
    public boolean retryable;
    public boolean enabled;
}
