/*
 * Turns JSON from a DivJsonProvider into a Div2View. renderPaymentMethods fetches and parses the
 * JSON on the caller's dispatcher. It then switches to the main thread and, while holding the
 * mutex, builds a configuration through createConfiguration, applies the optional font scale to
 * the context and binds the data to a new view. Provider and build errors are returned as
 * Result.failure, while cancellation is rethrown.
 */
package app.payment.widget

import android.content.Context
import android.view.ContextThemeWrapper
import app.actions.ActionHandler2 as ActionHandler
import app.callback.Resolver
import app.di2.EventSource
import app.util.FontScaleUtils
import com.yandex.div.DivDataTag
import com.yandex.div.core.Div2Context
import com.yandex.div.core.DivConfiguration
import com.yandex.div.core.expression.variables.DivVariableController
import com.yandex.div.core.extension.DivExtensionHandler
import com.yandex.div.core.font.DivTypefaceProvider
import com.yandex.div.core.images.DivImageLoader
import com.yandex.div.core.view2.Div2View
import com.yandex.div.data.DivParsingEnvironment
import com.yandex.div.json.ParsingErrorLogger
import com.yandex.fintechsdk.adapters.flex.sdk.impl.evsanix.action.DivActionHandlerImpl as WidgetActionHandler
import com.yandex.div2.DivData
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Builds EvsaNix views for the payment methods widget from JSON that a DivJsonProvider supplies.
 */
internal class PaymentMethodsViewFactory(
    private val additionalTypefaceProviders: Map<String, DivTypefaceProvider>,
    private val context: Context,
    resolver: Resolver,
    private val actionHandlers: Map<String, ActionHandler>,
    private val divImageLoader: DivImageLoader,
    private val divTypefaceProvider: DivTypefaceProvider,
    private val divViewHolder: PaymentPolicyHolder,
    eventSource: EventSource,
    private val fontScale: FontScaleProvider,
    private val divExtension: DivExtensionHandler,
    private val divFeatureExtension: DivExtensionHandler,
    private val divTypeExtension: DivExtensionHandler,
    private val variableController: DivVariableController,
) {
    /**
     * Held for each main-thread build, so concurrent renders on one factory create views one at a
     * time.
     */
    private val mutex: Mutex = Mutex()

    /**
     * Each call makes a new configuration and a new action handler over the given handlers and the
     * shared variable controller. Passing true leaves both typeface providers at the builder's
     * defaults.
     */
    fun createConfiguration(skipCustomTypefaces: Boolean): DivConfiguration {
        val actionHandler = WidgetActionHandler(actionHandlers, variableController)
        val builder = DivConfiguration.Builder(divImageLoader)
            .actionHandler(actionHandler)
            .divVariableController(variableController)
        if (!skipCustomTypefaces) {
            builder.typefaceProvider(divTypefaceProvider)
            builder.additionalTypefaceProviders(additionalTypefaceProviders)
        }
        return builder
            .extension(divExtension)
            .extension(divFeatureExtension)
            .extension(divTypeExtension)
            .enableComplexRebind(false)
            .build()
    }

    suspend fun renderPaymentMethods(
        divJsonProvider: DivJsonProvider
    ): Result<Div2View> =
        try {
            // getOrThrow turns a provider failure into an exception, which the Throwable catch
            // returns as Result.failure.
            val jsonData: JSONObject = divJsonProvider.getDivJson().getOrThrow()
            // Throws CancellationException if the coroutine was cancelled during the fetch, so no
            // parsing is done.
            coroutineContext.ensureActive()
            val environment = DivParsingEnvironment(ParsingErrorLogger.LOG)
            val divData = DivData(environment, jsonData)
            // The view and its context are created on the main thread, as Android views expect.
            val divView = withContext(Dispatchers.Main) {
                mutex.withLock {
                    val path = DivDataTag("payment_methods_widget")
                    // Always false here, so the custom typeface providers are always set.
                    val configuration = createConfiguration(false)
                    val scale = fontScale.scale

                    // Apply the configured font scale to the base context, if any
                    var baseContext = context
                    if (scale != null) {
                        baseContext = FontScaleUtils.applyFontScale(scale, baseContext)
                    }

                    // The wrapper carries the scaled context's theme into the Div2Context.
                    val divContext = Div2Context(
                        ContextThemeWrapper(baseContext, baseContext.theme),
                        configuration,
                    )

                    val divView = Div2View(divContext)
                    divView.setData(divData, path)
                    divView
                }
            }
            Result.success(divView)
        } catch (e: CancellationException) {
            // Cancellation must propagate instead of being wrapped into a failure
            throw e
        } catch (e: Throwable) {
            // Any other throwable ends as a failed Result rather than propagating to the caller.
            Result.failure(e)
        }
}
