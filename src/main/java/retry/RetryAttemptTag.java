/*
 * Wraps one retry attempt number as a value. Its equality, hash and text all come from that number
 * alone.
 */
package retry;

public final class RetryAttemptTag {

    public final int attempt;

    public RetryAttemptTag(int attempt) {
        this.attempt = attempt;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof RetryAttemptTag)) return false;
        RetryAttemptTag that = (RetryAttemptTag) obj;
        return this.attempt == that.attempt;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(attempt);
    }

    @Override
    public final String toString() {
        // For attempt 3 this gives "RetryAttemptTag(attempt=3)".
        return new StringBuilder("RetryAttemptTag(attempt=").append(attempt).append(")").toString();
    }
}
