/*
 * Maps a fixed integer id to a value that is produced again on each invoke. Most values are
 * kotlinx serializers or descriptors; the rest are registry lookups, Unit, null, a random UUID
 * string and payment error constants. Callers receive Any? and must cast it to the type their id
 * yields. Ids outside 0 to 28 get the nullable ActionTarget serializer.
 */
package snapping

import app.torvoza.ActionTarget
import app.payment.errors2.DefaultPaymentError
import app.payment.errors2.PaymentFailureReason
import app.util.SerializerUtils
import flex.core.model.Action
import json.ArrayElementSerializer
import json.LiteralElementSerializer
import json.NullElementSerializer
import json.ObjectElementSerializer
import json.PrimitiveElementSerializer
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.PolymorphicSerializer
import payplugin.ModuleRegistry
import ru.alneria.sdk.positioning.radar.internal.MobileNetwork
import ru.alneria.sdk.positioning.radar.internal.RadarRequest
import sdk.haptics.HapticFeedbackType
import serialization.CollectionSerializer
import serialization.ElementSerializer
import serialization.PluginHelpers
import sid.sdk.core.global.utils.sms.SIDSMSBroadcastReceiver
import java.util.UUID

internal class SwitchProvider(
    val providerId: Int
) : () -> Any? {

    override fun invoke(): Any? = when (providerId) {
        // Ids 0 and 1 give the same contextual serializer for Action, with no fallback.
        0 -> ContextualSerializer(Action::class, null, emptyArray())
        1 -> ContextualSerializer(Action::class, null, emptyArray())
        2 -> MobileNetwork.a()
        3 -> RadarRequest.a()
        4 -> SIDSMSBroadcastReceiver.if__3()
        // Ids 5 to 7 fall back to polymorphic ActionTarget serialization when the serializers
        // module registers no contextual serializer for it.
        5 -> ContextualSerializer(ActionTarget::class, PolymorphicSerializer(ActionTarget::class), emptyArray())
        6 -> ContextualSerializer(ActionTarget::class, PolymorphicSerializer(ActionTarget::class), emptyArray())
        7 -> ContextualSerializer(ActionTarget::class, PolymorphicSerializer(ActionTarget::class), emptyArray())
        8 -> HapticFeedbackType.serializer()
        // Serial names pair with values() by position, so the five constants must stay in this
        // order; for example, the first one encodes as "shake".
        9 -> PluginHelpers.createEnumSerializer(
            "com.yandex.fintechsdk.features.bdui.internal.presentation.action.haptic.HapticFeedbackType",
            HapticFeedbackType.values(),
            arrayOf("shake", "selection", "keyboard", "success", "fail"),
            arrayOf<Array<Annotation>?>(null, null, null, null, null)
        )
        // Ids 10 to 14 return descriptors rather than serializers.
        10 -> PrimitiveElementSerializer.descriptor
        11 -> NullElementSerializer.descriptor
        12 -> LiteralElementSerializer.descriptor
        13 -> ObjectElementSerializer.descriptor
        14 -> ArrayElementSerializer.descriptor
        // Id 15 always throws IllegalStateException.
        15 -> error(
            "CompositionLocal LocalLifecycleOwner not present"
        )
        16 -> CollectionSerializer(ElementSerializer, 0)
        // Ids 17, 18 and 28, and the default branch, wrap the polymorphic fallback as nullable,
        // unlike ids 5 to 7.
        17 -> ContextualSerializer(
            ActionTarget::class,
            SerializerUtils.nullable(PolymorphicSerializer(ActionTarget::class)),
            emptyArray()
        )
        18 -> ContextualSerializer(
            ActionTarget::class,
            SerializerUtils.nullable(PolymorphicSerializer(ActionTarget::class)),
            emptyArray()
        )
        // These are read at each call, so they return whatever ModuleRegistry.current holds at
        // that moment.
        19 -> ModuleRegistry.current
        20 -> ModuleRegistry.current
        21 -> ModuleRegistry.current
        22 -> ModuleRegistry.current
        // The empty block yields Unit, which differs from the null returned for id 24.
        23 -> {}
        24 -> null
        // Returns a new random UUID string on every call; nothing is cached.
        25 -> UUID.randomUUID().toString()
        26 -> PaymentFailureReason.POLLING_TIMEOUT
        27 -> DefaultPaymentError
        28 -> ContextualSerializer(
            ActionTarget::class,
            SerializerUtils.nullable(PolymorphicSerializer(ActionTarget::class)),
            emptyArray()
        )
        else -> ContextualSerializer(
            ActionTarget::class,
            SerializerUtils.nullable(PolymorphicSerializer(ActionTarget::class)),
            emptyArray()
        )
    }
}
