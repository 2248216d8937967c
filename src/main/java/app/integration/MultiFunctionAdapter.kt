/*
 * Gathers many unrelated callback and function interfaces into one class, where the type code
 * fixed at construction picks the branch each overridden method follows. Methods with a when on
 * type act on a few specific codes and send every other code to a default branch. Methods without
 * one behave the same for all instances. Each override casts its untyped arguments by type, so
 * callers must pair the code with matching argument classes or get ClassCastException.
 */
package app.integration

import A5.V0_2
import I5.e_2
import app.content.ContentContainer
import app.content.ContentSource
import app.entries.EntryHolder
import app.executors.ExecutorConsumer
import app.layout.PositionedLayoutManager
import app.mapping.ValueMapper
import app.pairs.ValuePair
import app.reportdata.Report
import app.reports.ReportEncoders
import app.subscription.Subscription
import app.tasks.TaskResultMapper
import app.transport.PayloadTransformer

import android.app.Activity
import android.app.ActivityManager
import android.app.UiModeManager
import android.database.sqlite.SQLiteDatabase
import android.os.UserManager
import android.telephony.SubscriptionManager
import android.view.Display
import android.view.View
import android.view.WindowManager
import android.widget.ListView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.gms.tasks.Task
import com.google.firebase.installations.FirebaseInstallationsRegistrar

import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable
import io.appmetrica.analytics.impl.Al_2
import io.appmetrica.analytics.impl.An_2
import io.appmetrica.analytics.impl.Dn_2
import io.appmetrica.analytics.impl.J0_2
import io.appmetrica.analytics.impl.K2_2
import io.appmetrica.analytics.impl.No_2
import io.appmetrica.analytics.impl.Ol
import io.appmetrica.analytics.impl.Oo_2
import io.appmetrica.analytics.impl.Pk_2
import io.appmetrica.analytics.impl.Qo_2
import io.appmetrica.analytics.impl.Wd_2
import io.appmetrica.analytics.impl.a8_2
import io.appmetrica.analytics.impl.ge_2
import io.appmetrica.analytics.impl.ro_2
import io.appmetrica.analytics.impl.tj_2
import io.appmetrica.analytics.impl.u6_2
import io.appmetrica.analytics.impl.v2_2
import io.sentry.IScope
import io.sentry.ScopeCallback
import io.sentry.android.replay.capture.SessionCaptureStrategy
import io.sentry.util.HintUtils
import io.sentry.util.TracingUtils

import jason.statham.JasonProfiler
import jason.statham.JasonTrace
import jason.statham.tools.dumpTrace

import l3.p_2

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.ExecutorService

import org.json.JSONObject

