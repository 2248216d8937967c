package sid.sdk.core.global.models

/**
 * The ID provider's environment the SDK works against: production, the cloud and ESA test and
 * pre-production stands, or a local one.
 */
enum class StandName {
    PROM,
    CLOUD_PSI,
    CLOUD_IFT,
    ESA_IFT,
    ESA_PSI,
    LOCAL;

    /** The stand's sign-in web address: the "sid.stand.url.<stand>" setting, empty when unset. */
    val url: String
        get() = System.getProperty("sid.stand.url." + name.lowercase(), "")
}
