/*
 * When both instants are equal, max and min each return b.
 */
package ru.alneria.sdk

public fun max(a: TimePoint, b: TimePoint): TimePoint {
    return if(a.timeFromEpoch > b.timeFromEpoch) a else b
}

public fun min(a: TimePoint, b: TimePoint): TimePoint {
    return if (a.timeFromEpoch < b.timeFromEpoch) a else b
}
