package com.yandex.fintechsdk.adapters.flex.sdk.impl.di.module.flex.network

import flex.core.loader.network.PayloadExtender
import flex.state.extension.JasonStatePayloadExtender
import jasonstate.JasonStateStore

/** The flex screens' request payload extenders, as the DI provides them. */
class FlexPayloadExtendersModule {
    fun provideJasonStatePayloadExtender(jasonStateStore: JasonStateStore): PayloadExtender = JasonStatePayloadExtender(jasonStateStore)
}
