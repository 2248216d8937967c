/*
 * Packs many unrelated roles into one class. The integer tag, fixed by the chosen constructor,
 * decides how the untyped slots first and second are read. Each method casts those slots to the
 * types its role needs, so calling a method meant for another tag fails with a ClassCastException.
 * Constructors fill both slots, and some methods later replace or fill a slot lazily, as the
 * orientation helpers, applySpan and the serializer cache do. Some roles work in pairs over shared
 * state: appendPair fills the list that toString prints under tag 13, and buildChain relies on the
 * reporter and listener placed by the tag 23 constructor.
 */
package app.wrapper2

import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.util.SparseIntArray
import android.view.Choreographer
import android.view.View
import android.view.inputmethod.CursorAnchorInfo
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.ui.platform.AndroidComposeView
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.S_2
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.internal.BasePendingResult
import com.yandex.authsdk.YandexAuthLoginOptions
import com.yandex.authsdk.YandexAuthSdkContract
import io.flutter.plugin.platform.k_2
import io.flutter.plugin.platform.p_2
import io.flutter.plugin.platform.q_2
import java.io.ByteArrayInputStream
import java.io.IOException
import java.lang.ref.SoftReference
import java.security.GeneralSecurityException
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlin.coroutines.coroutineContext
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.flow.internal.SafeCollector
import app.json.CommonHelpers
import app.json.ComponentContainer
import app.core.MixedHolder
import app.client.ClientFactory
import app.config.ClientConfig
import app.classid.Name
import app.naming.Identifier
import app.sdk.bridge.CallbackHandler
import app.sdk.bridge.ErrorReporter2
import app.sdk.bridge.ResultCallback
import app.gms.StatusException
import app.availability.AvailabilityChecker
import app.support.Registry
import app.widget2.WidgetFlowCollector
import app.auth4.ContextualStateHolder
import app.events.EventRepository
import app.factories.MapStateFunction
import app.flowops.FlowPredicate
import app.flowops.StartAction
import flow.CombineTransform
import flow.DerivedValue
import flowinternal.CombineBlock
import app.media.PlaybackEvent
import app.playback.PlaybackListener
import app.textfield.RichText
import app.textfield.TextSelection
import app.textfield.TextSelections
import app.textinput.ImeConfig
import app.textinput.InputConnectionProvider
import app.asn1.Asn1Reader
import app.asn1.Asn1String
import app.asn1.OctetString
import app.x509.AccessEntry
import app.x509.AuthorityAccessInfo
import app.text.ByteStrings
import app.serializers.CacheEntry
import app.serializers.ClassCache
import app.serializers.SerializerCache
import app.serializers.SoftValueHolder
import app.serializers.TypeKey
import app.serialization.ValueSerializer
import app.platformviews.ViewChannelHandler
import app.platformviews.ViewEvent
import app.platformviews.ViewRequest
import app.platformviews.ViewResponse
import app.platformviews.ViewSpec
import app.emoji.EmojiGlyphSpan
import app.emoji.GlyphInfo
import app.emoji.ModifiableSpannable
import app.emoji.SpanProcessCallback
import app.imagedecode.BufferedImageStream
import app.imagedecode.DecodeListener
import app.imagecache.BitmapRecycler
import app.imagestream.ExceptionCapturingStream
import app.reflect.ReflectComponent
import app.work.WorkLauncher
import app.work.WorkTracker
import app.storage.LockingStore
import app.nullability.AnnotationLookup
import imagepicker.FileUtils
import util.logging.DiagnosticHelper

