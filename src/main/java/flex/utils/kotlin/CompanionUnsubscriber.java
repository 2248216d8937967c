/*
 * Subscription whose unsubscribe() uses no instance state and calls a static
 * Subscription.Companion helper instead.
 */
package flex.utils.kotlin;

public final class CompanionUnsubscriber implements Subscription {
    public CompanionUnsubscriber() {
    }

    @Override // flex.utils.kotlin.Subscription
    public final void unsubscribe() {
        Subscription.Companion.$r8$lambda$h7uRJctiOZR_3MFlmrRRrylqAZQ();
    }
}
