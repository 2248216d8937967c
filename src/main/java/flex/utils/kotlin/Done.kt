/*
 * Exposes Unit under a readable name for ending expressions or lambdas.
 */
package flex.utils.kotlin

public val done: Unit = Unit
