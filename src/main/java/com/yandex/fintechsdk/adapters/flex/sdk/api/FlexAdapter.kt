package com.yandex.fintechsdk.adapters.flex.sdk.api

/** The SDK's flex screens, as the parts outside the engine hold them. */
interface FlexAdapter
