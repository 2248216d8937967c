package flex.engine.listener

/**
 * Handle of Document pause events
 */
fun interface OnPauseListener
{

    /**
     * Event triggered when document is paused
     */
    fun onPause()

}
