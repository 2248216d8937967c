package ru.alneria.sdk.positioning.radar.internal

/** One kind of sensor data for a radar request; collect gives null when there is none. */
internal interface DataCollector<T> {
    fun requiredPermissions(): List<String>
    fun hasPermissions(): Boolean
    fun collect(): T?
}
