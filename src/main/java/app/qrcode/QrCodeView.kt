package app.qrcode

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import app.expr.Disposer
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.yandex.fintechsdk.adapters.flex.sdk.impl.divkit.expression.BduiExpressionResolverImpl

/** Draws the QR code of its props, its parts resolved by the bound expression resolver; drawn again as they change. */
class QrCodeView(context: Context, val props: QrCodeCustomProps?) : AppCompatImageView(context) {

    var expressionResolver: BduiExpressionResolverImpl? = null

    /** The subscriptions to the props' expressions. */
    val disposables = mutableListOf<Disposer>()

    /** What the code drawn holds, and at what size. */
    var content: String? = null
        private set
    private var drawnSize = 0

    init {
        scaleType = ImageView.ScaleType.FIT_CENTER
        adjustViewBounds = true
    }

    fun bind(props: QrCodeCustomProps, resolver: BduiExpressionResolverImpl) {
        fun resolve(expression: String) = resolver.resolveString(expression).orEmpty()
        val text = resolve(props.header) + props.entries.joinToString("") { entry ->
            resolve(props.separator.toExpression()) + resolve(entry.key.toExpression()) +
                resolve(entry.prefix.toExpression()) + resolve(entry.value.toExpression()) + resolve(entry.suffix.toExpression())
        } + resolve(props.footer.toExpression())
        contentDescription = props.entries.joinToString(", ") { resolve(it.label.toExpression()) + ": " + resolve(it.value.toExpression()) }
        val size = if (width > 0) minOf(width, height.takeIf { it > 0 } ?: width) else 200
        if (text == content && size == drawnSize) return
        if (text.isEmpty()) {
            // ZXing encodes no empty contents: with nothing to hold, no code is shown.
            setImageDrawable(null)
            content = text
            drawnSize = size
            return
        }
        val dark = resolver.resolveColor(props.firstExpression) ?: Color.BLACK
        val light = resolver.resolveColor(props.lastExpression) ?: Color.WHITE
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size,
            mapOf(EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.M, EncodeHintType.MARGIN to 0))
        val pixels = IntArray(matrix.width * matrix.height) { if (matrix.get(it % matrix.width, it / matrix.width)) dark else light }
        setImageBitmap(Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888))
        content = text
        drawnSize = size
    }

    /** Forgets the code drawn, so the next bind draws it again. */
    fun resetState() {
        content = null
    }

    fun onExpressionsChanged(value: Any?) {
        val props = props ?: return
        bind(props, expressionResolver ?: return)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w > 0 && h > 0) onExpressionsChanged(null)
    }
}
