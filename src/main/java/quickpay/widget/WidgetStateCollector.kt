/*
 * Copies each appearance settings value the repository's state emits onto the manager.
 */
package quickpay.widget

class WidgetStateCollector(private val manager: QuickPayWidgetManager) {

    suspend fun run() {
        manager.appearanceRepository.state.collect { settings -> manager.appearance = settings }
    }
}
