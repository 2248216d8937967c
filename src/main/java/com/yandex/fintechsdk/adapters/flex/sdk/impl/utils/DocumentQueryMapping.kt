package com.yandex.fintechsdk.adapters.flex.sdk.impl.utils

import bdui.query.DocumentQuery2
import flex.core.query.DocumentQuery

internal fun DocumentQuery.toBduiQuery(): DocumentQuery2 {
    return DocumentQuery2(
        path = path,
        params = params,
        body = body,
    )
}

/**
 * Returns null when path is absent, because DocumentQuery needs a non-null path; params and body
 * pass through unchanged.
 */
internal fun DocumentQuery2.toFlexQuery(): DocumentQuery? {
    return DocumentQuery(
        path = path ?: return null,
        params = params,
        body = body,
    )
}
