/*
 * Hands widget loading straight to the versioned loader's loadVersioned call.
 */
package quickpay.widget

import app.widget3.VersionedWidgetLoader

class QuickPayWidgetLoader(
    val quickPayWidgetRepository: VersionedWidgetLoader
) {

    suspend fun loadWidget() = quickPayWidgetRepository.loadVersioned()
}
