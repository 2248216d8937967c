/*
 * Phase interface for cancelled loads, exposing the query and the cancellation cause.
 */
package flex.engine.state.event

import flex.core.query.DocumentQuery

internal sealed interface LoadingCancelledEvent : LoadingEvent {
    val cause: Throwable

    override val query: DocumentQuery
}
