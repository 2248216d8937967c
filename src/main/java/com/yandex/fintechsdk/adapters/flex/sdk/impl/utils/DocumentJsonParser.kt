/*
 * Converts a map-shaped document into a JsonElement with MapValueConverter and decodes it as a
 * Document, returning null if either step throws.
 */
package com.yandex.fintechsdk.adapters.flex.sdk.impl.utils

import app.map.MapValueConverter
import flex.core.model.Document
import flex.parser.DocumentJsonProvider

internal class DocumentJsonParser(

    private val documentJsonProvider: DocumentJsonProvider
) {

    fun parse(documentJson: Map<String, Any>): Document? {
        return try {
            val reduxJsonObject = MapValueConverter.toJsonElement(documentJson)
            documentJsonProvider.jsonParserFactory().create<Document>()
                .decodeFromJsonElement(reduxJsonObject)
        } catch (e: Exception) {
            null
        }
    }
}
