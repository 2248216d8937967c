/*
 * Implements many callback interfaces in one class and chooses each method's behaviour by the
 * integer `kind` fixed at construction. Every kind-dependent method has its own branches: window
 * insets, value mapping, replies on the WebViewClient message channels, transition listener
 * events, and two request handlers that answer through an ActionContext. The only mutable state is
 * the failure callback, which is set only by the secondary constructor, so replies in
 * `onChannelMessage` reach a caller only when that constructor received a function. The request
 * handlers encode failures as a list of code, message and details, the same three-element shape
 * that `onChannelMessage` reads back as a `ChannelError`.
 */
package app.webview2

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.webkit.WebViewClient
import androidx.transition.A_2
import androidx.transition.y_2
import androidx.transition.z_2
import app.arch.MapFunction
import app.channel.ActionContext
import app.common.Defaults
import app.convert.Converters
import app.data.Holder
import app.errors.ErrorReporter2
import app.features.FeatureChecker
import app.mapping.ValueMapper
import app.messages.MessageCallback
import app.messages.MessageHandler
import app.tasks.ResultTransformer
import app.ui2.OnApplyInsetsListener
import app.ui2.WindowInsetsCompat
import app.util.CollectionUtils
import app.util.ResultUtils
import com.google.android.material.textfield.w_2
import com.yandex.div.core.Div2ImageStubProvider
import com.yandex.pay.auth.internal.presentation.YPayAuthActivity
import flex.animation.factory.handler.AnimationPlayerErrorHandler
import flex.core.model.Animation
import flex.engine.ui.animations.AnimationPlayerFactoryProviderImpl

/**
 * `kind` is read by every method that branches, and nothing else chooses a branch. One instance
 * therefore gives an answer from every interface, not only from the one its kind was picked for.
 * For example, an instance with kind 3 reports the onPageStarted channel, takes the Holder branch
 * in `apply`, and calls `onTransitionResume` from `a`. Kinds named in branches are 0 to 12, 14,
 * 16, 20 and 22 to 25.
 */
