package app.expr

/** Ends a subscription to an expression. */
fun interface Disposer {
    fun dispose()
}
