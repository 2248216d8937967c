package org.koin.generated.DefaultKy

/** The type the SDK's UI settings store (partner properties, colour mode) is looked up by. */
interface UiRamStorage
