package jason.statham

/**
 * Allows to hook into Jason engine and capture all the relevant information about error.
 */
fun interface JasonErrorHandler {

    /**
     * Reports an error that occurred in VM.
     *
     * @param source source of the script that initiated the process
     * @param error error during execution
     */
    fun handle(source: JasonSource, error: Throwable)
}
