package org.koin.generated.DefaultKy

import gp.C_2
import flow.N_2
import op.a_2
import op.c_2
import sid.sdk.core.ui.models.UIColorModeCore

internal class UiRamStorageCore(
    private val coroutineScopes: CoroutineScopes
) : UiRamStorage {

    @Volatile
    private var properties = SidPreferenceHolder(null, null, SidPreferencesHolder.preferences)
    private val propertiesFlow = N_2.c(properties)

    val propertiesState = propertiesFlow

    private val lock: a_2 = c_2()

    /**
     * Serialized on lock so concurrent updates can't lose each other: each copy starts from the
     * latest properties. Only raw, activeFields and entries are replaced; the current holder's
     * other fields are kept.
     */
    fun updateProperties(newProperties: SidPreferenceHolder): Unit = synchronized(lock) {
        Logger2.info(tag = "UIRamStorageCoreImpl", message = "raw - ${newProperties}")
        val updatedProperties = properties.copy(
            raw = newProperties.raw,
            activeFields = newProperties.activeFields,
            entries = newProperties.entries
        ).also {
            // Assigned before the launch below; properties is @Volatile, so other threads see the
            // new value.
            properties = it
        }
        C_2.v(
            (coroutineScopes.lazyClient.value as CoroutineScopesCore).defaultScope.value,
            null,
            null,
            SetPartnerPropertyCoroutine(this, updatedProperties, null),
            3
        )
    }

    private val uiColorModeFlow = N_2.c(UIColorModeCore.AUTO)

    val uiColorModeState = uiColorModeFlow

    /**
     * The value is only passed to ColorModeSuspend and not stored here. The log line runs after
     * the launch call returns.
     */
    fun setUiColorMode(uiColorMode: UIColorModeCore) {
        C_2.v(
            (coroutineScopes.lazyClient.value as CoroutineScopesCore).defaultScope.value,
            null,
            null,
            ColorModeSuspend(this, uiColorMode, null),
            3
        )

        Logger2.info(tag = "UIRamStorageCoreImpl", message = "setUIModeCore emit - $uiColorMode")
    }
}
