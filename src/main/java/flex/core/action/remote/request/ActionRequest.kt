/*
 * Wraps an action call as a network Request holding a path, multi-valued params and an optional
 * body, buildable from an ActionQuery.
 */
package flex.core.action.remote.request

import flex.core.action.remote.ActionQuery
import flex.core.loader.network.Request

class ActionRequest(
    val path: String,
    val params: Map<String, List<String>>,
    val body: Map<String, Any>?
) : Request {
    constructor(query: ActionQuery): this(
        query.path,
        query.params,
        query.body
    )
}
