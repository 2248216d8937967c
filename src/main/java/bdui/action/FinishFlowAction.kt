/*
 * Serializable finish action: a required status, plus enrichment pairs and string parameters that
 * both default to null.
 */
package bdui.action

import app.torvoza.Action2
import kotlinx.serialization.Serializable

@Serializable
public data class FinishFlowAction(
  val status: String,
  val enrichLinkParams: List<EnrichLinkParam>? = null,
  val params: Map<String, String>? = null,
) : Action2 {
  public companion object
}
