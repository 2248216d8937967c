/*
 * Four phases of loading one portion, each with the document's query and the portion's params.
 * Each also implements the matching general loading event, so code that handles started, finished,
 * failed or cancelled loads takes portion loads as well.
 */
package flex.engine.state.event

import flex.core.query.DocumentQuery
import flex.loader.DocumentFetchResult
import flex.loader.PortionParams

/** The phases of loading a portion of a document. */
internal sealed interface PortionLoadingEvent : LoadingEvent {
    /**
     * Which portion of the query's document the event is about.
     */
    val portionParams: PortionParams

    data class Started(override val query: DocumentQuery, override val portionParams: PortionParams) : PortionLoadingEvent, LoadingStartedEvent

    /**
     * Carries the fetch result of the portion that was loaded.
     */
    data class Finished(
        override val query: DocumentQuery,
        override val portionParams: PortionParams,
        override val documentFetchResult: DocumentFetchResult,
    ) : PortionLoadingEvent, LoadingFinishedEvent

    /**
     * Carries the error the portion's load ended with.
     */
    data class Failed(override val query: DocumentQuery, override val portionParams: PortionParams, override val error: Throwable) : PortionLoadingEvent, LoadingFailedEvent

    /**
     * Carries the cause the portion's load was stopped by.
     */
    data class Cancelled(override val query: DocumentQuery, override val portionParams: PortionParams, override val cause: Throwable) : PortionLoadingEvent, LoadingCancelledEvent
}
