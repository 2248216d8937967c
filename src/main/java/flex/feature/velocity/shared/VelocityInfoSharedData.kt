/*
 * Wraps a string map as a shared-data slice; merging with another slice of this class builds a new
 * slice holding both maps.
 */
package flex.feature.velocity.shared

import flex.core.model.SharedData

class VelocityInfoSharedData(val velocityInfo: Map<String, String>) : SharedData.Slice {

  override fun merge(slice: SharedData.Slice): SharedData.Slice {
    if (slice is VelocityInfoSharedData) {
      // On duplicate keys the incoming slice's value wins, and neither source map is changed.
      return VelocityInfoSharedData(velocityInfo + slice.velocityInfo)
    }
    return this
  }

  companion object {
    const val DOCUMENT_QUERY_PATH = "documentQueryPath"
    const val PAGE_TOKEN = "pageToken"
    const val REQ_ID = "reqId"
    const val DOCUMENT_SOURCE_TYPE = "sourceType"
  }
}
