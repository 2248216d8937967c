package app.quickpay2

/**
 * The defaults mean not started and no runtime.
 */
internal data class State(
    val isStarted: Boolean = false,
    val runtime: QuickPayRuntime? = null,
)
