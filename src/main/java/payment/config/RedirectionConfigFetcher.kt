/*
 * Fetches the redirection configuration by calling executeRequest on the injected
 * SettingsRepository and passing its Result straight back.
 */
package payment.config

import app.settings3.SettingsRepository
import app.util.executeRequest
import payment.applink.GetApplinkPaymentConfigRequester
import payment.cardless.GetCardlessPayConfigRequester
import payment.kit.GetPaymentKitConfigRequester

// Only the redirection requester is used; the other requesters are accepted but not kept.
public class RedirectionConfigFetcher(
    getApplinkPaymentConfigRequester: GetApplinkPaymentConfigRequester,
    getCardlessPayConfigRequester: GetCardlessPayConfigRequester,
    getPaymentKitConfigRequester: GetPaymentKitConfigRequester,
    getRedirectionConfigRequester: SettingsRepository,
) {
    private val redirectionConfigRequester = getRedirectionConfigRequester

    /**
     * Each call runs a new request; this class keeps no cached result.
     */
    public suspend fun fetchRedirectionConfig(): Result<RedirectionConfig> {
        return redirectionConfigRequester.executeRequest()
    }
}
