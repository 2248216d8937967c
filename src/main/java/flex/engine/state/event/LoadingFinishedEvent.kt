/*
 * Phase interface for finished loads, exposing the query and its DocumentFetchResult outcome.
 */
package flex.engine.state.event

import flex.core.query.DocumentQuery
import flex.loader.DocumentFetchResult

internal sealed interface LoadingFinishedEvent : LoadingEvent {
    val documentFetchResult: DocumentFetchResult

    override val query: DocumentQuery
}
