package flex.core.velocity.common

/** Hears how long the parts of documents take to decode. */
interface DecodingVelocityMonitoring {
    /** A section of [sectionType] took [duration] ms. */
    fun logSectionDecoding(sectionType: String, duration: Long) {}

    /** A document's, a section's, a shared data slice's and a JSON's decoding, by name and log id, as `CombinedVelocityMonitoring` hands them on; none of its callers is in the build. */
    fun startDecodingDocument(name: String, logID: String) {}

    fun endDecodingDocument(name: String, documentSizeByte: Long, pageToken: String, logID: String) {}

    fun endDecodingDocument(name: String, decodingInfo: DecodingInfo, logID: String) {}

    fun startDecodingSection(name: String, logID: String) {}

    fun endDecodingSection(name: String, logID: String) {}

    fun endDecodingSection(name: String, logID: String, path: String, velocityInfo: Map<String, String>) {}

    fun logDecodingSharedDataSlice(name: String, duration: Long) {}

    fun logDecodingSharedDataSlice(legacyName: String, path: String, timings: Timings, velocityInfo: Map<String, String>) {}

    fun logJsonCreationTimings(name: String, duration: Long) {}

    fun logJsonCreationTimings(legacyName: String, path: String, timings: Timings, velocityInfo: Map<String, String>) {}
}
