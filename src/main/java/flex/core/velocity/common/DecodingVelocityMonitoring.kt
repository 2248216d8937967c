package flex.core.velocity.common

/** Hears how long the parts of documents take to decode. */
interface DecodingVelocityMonitoring {
    /** A section of [sectionType] took [duration] ms. */
    fun logSectionDecoding(sectionType: String, duration: Long) {}
}
