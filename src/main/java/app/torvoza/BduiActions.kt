package app.torvoza

import app.action.ActionContext
import flex.actions.factory.decoder.ActionDecoderModule
import flex.core.factory.api.DocumentEngineBuilder
import flex.core.factory.api.DocumentJsonProviderBuilder
import flex.core.model.Action as FlexAction
import flex.feature.action.handler.ActionHandler as FlexActionHandler
import flex.feature.action.handler.HandlingContext
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** A screen's BDUI action in a flex document: the [action] that the serializer registered for [type] read. */
class BduiAction<T : Action2>(val type: String, val action: T) : FlexAction() {
    override fun toString() = "BduiAction($type, $action)"
}

/** Reads the actions whose "type" is registered in [actions], each with its serializer. */
class BduiActionDecoderModule(private val actions: Collection<BduiActionInfo>) : ActionDecoderModule {
    override fun decoder(name: String): KSerializer<*>? = actions.firstOrNull { it.type == name }?.let { info ->
        object : KSerializer<BduiAction<*>> {
            override val descriptor = info.serializer.descriptor
            override fun deserialize(decoder: Decoder) = BduiAction(name, decoder.decodeSerializableValue(info.serializer))
            override fun serialize(encoder: Encoder, value: BduiAction<*>) = throw SerializationException("$name is not written back")
        }
    }
}

/**
 * Runs a [BduiAction] by the handler registered for its type; the actions it goes on to
 * ([ActionTarget]s) run on the same screen.
 */
class BduiActionHandler(private val actions: Collection<BduiActionInfo>) : FlexActionHandler<BduiAction<*>> {
    override fun handle(action: BduiAction<*>, context: HandlingContext) {
        val info = actions.first { it.type == action.type }
        info.handler.handle(action.action, ActionContext(object : ActionDispatcher2 {
            override fun dispatch(target: ActionTarget) = context.dispatcher.dispatch(target.action, context.context, context.customProps)
        }))
    }
}

/** The screens read the BDUI actions of the registry. */
fun DocumentJsonProviderBuilder.addBduiActions(actions: Collection<BduiActionInfo>) = addActionDecoderModule(BduiActionDecoderModule(actions))

/** The screens run the BDUI actions of the registry by their handlers. */
fun DocumentEngineBuilder.addBduiActionHandlers(actions: Collection<BduiActionInfo>) = addActionHandlerModule(BduiAction::class, BduiActionHandler(actions))
