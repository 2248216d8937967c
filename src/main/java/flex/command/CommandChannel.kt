/*
 * Single-method sink for Command objects; how commands are delivered depends on the
 * implementation.
 */
package flex.command

interface CommandChannel {

    fun publish(command: Command)
}