class MultiFunctionAdapter(val type: Int) : PayloadTransformer, TaskResultMapper, ValueMapper,
    FunctionWithThrowable<Any?, Any?>, Qo_2, Dn_2, ge_2, u6_2, ScopeCallback,
    HintUtils.SentryHintFallback, HintUtils.SentryConsumer<Any?>, JasonProfiler,
    SwipeRefreshLayout.OnChildScrollUpCallback, ExecutorConsumer, e_2,
    Subscription {

    /**
     * Discards config and fixes type 23, which no branch names, so every method that switches on
     * type takes its default branch; for example, getErrorCode returns -1.
     */
    constructor(config: ContentSource<*>) : this(23)

    /**
     * Type 11 goes to Wd_2.b, and any other code goes to Wd_2.a.
     */
    override fun a(config: J0_2?): Al_2? {
        return when (type) {
            11 -> Wd_2.b(config)
            else -> Wd_2.a(config)
        }
    }

    /**
     * Codes 0, 1 and 2 read an EntryHolder value or one half of a ValuePair, and the listed codes
     * from 5 to 16 query the matching Android object. All other codes, 23 included, treat input as
     * a Report.
     */
    override fun apply(input: Any?): Any? {
        return when (type) {
            0 -> (input as EntryHolder).value
            1 -> (input as ValuePair).first
            2 -> (input as ValuePair).second
            5 -> An_2.b(input as Activity)
            6 -> K2_2.c(input as ActivityManager)
            8 -> Ol.b(input as SubscriptionManager)
            13 -> a8_2.a(input as UiModeManager)
            14 -> ro_2.a(input as UserManager)
            15 -> tj_2.a(input as Display)
            16 -> tj_2.a(input as WindowManager)
            else -> {
                // Encodes the report into an in-memory buffer and returns its bytes.
                val report = input as Report
                val stream = ByteArrayOutputStream()
                try {
                    ReportEncoders.ENCODER.encode(stream, report)
                } catch (e: IOException) {
                }
                stream.toByteArray()
            }
        }
    }

    /**
     * Type 4 shuts the executor down, which lets already submitted tasks finish; other codes go to
     * HintUtils.d.
     */
    override fun accept(value: Any?) {
        when (type) {
            4 -> (value as ExecutorService).shutdown()
            else -> HintUtils.d(value)
        }
    }

    /**
     * Type 7 delegates to No_2.a, and every other code delegates to Oo_2.a.
     */
    override fun a(baseJson: JSONObject?, updates: JSONObject?): JSONObject? {
        return when (type) {
            7 -> No_2.a(baseJson, updates)
            else -> Oo_2.a(baseJson, updates)
        }
    }

    /**
     * Ignores type; SwipeRefreshLayout starts a refresh gesture only when this returns false,
     * meaning the child is already at its top.
     */
    override fun canChildScrollUp(parent: SwipeRefreshLayout, child: View?): Boolean {
        var view = child
        val container = view as? ContentContainer
        if (container != null) {
            // Unwrap nested containers down to the innermost content view
            var contentView = container.contentView
            // A container whose content is itself ends the loop, so a self-referencing container
            // cannot spin forever.
            while (contentView is ContentContainer) {
                if (contentView.contentView == contentView) {
                    break
                }
                contentView = contentView.contentView
            }
            if (contentView != null) {
                view = contentView
            }
        }
        if (view is RecyclerView) {
            val layoutManager = view.layoutManager
            // Starting at -1 lets a null or unknown layout manager skip the 0 check and return
            // true.
            var position = -1
            if (layoutManager is LinearLayoutManager) {
                position = layoutManager.k()
            } else if (layoutManager is PositionedLayoutManager) {
                position = layoutManager.firstVisibleItemPosition()
            }
            // Only position 0 counts as the top; position 3, for instance, falls through to true.
            if (position == 0) {
                return false
            }
        } else {
            if (view is ListView) {
                return view.canScrollList(-1)
            }
            // Direction -1 means upward; a null view counts as unable to scroll, so a refresh is
            // allowed.
            if (view == null || !view.canScrollVertically(-1)) {
                return false
            }
        }
        return true
    }

    /**
     * Like m, the two-argument accept and both one-argument a methods, dump ignores type and
     * passes its argument straight to one helper.
     */
    override fun dump(trace: JasonTrace) {
        dumpTrace(trace)
    }

    /**
     * Type 26 yields 403 and every other code yields -1; the task itself is never read.
     */
    override fun getErrorCode(exception: Task<*>): Any {
        return when (type) {
            26 -> 403
            else -> -1
        }
    }

    override fun unsubscribe() {}

    override fun m(res: V0_2): Any? {
        return FirebaseInstallationsRegistrar.a(res)
    }

    override fun accept(value: Any?, hint: Class<*>?) {
        HintUtils.c(hint, value)
    }

    override fun a(database: SQLiteDatabase?): Boolean {
        return Pk_2.a(database)
    }

    override fun a(throwable: Throwable?): Boolean {
        return v2_2.a(throwable)
    }

    /**
     * Type 18 goes to SessionCaptureStrategy.c, and other codes go to TracingUtils.f.
     */
    override fun run(scope: IScope) {
        when (type) {
            18 -> SessionCaptureStrategy.c(scope)
            else -> TracingUtils.f(scope)
        }
    }

    @Throws(
        ClassNotFoundException::class,
        IllegalAccessException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    /**
     * Classes are looked up by name at call time, so a missing class surfaces as
     * ClassNotFoundException, and asSubclass throws ClassCastException if the class does not
     * extend p_2.
     */
    fun getExtractorConstructor(): Constructor<*>? {
        return when (type) {
            24 -> {
                val flacLibraryClass = Class.forName("androidx.media3.decoder.flac.FlacLibrary")
                val isAvailableMethod = flacLibraryClass.getMethod("isAvailable")
                // Comparing with true turns a null or non-Boolean result into false.
                val isFlacAvailable = isAvailableMethod.invoke(null) == true
                if (isFlacAvailable) {
                    Class.forName("androidx.media3.decoder.flac.FlacExtractor")
                        .asSubclass(p_2::class.java)
                        .getConstructor(Int::class.javaPrimitiveType)
                } else {
                    // Callers must handle null, which type 24 returns when FLAC is unavailable.
                    null
                }
            }

            else -> Class.forName("androidx.media3.decoder.midi.MidiExtractor")
                .asSubclass(p_2::class.java)
                .getConstructor()
        }
    }
}
