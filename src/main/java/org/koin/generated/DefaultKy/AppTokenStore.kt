package org.koin.generated.DefaultKy

/** The type the SDK's app-token storage is looked up by. */
interface AppTokenStore
