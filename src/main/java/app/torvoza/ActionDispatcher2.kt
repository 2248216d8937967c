package app.torvoza

/** Runs the action a handler goes on to. */
interface ActionDispatcher2 {
    fun dispatch(target: ActionTarget)
}
