/*
 * Holds partner UI properties and the color mode in memory as state flows. These start from a
 * PartnerPropertyCore built with two nulls and SidPreferencesHolder.preferences, and from
 * UIColorModeCore.AUTO. Each update changes the field at once and then continues in a coroutine
 * launched on the default scope taken from coroutineScopes.
 */
package org.koin.generated.DefaultKy

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import sid.sdk.core.ui.models.UIColorModeCore

class UiRamStorageCore(
    private val coroutineScopes: CoroutineScopes
) : UiRamStorage, MarkerThree {

    @Volatile
    var properties = PartnerPropertyCore(null, null, SidPreferencesHolder.preferences)
    val propertiesFlow = MutableStateFlow(properties)

    val propertiesState = propertiesFlow

    val lock: Mutex = Mutex()

    /**
     * While holding a monitor on lock, copies the current properties with the three incoming
     * fields, so any other fields keep their values. The copy is stored before
     * SetPartnerPropertyCoroutine is launched with it.
     */
    fun updateProperties(newProperties: PartnerPropertyCore): Unit = synchronized(lock) {
        Logger2.info(tag = "UIRamStorageCoreImpl", message = "raw - ${newProperties}")
        val updatedProperties = properties.copy(
            partnerProfileUrl = newProperties.partnerProfileUrl,
            partnerName = newProperties.partnerName,
            preferences = newProperties.preferences
        ).also {
            properties = it
        }
        ((coroutineScopes.lazyClient.value as CoroutineScopesCore).defaultScope.value as CoroutineScope).launch {
            SetPartnerPropertyCoroutine(this@UiRamStorageCore, updatedProperties).setPartnerProperty()
        }
    }

    val uiColorModeFlow = MutableStateFlow(UIColorModeCore.AUTO)

    val uiColorModeState = uiColorModeFlow

    /**
     * Returns as soon as the coroutine is launched, so the log line may run before
     * colorModeSuspend does.
     */
    fun setUiColorMode(uiColorMode: UIColorModeCore) {
        ((coroutineScopes.lazyClient.value as CoroutineScopesCore).defaultScope.value as CoroutineScope).launch {
            colorModeSuspend(this@UiRamStorageCore, uiColorMode)
        }

        Logger2.info(tag = "UIRamStorageCoreImpl", message = "setUIModeCore emit - $uiColorMode")
    }
}
