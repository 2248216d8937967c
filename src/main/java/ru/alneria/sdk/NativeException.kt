/*
 * RuntimeException carrying an error message from native code; FutureImpl stores it as the
 * failure.
 */
package ru.alneria.sdk

internal class NativeException(message: String) : RuntimeException(message)
