package ru.alneria.sdk.positioning.radar.internal

/**
 * Returns "" instead of throwing when indices fall outside the string.
 */
internal fun String.safeSubstring(startIndex: Int, endIndex: Int = length) =
    if (startIndex >= 0 && startIndex < this.length && startIndex <= endIndex && endIndex <= this.length) {
        substring(startIndex, endIndex)
    } else {
        ""
    }

/**
 * The elapsed milliseconds as an Int, or null when negative or past Int.MAX_VALUE.
 */
internal fun Long.toPositiveIntOrNull(): Int? = takeIf { it in 0..Int.MAX_VALUE }?.toInt()
