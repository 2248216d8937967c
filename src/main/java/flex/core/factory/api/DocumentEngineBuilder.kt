package flex.core.factory.api

import flex.core.model.Action
import flex.feature.action.handler.ActionHandler
import patcher.DocumentPatcher
import kotlin.reflect.KClass

interface DocumentEngineBuilder {
    /**
     * actionType is any KClass; nothing here ties it to the handler's action type.
     */
    fun addActionHandlerModule(
        actionType: KClass<*>,
        handler: ActionHandler<out Action>
    )
    fun addDocumentPatcher(vararg documentPatcher: DocumentPatcher)
    fun addDocumentPatcher(documentPatcher: List<DocumentPatcher>)
}
