/*
 * Answers a CanMakeExternalRedirectAction by looking up its package through the Android package
 * manager and writing true or false into the named flex variable.
 */
package action.redirect

import android.content.Context
import android.content.pm.PackageManager
import app.action.ActionContext
import app.torvoza.Action
import app.torvoza.ActionHandler
import app.service.ThirdService
import app.util.getPackageInfoCompat
import com.yandex.fintechsdk.adapters.flex.sdk.api.FlexAdapter

class CanMakeExternalRedirectHandler(
    private val contextProvider: ThirdService,
    private val flexAdapter: FlexAdapter?
) : ActionHandler {

    override fun handle(action: Action, actionContext: ActionContext) {
        if (action !is CanMakeExternalRedirectAction) return
        // Without a Context the handler returns early, and the variable is left unchanged.
        val context = contextProvider.get() as Context? ?: return
        val packageName = action.packageName

        val pm = context.packageManager
        var canMake = false

        try {
            // A successful lookup sets canMake; NameNotFoundException leaves it false.
            pm.getPackageInfoCompat(packageName, 0)
            canMake = true
        } catch (e: PackageManager.NameNotFoundException) {
            // Пакет не найден
        }

        // With a null adapter the result is computed but stored nowhere.
        flexAdapter?.updateVariable(action.boolVariableName, canMake)
    }
}
