package app.torvoza

import com.yandex.fintechsdk.adapters.flex.sdk.impl.action.NestedActionImpl
import flex.core.model.Action as FlexAction
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** The action an action goes on to (on success, on failure, after a delay): a flex action of the screen. */
@Serializable(with = ActionTargetSerializer::class)
interface ActionTarget {
    val action: FlexAction
}

/** Reads an [ActionTarget] as the document reads its actions (the Json's contextual flex action). */
object ActionTargetSerializer : KSerializer<ActionTarget> {
    private val actions = ContextualSerializer(FlexAction::class)
    override val descriptor = actions.descriptor
    override fun deserialize(decoder: Decoder): ActionTarget = NestedActionImpl(decoder.decodeSerializableValue(actions))
    override fun serialize(encoder: Encoder, value: ActionTarget) = encoder.encodeSerializableValue(actions, value.action)
}
