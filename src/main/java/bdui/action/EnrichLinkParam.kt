/*
 * Serializable pair naming a URL parameter and the variable that supplies its value.
 */
package bdui.action

import kotlinx.serialization.Serializable

@Serializable
public data class EnrichLinkParam(
  val urlParameterName: String,
  val variableName: String,
) {
  public companion object
}
