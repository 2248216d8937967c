/*
 * Carries a tracking ID through SharedData so that a completed content update can be matched to
 * the measurement started for it.
 */
package flex.core.measurement

import flex.core.model.SharedData

/**
 * Shared data slice carrying a content update tracking ID.
 */
class ContentUpdateTrackingContext(val trackingId: String?) : SharedData.Slice {
    /**
     * When two slices of this type merge, the incoming one wins; a slice of any other type leaves
     * this one unchanged.
     */
    override fun merge(slice: SharedData.Slice): SharedData.Slice = when (slice) {
        is ContentUpdateTrackingContext -> slice
        else -> this
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as ContentUpdateTrackingContext
        if (trackingId != other.trackingId) return false
        return true
    }

    override fun hashCode(): Int = trackingId?.hashCode() ?: 0

    override fun toString(): String = "ContentUpdateTrackingContext(trackingId=$trackingId)"
}
