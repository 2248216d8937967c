package sid.sdk.core.ui.init

import sid.sdk.core.init.SID

/**
 * Точка доступа к UI-компонентам.
 */
object SIDUI {
    /**
     * Доступ к SIDUI из SID
     */
    val SID.UI: SIDUI
        get() = SIDUI
}
