package ru.alneria.sdk.positioning

/** Hears MagneticHeadingFallbackImpl's headings: degrees from magnetic north, an accuracy if known, the event's time. */
internal fun interface MagneticChangeListener {
    fun onValueChanged(heading: Double, accuracy: Double?, timestamp: Long)
}

/** The azimuth of an orientation vector (SensorManager.getOrientation's), in degrees 0 to 360. */
internal fun FloatArray.toHeading(): Double = (Math.toDegrees(this[0].toDouble()) + 360.0) % 360.0
