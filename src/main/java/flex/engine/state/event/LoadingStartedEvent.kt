/*
 * Phase interface for started loads; it adds nothing beyond the query from LoadingEvent.
 */
package flex.engine.state.event

import flex.core.query.DocumentQuery

internal sealed interface LoadingStartedEvent : LoadingEvent {
    override val query: DocumentQuery
}
