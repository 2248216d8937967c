package flex.engine.model

import flex.core.query.DocumentQuery
import flex.loader.DocumentFetchResult

/** A document to show as it is, for the target query, with its actions' callbacks settings. */
data class RenderedDocumentOrigin(
    val render: DocumentFetchResult,
    val targetQuery: DocumentQuery,
    val documentLifecycleCallbacksConfig: DocumentActionsCallbacksConfig = DocumentActionsCallbacksConfig.ALL_DISABLED,
    val previousDocumentActionsCallbacksConfig: DocumentActionsCallbacksConfig = DocumentActionsCallbacksConfig.ALL_DISABLED,
) : DocumentOrigin
