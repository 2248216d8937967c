/*
 * Resolver that forwards each resolve call to the widget loader and returns its result as is.
 */
package payment.widget

import app.callback.Resolver
import org.json.JSONObject
import quickpay.widget.QuickPayWidgetLoader

class JsonSourceLoader(
    val jsonSource: QuickPayWidgetLoader,
) : Resolver {
    override suspend fun resolve(): Result<JSONObject> =
        jsonSource.loadWidget()
}
