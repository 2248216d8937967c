/*
 * Stateless singleton ThemedColor variant that carries no color value of its own.
 */
package flex.theme

object DebugThemedColor : ThemedColor()
