/*
 * Gathers unrelated helpers in one class: the instance methods are small adapters for the
 * interfaces it implements, and the companion holds static routines that keep no state of their
 * own. copyUriToFile is the picker path: it reads the display name, takes an extension from
 * getExtension, cleans names with sanitizeFileName and checks the target with validateFile before
 * it streams the content into a new cache subdirectory. authenticateWithDeviceCredential suspends
 * the caller and hands the same two AtomicReference slots to a cancel handler and to a runnable
 * posted on an executor; clearPending empties those slots. Other statics interpolate a
 * piecewise-linear curve, convert durations, build back-stack entries and paths, and map lifecycle
 * states to errors.
 */
package imagepicker

import F.w_2

import L.j0_2

import app.biometric2.CancelHandler
import app.biometric2.PickMediaRunnable

import app.error2.BiometricError
import app.error2.TypedError

import android.content.ContentResolver
import android.content.Context
import android.content.res.AssetFileDescriptor
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.webkit.MimeTypeMap

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.preference.EditTextPreference
import androidx.preference.Preference

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectOutputStream
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.security.Signature
import java.util.UUID
import java.util.concurrent.atomic.AtomicReference
import java.util.regex.Pattern

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sign

import kotlinx.coroutines.suspendCancellableCoroutine

