/*
 * Maps document queries field by field between the Flex and Bdui types. The reverse mapping
 * returns null when path is null and casts params and body without checking their element types.
 */
package com.yandex.fintechsdk.adapters.flex.sdk.impl.utils

import bdui.query.BduiDocumentQuery
import flex.core.query.DocumentQuery

internal fun DocumentQuery.toBduiQuery(): BduiDocumentQuery {
    return BduiDocumentQuery(
        path = path,
        params = params,
        body = body,
    )
}

@Suppress("UNCHECKED_CAST")
internal fun BduiDocumentQuery.toFlexQuery(): DocumentQuery? {
    return DocumentQuery(
        path = path ?: return null,
        params = params as Map<String, List<String>>,
        body = body as Map<String, Any>?,
    )
}
