/*
 * Callbacks for when the connection is lost and when it is restored.
 */
package flex.network.retry

internal interface NetworkChangeEventListener {

    fun onConnectionLost()

    fun onConnectionRestored()
}
