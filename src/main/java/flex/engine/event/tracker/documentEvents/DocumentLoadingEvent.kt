/*
 * Defines the events emitted around loading a document for a query, split into whole-load events
 * and per-portion events that also carry PortionParams. Each of the nine subclasses is a plain
 * class that writes its own value semantics. Its equals checks the exact runtime class and then
 * every constructor property, hashCode folds the same properties in declaration order with a
 * multiplier of 31, and toString lists them. Because the parent is sealed, a when over the
 * subclasses can be exhaustive. Any property added to a subclass must go into all three overrides
 * so that equal events still hash alike.
 */
package flex.engine.event.tracker.documentEvents

import flex.core.model.Document
import flex.core.query.DocumentQuery
import flex.engine.EngineContext
import flex.engine.event.tracker.Event
import flex.loader.PortionParams

/**
 * Sealed, so every loading event is one of the subclasses below; none is a data class, so copy and
 * componentN functions are not generated.
 */
sealed class DocumentLoadingEvent : Event() {

    /**
     * Carries only the document, with no context or query, so two Applied events holding equal
     * documents are equal whatever triggered them.
     */
    class Applied(val document: Document) : DocumentLoadingEvent() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Comparing javaClass instead of using is means an Applied never equals an instance of
            // another class holding the same document; it also guarantees the cast on the next
            // line cannot fail.
            if (javaClass != other?.javaClass) return false
            other as Applied
            if (document != other.document) return false
            return true
        }

        override fun hashCode(): Int = document.hashCode()

        override fun toString(): String = "Applied(document=$document)"
    }

    /**
     * Started and Cancelled have the same shape, but the exact-class check keeps a Started from
     * equaling a Cancelled with the same context and query.
     */
    class Started(
        val context: EngineContext,
        val query: DocumentQuery,
    ) : DocumentLoadingEvent() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as Started
            if (context != other.context) return false
            if (query != other.query) return false
            return true
        }

        override fun hashCode(): Int {
            var result = context.hashCode()
            // Example: with a context hash of 1 and a query hash of 2, the result is 31 * 1 + 2 =
            // 33; larger values wrap on Int overflow without error.
            result = 31 * result + query.hashCode()
            return result
        }

        override fun toString(): String = "Started(context=$context, query=$query)"
    }

    class Cancelled(
        val context: EngineContext,
        val query: DocumentQuery,
    ) : DocumentLoadingEvent() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as Cancelled
            if (context != other.context) return false
            if (query != other.query) return false
            return true
        }

        override fun hashCode(): Int {
            var result = context.hashCode()
            result = 31 * result + query.hashCode()
            return result
        }

        override fun toString(): String = "Cancelled(context=$context, query=$query)"
    }

    /**
     * tags defaults to an empty list, so an event built without tags equals one given emptyList()
     * explicitly.
     */
    class Finished(
        val context: EngineContext,
        val query: DocumentQuery,
        val document: Document,
        val tags: List<String> = emptyList(),
    ) : DocumentLoadingEvent() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as Finished
            if (context != other.context) return false
            if (query != other.query) return false
            if (document != other.document) return false
            // List equality is order-sensitive, so tags [a, b] and [b, a] make two otherwise
            // identical events unequal.
            if (tags != other.tags) return false
            return true
        }

        override fun hashCode(): Int {
            var result = context.hashCode()
            result = 31 * result + query.hashCode()
            result = 31 * result + document.hashCode()
            result = 31 * result + tags.hashCode()
            return result
        }

        override fun toString(): String =
            "Finished(context=$context, query=$query, document=$document, tags=$tags)"
    }

    /**
     * Mirrors Finished with an error in place of the document, and keeps the same empty-list
     * default for tags.
     */
    class Failed(
        val context: EngineContext,
        val query: DocumentQuery,
        val error: Throwable,
        val tags: List<String> = emptyList(),
    ) : DocumentLoadingEvent() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as Failed
            if (context != other.context) return false
            if (query != other.query) return false
            // Unless the exception's type overrides equals, Throwable compares by identity, so two
            // failures match only when they hold the very same exception instance, not merely the
            // same message.
            if (error != other.error) return false
            if (tags != other.tags) return false
            return true
        }

        override fun hashCode(): Int {
            var result = context.hashCode()
            result = 31 * result + query.hashCode()
            result = 31 * result + error.hashCode()
            result = 31 * result + tags.hashCode()
            return result
        }

        override fun toString(): String =
            "Failed(context=$context, query=$query, error=$error, tags=$tags)"
    }

    /**
     * The Portion events repeat the start, cancel, finish and fail steps for one portion of the
     * query, and portionParams takes part in equality and hashing alongside context and query.
     */
    class PortionStarted(
        val context: EngineContext,
        val query: DocumentQuery,
        val portionParams: PortionParams,
    ) : DocumentLoadingEvent() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as PortionStarted
            if (context != other.context) return false
            if (query != other.query) return false
            if (portionParams != other.portionParams) return false
            return true
        }

        override fun hashCode(): Int {
            var result = context.hashCode()
            result = 31 * result + query.hashCode()
            result = 31 * result + portionParams.hashCode()
            return result
        }

        override fun toString(): String =
            "PortionStarted(context=$context, query=$query, portionParams=$portionParams)"
    }

    class PortionCancelled(
        val context: EngineContext,
        val query: DocumentQuery,
        val portionParams: PortionParams,
    ) : DocumentLoadingEvent() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as PortionCancelled
            if (context != other.context) return false
            if (query != other.query) return false
            if (portionParams != other.portionParams) return false
            return true
        }

        override fun hashCode(): Int {
            var result = context.hashCode()
            result = 31 * result + query.hashCode()
            result = 31 * result + portionParams.hashCode()
            return result
        }

        override fun toString(): String =
            "PortionCancelled(context=$context, query=$query, portionParams=$portionParams)"
    }

    /**
     * Equality needs the same portion parameters and the same document, so the same portion
     * finishing with a different document yields a distinct event.
     */
    class PortionFinished(
        val context: EngineContext,
        val query: DocumentQuery,
        val portionParams: PortionParams,
        val document: Document,
    ) : DocumentLoadingEvent() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as PortionFinished
            if (context != other.context) return false
            if (query != other.query) return false
            if (portionParams != other.portionParams) return false
            if (document != other.document) return false
            return true
        }

        override fun hashCode(): Int {
            var result = context.hashCode()
            result = 31 * result + query.hashCode()
            result = 31 * result + portionParams.hashCode()
            // Document is folded last, matching the order of the constructor properties and of
            // equals.
            result = 31 * result + document.hashCode()
            return result
        }

        override fun toString(): String =
            "PortionFinished(context=$context, query=$query, portionParams=$portionParams, document=$document)"
    }

    /**
     * Unlike Failed, this event has no tags property, so its equality rests on context, query,
     * portionParams and error alone.
     */
    class PortionFailed(
        val context: EngineContext,
        val query: DocumentQuery,
        val portionParams: PortionParams,
        val error: Throwable,
    ) : DocumentLoadingEvent() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as PortionFailed
            if (context != other.context) return false
            if (query != other.query) return false
            if (portionParams != other.portionParams) return false
            // As in Failed, this comparison falls back to identity for exception types that do not
            // override equals.
            if (error != other.error) return false
            return true
        }

        override fun hashCode(): Int {
            var result = context.hashCode()
            result = 31 * result + query.hashCode()
            result = 31 * result + portionParams.hashCode()
            result = 31 * result + error.hashCode()
            return result
        }

        /**
         * The error is rendered through its own toString, which for a Throwable is its class name
         * followed by the message when one is set.
         */
        override fun toString(): String =
            "PortionFailed(context=$context, query=$query, portionParams=$portionParams, error=$error)"
    }
}
