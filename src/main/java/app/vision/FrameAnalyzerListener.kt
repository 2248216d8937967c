/*
 * Runs barcode detection on each camera frame passed to a(). In NORMAL mode the owner's
 * frameInProgress flag drops frames that arrive while one is still in progress, and a
 * ScannerRunnable is posted on the main looper after frameDelayMillis. The frame becomes detector
 * input in one of two ways: through a bitmap conversion, or straight from its JPEG or YUV image.
 * That input goes to the owner's barcodeScanner. On success, FrameProcessingTask kind 0 gets the
 * frame, the input and the bitmap reference; on failure the frame is closed and the message
 * reaches the owner's errorListener through w().
 */
package app.vision

import F.F_2
import F.r0_2

import O6.W5_2
import O6.t7_2

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Handler
import android.os.Looper
import android.os.SystemClock

import kotlin.jvm.internal.Ref

import listeners.SuccessListenerAdapter

import runnables.ScannerRunnable

import scanning.ScanMode

class FrameAnalyzerListener(owner: TopInsetCreator) : W6.d_2, F_2 {
    val owner: TopInsetCreator

  override fun a(frame: r0_2) {
    val image = frame.b.J()
    if (image != null) {
      val scanner = this.owner
      val mode = scanner.scanMode
      // In normal mode only one frame is processed at a time.
      if (mode === ScanMode.NORMAL && scanner.frameInProgress) {
        frame.close()
        return
      }
      // The flag is set before conversion starts, so frames that arrive during detection hit the
      // check above and are closed unprocessed.
      if (mode === ScanMode.NORMAL) {
        scanner.frameInProgress = true
      }
      // Held by reference so the success callback can recycle the converted bitmap after results
      // are delivered; it stays null on the direct-image path.
      val bitmapRef = Ref.ObjectRef<Bitmap?>()
      val imageInfo = frame.e
      val inputImage: J8.a_2
      if (scanner.convertToBitmap) {
        val bitmap = t7_2.a(frame)
        bitmapRef.element = W5_2.a(bitmap)
        // The intermediate bitmap is recycled at once; only the converted copy is kept.
        bitmap.recycle()
        val converted = bitmapRef.element as Bitmap
        val rotation = imageInfo.c()
        val elapsedRealtime = SystemClock.elapsedRealtime()
        inputImage = J8.a_2(converted, rotation)
        J8.a_2.d(-1, 1, elapsedRealtime, converted.height, converted.width, converted.allocationByteCount, rotation)
      } else {
        val rotation = imageInfo.c()
        val elapsedRealtime = SystemClock.elapsedRealtime()
        J8.a_2.c(rotation)
        l6.l.a("Only JPEG and YUV_420_888 are supported now", image.format == 256 || image.format == 35)
        val planes = image.planes
        val limit: Int
        if (image.format == 256) {
          limit = image.planes[0].buffer.limit()
          l6.l.a("Only JPEG is supported now", image.format == 256)
          val jpegPlanes = image.planes
          if (jpegPlanes == null || jpegPlanes.size != 1) {
            throw IllegalArgumentException("Unexpected image format, JPEG should have exactly 1 image plane")
          }
          val buffer = jpegPlanes[0].buffer
          // Rewinds so remaining() covers the whole encoded buffer even if it was read before.
          buffer.rewind()
          val remaining = buffer.remaining()
          val bytes = ByteArray(remaining)
          buffer.get(bytes)
          val decoded = BitmapFactory.decodeByteArray(bytes, 0, remaining)
          val width = decoded.width
          val height = decoded.height
          val rotated: Bitmap
          // The decoded JPEG is rotated into upright pixels here, so the input below is built with
          // rotation 0; a rotation of 90 swaps the bitmap's width and height.
          if (rotation == 0) {
            rotated = Bitmap.createBitmap(decoded, 0, 0, width, height)
          } else {
            val matrix = Matrix()
            matrix.postRotate(rotation.toFloat())
            rotated = Bitmap.createBitmap(decoded, 0, 0, width, height, matrix, true)
          }
          inputImage = J8.a_2(rotated, 0)
        } else {
          for (plane in planes) {
            if (plane.buffer != null) {
              plane.buffer.rewind()
            }
          }
          val width = image.width
          val height = image.height
          inputImage = J8.a_2(image, width, height, rotation)
          // Size estimate for the YUV path, e.g. a first-plane limit of 307200 gives 460800.
          limit = image.planes[0].buffer.limit() * 3 / 2
        }
        J8.a_2.d(image.format, 5, elapsedRealtime, image.height, image.width, limit, rotation)
      }
      val detector = scanner.barcodeScanner
      // With no barcodeScanner nothing is submitted, so neither callback runs for this frame.
      if (detector != null) {
        val task = (detector as I8.d_2).d(inputImage)
        val onSuccess = FrameProcessingTask(scanner, frame, inputImage, bitmapRef, 0)
        task.c(W6.i_2.a, SuccessListenerAdapter(onSuccess, 9))
        // The failure callback closes the frame and reports the error through w(); the throttle
        // flag is still cleared by the ScannerRunnable posted below.
        task.i(object : F_2 {
          override fun w(exception: Exception) {
            frame.close()
            this@FrameAnalyzerListener.w(exception)
          }
        })
      }
      // The delayed runnable is posted whether or not detection was submitted.
      if (scanner.scanMode === ScanMode.NORMAL) {
        Handler(Looper.getMainLooper()).postDelayed(ScannerRunnable(scanner, 16), scanner.frameDelayMillis)
      }
    }
  }

  override fun w(exception: Exception) {
    var localizedMessage: String? = exception.getLocalizedMessage()
    if (localizedMessage == null) {
      localizedMessage = exception.toString()
    }
    this.owner.errorListener.invoke(localizedMessage)
  }
    init {
        this.owner = owner
    }
}
