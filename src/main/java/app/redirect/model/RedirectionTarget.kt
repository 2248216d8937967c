package app.redirect.model

import merchant.MerchantId
import network.PayApi
import java.util.concurrent.atomic.AtomicReference

/** Where a payment is opened: the pay app (native), the account manager, or a browser (unknown). */
enum class RedirectionTarget {
    NATIVE,
    AM,
    UNKNOWN,
}

/** An app the redirect config names, with the target it serves. */
data class RedirectApp(val target: RedirectionTarget, val packageName: String) {
    override fun toString(): String = packageName
}

/** The merchant's redirect config from the pay API. */
data class RedirectConfig(
    val apps: List<RedirectApp>,
    val features: Set<String>,
    val browserRedirectEnabled: Boolean?,
    val merchantClientId: String?,
)

class RedirectConfigStore {
    val config = AtomicReference<RedirectConfig?>()
}

/** Loads the merchant's redirect config and keeps it; a failed load keeps none. */
class RedirectConfigRepository(private val merchantId: MerchantId) {
    val store = RedirectConfigStore()

    suspend fun loadConfig() {
        val answer = runCatching { PayApi.get("pay/v1/redirect/config?merchant_id=" + merchantId.value) }.getOrNull() ?: return
        val apps = answer.optJSONArray("apps")
        val config = runCatching {
            RedirectConfig(
                apps = (0 until (apps?.length() ?: 0)).map {
                    val app = apps!!.getJSONObject(it)
                    RedirectApp(RedirectionTarget.valueOf(app.getString("target")), app.getString("package"))
                },
                features = answer.optJSONArray("features")?.let { list -> (0 until list.length()).map { list.getString(it) }.toSet() } ?: emptySet(),
                browserRedirectEnabled = if (answer.has("browser_redirect_enabled")) answer.getBoolean("browser_redirect_enabled") else null,
                merchantClientId = answer.optString("merchant_client_id").ifEmpty { null },
            )
        }.getOrNull() ?: return
        store.config.set(config)
    }
}
