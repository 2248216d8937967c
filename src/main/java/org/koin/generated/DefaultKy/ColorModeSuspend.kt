/*
 * Publishes the given color mode to uiColorModeFlow, suspending until emit returns.
 */
package org.koin.generated.DefaultKy

import sid.sdk.core.ui.models.UIColorModeCore

suspend fun colorModeSuspend(storage: UiRamStorageCore, uiColorMode: UIColorModeCore) {

        storage.uiColorModeFlow.emit(uiColorMode)

}
