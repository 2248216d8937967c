package flex.engine.visibility

/**
 * Interface for components whose current visible bounds can change.
 */
interface VisibleBoundsAware {

    /**
     * Adds a [listener] to notify clients that the current visible bounds have changed.
     */
    fun addVisibleBoundsChangedListener(listener: VisibleBoundsChangedListener)

    /**
     * Removes a [listener] from the list of visible bounds observers.
     */
    fun removeVisibleBoundsChangedListener(listener: VisibleBoundsChangedListener)
}
