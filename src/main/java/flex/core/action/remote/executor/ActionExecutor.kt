/*
 * Suspending contract that runs an ActionQuery for a Document, returning an untyped, nullable
 * result.
 */
package flex.core.action.remote.executor

import flex.core.action.remote.ActionQuery
import flex.core.model.Document

public interface ActionExecutor {
    public suspend fun performActionRequest(
        actionQuery: ActionQuery,
        document: Document,
    ): Any?
}
