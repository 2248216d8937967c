package app.component

import javax.inject.Provider

/** The services a quick pay sheet's screens take: where the sheet's navigation is handed. */
class SdkComponent(
    val environmentInfoProvider: Provider<EnvironmentInfoProvider>,
)
