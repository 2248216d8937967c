package jason.statham

/**
 * A concrete implementation of [JasonSource] that represents a Jason script module.
 */
data class JasonScript(
    override val name: String,
    override val code: JasonCode,
) : JasonSource