// Class: TaggedHolder
// The tag selects which role an instance plays; first and second hold that role's state.
class TaggedHolder(
    val tag: Int,
    var first: Any?,
    var second: Any?
) : k_2, ViewChannelHandler, Flow<Any?>, ReflectComponent, DecodeListener, SpanProcessCallback, WorkTracker, SerializerCache {

    /**
     * Both slots start null. applySpan and the orientation helper getters fill their slot on first
     * use, so they work from this state.
     */
    constructor(tag: Int, flag: Boolean) : this(
        tag,
        null,
        null
    )

    /**
     * Tag 13 pairs an empty list of pair strings in first with the described object in second.
     * appendPair adds to that list, and toString prints the entries after the object's simple
     * class name.
     */
    constructor(target: Any?) : this(
        13,
        ArrayList<Any?>(),
        target
    )

    /**
     * Tag 1 keeps the client factory in first and the label in second.
     */
    constructor(label: String, client: ClientFactory, config: ClientConfig) : this(
        1,
        client,
        label
    )

    /**
     * Tag 28 stores the callback in first and an empty list in second.
     */
    constructor(callback: Function1<*, *>) : this(
        28,
        callback,
        ArrayList<Any?>(0)
    )

    /**
     * Tag 15 keeps the auth holder in first and the event repository in second.
     */
    constructor(authRepository: ContextualStateHolder, eventRepository: EventRepository) : this(
        15,
        authRepository,
        eventRepository
    )

    /**
     * Tag 9: signIn later launches through the launcher held in second.
     */
    constructor(contract: YandexAuthSdkContract, launcher: ActivityResultLauncher<YandexAuthLoginOptions>) : this(
        9,
        contract,
        launcher
    )

    /**
     * Only the tags listed in the when get special slots. Every other tag, including ones the
     * other constructors use, gets a CallbackHandler in first and a Registry in second.
     */
    constructor(tag: Int) : this(
        tag,
        null,
        null
    ) {
        when (tag) {
            5 -> {
                // Tag 5 keeps two weak-keyed maps wrapped for synchronized access.
                // notifyAllResults locks on these same wrapper objects, which is the lock
                // synchronizedMap itself uses, so its copies are consistent.
                first = Collections.synchronizedMap(WeakHashMap<Any?, Any?>())
                second = Collections.synchronizedMap(WeakHashMap<Any?, Any?>())
            }
            14 -> {
                val availability = AvailabilityChecker.instance
                first = SparseIntArray()
                second = availability
            }
            18 -> {
                // Tag 18 leaves first null and only creates the concurrent map in second.
                second = ConcurrentHashMap<Any?, Any?>(16)
            }
            19 -> {
                // Tag 19 pairs a reentrant lock with an insertion-ordered map. The tag 21
                // constructor builds one of these as its second slot.
                first = java.util.concurrent.locks.ReentrantLock()
                second = LinkedHashMap<Any?, Any?>()
            }
            20 -> {
                first = LinkedHashMap<Any?, Any?>()
                second = LinkedHashMap<Any?, Any?>()
            }
            24 -> {
                first = HashSet<Any?>()
                second = HashSet<Any?>()
            }
            else -> {
                val handler = CallbackHandler(18)
                val registry = Registry()
                first = handler
                second = registry
            }
        }
    }

    /**
     * Tag 21 stores the launcher in first and a fresh tag 19 holder, with its own lock and ordered
     * map, in second.
     */
    constructor(launcher: WorkLauncher) : this(
        21,
        launcher,
        TaggedHolder(19)
    )

    /**
     * Tag 23 is the chain-building role. buildChain casts first to the ErrorReporter2 that wraps
     * the listener and uses it to download issuers, and casts second to the listener itself.
     */
    constructor(listener: ru.talnetro.webview.e_2) : this(
        23,
        ErrorReporter2(
            listener,
            29
        ),
        listener
    )

    /**
     * Tag 25 keeps the container in first and the values map in second.
     */
    constructor(container: ComponentContainer, values: HashMap<*, *>, map: HashMap<*, *>) : this(
        25,
        container,
        values
    )

    constructor(annotations: Map<*, *>) : this(
        10,
        annotations,
        null
    ) {
        // This runs in the constructor body, so the memoized lookup receives this instance with
        // tag and first already set. The memoized result is kept in second.
        second = LockingStore("Java nullability annotation states").memoize(AnnotationLookup(this, 16))
    }

    constructor(view: View, composeView: AndroidComposeView) : this(
        27,
        view,
        null
    ) {
        io.flutter.plugin.editing.g_2(view)
        Choreographer.getInstance()
        var end = 0
        val packed = TextSelection.ZERO
        var length = RichText("").text.length
        val defaultIndex = TextSelection.defaultIndex
        val rawStart = (packed shr 32).toInt()
        var start = if (rawStart < 0) 0 else rawStart
        if (start > length) {
            start = length
        }
        val rawEnd = (packed and 0xffffffffL).toInt()
        if (rawEnd >= 0) {
            end = rawEnd
        }
        if (end <= length) {
            length = end
        }
        if (start != rawStart || length != rawEnd) {
            TextSelections.of(start, length)
        }
        val imeDefault = ImeConfig.DEFAULT
        ArrayList<Any?>()
        // Second holds a lazy value built without synchronization. The InputConnectionProvider,
        // which receives this holder, is created on first access, so concurrent first reads could
        // build it more than once.
        second = lazy(
            LazyThreadSafetyMode.NONE,
            InputConnectionProvider(
                this,
                1
            )
        )
        CursorAnchorInfo.Builder()
        Matrix()
    }

    /**
     * Tag 29: invokeCached calls the factory in first and keeps its results in the ClassCache in
     * second.
     */
    constructor(factory: Function2<*, *, *>) : this(
        29,
        factory,
        ClassCache()
    )

    /**
     * Tag 4: when a listener is given, the handler must be non-null or the not-null assertion
     * throws. With no listener, first stays null and postToHandler does nothing.
     */
    constructor(handler: Handler?, listener: PlaybackListener?) : this(
        4,
        if (listener != null) handler!! else null,
        listener
    )

    // method: TaggedHolder.postToHandler
    fun postToHandler(event: PlaybackEvent) {
        (first as Handler?)?.post(io.sentry.cache.f_2(10, this, event))
    }

    // method: TaggedHolder.buildNamed
    fun buildNamed(name: Name, suffix: String): MixedHolder {
        // For example, a name whose string form is Foo with suffix Impl gives the identifier
        // FooImpl, which is returned inside a MixedHolder together with this holder.
        val fullName = name.asString() + suffix
        return MixedHolder(this, Identifier(fullName))
    }

    // method: TaggedHolder.notifyAllResults
    fun notifyAllResults(z: Boolean, status: Status) {
        // Each map is copied while holding its own lock and is iterated afterwards. Notified
        // results and callbacks can therefore change the maps without disturbing the loops, and no
        // lock is held during those calls.
        val pending = synchronized(first as Map<*, *>) { HashMap<Any?, Any?>(first as Map<*, *>) }
        val callbacks = synchronized(second as Map<*, *>) { HashMap<Any?, Any?>(second as Map<*, *>) }
        // With z true, every pending result is completed with the status. Otherwise only entries
        // whose map value is true are completed.
        for (entry in pending.entries) {
            if (z || (entry.value as Boolean)) {
                (entry.key as BasePendingResult<*>).d(status)
            }
        }
        // Callbacks follow the same rule but receive a StatusException wrapping the status as an
        // error.
        for (entry in callbacks.entries) {
            if (z || (entry.value as Boolean)) {
                (entry.key as ResultCallback<*>).trySetError(StatusException(status))
            }
        }
    }

    // method: TaggedHolder.setEnabled
    override fun setEnabled(enabled: Boolean) {
        ((first as q_2).w.b as q_2).r = enabled
    }

    // method: TaggedHolder.handleRequest
    override fun handleRequest(request: ViewRequest, response: ViewResponse) {
        // If second's f finds a value for the request's view id, the request is dropped here. Only
        // ids it does not find reach first's w.
        if ((second as p_2).f(request.viewId) != null) {
            return
        }
        (first as q_2).w.handleRequest(request, response)
    }

    // method: TaggedHolder.c
    override fun c(listener: io.flutter.view.k_2) {
        (first as q_2).i.a = listener
        (second as p_2).h.a = listener
    }

    // method: TaggedHolder.collect
    override suspend fun collect(flowCollector: FlowCollector<Any?>) {
        // Tags 6 and 7 are handled explicitly. Any other tag is treated as a combine of the flows
        // array in first.
        when (tag) {
            6 -> {
                // The start action emits through a SafeCollector bound to the current context.
                // releaseIntercepted runs in finally, so it happens even when the action throws.
                // Only after the action finishes does the DerivedValue collect into the original
                // collector.
                val safeCollector = SafeCollector(flowCollector, coroutineContext)
                try {
                    (first as StartAction).invoke(safeCollector)
                } finally {
                    safeCollector.releaseIntercepted()
                }
                (second as DerivedValue).collect(flowCollector)
            }
            7 -> {
                // Tag 7 collects the upstream holder in first into a WidgetFlowCollector built
                // with the predicate in second, which forwards to the caller's collector.
                val whileCollector = WidgetFlowCollector(
                    2,
                    second as FlowPredicate,
                    flowCollector
                )
                try {
                    (first as TaggedHolder).collect(whileCollector)
                } catch (e: AbortFlowException) {
                    // Only an abort thrown for this very collector ends collection quietly. One
                    // owned by another collector, such as a nested operator, must keep
                    // propagating.
                    if (e.owner !== whileCollector) {
                        throw e
                    }
                    // After a swallowed abort, ensureActive still throws if the coroutine was
                    // cancelled meanwhile, so cancellation is not lost.
                    coroutineContext.ensureActive()
                }
            }
            else -> {
                // Here first must be an array of flows and second the MapStateFunction given to
                // the transform. CombineBlock runs inside coroutineScope, so every child it starts
                // has finished or been cancelled before collect returns.
                val transform = CombineTransform(
                    null,
                    second as MapStateFunction
                )
                val flows = first as Array<Flow<Any?>>
                val block = CombineBlock(
                    flows,
                    transform,
                    flowCollector,
                    null
                )
                coroutineScope(block)
            }
        }
    }

    // method: TaggedHolder.applySpan
    override fun applySpan(sequence: CharSequence, start: Int, end: Int, span: GlyphInfo): Boolean {
        // A glyph whose flags have bit 4 set gets no span, yet the method still returns true as it
        // does for every glyph.
        if ((span.flags and 4) > 0) {
            return true
        }
        // The spannable wrapper is made only when the first span is applied. A Spannable input is
        // wrapped directly and any other text is copied into a SpannableString. Later calls keep
        // adding spans to the same wrapper.
        if (first == null) {
            first = ModifiableSpannable(if (sequence is Spannable) sequence else SpannableString(sequence))
        }
        (second as FileUtils).javaClass
        val emojiSpan = EmojiGlyphSpan(span)
        (first as ModifiableSpannable).setSpan(emojiSpan, start, end, 33)
        return true
    }

    // method: TaggedHolder.forwardRange
    override fun forwardRange(start: Int, end: Int) {
        // Routing by ownership: when second's f finds the start id, second's p takes the range and
        // first never sees it.
        val secondary = second as p_2
        if (secondary.f(start) != null) {
            secondary.p.forwardRange(start, end)
            return
        }
        (first as q_2).w.forwardRange(start, end)
    }

    // method: TaggedHolder.f
    override fun f(id: Int): View? {
        // Second's lookup wins, and first's f is asked only when second returns null. On a hit,
        // second's f is called twice.
        val secondary = second as p_2
        if (secondary.f(id) != null) {
            return secondary.f(id)
        }
        return (first as q_2).f(id)
    }

    // method: TaggedHolder.handleDispatch
    override fun handleDispatch(request: ViewSpec) {
        (first as q_2).w.handleDispatch(request)
    }

    // method: TaggedHolder.handleEvent
    override fun handleEvent(event: ViewEvent) {
        // Events follow the same rule, keyed by the event's view id: second's p handles ids
        // second's f finds, and first's w handles the rest.
        val secondary = second as p_2
        if (secondary.f(event.viewId) != null) {
            secondary.p.handleEvent(event)
            return
        }
        (first as q_2).w.handleEvent(event)
    }

    // method: TaggedHolder.clearBuffer
    override fun clearBuffer() {
        val stream = first as BufferedImageStream
        // Locks on the stream object itself while raising markLimit to the current buffer length.
        synchronized(stream) {
            stream.markLimit = stream.buffer.size
        }
    }

    // method: TaggedHolder.getSpannable
    override fun getSpannable(): Any? {
        // Returns null until applySpan has applied at least one span.
        return first as ModifiableSpannable?
    }

    // method: TaggedHolder.forwardPointer
    override fun forwardPointer(id: Int, x: Double, y: Double) {
        // Pointer input for an id that second's f finds is dropped. Other ids go to first's w.
        if ((second as p_2).f(id) != null) {
            return
        }
        (first as q_2).w.forwardPointer(id, x, y)
    }

    // method: TaggedHolder.l
    override fun l(id: Int): Boolean {
        // For any id that second's f finds, the method returns false without asking first.
        // Otherwise first's l decides.
        val secondary = second as p_2
        if (secondary.f(id) != null) {
            secondary.javaClass
            return false
        }
        return (first as q_2).l(id)
    }

    // method: TaggedHolder.invokeCached
    override fun invokeCached(key: KClass<Any>, types: ArrayList<KType>): Result<ValueSerializer?> {
        // The SoftValueHolder for the key's Java class keeps its entry behind a soft reference.
        // The garbage collector may clear it, in which case a new empty entry is built below.
        val holder = (second as ClassCache).get(key.java) as SoftValueHolder
        var cached: Any? = holder.reference.get()
        if (cached == null) {
            // Double-checked: the reference is read again under the holder's lock, so two threads
            // that both passed the first null check store only one CacheEntry.
            synchronized(holder) {
                cached = holder.reference.get()
                if (cached == null) {
                    cached = CacheEntry()
                    holder.reference = SoftReference(cached)
                }
            }
        }
        val entry = cached as CacheEntry
        // One TypeKey per argument type forms the lookup key. Lists compare element by element in
        // order, so the same type arguments in a different order form a different key.
        val keys = ArrayList<TypeKey>(types.size)
        for (type in types) {
            keys.add(TypeKey(type))
        }
        val serializers = entry.serializers
        var result: Result<ValueSerializer?>? = serializers.get(keys)
        if (result == null) {
            // A throwing factory is stored as a failure result too. Later calls with the same key
            // get the cached failure instead of calling the factory again.
            val computed = try {
                Result.success((first as (KClass<Any>, List<KType>) -> ValueSerializer?).invoke(key, types))
            } catch (e: Throwable) {
                Result.failure(e)
            }
            // putIfAbsent keeps whichever result reached the map first. A thread that computed a
            // value but lost the race returns the stored one, so all callers for one key share a
            // single result.
            result = serializers.putIfAbsent(keys, computed)
            if (result == null) {
                result = computed
            }
        }
        return result
    }

    // method: TaggedHolder.getDelta
    override fun getDelta(request: ViewSpec): Long {
        return (first as q_2).w.getDelta(request)
    }

    // method: TaggedHolder.deliverBitmap
    override fun deliverBitmap(bitmap: Bitmap?, pool: BitmapRecycler) {
        // Acts only when the stream recorded an exception. In that case the bitmap, if any, goes
        // back to the pool before the exception is rethrown, so a failed decode leaves no bitmap
        // with the caller. With no exception, nothing happens.
        val exception = (second as ExceptionCapturingStream).exception
        if (exception != null) {
            if (bitmap != null) {
                pool.recycle(bitmap)
            }
            throw exception
        }
    }

    // method: TaggedHolder.handleDetach
    override fun handleDetach(id: Int) {
        // Detach follows the same routing: second's p handles ids second's f finds, and first's w
        // handles the rest.
        val secondary = second as p_2
        if (secondary.f(id) != null) {
            secondary.p.handleDetach(id)
            return
        }
        (first as q_2).w.handleDetach(id)
    }

    // method: TaggedHolder.q
    override fun q() {
        (first as q_2).q()
        (second as p_2).q()
    }

    // method: TaggedHolder.handleRemove
    override fun handleRemove(id: Int) {
        // Remove follows the same routing as detach and events.
        val secondary = second as p_2
        if (secondary.f(id) != null) {
            secondary.p.handleRemove(id)
            return
        }
        (first as q_2).w.handleRemove(id)
    }

    // method: TaggedHolder.appendPair
    fun appendPair(value: Any?, name: String) {
        // Each entry joins the name, an equals sign and the value's text. A null value is written
        // as the text null.
        val entry = CommonHelpers.concatThree(name, "=", value.toString())
        (first as ArrayList<String>).add(entry)
    }

    // method: TaggedHolder.toString
    override fun toString(): String {
        // Only tag 13 instances print their pairs; any other tag uses the default Object form.
        if (tag != 13) {
            return super.toString()
        }
        val builder = StringBuilder(100)
        // Second must be non-null here. For example, a String in second with pairs x=3 and y=null
        // prints String{x=3, y=null}.
        builder.append(second!!.javaClass.simpleName)
        builder.append('{')
        val list = first as ArrayList<*>
        val size = list.size
        for (index in 0 until size) {
            builder.append(list[index] as String)
            // The separator goes only between entries, so an empty list prints the class name
            // followed by {}.
            if (index < size - 1) {
                builder.append(", ")
            }
        }
        builder.append('}')
        return builder.toString()
    }

    // method: TaggedHolder.buildChain
    // Appends up to five issuers, taken from the chain itself or downloaded from the
    // certificate's authority information access URLs, until a self-signed certificate is reached.
    fun buildChain(certificates: Array<X509Certificate>): Array<X509Certificate> {
        // An empty input is returned as the same array.
        if (certificates.isEmpty()) {
            return certificates
        }
        // The list starts as an in-order copy of the input, and found issuers are appended at its
        // end. The last element is therefore always the current top of the chain.
        val list = ArrayList<X509Certificate>(certificates.size + 2)
        for (element in certificates) {
            list.add(element)
        }
        val nanoTime = System.nanoTime()
        // One 30-second deadline, measured from the start of this call, bounds all downloads
        // together rather than each one.
        val deadline = TimeUnit.MILLISECONDS.toNanos(30000L) + nanoTime
        var added = 0
        // For example, input [leaf] whose issuer is fetched as an intermediate, whose issuer is
        // then fetched as a self-signed root, gives [leaf, intermediate, root]. The next round
        // sees the self-signed top and stops.
        outer@ while (added < 5) {
            val certificate = DiagnosticHelper.getFromEndOfList(list, 1) as X509Certificate
            // A top whose subject equals its issuer is treated as the end of the chain.
            if (certificate.subjectX500Principal == certificate.issuerX500Principal) {
                break
            }
            val iterator = list.iterator()
            while (true) {
                // This branch runs only after no certificate already in the list issued the top,
                // so the issuer must be fetched.
                if (!iterator.hasNext()) {
                    val urls = ArrayList<String>()
                    // The extension value is read as an octet string that wraps the access info.
                    // An IO, argument or cast error while parsing leaves urls empty instead of
                    // failing the call.
                    val extensionValue = certificate.getExtensionValue("1.3.6.1.5.5.7.1.1")
                    val listener = second as ru.talnetro.webview.e_2
                    if (extensionValue != null) {
                        try {
                            Asn1Reader(extensionValue).use { reader ->
                                val octets = reader.readObject() as OctetString
                                val accessInfo = Asn1Reader(octets.octets).use { innerReader ->
                                    AuthorityAccessInfo.fromObject(innerReader.readObject())
                                }
                                if (accessInfo != null) {
                                    val descriptions = accessInfo.descriptions
                                    val copies = descriptions.copyOf()
                                    for (description in copies) {
                                        if (AccessEntry.ISSUER_METHOD.matches(description.method)) {
                                            val location = description.location
                                            if (location.tag == 6) {
                                                val text = Asn1String.fromObject(location.name)
                                                val address = ByteStrings.decode(text.bytes)
                                                if (address.startsWith(
                                                        "http://",
                                                        false
                                                    ) || address.startsWith(
                                                        "https://",
                                                        false
                                                    )
                                                ) {
                                                    urls.add(address)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            if (e !is IOException && e !is IllegalArgumentException && e !is ClassCastException) {
                                throw e
                            }
                            listener.javaClass
                        }
                    }
                    // With no usable URL the chain cannot grow, so the outer loop stops with what
                    // has been built.
                    if (urls.isEmpty()) {
                        listener.javaClass
                        break@outer
                    }
                    val urlIterator = urls.iterator()
                    var issuer: X509Certificate? = null
                    search@ while (true) {
                        // Issuer is reset on every round. It is non-null after this loop only when
                        // the search breaks out with a verified candidate.
                        issuer = null
                        if (!urlIterator.hasNext()) {
                            break
                        }
                        val url = urlIterator.next() as String
                        // Once the shared deadline passes, the remaining URLs are skipped and the
                        // search ends without an issuer.
                        if (System.nanoTime() >= deadline) {
                            listener.javaClass
                            break
                        }
                        val downloader = first as ErrorReporter2
                        val downloaded = try {
                            // A null download counts as no certificates. IO, certificate and
                            // runtime failures also give an empty list, so one bad URL only moves
                            // the search to the next.
                            val bytes = downloader.fetchBytes(deadline, url, 3)
                            if (bytes != null) {
                                val factory = CertificateFactory.getInstance("X.509")
                                val parsed = ArrayList<X509Certificate>()
                                for (generated in factory.generateCertificates(ByteArrayInputStream(bytes))) {
                                    // Anything the factory returns that is not an X509Certificate
                                    // is dropped.
                                    if (generated is X509Certificate) {
                                        parsed.add(generated)
                                    }
                                }
                                parsed
                            } else {
                                Collections.EMPTY_LIST
                            }
                        } catch (e: Exception) {
                            if (e !is IOException && e !is CertificateException && e !is RuntimeException) {
                                throw e
                            }
                            CommonHelpers.concat("Failed to download issuer certificate from ", url)
                            (downloader.listener as ru.talnetro.webview.e_2).javaClass
                            Collections.EMPTY_LIST
                        }
                        val candidateIterator = downloaded.iterator()
                        while (candidateIterator.hasNext()) {
                            val candidate = candidateIterator.next() as X509Certificate
                            issuer = candidate
                            // A candidate must name the top's issuer as its subject and also
                            // verify the top's signature with its public key. A name match that
                            // fails verification is skipped.
                            if (candidate.subjectX500Principal != certificate.issuerX500Principal) {
                                continue
                            }
                            try {
                                certificate.verify(candidate.publicKey)
                                break@search
                            } catch (e: GeneralSecurityException) {
                            }
                        }
                        // This point is reached when no candidate from this URL qualified, and the
                        // search continues with the next URL.
                        StringBuilder("No certificate from ").append(url)
                            .append(" issues the current top certificate")
                        listener.javaClass
                    }
                    if (issuer == null) {
                        break@outer
                    }
                    // The verified issuer becomes the new top, and the outer loop restarts from
                    // it.
                    list.add(issuer)
                    added++
                    continue@outer
                }
                val known = iterator.next() as X509Certificate
                // An issuer already anywhere in the list that matches by name and verifies the
                // signature means the chain is complete, so nothing more is fetched.
                if (known.subjectX500Principal != certificate.issuerX500Principal) {
                    continue
                }
                try {
                    certificate.verify(known.publicKey)
                    break@outer
                } catch (e: GeneralSecurityException) {
                }
            }
        }
        // Returns the input certificates followed by any added issuers, in the order they were
        // found.
        return list.toTypedArray()
    }

    // method: TaggedHolder.lookupIndex
    fun lookupIndex(index: Int): Int {
        // -1 passes through, and an index at or beyond the list size also maps to -1. For example,
        // with second holding [7, 4], index 1 gives 4 and index 2 gives -1.
        if (index == -1) {
            return -1
        }
        val indices = second as ArrayList<*>
        if (index >= indices.size) {
            return -1
        }
        // Each element is read as a Number and converted with toInt.
        return (indices[index] as Number).toInt()
    }

    // method: TaggedHolder.getHorizontalHelper
    fun getHorizontalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        // The horizontal helper lives in second. It is rebuilt whenever the cached one was made
        // for a different layout manager, so switching managers never reuses a helper built for
        // the old one.
        val current = second as S_2?
        if (current == null || current.a != layoutManager) {
            second = S_2(layoutManager, 0)
        }
        val helper = second as S_2?
            ?: throw IllegalArgumentException("Required value was null.")
        return helper
    }

    // method: TaggedHolder.getOrientationHelper
    fun getOrientationHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper? {
        // Horizontal wins when a manager scrolls both ways, and a manager that scrolls neither way
        // gets null.
        if (layoutManager.canScrollHorizontally()) {
            return getHorizontalHelper(layoutManager)
        }
        if (layoutManager.canScrollVertically()) {
            return getVerticalHelper(layoutManager)
        }
        return null
    }

    // method: TaggedHolder.getVerticalHelper
    fun getVerticalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        // The vertical helper is cached in first, so one holder keeps both helpers at once, each
        // tied to its own layout manager.
        val current = first as S_2?
        if (current == null || current.a != layoutManager) {
            first = S_2(layoutManager, 1)
        }
        val helper = first as S_2?
            ?: throw IllegalArgumentException("Required value was null.")
        return helper
    }

    // method: TaggedHolder.signIn
    fun signIn(clientId: String) {
        // The client id goes into the login options, which are launched through the launcher in
        // second. Any result arrives through that launcher's registered callback, not from this
        // method.
        val options = YandexAuthLoginOptions(null, clientId, 1, null)
        (second as ActivityResultLauncher<YandexAuthLoginOptions>).launch(options)
    }
}
