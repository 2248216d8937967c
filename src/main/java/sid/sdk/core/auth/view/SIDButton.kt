/*
 * Renders the SDK's login button and drives its part of the auth flow. The constructor initializes
 * the SDK if needed, binds up to two service connections, builds the background from a
 * SIDButtonModel or XML attributes, and launches a coroutine that collects button state. onMeasure
 * works out the exact size from the model, the layout params and the text width, and picks a logo
 * and font size by height band. onDraw runs the logo animation and sends a one-time show event.
 * Hiding goes through hideAction to hideButton, which notifies stateObservable's observers;
 * detaching cancels the job, unbinds and drops observers.
 */
package sid.sdk.core.auth.view

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.drawable.Animatable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.transition.TransitionManager
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat

import java.util.Observer

import kotlin.math.max
import kotlin.math.min

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import androidx.appcompat.content.res.AppCompatResources
import androidx.browser.customtabs.CustomTabsClient

import org.koin.generated.DefaultKy.LazyServiceLookupOne as cI1IIIII1II
import org.koin.generated.DefaultKy.BlockReason as cI1llllllllllll1l
import org.koin.generated.DefaultKy.CoroutineScopesCore as cIIII1IIIIIII1IIIII
import org.koin.generated.DefaultKy.CoroutineScopesFactory as cIIIII1II1IIIIIII
import org.koin.generated.DefaultKy.ConfigRamCore as cIIIIIIIlIIIIII
import org.koin.generated.DefaultKy.PersonalDataServiceConnection as cIIIIIlIIlIIIIIII
import org.koin.generated.DefaultKy.AnalyticsEvent as cIIIlIIIIIIIIII
import org.koin.generated.DefaultKy.SidLoginBlockedReporter as cIIlIIIIII
import org.koin.generated.DefaultKy.AuthSession2 as cIl1IIIIII1III
import org.koin.generated.DefaultKy.ButtonAnimationCallback as cIl1IIIIIII1II
import org.koin.generated.DefaultKy.AnalyticsReporter as clI1llllllllll1ll
import org.koin.generated.DefaultKy.Logger2 as clIllllIll
import org.koin.generated.DefaultKy.AuthSessionHolder as cllIlllllllllllll
import org.koin.generated.DefaultKy.HideStateObservable as clllI1llll1llll
import org.koin.generated.DefaultKy.EventSender as clllI1llllll1lllll
import org.koin.generated.DefaultKy.AuthSession3 as cllll1llIl1lllll
import org.koin.generated.DefaultKy.AuthRepositoryFactory as cllll1llllI1llllll
import org.koin.generated.DefaultKy.SidLogFactory as clllll1ll1llllll
import org.koin.generated.DefaultKy.CoroutineScopeHolder as clllll1llll
import org.koin.generated.DefaultKy.CustomTabServiceConnection as clllllI1llll1lllllll
import org.koin.generated.DefaultKy.DecodeCodec as clllllllll
import org.koin.generated.DefaultKy.SidButtonCollector
import org.koin.generated.DefaultKy.SidSdkInitializer
import org.koin.generated.DefaultKy.appLabelLazy

import sid.sdk.core.R
import sid.sdk.core.auth.model.ButtonText
import sid.sdk.core.auth.model.ButtonType
import sid.sdk.core.auth.model.SIDButtonModel
import sid.sdk.core.init.SID

/**
 * Custom button class which handles SDK auth flow.
 *
 * @property model SIDButtonModel Definitions for setup login state and logo of button.
 * @property buttonWidth Int Content width of view object.
 * @property hasShownEvent Boolean Checker for button shown event.
 * @property sdkVersionSent Boolean Checker for send version event state.
 * @property displayName String? Display name which used for overriding button text.
 * @property serviceConnection cIIIIIlIIlIIIIIII Service connection bound while the button is created.
 * @property displayMetrics DisplayMetrics Metrics data from display properties.
 * @property logoPadding Int Image Padding value.
 * @property stateObservable Observable Observable which notifies the hide observers.
 * @property hideAction Action which hides the button.
 * @property animationStarter Runnable Runnable object which start animation.
 * @property sidLoginTextView TextView Main text view of button.
 * @property buttonText String? Text for main text of button.
 * @property isLoading Boolean State of loading animation for main text view.
 * @property loadJob Job? Job launched when the button is created.
 */
class SIDButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val model: SIDButtonModel? = null
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Created on first read of the analytics getter, using clllll1ll1llllll as the initializer.
     * SYNCHRONIZED mode means concurrent first reads create one instance only.
     */
    private val analyticsLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED, clllll1ll1llllll)

    private val gaLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED, cllll1llllI1llllll)

    private val grsLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED, cI1IIIII1II)

    /**
     * Instance of analytics event sender class.
     */
    private val analytics: clI1llllllllll1ll
        get() = analyticsLazy.value as clI1llllllllll1ll

    /**
     * Instance which sends the SDK version event.
     */
    private val ga: cIIlIIIIII
        get() = gaLazy.value as cIIlIIIIII

    private val grs: cllIlllllllllllll
        get() = grsLazy.value as cllIlllllllllllll

    /**
     * Resolved by class through SidSdkInitializer on first access; setVisibility reads its
     * loadingState on every call.
     */
    private val crsLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { SidSdkInitializer.getSdkService(cIIIIIIIlIIIIII::class) }

    /**
     * Instance which tells whether the button must stay hidden.
     */
    internal val crs: cIIIIIIIlIIIIII
        get() = crsLazy.value as cIIIIIIIlIIIIII

    private val csLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED, cIIIII1II1IIIIIII)

    /**
     * Holder of the coroutine scope used for the load job.
     */
    private val cs: clllll1llll
        get() = csLazy.value as clllll1llll

    /**
     * Instance of android callable service connection objects.
     */
    val serviceConnection = cIIIIIlIIlIIIIIII(this)

    /**
     * Filled with the real display size in init, with resources.displayMetrics as the fallback.
     * onMeasure compares the button's margins against widthPixels.
     */
    var displayMetrics = DisplayMetrics()
    /**
     * Used as the gap between logo and text and added once to the computed content width in
     * onMeasure.
     */
    private val logoPadding = resources.getDimensionPixelSize(R.dimen.sid_logo_padding)
    /**
     * Its hasChanged() state, set in hideButton, makes setVisibility drop VISIBLE requests and
     * makes setHideObserver notify new observers at once.
     */
    private val stateObservable = clllI1llll1llll()
    /**
     * Internal so other code in the module can trigger hideButton without it being public.
     */
    internal val hideAction: () -> Unit = { hideButton() }
    /**
     * Posted to the handler by onDraw and setLoaderState; detach and hide remove pending posts so
     * no animation starts on a detached or hidden view.
     */
    val animationStarter = Runnable { startIconAnimation() }

    /**
     * Connection bound to the service package resolved while the button is created.
     */
    private var maskDataConnection: clllllI1llll1lllllll? = null
    /**
     * Assigned in init after inflation; onDraw, onMeasure and the text setters all read it and
     * fail if it is used before init finishes.
     */
    private lateinit var sidLoginTextView: TextView
    /**
     * Kept after init and never recycled, because getInt, getButtonText and onMeasure read
     * attributes from it later.
     */
    private lateinit var styleAttributes: TypedArray
    /**
     * Set once in init from getButtonText; updateText may replace it with the display name or a
     * prefixed form of it.
     */
    private var buttonText: String? = null
    /**
     * isEnabled is always set to its negation wherever this is set from outside
     * onDetachedFromWindow and hideButton.
     */
    var isLoading = false
        private set
    /**
     * Cancelled in onDetachedFromWindow and hideButton; it is not relaunched on reattach.
     */
    private var loadJob: Job? = null

    init {
        // Runs before any lazy SDK service is read. The cast throws if the application context is
        // not an Application.
        if (!SID.isInitialized) SID.Initializer.initialize(context.applicationContext as Application)
        // A failed bind is only logged and leaves maskDataConnection null, so onAttachedToWindow
        // and onDetachedFromWindow skip it.
        try {
            val connection = clllllI1llll1lllllll()
            bindMaskDataConnection(connection)
            // Stored only when bindMaskDataConnection returned without throwing, even if no
            // service package was found and it stays unconnected.
            maskDataConnection = connection
        } catch (t: Throwable) {
            Log.e(TAG, t.message.toString(), t)
        }
        // Passing this as root attaches the layout's children to this FrameLayout, so root is this
        // view.
        val root = LayoutInflater.from(context).inflate(R.layout.sid_button_layout, this)
        // Zero default style attribute and resource, so only values from the XML attributes and
        // their declared defaults apply.
        styleAttributes = context.obtainStyledAttributes(
            attrs, R.styleable.SIDButton,
            0, 0
        )
        // Both the target package and the action are decoded at runtime through decodeCached.
        val intent = Intent().apply {
            setPackage(clllllllll.decodeCached("636e557563324a6c636d4a68626d747462324a706247553d"))
            action =
                clllllllll.decodeCached("636e557563324a6c636d4a68626d7375625739696157786c4c6e4e695a584a705a43354e51564e4c583035425455553d")
        }
        // The binding is attempted only for text types other than the short login text. Its result
        // goes into serviceConnection.connected, which onDraw, updateText and unbindServiceSafely rely
        // on.
        if (getInt()) {
            // On SecurityException connected keeps its earlier value, false for a new connection,
            // so the button behaves as unbound.
            try {
                serviceConnection.connected =
                    context.applicationContext.bindService(
                        intent,
                        serviceConnection,
                        Context.BIND_AUTO_CREATE
                    )
            } catch (sec: SecurityException) {
                Log.e(TAG, "startLoadingMaskData: ", sec)
            }
        }
        // The layout must contain sid_login_text_view; otherwise the !! throws during
        // construction.
        sidLoginTextView = root.findViewById<TextView>(R.id.sid_login_text_view)!!

        val shape = GradientDrawable()
        shape.shape = GradientDrawable.RECTANGLE
        // A model radius is taken as dp, converted to px and truncated to whole pixels, e.g. 8 dp
        // at density 2.75 gives 22f. Without a model radius the attribute is used, defaulting to
        // 0.
        shape.cornerRadius = model?.getCornerRadius()?.let {
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, it.toInt().toFloat(), resources.displayMetrics)
                .toInt().toFloat()
        } ?: styleAttributes.getDimension(
            R.styleable.SIDButton_sidButtonCornerRadius,
            0f
        )
        // Type precedence is model, then attribute, then DEFAULT_TYPE. WHITE_TYPE gets a
        // transparent fill with a 3 px stroke; all other types a solid primary fill.
        if ((model?.getType()?.buttonType ?: styleAttributes.getInt(
                R.styleable.SIDButton_sidButtonType,
                ButtonType.DEFAULT_TYPE.buttonType
            )) == ButtonType.WHITE_TYPE.buttonType
        ) {
            shape.setColor(getContext().getColor(android.R.color.transparent))
            shape.setStroke(
                3,
                model?.getStrokeColor() ?: styleAttributes.getColor(
                    R.styleable.SIDButton_sidButtonStrokeColor,
                    getContext().getColor(R.color.color_sid_button_grey)
                )
            )
        } else {
            shape.setColor(getContext().getColor(R.color.color_sid_button_primary))
        }
        background = shape
        // On API 30+ the context's display is used and may be null; below that only an Activity
        // context supplies real metrics.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getContext().display?.getRealMetrics(displayMetrics)
        } else {
            (getContext() as? Activity)?.windowManager?.defaultDisplay?.getRealMetrics(displayMetrics)
        }
        // Zero width means neither lookup filled the metrics.
        if (displayMetrics.widthPixels == 0) {
            displayMetrics = resources.displayMetrics
        }
        if ((model?.getType()?.buttonType ?: styleAttributes.getInt(
                R.styleable.SIDButton_sidButtonType,
                ButtonType.DEFAULT_TYPE.buttonType
            )) == ButtonType.WHITE_TYPE.buttonType
        ) {
            // White buttons take the platform default text appearance; other types only get white
            // text.
            sidLoginTextView.setTextAppearance(android.R.style.TextAppearance)
        } else {
            sidLoginTextView.setTextColor(getContext().getColor(R.color.color_sid_button_white))
        }
        sidLoginTextView.alpha = 1F
        sidLoginTextView.isAllCaps = false
        buttonText = getButtonText(styleAttributes)
        // The talkback text wraps the configured button text; updateText rewrites it once a
        // display name is set.
        contentDescription = String.format(
            resources.getString(R.string.sid_talkback_click_text),
            buttonText
        )
        // Model value first, then the attribute, defaulting to not loading.
        isLoading = model?.getButtonLoader()
            ?: styleAttributes.getBoolean(R.styleable.SIDButton_sidButtonLoader, false)
        isEnabled = !isLoading
        // Launched at construction, not on attach, on the main scope held by cs.
        loadJob = ((cs as cIIII1IIIIIII1IIIII).mainScope.value as CoroutineScope).launch {
            SidButtonCollector(this@SIDButton).collectButtonState()
        }
    }

    /**
     * Whether the button shows a text other than the short login text.
     *
     * @return Boolean True unless the short login text is configured.
     */
    private fun getInt(): Boolean {
        // Example: with no model and no attribute the type defaults to LOGIN, which differs from
        // LOGIN_SHORT, so this returns true.
        return (model?.getText()?.textType ?: styleAttributes.getInt(
            R.styleable.SIDButton_sidButtonText,
            ButtonText.LOGIN.textType
        )) != ButtonText.LOGIN_SHORT.textType
    }

    /**
     * Hook invoked when the button is detached or hidden.
     */
    fun onReset() {

    }

    companion object {

        private const val TAG = "SIDButtonCore"

        /**
         * Starter method for animated logo drawable.
         */
        private fun SIDButton.startIconAnimation() {
            (sidLoginTextView.compoundDrawables[0] as? Animatable)?.start()
        }

        /**
         * Resolves the application object of a context, unwrapping a ContextWrapper first.
         *
         * @return Application? Object instance or null.
         */
        private fun Context.getApplication(): Application? {
            // An Activity is a ContextWrapper, so it resolves through its base context's
            // applicationContext; other contexts are checked as they are.
            val safeContext = when (this) {
                is ContextWrapper -> baseContext.applicationContext
                else -> this
            }
            if (safeContext is Application) {
                return safeContext
            }
            return null
        }
    }

    /**
     * Rebinds after a detach has unbound the connection; does nothing if the first bind failed or
     * the connection is still bound.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val connection = maskDataConnection ?: return
        if (connection.connected) return
        try {
            bindMaskDataConnection(connection)
        } catch (t: Throwable) {
            Log.e(TAG, t.message.toString(), t)
        }
    }

    /**
     * With a null package list, CustomTabsClient picks the default Custom Tabs provider. If none
     * exists, connected is left unchanged.
     */
    private fun bindMaskDataConnection(connection: clllllI1llll1lllllll) {
        val applicationContext = context.applicationContext
        val servicePackage = CustomTabsClient.getPackageName(applicationContext, null)
        if (servicePackage != null) {
            connection.connected =
                CustomTabsClient.bindCustomTabsService(applicationContext, servicePackage, connection)
        }
    }

    /**
     * Callback for detaching view from the parent in which it was shown.
     */
    override fun onDetachedFromWindow() {
        // Resets the same state hideButton resets, but without marking stateObservable changed, so
        // a later reattach can show again. postUpdate queues updateText to run after detach.
        super.onDetachedFromWindow()
        postUpdate()
        isLoading = false
        loadJob?.cancel(null)
        hasShownEvent = false
        handler?.removeCallbacks(animationStarter)
        maskDataConnection?.let { unbindMaskDataConnection(it) }
        onReset()
        stateObservable.apply {
            // All observers are dropped, so callers must call setHideObserver again after
            // reattaching.
            deleteObservers()
        }
    }

    /**
     * Written by onMeasure and passed as the exact width spec.
     */
    var buttonWidth = 0
    /**
     * Allows one show event per attach; reset on detach and on hide.
     */
    var hasShownEvent = false
    /**
     * Never reset, so SDK_VERSION is reported at most once per button instance.
     */
    var sdkVersionSent = false

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The animation runs while loading, while bound, or while no text is shown. Old callbacks
        // are cleared first so repeated draws don't stack them on the logo drawable.
        if (isLoading || serviceConnection.connected || sidLoginTextView.text.isEmpty()) {
            val drawable = sidLoginTextView.compoundDrawables[0]
            AnimatedVectorDrawableCompat.clearAnimationCallbacks(drawable)
            val callback = cIl1IIIIIII1II(this)
            AnimatedVectorDrawableCompat.registerAnimationCallback(drawable, callback)
            handler?.post(animationStarter)
        }
        // The show event is sent on the first draw made while unbound. While bound, every draw
        // checks again.
        if (!hasShownEvent) {
            if (!serviceConnection.connected) {
                hasShownEvent = true
                val analytics = analytics
                // The auth id, channel and enabled flag come from general storage, the session id
                // from auth storage; the flag is sent as "1" or "0".
                val grsData = analytics.generalRamStorage.lazyClient.value as cIl1IIIIII1III
                val event = cIIIlIIIIIIIIII(
                    "SID Login Show",
                    "BUTTON",
                    grsData.getAuthId(),
                    appLabelLazy.value as String,
                    (analytics.authRamStorage.lazyClient.value as cllll1llIl1lllll).sessionId,
                    analytics.getSourceKey(),
                    grsData.channel,
                    if (grsData.isEnabled) "1" else "0",
                    null
                )
                (analytics.analyticCollector.lazyClient.value as clllI1llllll1lllll).sendEvent(event)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // A model height in dp overrides the spec size.
        var parentWidth = MeasureSpec.getSize(widthMeasureSpec)
        var parentHeight = MeasureSpec.getSize(heightMeasureSpec)
        parentHeight = model?.getHeight()?.let {
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, it.toInt().toFloat(), resources.displayMetrics).toInt()
        } ?: parentHeight

        val minHeight = resources.getDimensionPixelSize(R.dimen.sid_min_height)
        val maxHeight = resources.getDimensionPixelSize(R.dimen.sid_max_height)

        // Without a model height, WRAP_CONTENT uses the minimum height and other modes use the
        // spec size. layoutParams must be set by this point.
        val buttonHeight = model?.getHeight()?.let {
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, it.toInt().toFloat(), resources.displayMetrics).toInt()
        } ?: if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) minHeight else parentHeight

        // Clamped into the min/max range, e.g. with 40 and 60 px bounds, 100 becomes 60 and 20
        // becomes 40.
        val explicitHeight = min(max(buttonHeight, minHeight), maxHeight)

        val heightBorderMedium = resources.getDimensionPixelSize(R.dimen.sid_medium_border_height)
        val heightBorderLarge = resources.getDimensionPixelSize(R.dimen.sid_large_border_height)

        // Below the medium border: 16 dp logo at 14 sp. Below the large border: 22 dp at 14 sp.
        // Otherwise: 26 dp at 16 sp.
        val (logoResId, fontSize) = when {
            explicitHeight < heightBorderMedium -> R.drawable.ic_sid_anim_sb_logo_16dp to 14f
            explicitHeight < heightBorderLarge -> R.drawable.ic_sid_anim_sb_logo_22dp to 14f
            else -> R.drawable.ic_sid_anim_sb_logo_26dp to 16f
        }
        // mutate() keeps the tint from affecting other users of the same drawable resource.
        val logoIcon = AppCompatResources.getDrawable(context, logoResId)!!
        if ((model?.getType()?.buttonType ?: styleAttributes.getInt(
                R.styleable.SIDButton_sidButtonType,
                ButtonType.DEFAULT_TYPE.buttonType
            )) == ButtonType.WHITE_TYPE.buttonType
        ) {
            logoIcon.mutate().setTint(getContext().getColor(R.color.color_sid_button_primary))
        } else {
            logoIcon.mutate().setTint(getContext().getColor(R.color.color_sid_button_white))
        }
        val logoWidth = logoIcon.intrinsicWidth

        // The size is in sp, set before measuring so the text width matches the chosen font.
        sidLoginTextView.textSize = fontSize
        // Measures the configured text, not the display name, so content width does not follow
        // updateText.
        val fontTextSize = sidLoginTextView.paint?.measureText(getButtonText(styleAttributes).toString())?.toInt() ?: 0
        // Example: 200 px of text, a 48 px logo and 12 px padding give 200 + 144 + 12 = 356.
        val explicitWidth = fontTextSize + (logoWidth * 3) + logoPadding

        val layoutParams = layoutParams
        // For MATCH_PARENT or zero width, the width is fixed to the content width when the margins
        // exceed the room it leaves. Example: 1080 px screen, 356 content width, 724 left; margins
        // of 400 each (800) switch width to 356.
        if (layoutParams.width == ViewGroup.LayoutParams.MATCH_PARENT || layoutParams.width == 0) {
            val sid = this.layoutParams as? ViewGroup.MarginLayoutParams
            val leftMargin = max(sid?.marginStart ?: 0, sid?.leftMargin ?: 0)
            val rightMargin = max(sid?.marginEnd ?: 0, sid?.rightMargin ?: 0)
            if (rightMargin + leftMargin > displayMetrics.widthPixels - explicitWidth) {
                layoutParams.width = explicitWidth
                this.layoutParams = layoutParams
            }
        }
        // Width precedence: model dp width, content width for WRAP_CONTENT, otherwise the spec
        // size.
        parentWidth = model?.getWidth()?.let {
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, it.toInt().toFloat(), resources.displayMetrics).toInt()
        } ?: if (this.layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT) explicitWidth else parentWidth
        // The button is never narrower than its content.
        val explicitWidthBtn = max(parentWidth, explicitWidth)
        buttonWidth = explicitWidthBtn
        // The current width from a previous layout can widen the text limit beyond buttonWidth.
        val defWidth = max(width, buttonWidth)
        // Leaves two logo widths of room beside the text.
        val maxFontWidth = defWidth - (logoWidth * 2)
        sidLoginTextView.maxWidth = maxFontWidth
        // The logo is set only on the first measure, so a later height-band change keeps the first
        // logo.
        if (sidLoginTextView.compoundDrawables[0] == null) {
            sidLoginTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                logoIcon,
                null,
                null,
                null
            )
            // Only the short login type gets its text here; other types get it from updateText.
            if (!getInt()) {
                (sidLoginTextView.compoundDrawables[0] as? Animatable)?.start()
                sidLoginTextView.text = buttonText
                sidLoginTextView.compoundDrawablePadding = logoPadding
            }
        }
        // Both dimensions are forced exactly, so the parent's specs count only through the values
        // above.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(buttonWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(explicitHeight, MeasureSpec.EXACTLY)
        )
    }

    /**
     * A late observer is notified right away when the button has already been hidden.
     */
    fun setHideObserver(observer: Observer) {
        stateObservable.apply {
            addObserver(observer)
            clIllllIll.info(
                tag = TAG,
                message = "Set observer with observable state ${hasChanged()}"
            )
            if (hasChanged()) {
                clIllllIll.info(tag = TAG, message = "Start hide from set observer")
                notifyObservers()
            }
        }
    }

    /**
     * Switching loading off only re-enables the button; the cleared text comes back only when
     * updateText runs again.
     */
    fun setLoaderState(isLoading: Boolean) {
        this.isLoading = isLoading
        this.isEnabled = !isLoading
        val drawable = sidLoginTextView.compoundDrawables[0]
        if (this.isLoading) {
            TransitionManager.beginDelayedTransition(this)
            val callback = cIl1IIIIIII1II(this)
            // Unlike onDraw, earlier callbacks are not cleared before registering.
            AnimatedVectorDrawableCompat.registerAnimationCallback(drawable, callback)
            handler?.post(animationStarter)
            sidLoginTextView.text = null
            sidLoginTextView.compoundDrawablePadding = 0
        }
    }

    /**
     * After a hide, VISIBLE requests are ignored; while crs reports loading, any request, VISIBLE
     * or INVISIBLE, becomes GONE.
     */
    override fun setVisibility(visibility: Int) {
        if (visibility == View.VISIBLE && stateObservable.hasChanged()) {
            return
        }
        if (crs.loadingState.value) {
            super.setVisibility(View.GONE)
            return
        }
        super.setVisibility(visibility)
    }

    private fun postUpdate() {
        // Posting defers the text change to a later pass of the view's message queue.
        post(::updateText)
    }

    /**
     * A display name longer than the current text replaces it; otherwise it is appended to the
     * login-as prefix. Example: text of 5 characters and a 4-character name give prefix plus name.
     * Each call compares against the text as updated by earlier calls.
     */
    fun updateText() {
        displayName?.let {
            val length = buttonText.toString().length
            buttonText = if (displayName?.length!! > length) {
                displayName
            } else {
                resources.getString(R.string.sid_login_as_text) + displayName
            }
            contentDescription = String.format(
                resources.getString(R.string.sid_talkback_click_text),
                resources.getString(R.string.sid_login_as_text) + displayName
            )
        }
        // While loading or bound, only the stored text and talkback description change, not what
        // is shown.
        if (isLoading || serviceConnection.connected) {
            return
        }
        TransitionManager.beginDelayedTransition(this)
        sidLoginTextView.text = buttonText
        sidLoginTextView.compoundDrawablePadding = logoPadding
    }

    private var displayName: String? = null

    /**
     * The update is queued before validation, so blank input or the literal "null" still refreshes
     * the text but leaves displayName unchanged.
     */
    fun setDisplayName(displayName: String?) {
        postUpdate()
        if (displayName.isNullOrBlank() || displayName.trim() == "null") {
            return
        }
        this.displayName = displayName
        (grs as cIl1IIIIII1III).isEnabled = true
    }

    /**
     * connected is cleared before unbinding, so repeated calls unbind only once.
     */
    internal fun unbindServiceSafely() {
        if (serviceConnection.connected) {
            serviceConnection.connected = false
            context.applicationContext.unbindService(serviceConnection)
        }
    }

    /**
     * Type precedence is model, then attribute, then LOGIN. Each resource string passes through
     * decodeCached, and unknown types fall back to the LOGIN text.
     */
    private fun getButtonText(styleAttributes: TypedArray) =
        when {
            (model?.getText()?.textType ?: styleAttributes.getInt(
                R.styleable.SIDButton_sidButtonText,
                ButtonText.LOGIN.textType
            )) == ButtonText.LOGIN_SHORT.textType -> clllllllll.decodeCached(resources.getString(
                ButtonText.LOGIN_SHORT.resID))
            (model?.getText()?.textType ?: styleAttributes.getInt(
                R.styleable.SIDButton_sidButtonText,
                ButtonText.LOGIN.textType
            )) == ButtonText.CONTINUE.textType -> clllllllll.decodeCached(resources.getString(
                ButtonText.CONTINUE.resID))
            (model?.getText()?.textType ?: styleAttributes.getInt(
                R.styleable.SIDButton_sidButtonText,
                ButtonText.LOGIN.textType
            )) == ButtonText.FILL.textType -> clllllllll.decodeCached(resources.getString(
                ButtonText.FILL.resID))
            else -> clllllllll.decodeCached(resources.getString(ButtonText.LOGIN.resID))
        }

    /**
     * Same guard as unbindServiceSafely, applied to the Custom Tabs connection.
     */
    private fun unbindMaskDataConnection(maskDataConnection: clllllI1llll1lllllll) {
        if (maskDataConnection.connected) {
            maskDataConnection.connected = false
            context.applicationContext.unbindService(maskDataConnection)
        }
    }

    /**
     * Goes through the overridden setVisibility, which lets GONE through. The version report is
     * independent of the hidden state.
     */
    private fun hideButton() {
        visibility = View.GONE
        if (!sdkVersionSent) {
            sdkVersionSent = true
            ga.report(cI1llllllllllll1l.SDK_VERSION)
        }

        // The reset and notification run only when stateObservable is not already marked changed,
        // so observers are notified once per hide.
        if (!stateObservable.hasChanged()) {
            clIllllIll.info(tag = TAG, message = "start hide")
            visibility = View.GONE
            postUpdate()
            isLoading = false
            loadJob?.cancel(null)
            hasShownEvent = false
            handler?.removeCallbacks(animationStarter)
            onReset()
            stateObservable.apply {
                setChanged()
                notifyObservers()
            }
        }
    }
}
