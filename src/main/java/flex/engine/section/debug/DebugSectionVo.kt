/*
 * Display model for one debug row; isCrit may be null.
 */
package flex.engine.section.debug

data class DebugSectionVo(
    val message: String,
    val details: String?,
    val isCrit: Boolean?
)
