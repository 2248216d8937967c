package org.koin.generated.DefaultKy

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.net.toUri

/**
 * Resolved once, under a lock, from ContextProvider.instance.
 */
internal val contextLazy = lazy(
  mode = LazyThreadSafetyMode.SYNCHRONIZED,
  initializer = ContextDefinition,
)

/**
 * Проверяет, есть ли активность, способная открыть переданную строку как URI.
 *
 * @receiver строковое представление URI; null или строка короче 3 символов дают false.
 * @return true, если найден хотя бы один компонент, способный обработать переход; false в противном случае.
 */
internal fun String?.isIntentAvailableByUri(): Boolean {
    val uri = this
    if (uri == null || uri.length < 3) return false

    val intent = Intent(Intent.ACTION_VIEW, uri.toUri())

    return try {
        // True when any activity answers ACTION_VIEW with MATCH_DEFAULT_ONLY. An Error thrown by
        // the query is reported as false.
        contextLazy.value.packageManager.queryIntentActivities(
            intent, PackageManager.MATCH_DEFAULT_ONLY
        ).isNotEmpty()
    } catch (e: Error) {
        false
    }
}

/**
 * Проверяет, есть ли в системе обработчик диплинка sidlogin://sid или второй, закодированной схемы.
 *
 * @return true, если обработчик найден; иначе false.
 */
internal fun canHandleSidLoginDeeplink(): Boolean =
    when {
        Uri.Builder().scheme("sidlogin").authority("sid").build().toString().isIntentAvailableByUri() -> true
        else -> (Uri.Builder()
            .scheme("63324a6c636d4a68626d74705a4778765a326c75".decodeCached())
            .authority("63324a6c636d4a68626d74705a413d3d".decodeCached())
            .build()
            .toString()
            .isIntentAvailableByUri()
                )
    }
