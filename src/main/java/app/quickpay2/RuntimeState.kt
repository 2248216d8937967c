/*
 * Pairs an initialized flag with an optional runtime, both unset by default.
 */
package app.quickpay2

internal data class RuntimeState(
    val initialized: Boolean = false,
    val runtime: QuickPayRuntime? = null,
)
