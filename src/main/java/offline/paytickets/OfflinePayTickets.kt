/*
 * Serializable record of one issued ticket batch for a merchant: the ticket strings, creation and
 * expiry times, a signed TTL, and an optional QR template that is null when absent.
 */
package offline.paytickets

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.yandex.fintechsdk.data.auth.impl.internal.dpop.datasources.local.OfflinePayTickets")
class OfflinePayTickets(
  // Дата смерти, мс
  val expiresAtMs: kotlin.Long,
  // Дата создания, мс
  val generatedAtMs: kotlin.Long,
  val merchantId: kotlin.String,
  val payTickets: kotlin.collections.List<kotlin.String>,
  val signedTtlMs: kotlin.Long,
  // Шаблон QR-кода
  val qrTemplate: kotlin.String? = null,
)
