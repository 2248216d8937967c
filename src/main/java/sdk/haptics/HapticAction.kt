package sdk.haptics

import app.torvoza.Action2
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A screen's haptic action: the [feedback] that [HapticFeedbackPlayer] plays. */
@Serializable(with = HapticActionSerializer::class)
class HapticAction(seen1: Int, feedback: HapticFeedbackType?) : Action2 {
    /** Required: bit 0 of seen1 says it was read. */
    val feedback: HapticFeedbackType = feedback?.takeIf { seen1 and 1 == 1 }
        ?: throw MissingFieldException("feedback", HapticActionSerializer.descriptor.serialName)

    override fun toString() = "HapticAction(feedback=$feedback)"

    companion object {
        @JvmField
        val childSerializers = arrayOf(lazy(LazyThreadSafetyMode.PUBLICATION) { HapticFeedbackType.serializer() })
    }
}

/** The haptic events, by their serial names in this order. */
@Serializable
enum class HapticFeedbackType {
    @SerialName("shake") SHAKE,
    @SerialName("selection") SELECTION,
    @SerialName("keyboard") KEYBOARD,
    @SerialName("success") SUCCESS,
    @SerialName("fail") FAIL,
}

/** What the vibrator can do, found out once. */
internal class EventSource(val hasAmplitudeControl: Boolean)
