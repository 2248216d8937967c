/*
 * Three requested accuracy levels, mapped by the Play Services source.
 */
package ru.alneria.sdk.positioning

internal enum class DesiredAccuracy(val value: Int) {
    LOW(0),
    MEDIUM(1),
    HIGH(2);

    companion object
}
