/*
 * Defines the closed set of document commands as data classes that carry only the values each
 * command needs. Because they are data classes, two commands with equal fields compare equal.
 * Because the class is sealed, a when over it can be checked for covering every case.
 */
package flex.engine.command

import flex.command.Command
import flex.core.model.Action
import flex.core.model.Content
import flex.core.model.Document
import flex.core.model.PatchParams
import flex.core.model.Scaffold
import flex.core.query.DocumentQuery
import flex.engine.model.DocumentActionsCallbacksConfig
import flex.loader.PortionParams

sealed class DocumentCommand : Command() {
    data class DispatchAction(val action: Action) : DocumentCommand()

    /**
     * targetQuery and document below default to null, so callers may pass only the action or
     * query.
     */
    data class DispatchOnParent(val action: Action,
                                val targetQuery: DocumentQuery? = null) : DocumentCommand()

    data class LoadDocument(val query: DocumentQuery,
                            val document: Document? = null) : DocumentCommand()

    data class LoadPortion(val patchParams: PatchParams,
                           val queryParams: PortionParams) : DocumentCommand()

    /**
     * force and useCache have no defaults, so every prefetch must set both explicitly.
     */
    data class PrefetchDocument(val query: DocumentQuery,
                                val force: Boolean,
                                val useCache: Boolean) : DocumentCommand()

    /**
     * With no argument, retryAfterError is false, so the reload is not treated as a retry after an
     * error.
     */
    data class ReloadDocument(val retryAfterError: Boolean = false) : DocumentCommand()

    data class ShowDocument(val document: Document,
                            val targetQuery: DocumentQuery? = null) : DocumentCommand()

    data class UpdateContent(val content: Content) : DocumentCommand()

    data class UpdateDocument(val document: Document,
                              val config: DocumentActionsCallbacksConfig) : DocumentCommand()

    data class UpdateScaffold(val scaffold: Scaffold) : DocumentCommand()
}
