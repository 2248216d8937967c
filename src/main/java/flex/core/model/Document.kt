package flex.core.model

/**
 * A screen as the server sends it: its content, the scaffold around it, the shared data its
 * parts refer to, the actions run when it is shown or left, and its opaque data.
 */
data class Document(
    val content: Content,
    val scaffold: Scaffold? = null,
    val shared: SharedData = SharedData.EMPTY,
    val actions: Actions = Actions(),
    val data: OpaqueData = OpaqueData.EMPTY,
) {
    /** Actions run when the document is shown (onAwake) and when it is left (onFinish). */
    data class Actions(
        val onAwake: List<Action> = emptyList(),
        val onFinish: List<Action> = emptyList(),
    )

    /** How a document's parts come in. */
    class TransitionSettings {
        class Option {
            enum class Interpolator { Linear, EaseIn, EaseOut, EaseInOut }
        }
    }
}
