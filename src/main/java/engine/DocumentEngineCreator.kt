package engine

import flex.engine.DocumentEngine

/** Makes the engine of each screen that navigation opens. */
fun interface DocumentEngineCreator {
    fun create(): DocumentEngine
}
