package jason.statham

/**
 * Customizes output of data printed by scripts.
 */
fun interface JasonPrinter {

    /**
     * Prints the given value in a custom implementation of this interface.
     */
    fun print(content: Any?)
}
