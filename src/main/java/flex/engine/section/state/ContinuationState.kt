/*
 * Describes a section's continuation as absent, loading, or pending on either a load-more Action
 * or a next page token; only the two pending cases require nameWithLogId.
 */
package flex.engine.section.state

import flex.core.model.Action

sealed interface ContinuationState {

  val nameWithLogId: Pair<String, String>?


  data class Absent(
    override val nameWithLogId: Pair<String, String>?
  ) : ContinuationState


  data object Loading : ContinuationState {
    /**
     * The Nothing? type makes null the only possible value.
     */
    override val nameWithLogId: Nothing? = null
  }


  data class PendingOnLoadMore(
    val onLoadMore: Action,
    override val nameWithLogId: Pair<String, String>
  ) : ContinuationState


  data class PendingPageToken(
    val nextPageToken: String,
    override val nameWithLogId: Pair<String, String>
  ) : ContinuationState
}
