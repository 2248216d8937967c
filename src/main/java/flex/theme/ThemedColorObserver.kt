package flex.theme

/**
 * Receives the resolved color value of a [ThemedColor].
 */
interface ThemedColorObserver {

    /**
     * @param themedColor the color that was resolved.
     * @param colorValue the resolved color value.
     */
    fun onValueResolved(themedColor: ThemedColor, colorValue: Int)
}
