/*
 * Data-class implementation of JasonSource holding only a name and code.
 */
package jason.statham

data class StringEvaluator(
    override val name: String,
    override val code: JasonCode,
) : JasonSource
