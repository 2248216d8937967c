/*
 * Sends velocity measurements to the Logcat logger as one text line per call. Each line holds a
 * label, the name argument and the measured value. Eight of the VelocityMonitoring hooks are
 * overridden here. The other four (JSON creation timings, content update, cell rendering and
 * pagination) keep the interface's empty defaults, so those calls log nothing.
 */
package flex.core.velocity

import logging.Logger2.Logcat as Logger2
import flex.core.velocity.common.VelocityMonitoring

/**
 * As an object it is one shared instance with no state, so it can be passed wherever a
 * VelocityMonitoring is needed.
 */
object VelocityMonitoringLog : VelocityMonitoring {
    override fun logFetching(duration: Long, name: String) {
        Logger2.log("logFetching name=$name duration=$duration")
    }

    override fun logParsingSharedData(duration: Long, name: String) {
        Logger2.log("logParsingSharedData name=$name duration=$duration")
    }

    override fun logDecodingSection(duration: Long, name: String) {
        Logger2.log("logDecodingSection name=$name duration=$duration")
    }

    override fun logDecodingDocument(duration: Long, name: String) {
        Logger2.log("logDecodingDocument name=$name duration=$duration")
    }

    override fun logPatchPartCaches(duration: Long, name: String) {
        Logger2.log("logPatchPartCaches name=$name duration=$duration")
    }

    override fun logRendering(duration: Long, name: String) {
        Logger2.log("logRendering name=$name duration=$duration")
    }

    override fun logSectionRendering(duration: Long, name: String) {
        Logger2.log("logSectionRendering name=$name duration=$duration")
    }

    /**
     * This line is labelled logScrollWithHitch rather than the method name, so log searches for
     * hitch ratios must use that label.
     */
    override fun logHitchRatio(percentage: Int, name: String) {
        Logger2.log("logScrollWithHitch name=$name percentage=$percentage")
    }
}
