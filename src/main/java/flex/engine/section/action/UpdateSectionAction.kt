package flex.engine.section.action

import flex.actions.factory.decoder.ActionDecoderModule
import flex.core.factory.api.DocumentEngineBuilder
import flex.core.model.Action
import flex.engine.section.command.SectionsCommand
import flex.feature.action.handler.ActionHandler
import flex.feature.action.handler.HandlingContext
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Updates a section of the feed shown (`"UpdateSectionAction"`): the feed asks for its portion with
 * [params] and puts the section it gets in place ([SectionsCommand.Update]).
 */
@Serializable
data class UpdateSectionAction(val sectionId: String, val params: JsonObject = JsonObject(emptyMap())) : Action()

object UpdateSectionActionHandler : ActionHandler<UpdateSectionAction> {
    override fun handle(action: UpdateSectionAction, context: HandlingContext) =
        context.channel.publish(SectionsCommand.Update(action.sectionId, action.params))
}

object SectionActionDecoderModule : ActionDecoderModule {
    override fun decoder(modelName: String): KSerializer<out Action>? =
        if (modelName == "UpdateSectionAction") UpdateSectionAction.serializer() else null
}

fun DocumentEngineBuilder.addSectionActionHandler() = addActionHandlerModule(UpdateSectionAction::class, UpdateSectionActionHandler)
