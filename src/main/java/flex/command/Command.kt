/*
 * Base type for messages published through CommandChannel; it declares no members.
 */
package flex.command

abstract class Command
