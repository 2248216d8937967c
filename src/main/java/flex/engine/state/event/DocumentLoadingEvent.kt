/*
 * Models the outcomes of loading one document query as actor events: started, finished, cancelled
 * and failed. Each nested class implements DocumentLoadingEvent plus one phase interface
 * (LoadingStartedEvent, LoadingFinishedEvent, LoadingCancelledEvent or LoadingFailedEvent).
 * Handlers can therefore match on either the document-specific type or the generic phase. Every
 * class writes equals, hashCode and toString by hand with the field-by-field semantics a data
 * class would give.
 */
package flex.engine.state.event

import flex.core.model.Document
import flex.core.query.DocumentQuery
import flex.loader.DocumentFetchResult

internal sealed interface DocumentLoadingEvent : LoadingEvent {
    /**
     * Restates the query from LoadingEvent; each nested class overrides it once, satisfying both
     * of its parents.
     */
    override val query: DocumentQuery

    /**
     * Preview defaults to null, so Started(query) alone is valid.
     */
    class Started(
        override val query: DocumentQuery,
        val preview: Document? = null
    ) : DocumentLoadingEvent, LoadingStartedEvent {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            // This cast cannot fail because the class check above already passed.
            other as Started
            if (query != other.query) return false
            if (preview != other.preview) return false
            return true
        }

        override fun hashCode(): Int {
            var result = query.hashCode()
            // A null preview contributes 0; e.g. query hash 5 with null preview gives 31*5+0=155.
            result = 31 * result + (preview?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String = "Started(query=$query, preview=$preview)"
    }

    class Finished(
        override val query: DocumentQuery,
        override val documentFetchResult: DocumentFetchResult
    ) : DocumentLoadingEvent, LoadingFinishedEvent {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as Finished
            if (query != other.query) return false
            if (documentFetchResult != other.documentFetchResult) return false
            return true
        }

        override fun hashCode(): Int {
            var result = query.hashCode()
            // Combines both field hashes the same way Started does, so equal events hash equally.
            result = 31 * result + documentFetchResult.hashCode()
            return result
        }

        override fun toString(): String = "Finished(query=$query, documentFetchResult=$documentFetchResult)"
    }

    class Cancelled(
        override val query: DocumentQuery,
        override val cause: Throwable
    ) : DocumentLoadingEvent, LoadingCancelledEvent {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as Cancelled
            if (query != other.query) return false
            // Unless the Throwable's class overrides equals, causes match only when they are the
            // same instance.
            if (cause != other.cause) return false
            return true
        }

        override fun hashCode(): Int {
            var result = query.hashCode()
            result = 31 * result + cause.hashCode()
            return result
        }

        override fun toString(): String = "Cancelled(query=$query, cause=$cause)"
    }

    class Failed(
        override val query: DocumentQuery,
        override val error: Throwable
    ) : DocumentLoadingEvent, LoadingFailedEvent {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as Failed
            if (query != other.query) return false
            // As in Cancelled, errors compare by identity unless their class overrides equals.
            if (error != other.error) return false
            return true
        }

        override fun hashCode(): Int {
            var result = query.hashCode()
            result = 31 * result + error.hashCode()
            return result
        }

        override fun toString(): String = "Failed(query=$query, error=$error)"
    }
}
