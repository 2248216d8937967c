/*
 * Models the two kinds of document request: a head request with loading flags, and a part request
 * carrying portion, context and patch parameters, both exposing their query.
 */
package flex.core.loader.network

import flex.core.model.OpaqueData
import flex.core.model.PatchParams
import flex.core.query.DocumentQuery
import flex.loader.PortionParams

internal sealed interface DocumentRequest : Request {
    class HeadParams(
        override val query: DocumentQuery,
        val force: Boolean,
        val isPreload: Boolean,
        val isPrefetch: Boolean,
        val saveForNextUse: Boolean
    ) : DocumentRequest

    class PartParams(
        override val query: DocumentQuery,
        val params: PortionParams,
        val context: OpaqueData,
        val patchParams: PatchParams
    ) : DocumentRequest

    val query: DocumentQuery
}
