package flex.engine.listener

/**
 * Handle of Document resume events
 */
fun interface OnResumeListener
{

    /**
     * Event triggered when document is resumed
     */
    fun onResume()

}
