package config

/** The frontback host's address, the one the quick pay business requests go to. */
interface BackgroundUrlProvider {
    val backgroundUrl: String
}
