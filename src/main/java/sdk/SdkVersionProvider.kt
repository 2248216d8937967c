package sdk

/** The SDK's version name. */
interface SdkVersionProvider {
    val version: String
}
