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
