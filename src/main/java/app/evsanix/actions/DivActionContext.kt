package app.evsanix.actions

import app.di2.EventSource
import app.flex.FlexScreenOpener
import app.logging.Logger2
import app.actions.e_2
import kotlinx.coroutines.CoroutineScope
import quickpay.widget.QuickPaySettingsLoader

/**
 * Зависимости для обработки действий EvsaNix.
 */
class DivActionContext(
    val coroutineScope: CoroutineScope,
    val evsaNixSettingsSource: QuickPaySettingsLoader,
    val flexScreenOpener: FlexScreenOpener,
    val logger: Logger2,
    val quickPayCallbacks: EventSource,
) : e_2()
