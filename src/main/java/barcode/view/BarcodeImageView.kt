/*
 * Draws a barcode described by BarcodeCustomProps into an image view. renderBarcode encodes the
 * value with ZXing at the view's current size, turns the bit matrix into a black-and-white bitmap,
 * and, when corner radius or padding is set, crops the white edge and places the code on a rounded
 * white card. onSizeChanged calls renderBarcode again whenever the view gets a positive size, so
 * the image follows layout changes.
 */
package barcode.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import java.util.Locale
import kotlin.math.max
import kotlin.math.min
import com.google.zxing.EncodeHintType as EncodeHint
import com.google.zxing.MultiFormatWriter

class BarcodeImageView(
    context: Context,
    val props: BarcodeCustomProps?
) : AppCompatImageView(context, null) {

    init {
        scaleType = ImageView.ScaleType.FIT_CENTER
        adjustViewBounds = true
    }

    /**
     * Finds the bounding box of every pixel that is not near-white and crops to it. A pixel counts
     * as near-white when each RGB channel is above 250. For example, if the only dark pixels in a
     * 10x10 image are at (2,3) and (5,7), the crop starts at x=2, y=3 and is 4 wide and 5 high. If
     * every pixel is near-white, left stays greater than right, so the original bitmap is
     * returned.
     */
    fun cropWhiteBorder(bitmap: Bitmap): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        var left = width
        var top = height
        var right = 0
        var bottom = 0
        for (y in 0 until height) {
            for (x in 0 until width) {
                val pixel = pixels[y * width + x]
                val r = Color.red(pixel)
                val g = Color.green(pixel)
                val b = Color.blue(pixel)
                if (r > 250 && g > 250 && b > 250) continue
                left = min(left, x)
                top = min(top, y)
                right = max(right, x)
                bottom = max(bottom, y)
            }
        }
        if (left <= right && top <= bottom) {
            return Bitmap.createBitmap(
                bitmap,
                left,
                top,
                right - left + 1,
                bottom - top + 1
            )
        }
        return bitmap
    }

    fun addRoundedBackground(
        bitmap: Bitmap,
        cornerRadius: Int,
        padding: Int
    ): Bitmap {
        // Radius and padding are taken as dp and scaled by screen density. For example, a 100x50
        // bitmap with padding 8 at density 2 gives 16 px of padding and a 132x82 output.
        val density = resources.displayMetrics.density
        val radius = cornerRadius * density
        val basePadding = padding * density
        val targetWidth = (bitmap.width + 2 * basePadding).toInt()
        val targetHeight = (bitmap.height + 2 * basePadding).toInt()
        val output = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val rect = RectF(0f, 0f, targetWidth.toFloat(), targetHeight.toFloat())
        val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            style = Paint.Style.FILL
        }
        canvas.drawRoundRect(rect, radius, radius, bgPaint)
        // The barcode is drawn offset by the padding, so an equal white margin surrounds it inside
        // the rounded rectangle.
        canvas.drawBitmap(bitmap, basePadding, basePadding, null)
        return output
    }

    fun renderBarcode(props: BarcodeCustomProps) {
        // A format is used only if some BarcodeFormat entry's name equals the lowercased format
        // string; otherwise the method returns and the view keeps its previous image.
        val barcodeFormat = BarcodeFormat.all()
            .firstOrNull { it.name == props.format.lowercase(Locale.ROOT) } ?: return
        // Before layout the view's width and height are 0, so a 200x200 target is used instead.
        val targetWidth = if (width > 0) width else 200
        val targetHeight = if (height > 0) height else 200
        val hints = mutableMapOf<EncodeHint, Any>()
        // A margin of 0 asks the writer to add no quiet zone around the code.
        hints[EncodeHint.MARGIN] = 0
        try {
            val encoder = MultiFormatWriter()
            val bitMatrix = encoder.encode(
                props.value,
                barcodeFormat.encodingFormat,
                targetWidth,
                targetHeight,
                hints
            )
            // These locals shadow the view's width and height; from here on the sizes are the
            // matrix's, which may differ from the requested target.
            val width = bitMatrix.width
            val height = bitMatrix.height

            val pixels = IntArray(width * height)
            // The matrix is copied row by row into a flat array, with set bits as black and clear
            // bits as white.
            for (y in 0 until height) {
                for (x in 0 until width) {
                    pixels[y * width + x] =
                        if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE
                }
            }
            var bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
            // Cropping and the rounded card apply only when styling is requested; a plain code
            // keeps the encoder's output size.
            if (
                props.cornerRadius > 0 ||
                props.padding > 0
            ) {
                bitmap = cropWhiteBorder(bitmap)
                bitmap = addRoundedBackground(bitmap, props.cornerRadius, props.padding)
                clipToOutline = true
            }
            setImageBitmap(bitmap)
        } catch (e: Exception) {
            return
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The code is redrawn only once both sides are positive, because renderBarcode sizes the
        // code from the view's dimensions.
        if (w > 0 && h > 0) props?.let { renderBarcode(it) }
    }
}
