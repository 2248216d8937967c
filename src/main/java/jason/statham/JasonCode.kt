package jason.statham

/**
 * Instruction list plus constant list; equality compares both by contents.
 */
internal data class JasonCode(
    val instructions: List<Any>,
    val constants: List<Any>
)
