/*
 * Builder extension that adds a DocumentMemoryPriorityParser to the shared data parsers.
 */
package flex.trim.memory

import flex.core.factory.api.DocumentJsonProviderBuilder

/**
 * Registers [DocumentMemoryPriorityParser]
 */
fun DocumentJsonProviderBuilder.addMemoryPriority() {
    addSharedDataParser(DocumentMemoryPriorityParser())
}
