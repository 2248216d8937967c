/*
 * Handles each stand name from flow collection. It reports the stand to
 * SidGlobalState.onStandChanged, then chooses an environment and settings from the same branch
 * number and stores both in the general RAM storage. A branch number outside 1–6 throws N_2(0)
 * after onStandChanged has already run.
 */
package org.koin.generated.DefaultKy

import Ao.N_2
import flow.h_2
import sid.sdk.core.global.models.StandName

object StandNameCollector : h_2<StandName> {
    override suspend fun emit(value: StandName) {
        val standName = value
        SidGlobalState.onStandChanged(standName)
        val generalRamStorage = SidGlobalState.generalRamStorage
        val storage = generalRamStorage.value as GeneralRamStorageImpl
        // Branch numbers assigned to the StandName constants by the compiler.
        val switchMap = StandNameWhenMappings.`$SwitchMap$sid$sdk$core$global$models$StandName`
        // 1 and 3 give Default, 2 and 4 give Alternate, 5 gives Isolated and 6 gives Mixed.
        val environment: StandEnvironment = when (switchMap[standName.ordinal]) {
            1 -> DefaultStandEnvironment
            2 -> AlternateStandEnvironment
            3 -> DefaultStandEnvironment
            4 -> AlternateStandEnvironment
            5 -> IsolatedStandEnvironment
            6 -> MixedStandEnvironment
            else -> throw N_2(0)
        }
        // Both whens read the same table entry, so once this line is reached the settings when
        // below also matches.
        storage.setStandEnvironment(environment)
        val storageForSettings = generalRamStorage.value as GeneralRamStorageImpl
        // Follows the environment choice, except that branch 6 gets DefaultStandSettings while its
        // environment is Mixed.
        val settings: StandSettings = when (switchMap[standName.ordinal]) {
            1 -> DefaultStandSettings
            2 -> AlternateStandSettings
            3 -> DefaultStandSettings
            4 -> AlternateStandSettings
            5 -> IsolatedStandSettings
            6 -> DefaultStandSettings
            else -> throw N_2(0)
        }
        storageForSettings.setStandSettings(settings)
    }
}
