package com.yandex.fintechsdk.adapters.flex.sdk.impl.flex

import flex.engine.DocumentEngine
import javax.inject.Provider

/** Holds the creator of document engines while the flex component lives; null before and after. */
internal object DocumentEngineCreatorRegistry {
    @Volatile
    private var creator: Provider<DocumentEngine>? = null

    fun get(): Provider<DocumentEngine>? = creator

    fun set(creator: Provider<DocumentEngine>?) {
        this.creator = creator
    }
}
