package flex.engine.listener

/**
 * Listener of the document visible event
 */
fun interface OnVisibleListener
{

    /**
     * Triggered when document is visible
     */
    fun onVisible()

}
