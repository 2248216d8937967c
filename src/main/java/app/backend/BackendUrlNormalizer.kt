package app.backend

/** Knows what a backend URL the user typed starts with: [SCHEME_REGEX] finds a scheme such as `https://`. */
class BackendUrlNormalizer {
    companion object {
        val SCHEME_REGEX = Regex("^[A-Za-z][A-Za-z0-9+.-]*://")
    }
}
