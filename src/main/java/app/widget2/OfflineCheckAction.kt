package app.widget2

import effects.EffectScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import launching.ScreenCoroutines
import webview.action.CheckFailed

/**
 * Выполняет [WidgetCheck] на главном потоке и сообщает [CheckFailed], если проверка не прошла.
 */
class OfflineCheckAction(private val viewModel: WebViewStateScope) : suspend (EffectScope) -> Unit {
    /**
     * The check runs on Dispatchers.Main. CheckFailed is sent only when it returns false.
     */
    override suspend fun invoke(scope: EffectScope) {
        val passed = withContext(Dispatchers.Main, WidgetCheck(viewModel, null))
        if (!passed) {
            ScreenCoroutines.send(scope, CheckFailed)
        }
    }
}
