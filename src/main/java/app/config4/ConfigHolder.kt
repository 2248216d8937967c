/*
 * Holds one MerchantConfig, set at construction and exposed read-only.
 */
package app.config4

import app.payment.ui.MerchantConfig

internal class ConfigHolder(val config: MerchantConfig)
