package flex.engine.visibility

/**
 * A fun interface, so a Kotlin lambda can be passed as listener.
 */
fun interface VisibleBoundsChangedListener {

    /**
     * Called when the current visible bounds has changed.
     */
    fun onVisibleBoundsChanged()
}
