package flex.feature.prefetch.document.action

import flex.core.model.Action
import flex.core.query.DocumentQuery
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/** Loads the document of [query] ahead, into the loader's cache; [force] refreshes it past the cache. */
@Serializable
data class PrefetchDocumentAction(
    @Contextual val query: DocumentQuery,
    val force: Boolean = false,
    val useCache: Boolean = true,
) : Action()