class WebViewClientHandler(val kind: Int) :
    MessageCallback, MessageHandler, OnApplyInsetsListener, ValueMapper, AnimationPlayerErrorHandler, MapFunction, z_2,
    ResultTransformer, w_2, Div2ImageStubProvider {

    /** The callback a channel reply's failure is handed to, given as the owner. */
    private var callback: ((Any?) -> Any?)? = null

    /**
     * The safe cast leaves `callback` null when `owner` is not a one-argument function. With a
     * null callback, `onChannelMessage` still parses error replies but drops them without notice.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(owner: Any?, kind: Int) : this(kind) { callback = owner as? (Any?) -> Any? }

    /**
     * Changes only the view's bottom padding and leaves its left, top and right padding as they
     * were.
     */
    override fun onApplyWindowInsets(
        view: View,
        windowInsets: WindowInsetsCompat
    ): WindowInsetsCompat {
        when (kind) {
            // Kind 16 leaves the view untouched and returns the insets as given.
            16 -> {}

            else -> {
                val i = YPayAuthActivity.k
                val impl = windowInsets.impl
                // Bottom padding is the larger bottom inset of inset types 2 and 8
                val insets = impl.getInsets(2)
                val insets2 = impl.getInsets(8)
                // Uses the larger of the two bottoms, so both insets are covered. For example,
                // bottoms of 24 and 48 give a bottom padding of 48.
                val max = Math.max(insets.bottom, insets2.bottom)
                view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, max)
            }
        }
        // Returns the same insets object it received, for every kind.
        return windowInsets
    }

    /**
     * Ignores `kind` and returns a solid drawable in the accent colour.
     */
    override fun getImageStubDrawable(accentColor: Int): Drawable {
        return ColorDrawable(accentColor)
    }

    /**
     * Every kind forwards the failed animation and its throwable unchanged to a static method of
     * `AnimationPlayerFactoryProviderImpl`, which does the handling.
     */
    override fun handle(animator: Animation, throwable: Throwable) {
        AnimationPlayerFactoryProviderImpl.`$r8$lambda$vLOwa2fdOn_gZYLLdQQO0SbDUmc`(
            animator, throwable)
    }


    /**
     * Kind 20 ignores `input` entirely. Any other kind casts `input` to `Holder`, so a null or
     * non-Holder input throws instead of mapping.
     */
    override fun apply(input: Any?): Any? {
        return when (kind) {
            20 -> Defaults.EMPTY
            else -> Converters.wrap((input as Holder).value)
        }
    }

    /**
     * Kinds 0 to 12 each stand for one WebViewClient callback channel, named in the report text,
     * and all other kinds use the doUpdateVisitedHistory channel. A list reply with more than one
     * element is read as an error of code, message and details, handed to the callback. An empty
     * or one-element list is passed over. A non-list reply, null included, is reported as a
     * connection failure.
     */
    override fun onChannelMessage(data: Any?) {
        // The fourteen branches differ only in the channel name written in the report. Any change
        // to how replies are parsed must be made in every branch to keep kinds consistent.
        when (kind) {
            0 -> {
                if (data is List<*>) {
                    // A size check of `> 1` treats a reply such as `["code", "msg", null]` as an
                    // error, with null details. A reply of `[value]` falls through to the state
                    // read below.
                    if (data.size > 1) {
                        val code = data[0] as String
                        val message = data[1] as String
                        // Details may be null, but code and message must be strings. Any other
                        // element type throws a ClassCastException out of this method.
                        val details = data[2] as String?
                        callback?.invoke(ResultUtils.failure(ChannelError(code, message, details)))
                    }
                    // Success and failure both end here, so after an error reply the callback
                    // fires and then this branch finishes the same way a success does.
                    WebViewWrapper.state
                } else {
                    // A non-list reply never invokes the callback; the failure is only reported.
                    ErrorReporter2.report("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedHttpError'.", "")
                    WebViewWrapper.state
                }
            }

            1 -> {
                if (data is List<*>) {
                    if (data.size > 1) {
                        val code = data[0] as String
                        val message = data[1] as String
                        val details = data[2] as String?
                        callback?.invoke(ResultUtils.failure(ChannelError(code, message, details)))
                    }
                    WebViewWrapper.state
                } else {
                    ErrorReporter2.report("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewClient.onLoadResource'.", "")
                    WebViewWrapper.state
                }
            }

            2 -> {
                if (data is List<*>) {
                    if (data.size > 1) {
                        val code = data[0] as String
                        val message = data[1] as String
                        val details = data[2] as String?
                        callback?.invoke(ResultUtils.failure(ChannelError(code, message, details)))
                    }
                    WebViewWrapper.state
                } else {
                    ErrorReporter2.report("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedLoginRequest'.", "")
                    WebViewWrapper.state
                }
            }

            3 -> {
                if (data is List<*>) {
                    if (data.size > 1) {
                        val code = data[0] as String
                        val message = data[1] as String
                        val details = data[2] as String?
                        callback?.invoke(ResultUtils.failure(ChannelError(code, message, details)))
                    }
                    WebViewWrapper.state
                } else {
                    ErrorReporter2.report("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewClient.onPageStarted'.", "")
                    WebViewWrapper.state
                }
            }

            4 -> {
                if (data is List<*>) {
                    if (data.size > 1) {
                        val code = data[0] as String
                        val message = data[1] as String
                        val details = data[2] as String?
                        callback?.invoke(ResultUtils.failure(ChannelError(code, message, details)))
                    }
                    WebViewWrapper.state
                } else {
                    ErrorReporter2.report("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedClientCertRequest'.", "")
                    WebViewWrapper.state
                }
            }

            5 -> {
                if (data is List<*>) {
                    if (data.size > 1) {
                        val code = data[0] as String
                        val message = data[1] as String
                        val details = data[2] as String?
                        callback?.invoke(ResultUtils.failure(ChannelError(code, message, details)))
                    }
                    WebViewWrapper.state
                } else {
                    ErrorReporter2.report("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewClient.requestLoading'.", "")
                    WebViewWrapper.state
                }
            }

            6 -> {
                if (data is List<*>) {
                    if (data.size > 1) {
                        val code = data[0] as String
                        val message = data[1] as String
                        val details = data[2] as String?
                        callback?.invoke(ResultUtils.failure(ChannelError(code, message, details)))
                    }
                    WebViewWrapper.state
                } else {
                    ErrorReporter2.report("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewClient.onPageCommitVisible'.", "")
                    WebViewWrapper.state
                }
            }

            7 -> {
                if (data is List<*>) {
                    if (data.size > 1) {
                        val code = data[0] as String
                        val message = data[1] as String
                        val details = data[2] as String?
                        callback?.invoke(ResultUtils.failure(ChannelError(code, message, details)))
                    }
                    WebViewWrapper.state
                } else {
                    ErrorReporter2.report("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestError'.", "")
                    WebViewWrapper.state
                }
            }

            8 -> {
                if (data is List<*>) {
                    if (data.size > 1) {
                        val code = data[0] as String
                        val message = data[1] as String
                        val details = data[2] as String?
                        callback?.invoke(ResultUtils.failure(ChannelError(code, message, details)))
                    }
                    WebViewWrapper.state
                } else {
                    ErrorReporter2.report("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewClient.onPageFinished'.", "")
                    WebViewWrapper.state
                }
            }

            9 -> {
                if (data is List<*>) {
                    if (data.size > 1) {
                        val code = data[0] as String
                        val message = data[1] as String
                        val details = data[2] as String?
                        callback?.invoke(ResultUtils.failure(ChannelError(code, message, details)))
                    }
                    WebViewWrapper.state
                } else {
                    ErrorReporter2.report("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedHttpAuthRequest'.", "")
                    WebViewWrapper.state
                }
            }

            10 -> {
                if (data is List<*>) {
                    if (data.size > 1) {
                        val code = data[0] as String
                        val message = data[1] as String
                        val details = data[2] as String?
                        callback?.invoke(ResultUtils.failure(ChannelError(code, message, details)))
                    }
                    WebViewWrapper.state
                } else {
                    ErrorReporter2.report("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewClient.onFormResubmission'.", "")
                    WebViewWrapper.state
                }
            }

            11 -> {
                if (data is List<*>) {
                    if (data.size > 1) {
                        val code = data[0] as String
                        val message = data[1] as String
                        val details = data[2] as String?
                        callback?.invoke(ResultUtils.failure(ChannelError(code, message, details)))
                    }
                    WebViewWrapper.state
                } else {
                    ErrorReporter2.report("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedSslError'.", "")
                    WebViewWrapper.state
                }
            }

            12 -> {
                if (data is List<*>) {
                    if (data.size > 1) {
                        val code = data[0] as String
                        val message = data[1] as String
                        val details = data[2] as String?
                        callback?.invoke(ResultUtils.failure(ChannelError(code, message, details)))
                    }
                    WebViewWrapper.state
                } else {
                    ErrorReporter2.report("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewClient.onScaleChanged'.", "")
                    WebViewWrapper.state
                }
            }

            else -> if (data is List<*>) {
                // The same parsing as kinds 0 to 12, used for every kind not listed above,
                // including 13 to 25 and negative values.
                if (data.size > 1) {
                    val code = data[0] as String
                    val message = data[1] as String
                    val details = data[2] as String?
                    callback?.invoke(ResultUtils.failure(ChannelError(code, message, details)))
                }
                WebViewWrapper.state
            } else {
                // Only this fallback branch names the doUpdateVisitedHistory channel.
                ErrorReporter2.report("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewClient.doUpdateVisitedHistory'.", "")
                WebViewWrapper.state
            }
        }
    }

    /**
     * Kinds 22 to 25 pick start, end, cancel and pause, and every other kind resumes. Only start
     * and end receive `isReverse`; the other three calls drop it.
     */
    override fun a(listener: y_2, transition: A_2, isReverse: Boolean) {
        when (kind) {
            22 -> listener.onTransitionStart(transition, isReverse)
            23 -> listener.onTransitionEnd(transition, isReverse)
            24 -> listener.onTransitionCancel(transition)
            25 -> listener.onTransitionPause(transition)
            else -> listener.onTransitionResume(transition)
        }
    }

    /**
     * Kind 14 updates a client setting, and every other kind runs the string check. Each branch
     * sends exactly one reply list through `reply`.
     */
    override fun handleRequest(data: Any?, reply: ActionContext) {
        when (kind) {
            14 -> {
                // These argument casts sit outside the try, so a malformed argument list throws
                // out of `handleRequest` and no reply is sent.
                val args = data as List<*>
                val webViewClient = args[0] as WebViewClient
                val shouldOverrideUrlLoading = args[1] as Boolean
                val wrapped: List<Any?> = try {
                    // A client of any other type becomes an IllegalStateException. The catch below
                    // turns it into an error reply rather than letting it escape.
                    if (webViewClient !is WebViewWrapper) {
                        throw IllegalStateException(
                            "This WebViewClient doesn't support setting the returnValueForShouldOverrideUrlLoading."
                        )
                    }
                    // Stores the flag on the wrapper instance passed in, so the value applies only
                    // to that client.
                    webViewClient.returnValueForShouldOverrideUrlLoading = shouldOverrideUrlLoading
                    // A one-element list holding null is the success reply: there is no value,
                    // only the fact of success.
                    CollectionUtils.listOfSingle(null)
                } catch (throwable: Throwable) {
                    // A `ChannelError` keeps its own code, message and details. This yields the
                    // three-element list that `onChannelMessage` parses back into a
                    // `ChannelError`.
                    if (throwable is ChannelError) {
                        CollectionUtils.listOfItems(
                            throwable.code,
                            throwable.errorMessage,
                            throwable.details
                        )
                    } else {
                        // Any other throwable is described by its simple class name, its
                        // `toString` text, and a details string that `ErrorReporter2.concat`
                        // builds from the cause and stack trace. For the kind 14 type check this
                        // gives "IllegalStateException" as the code.
                        CollectionUtils.listOfItems(
                            throwable.javaClass.getSimpleName(),
                            throwable.toString(),
                            ErrorReporter2.concat("Cause: ", throwable.cause, ", Stacktrace: ", Log.getStackTraceString(throwable))
                        )
                    }
                }
                // Sent after the try, so the caller gets a reply whether the update succeeded or
                // failed.
                reply.reply(wrapped)
            }

            else -> {
                // As in kind 14, a non-list `data` or a non-string first element throws before the
                // try and leaves the request unanswered.
                val args2 = data as List<*>
                val urlString = args2[0] as String
                val wrapped2: List<Any?> = try {
                    // Whatever `FeatureChecker.check` returns is wrapped as the single element of
                    // a success reply. Anything it throws goes to the error encoding below.
                    CollectionUtils.listOfSingle(FeatureChecker.check(urlString))
                } catch (throwable2: Throwable) {
                    // Uses the same error encoding as kind 14, so both request kinds reply in one
                    // format.
                    if (throwable2 is ChannelError) {
                        CollectionUtils.listOfItems(
                            throwable2.code,
                            throwable2.errorMessage,
                            throwable2.details
                        )
                    } else {
                        CollectionUtils.listOfItems(
                            throwable2.javaClass.getSimpleName(),
                            throwable2.toString(),
                            ErrorReporter2.concat("Cause: ", throwable2.cause, ", Stacktrace: ", Log.getStackTraceString(throwable2))
                        )
                    }
                }
                // Sends exactly one reply, either the check result or the error triple.
                reply.reply(wrapped2)
            }
        }
    }

    /**
     * Ignores `kind` and reports only whether the view currently holds focus.
     */
    override fun b(view: View): Boolean {
        return view.hasFocus()
    }
}
