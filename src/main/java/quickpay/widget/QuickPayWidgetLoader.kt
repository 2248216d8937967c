package quickpay.widget

import widgets.QuickPayWidgetSource

class QuickPayWidgetLoader(
    val quickPayWidgetRepository: QuickPayWidgetSource
) {

    /**
     * The return type is inferred from loadVersioned, so changing that call changes this
     * signature.
     */
    suspend fun loadWidget() = quickPayWidgetRepository.loadVersioned()
}
