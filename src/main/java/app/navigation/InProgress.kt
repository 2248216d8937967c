/*
 * Wraps the latest NavigationEvent as an in-progress state. Equality requires the exact same class
 * and an equal event, and hashCode and toString are derived from that event.
 */
package app.navigation

import app.payment.util.NavigationEventBase

class InProgress(val latestEvent: NavigationEvent) : NavigationEventBase() {
    override fun equals(other: Any?): Boolean = this === other
        || other != null
        && this::class.java == other::class.java
        && latestEvent == (other as? InProgress)?.latestEvent

    override fun hashCode(): Int = latestEvent.hashCode() - 31

    override fun toString(): String = "InProgress(latestEvent=$latestEvent, direction=-1)"
}
