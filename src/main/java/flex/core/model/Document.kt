package flex.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A screen as the server sends it: its content, the scaffold around it, the shared data its
 * parts refer to, the actions run when it is shown or left, its opaque data, and how it comes in and goes.
 */
data class Document(
    val content: Content,
    val scaffold: Scaffold? = null,
    val shared: SharedData = SharedData.EMPTY,
    val actions: Actions = Actions(),
    val data: OpaqueData = OpaqueData.EMPTY,
    val transitionSettings: TransitionSettings? = null,
) {
    /** Actions run when the document is shown (onAwake) and when it is left (onFinish). */
    data class Actions(
        val onAwake: List<Action> = emptyList(),
        val onFinish: List<Action> = emptyList(),
    )

    /** How the document comes in (onShow) and goes (onHide): a transition by its name, its duration in ms and curve. */
    @Serializable
    class TransitionSettings(val onShow: Option? = null, val onHide: Option? = null) {
        @Serializable
        class Option(val transition: String, val duration: Long, val interpolator: Interpolator) {
            @Serializable
            enum class Interpolator { @SerialName("linear") Linear, @SerialName("easeIn") EaseIn, @SerialName("easeOut") EaseOut, @SerialName("easeInOut") EaseInOut }
        }
    }
}
