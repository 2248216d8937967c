/*
 * One factory class serves five kinds of custom view, chosen by viewType: 1 caret, 2 loader, 3 QR
 * code, 4 spoiler drawn by ParticleView, and 0 barcode. The same viewType selects the props
 * serializer passed to the base class, the view name, the view created in createView and the
 * wiring done in bindAction, so all four must stay in step. Only type 4 overrides handle; the rest
 * defer to the base class.
 */
package barcode.view

import android.content.Context
import android.view.View
import app.dalsania.custom.CustomViewFactory
import app.caretview.CaretView
import app.caretview.props.CaretViewCustomProps
import app.color.ParticleView
import app.loaderview.LoaderViewCustomProps
import app.model.session.StyleConfig
import app.qrcode.QrCodeCustomProps
import app.qrcode.QrCodeView
import app.qrcode.toExpression
import com.yandex.fintechsdk.adapters.flex.sdk.impl.divkit.customview.DivCustomActionHandlerImpl
import com.yandex.fintechsdk.adapters.flex.sdk.impl.divkit.expression.BduiExpressionResolverImpl
import kotlinx.serialization.KSerializer
import org.json.JSONObject
import spinner.CircularProgressView

/**
 * Each serializer is cast to KSerializer<Any> because the factory is typed on Any; createView
 * casts props back to the matching class.
 */
@Suppress("UNCHECKED_CAST")
class BarcodeViewFactory(private val viewType: Int) : CustomViewFactory<Any>(
    when (viewType) {
        1 -> CaretViewCustomProps.serializer()
        2 -> LoaderViewCustomProps.serializer()
        3 -> QrCodeCustomProps.serializer()
        4 -> StyleConfig.serializer()
        else -> BarcodeCustomProps.serializer()
    } as KSerializer<Any>
) {

    private val viewName = when (viewType) {
        1 -> "DivCustomCaretView"
        2 -> "DivCustomLoaderView"
        3 -> "DivCustomQrCodeView"
        4 -> "DivCustomSpoilerView"
        else -> "barcode"
    }

    override fun bindAction(
        divCustomActionHandler: DivCustomActionHandlerImpl,
        view: View,
        expressionResolver: BduiExpressionResolverImpl
    ) {
        when (viewType) {
            0 -> {
                // This cast holds only because createView built a BarcodeImageView for the same
                // viewType.
                val barcodeView = view as BarcodeImageView
                val barcodeProps = barcodeView.props ?: return
                barcodeView.renderBarcode(barcodeProps)
            }

            1 -> {
                val caretView = view as CaretView
                val caretProps = caretView.props ?: return
                // If the color expression does not resolve, the view keeps its current background.
                expressionResolver.resolveColor(caretProps.color)?.let {
                    caretView.setBackgroundColor(it.toInt())
                }
            }

            2 -> {
                val loaderView = view as CircularProgressView
                val loaderProps = loaderView.settings ?: return
                expressionResolver.resolveColor(loaderProps.strokeColorExpression)?.let {
                    loaderView.paint.color = it.toInt()
                    // invalidate forces a redraw, since changing the paint alone does not show the
                    // new stroke color.
                    loaderView.invalidate()
                }
            }

            3 -> {
                val qrCodeView = view as QrCodeView
                val qrCodeProps = qrCodeView.props ?: return
                qrCodeView.expressionResolver = expressionResolver
                qrCodeView.bind(qrCodeProps, expressionResolver)
                // Old subscriptions are disposed and cleared before new ones are added, so
                // repeated binds do not pile up listeners on the same view.
                qrCodeView.resetState()
                val disposables = qrCodeView.disposables
                disposables.forEach { it.dispose() }
                disposables.clear()
                // Expressions are gathered from every entry field and from the header, footer,
                // separator and first/last expressions. distinct keeps one subscription per
                // expression; for example, two entries with the same label subscribe to it once.
                val expressions = qrCodeProps.entries
                    .flatMap { entry ->
                        listOf(
                            entry.value.toExpression(),
                            entry.label.toExpression(),
                            entry.prefix.toExpression(),
                            entry.key.toExpression(),
                            entry.suffix.toExpression()
                        )
                    }
                    .plus(
                        listOf(
                            qrCodeProps.firstExpression,
                            qrCodeProps.lastExpression,
                            qrCodeProps.header,
                            qrCodeProps.separator.toExpression(),
                            qrCodeProps.footer.toExpression()
                        )
                    )
                    .distinct()
                // A subscription is tracked for later disposal only when subscribeToExpression
                // returns one.
                expressions.forEach { expression ->
                    expressionResolver.subscribeToExpression(
                        expression,
                        qrCodeView::onExpressionsChanged
                    )?.let {
                        disposables.add(it)
                    }
                }
            }

            else -> {
                // Takes the same steps as handle does for type 4, but without applying a new
                // config.
                val particleView = view as ParticleView
                particleView.expressionResolver = expressionResolver
                particleView.applyColors()
                particleView.subscribeExpressions()
            }
        }
    }

    override fun handle(
        customHandler: DivCustomActionHandlerImpl,
        view: View,
        expressionResolver: BduiExpressionResolverImpl,
        params: JSONObject
    ) = when (viewType) {
        // Only type 4 handles actions itself: the params are its new config.
        4 -> {
            val particleView = view as ParticleView
            // The action params are turned back into a JSON string, decoded with paramsSerializer
            // and cast to StyleConfig, so they must match that shape or decoding throws.
            val config = handler.value.decodeFromString(paramsSerializer, params.toString()) as StyleConfig
            particleView.config = config
            // The new config is applied first, then the resolver is set and colors and
            // subscriptions are refreshed, in the same order as bindAction.
            particleView.applyConfig()
            particleView.expressionResolver = expressionResolver
            particleView.applyColors()
            particleView.subscribeExpressions()
        }

        else -> super.handle(customHandler, view, expressionResolver, params)
    }


    override fun getViewType(): String = viewName


    // Props are cast to nullable types, so a view can be created without props and then draws
    // nothing in bindAction.
    override fun createView(context: Context, props: Any): View {
        return when (viewType) {
            0 -> BarcodeImageView(context, props as BarcodeCustomProps?)
            1 -> CaretView(context, props as CaretViewCustomProps?)
            2 -> CircularProgressView(context, props as LoaderViewCustomProps?)
            3 -> QrCodeView(context, props as QrCodeCustomProps?)
            else -> ParticleView(context, props as StyleConfig?)
        }
    }
}
