/*
 * Phase interface for failed loads, exposing the query and the error raised.
 */
package flex.engine.state.event

import flex.core.query.DocumentQuery

internal sealed interface LoadingFailedEvent : LoadingEvent {
    val error: Throwable

    override val query: DocumentQuery
}
