package quickpay.widget

class ConnectivityCollector(private val deps: WidgetDependencies) {

    suspend fun run() {
        // Starts false so an online value arriving first never triggers refreshAll.
        var wasOffline = false
        deps.connectivityObserver.observeOnline().collect { isOnline ->
            // Refresh the widgets once the connection comes back.
            if (isOnline && wasOffline) deps.widgetManager.refreshAll()
            wasOffline = !isOnline
        }
    }
}
