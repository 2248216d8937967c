/*
 * Gives a name to a block of Jason code, as a source.
 */
package jason.statham

data class Float64Evaluator(
    override val name: String,
    override val code: JasonCode
): JasonSource
