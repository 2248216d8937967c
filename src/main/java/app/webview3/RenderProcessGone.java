/*
 * A web view event recording that a render process went away, with whether it crashed and a
 * priority. Equality and hashing both use the two fields, so events with equal values behave as
 * the same key.
 */
package app.webview3;

import androidx.annotation.NonNull;

import app.util.WebViewEvent;

public final class RenderProcessGone extends WebViewEvent {

    public final boolean didCrash;
    public final int priority;

    public RenderProcessGone(int priority, boolean didCrash) {
        this.didCrash = didCrash;
        this.priority = priority;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) { return true; }
        if (!(other instanceof RenderProcessGone)) { return false; }
        RenderProcessGone that = (RenderProcessGone) other;
        if (didCrash != that.didCrash) { return false; }
        return priority == that.priority;
    }

    @Override
    public final int hashCode() {
        int result = Boolean.hashCode(didCrash);
        // The hash is 31 * hash(didCrash) + priority. For example, didCrash=true hashes to 1231,
        // so with priority 2 the result is 38163.
        result = result * 31 + priority;
        return result;
    }

    @NonNull
    @Override
    public final String toString() {
        return "RenderProcessGone(didCrash=" + didCrash + ", priority=" + priority + ")";
    }
}