class FileUtils : T7.d_2, J4.e_2, s.a_2, O7.k_2, Y2.d_2, androidx.customview.widget.d_2,
    Preference.SummaryProvider<EditTextPreference>, h3.o_2, l5.A_2 {

    constructor()

    // Forces the target class option to w_2 and fills in a unique target name when none is set.
    constructor(config: j0_2) {
        val targetClassOption = P.l.D0
        // A null result means the option is unset; any class other than w_2 stops construction
        // with IllegalArgumentException before the config is changed.
        val targetClass = config.e(targetClassOption, null) as Class<*>?
        if (targetClass != null && targetClass != w_2::class.java) {
            throw IllegalArgumentException("Invalid target class configuration for $this: $targetClass")
        }
        // Written in every case, so after construction the option holds w_2 even when it was
        // unset.
        config.o(targetClassOption, w_2::class.java)
        val targetNameOption = P.l.C0
        // An existing name is kept; otherwise it becomes w_2's canonical name, a hyphen and a
        // random UUID, so configs built this way get distinct names.
        if (config.e(targetNameOption, null) == null) {
            config.o(targetNameOption, w_2::class.java.canonicalName + "-" + UUID.randomUUID())
        }
    }

    override fun a() {}

    override fun apply_2(input: Any?): Any? {
        return input
    }

    // Opens two channels on adjacent ports; the one on the even port is returned with the other linked to it.
    @Throws(K2.A_2::class)
    override fun b(trackId: Int): Y2.e_2 {
        val firstChannel = Y2.L_2()
        val secondChannel = Y2.L_2()
        var isFirstPortEven = false
        try {
            val firstSpec = P6.E2_2.a(0)
            firstChannel.a.f(firstSpec)
            val firstPort = firstChannel.d()
            // Example: if firstChannel.d() gives 5000, the second channel is set up with 5001 and
            // the first is returned; with 5001, the second uses 5000 and is returned with the
            // first linked to it.
            if (firstPort % 2 == 0) {
                isFirstPortEven = true
            }
            val secondSpec = P6.E2_2.a(if (isFirstPortEven) firstPort + 1 else firstPort - 1)
            secondChannel.a.f(secondSpec)
            if (isFirstPortEven) {
                firstChannel.b = secondChannel
                return firstChannel
            }
            secondChannel.b = firstChannel
            return secondChannel
        } catch (e: IOException) {
            // Only IOException is caught; both channels are passed to p7.a_2.a before the same
            // exception is rethrown.
            p7.a_2.a(firstChannel)
            p7.a_2.a(secondChannel)
            throw e
        }
    }

    @Throws(NoSuchAlgorithmException::class)
    override fun c(algorithm: String, provider: Provider?): Any {
        // Either branch returns a new Signature object and throws NoSuchAlgorithmException when
        // the algorithm is not supported.
        if (provider == null) {
            return Signature.getInstance(algorithm)
        }
        return Signature.getInstance(algorithm, provider)
    }

    override fun d(): Boolean {
        return true
    }

    override fun e(): Y2.d_2 {
        return Y2.K_2()
    }

    override fun provideSummary(preference: EditTextPreference): CharSequence? {
        // TextUtils.isEmpty treats null and empty text alike, so an unset preference shows the
        // string resource instead of a blank summary.
        if (TextUtils.isEmpty(preference.text)) {
            return preference.context.getString(2132017616)
        }
        return preference.text
    }

    suspend fun authenticateWithDeviceCredential(
        activity: FragmentActivity,
        requiredState: Lifecycle.State,
        title: String,
        description: String
    ) {
        suspendCancellableCoroutine<Unit> { continuation ->
            val executor = Q1.c_2.d(activity)
            val launcherRef = AtomicReference<i.c_2?>()
            val observerRef = AtomicReference<DefaultLifecycleObserver?>()
            // The cancel handler and the runnable receive the same AtomicReference objects, so
            // both share the pending launcher and observer slots; the handler is registered before
            // the runnable is posted.
            continuation.invokeOnCancellation(CancelHandler(executor, launcherRef, observerRef, activity))
            executor.execute(
                PickMediaRunnable(continuation, this, activity, requiredState, title, description, observerRef, launcherRef)
            )
        }
    }

    override fun l(retriever: MediaMetadataRetriever, data: Any?) {
        // data must be an AssetFileDescriptor or the cast throws; startOffset and length limit the
        // retriever to that slice of the descriptor.
        val descriptor = data as AssetFileDescriptor
        retriever.setDataSource(descriptor.fileDescriptor, descriptor.startOffset, descriptor.length)
    }

    override fun m(container: A5.V0_2): Any {
        // A lookup result that is not a C8.h_2 throws ClassCastException.
        return I8.e_2(container.a(C8.h_2::class.java) as C8.h_2)
    }

    // Serializes the list and returns it as Base64 text.
    fun encodeList(list: List<*>?): String {
        try {
            val byteStream = ByteArrayOutputStream()
            // Every element must be Serializable, or writeObject throws NotSerializableException,
            // which is wrapped below; a null list is written as a null reference.
            val objectStream = ObjectOutputStream(byteStream)
            objectStream.writeObject(list)
            objectStream.flush()
            // Flag 0 is Base64.DEFAULT, so the text includes padding and line breaks.
            return Base64.encodeToString(byteStream.toByteArray(), 0)
        } catch (e: IOException) {
            throw RuntimeException(e)
        }
    }

    override fun shutdown() {}

    companion object {
        @JvmField
        var instance: FileUtils? = null

        @JvmField
        var sharedInstance: FileUtils? = null

        @JvmStatic
        fun clearPending(
            starter: AtomicReference<i.c_2?>,
            observer: AtomicReference<DefaultLifecycleObserver?>,
            activity: FragmentActivity
        ) {
            // getAndSet(null) takes each pending value once, so a repeated or concurrent call
            // finds null and does nothing.
            starter.getAndSet(null)?.b()
            observer.getAndSet(null)?.let(activity.lifecycle::removeObserver)
        }

        /**
         * Returns `true` unless the last segment of `path` ends with `.class`.
         */
        @JvmStatic
        fun isResourceFile(path: Lp.x_2): Boolean {
            val root = Mp.e_2.e
            var name = path.a
            var slashIndex = Lp.k_2.j(name, Mp.c_2.a)
            if (slashIndex == -1) {
                slashIndex = Lp.k_2.j(name, Mp.c_2.b)
            }
            if (slashIndex != -1) {
                name = Lp.k_2.n(name, slashIndex + 1, 0, 2)
            } else if (path.g() != null && name.c() == 2) {
                name = Lp.k_2.d
            }
            // The match ignores case, so names ending in .CLASS also give false.
            return !name.p().endsWith(".class", true)
        }

        @JvmStatic
        fun interpolate(value: Float, xs: FloatArray, ys: FloatArray): Float {
            // The curve is evaluated on the magnitude and the sign is put back, so f(-v) = -f(v);
            // xs must be non-empty and sorted ascending, with ys at least as long.
            val x = abs(value)
            val sign = sign(value)
            var index = xs.binarySearch(x)
            if (index >= 0) {
                return sign * ys[index]
            } else {
                // binarySearch reports a miss as -(insertion point) - 1.
                val insertionPoint = -index - 1
                // Past the last point the line through the origin and that point is extended;
                // value already has its sign. Example: last point (20, 20) and value 30 give 30.
                if (insertionPoint >= xs.size) {
                    val xMax = xs[xs.size - 1]
                    val yMax = ys[xs.size - 1]
                    if (xMax == 0f) return 0f
                    return yMax / xMax * value
                } else {
                    val i2 = insertionPoint // xs[i1] < x < xs[i2]
                    val i1 = insertionPoint - 1
                    // Below the first point the origin serves as the lower end of the segment.
                    val x1 = if (i1 == -1) 0f else xs[i1]
                    val x2 = xs[i2]
                    val y1 = if (i1 == -1) 0f else ys[i1]
                    val y2 = ys[i2]
                    // Example: xs = [0, 10, 20], ys = [0, 5, 20], value -15: insertion point 2, x1
                    // = 10, x2 = 20, fraction 0.5, y = 12.5, result -12.5.
                    val relativeX = max(0f, min(1f, if (x1 == x2) 0f else (x - x1) / (x2 - x1)))
                    val y = y1 + relativeX * (y2 - y1)
                    return sign * y
                }
            }
        }

        // Reports a user cancellation only when the activity is destroyed and no longer resumed.
        @JvmStatic
        fun createCredentialError(
            owner: FileUtils,
            requiredState: Lifecycle.State,
            currentState: Lifecycle.State
        ): TypedError {
            val isAtLeastResumed = currentState.isAtLeast(Lifecycle.State.RESUMED)
            // Example: required DESTROYED with current CREATED gives USER_CANCELLED; current
            // RESUMED, or any other required state, gives OTHER.
            val isActivityDestroyed = requiredState == Lifecycle.State.DESTROYED && !isAtLeastResumed
            if (isActivityDestroyed) {
                return TypedError(
                    "Device credential authentication was cancelled",
                    BiometricError.USER_CANCELLED
                )
            }
            return TypedError(
                "Device credential cannot be shown in the current activity state",
                BiometricError.OTHER
            )
        }

        @JvmStatic
        fun convertDuration(
            d: Double,
            sourceUnit: ep.d_2,
            targetUnit: ep.d_2
        ): Double = targetUnit.a().convert(1, sourceUnit.a()).let {
            // When converting one source unit gives zero or less, d is divided by the reverse
            // one-unit conversion instead; e.g. factor 0 and reverse 1000 turn 2500.0 into 2.5.
            if (it > 0) d * it else d / sourceUnit.a().convert(1, targetUnit.a())
        }

        @JvmStatic
        fun createBackStackEntry(
            context: Context,
            destination: V3.z_2,
            args: Bundle?,
            hostLifecycleState: Lifecycle.State,
            viewModelStoreProvider: V3.t_2?
        ): V3.k_2 {
            // Each call makes a fresh random id, so two entries for the same destination and
            // arguments stay distinct.
            val id = UUID.randomUUID().toString()
            return V3.k_2(context, destination, args, hostLifecycleState, viewModelStoreProvider, id, null)
        }

        @JvmStatic
        fun toPath(s: String): Lp.x_2 {
            val slash = Mp.c_2.a
            val buffer = Lp.h_2()
            // The string goes into a new Lp.h_2 buffer that Mp.c_2.d turns into the returned path.
            buffer.T(s)
            return Mp.c_2.d(buffer, false)
        }

        @JvmStatic
        fun fileToPath(file: File): Lp.x_2 {
            val separator = Lp.x_2.b
            return toPath(file.toString())
        }

        @JvmStatic
        fun getExtension(activity: FragmentActivity, uri: Uri): String? {
            return try {
                val mimeType =
                    if (uri.scheme!! == ContentResolver.SCHEME_CONTENT) {
                        MimeTypeMap.getSingleton().getExtensionFromMimeType(activity.contentResolver.getType(uri))
                    } else {
                        MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(File(uri.path!!)).toString())
                    }

                if (mimeType == null || mimeType.isEmpty()) {
                    // Failed to determine MIME type, we just don't save extension.
                    return null
                }

                // A dot is prepended to the sanitized extension, so png becomes .png.
                return ".${sanitizeFileName(mimeType)}"
            } catch (e: Exception) {
                null
            }
        }

        @JvmStatic
        fun copyUriToFile(activity: FragmentActivity, uri: Uri): String? {
            return try {
                activity.contentResolver.openInputStream(uri).use { inputStream ->
                    val destinationDirectory = File(activity.cacheDir, UUID.randomUUID().toString())
                    destinationDirectory.mkdir()
                    destinationDirectory.deleteOnExit()

                    // A null cursor, no first row or no column leaves fileName null.
                    var fileName = activity.contentResolver
                        .query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
                        ?.use { cursor ->
                            if (!cursor.moveToFirst() || cursor.columnCount < 1) {
                                null
                            } else {
                                sanitizeFileName(cursor.getString(0))
                            }
                        }
                    val extension = getExtension(activity, uri)
                    // Example: photo.jpeg with MIME type image/png becomes photo.png, and scan
                    // becomes scan.png; with no name the fallback is image_picker plus the
                    // extension, or .jpg.
                    if (fileName == null) {
                        Log.w("FileUtils", "Cannot get file name for $uri")
                        fileName = "image_picker" + (extension ?: ".jpg")
                    } else if (extension != null) {
                        // Replace file extension based on MIME type.
                        fileName = (fileName.lastIndexOf('.').takeIf { it >= 0 }?.let { fileName.substring(0, it) } ?: fileName) + extension
                    }
                    // A path that resolves outside the directory throws IllegalArgumentException,
                    // which the catch below turns into null.
                    val file = validateFile(File(destinationDirectory, fileName).path, destinationDirectory.canonicalPath)
                    FileOutputStream(file).use { outputStream ->
                        val buffer = ByteArray(4 * 1024) // 4kb
                        var bytesRead: Int
                        // Copies in 4 KB chunks until read returns -1, writing only bytesRead
                        // bytes of each chunk.
                        while (inputStream!!.read(buffer).also { bytesRead = it } != -1) {
                            outputStream.write(buffer, 0, bytesRead)
                        }
                        outputStream.flush()
                    }

                    file.path
                }
            } catch (e: IOException) {
                // Read, write, permission and path-check failures all end in a null result.
                null
            }  catch (e: SecurityException) {
                null
            } catch (e: IllegalArgumentException) {
                null
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun validateFile(dest: String, expectedBaseDir: String): File {
            val file = File(dest)
            // canonicalPath resolves .. segments and symbolic links, and throws IOException when
            // the path cannot be resolved.
            val canonicalPath = file.canonicalPath
            // A plain string prefix test, so expectedBaseDir must be canonical for the comparison
            // to match.
            if (!canonicalPath.startsWith(expectedBaseDir)) {
                throw IllegalArgumentException(
                    "Trying to open path outside of the expected directory. File: $canonicalPath was expected to be within directory: $expectedBaseDir.",
                )
            }
            return file
        }

        @JvmStatic
        fun sanitizeFileName(name: String?): String? {
            if (name == null) return null

            // Some string chars used in file name might be denied.
            val denied = arrayOf("..", "/")
            // Only the text after the last slash is kept, e.g. ../../notes.txt becomes notes.txt;
            // split drops trailing empty strings, so dir/ yields dir.
            val segments = Pattern.compile("/").split(name)
            var sanitizedName = segments[segments.size - 1]
            // Each remaining .. becomes an underscore, so a..b becomes a_b.
            for (s in denied) {
                sanitizedName = sanitizedName.replace(s, "_")
            }
            return sanitizedName
        }
    }
}
