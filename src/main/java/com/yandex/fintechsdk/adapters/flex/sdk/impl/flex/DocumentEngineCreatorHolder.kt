/*
 * Supplies a DocumentEngine by reading DocumentEngineCreatorRegistry on every get, with no
 * caching. It throws IllegalStateException when the registry or its creator returns null.
 */
package com.yandex.fintechsdk.adapters.flex.sdk.impl.flex

import javax.inject.Provider

import flex.engine.DocumentEngine

internal class DocumentEngineCreatorHolder : Provider<DocumentEngine> {

    override fun get(): DocumentEngine {
        return DocumentEngineCreatorRegistry.get()?.get()
            ?: throw IllegalStateException(
                "DocumentEngineCreator not found in registry. FlexComponent may be destroyed or not initialized yet."
            )
    }
}
