package telnotia.auth

/**
 * Starts the auth screen when the SDK asks for it; with no launcher held the request is dropped.
 */
internal class LaunchCollector(
    private val plugin: PayAuthPlugin
) : suspend (Unit) -> Unit {
    override suspend fun invoke(request: Unit) {
        plugin.authLauncher?.launch(Unit)
    }
}
