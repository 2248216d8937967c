package flex.engine.state

import flex.core.model.Document
import flex.core.query.DocumentQuery
import flex.engine.model.DocumentActionsCallbacksConfig
import flex.engine.model.DocumentEpoch
import flex.engine.model.DocumentError
import flex.loader.DocumentFetchResult

/**
 * State of a document load, ordered by its [epoch].
 */
sealed interface DocumentState {

    //region [ Values ]
    enum class Tag {
        IDLE,
        LOADING,
        REFRESHING,
        RENDERED,
        FAILED
    }
    //endregion

    //region [ Accessors ]
    val lastDocument: DocumentFetchResult?
    val epoch: DocumentEpoch?
    //endregion

    /** A state that can be flagged as restored. */
    interface RestoredStatusAware {

        /** True when the state was marked as restored. */
        var isRestored: Boolean
    }

    //region [ Sealed sub-states ]
    data class Idle(
        override val epoch: DocumentEpoch? = null,
        override val lastDocument: DocumentFetchResult? = null,
        val query: DocumentQuery? = null,
    ) : DocumentState

    data class Loading(
        override val epoch: DocumentEpoch,
        override val lastDocument: DocumentFetchResult?,
        val query: DocumentQuery,
        val preview: Document? = null
    ) : DocumentState

    data class Refreshing(
        override val epoch: DocumentEpoch,
        override val lastDocument: DocumentFetchResult?,
        val query: DocumentQuery,
        val preview: Document? = null,
    ) : DocumentState

    /**
     * Unlike the other states, a rendered state always holds a fetched document.
     */
    data class Rendered(
        override val epoch: DocumentEpoch,
        override val lastDocument: DocumentFetchResult,
        val query: DocumentQuery?,
        val actionCallbacksConfig: DocumentActionsCallbacksConfig,
        val previousLifecycleCallbacksConfig: DocumentActionsCallbacksConfig,
    ) : DocumentState, RestoredStatusAware {

        /**
         * Declared in the body, so this flag is left out of equals, hashCode, toString and copy; a
         * copy starts unrestored, and two states that differ only here compare equal.
         */
        override var isRestored: Boolean = false
    }

    data class Failed(
        override val epoch: DocumentEpoch,
        override val lastDocument: DocumentFetchResult?,
        val query: DocumentQuery,
        val error: DocumentError,
    ) : DocumentState
    //endregion

    /**
     * True when [this] has an epoch later than the one of [other]; false if either epoch is missing.
     */
    fun isNewerThan(other: DocumentState): Boolean {
        // Local copies let the null checks smart-cast; an interface property can't be smart-cast.
        val epoch = epoch
        val otherEpoch = other.epoch
        // An Idle with no epoch is never newer than, nor older than, any state.
        return epoch != null && otherEpoch != null && epoch.compareTo(otherEpoch) > 0
    }
}
