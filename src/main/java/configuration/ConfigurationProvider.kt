package configuration

/** The SDK's configured environment, which its requests carry as `env`. */
interface ConfigurationProvider {
    val configuration: String
}
