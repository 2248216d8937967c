/*
 * Routes callbacks from several interfaces to one object: the constructor's target is cast to a
 * different type in each method, and kind picks the branch in methods that serve more than one
 * use. C handles replies from Flutter Pigeon channel messages, turning an error list or a non-list
 * reply into an error object that is passed onward. W answers an incoming call and replies with a
 * wrapped result or error. c runs SQLite upkeep inside transactions, f stores its argument on the
 * target, and onComplete, onSuccess and w forward Google Play services task outcomes to result
 * objects.
 */
package app.webview

import I2.v_2
import J2.u_2
import L.W_2
import O6.p7_2
import O6.x7_2
import S3.D_2
import Wm.r_2
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.location.Location
import android.util.Log
import com.google.android.gms.location.LocationSettingsStates
import com.google.android.gms.tasks.Task
import flex.engine.section.debug.DebuggableItemAdapterFactoryKt
import java.util.ArrayList
import java.util.HashMap

// One callback object for several unrelated call sites; [kind] selects the behaviour.
class MultiTaskHandler(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : W6.c_2, T5.b_2, u_2, F1.j_2, mn.a_2, W6.e_2, W6.d_2, Jm.c_2, Jm.b_2 {

    override fun C(o: Any?) {
        when (kind) {
            // Kind 18 handles the reply to a strong-reference removal; a list of zero or one
            // element needs no action.
            18 -> {
                // A list with more than one element is an error reply; a shorter list means success.
                if (o is List<*>) {
                    if (o.size > 1) {
                        // Reads indices 0, 1 and 2 as code, message and nullable details; the
                        // casts throw ClassCastException if the first two are not strings.
                        val (c, message, details) = o
                        p7_2.f(
                            Wm.a_2(
                                c as String,
                                message as String,
                                details as String?
                            )
                        )
                        // The logged identifier comes from the target's b field, cast to Wm.h_2.
                        Log.e(
                            "PigeonProxyApiRegistrar", "Failed to remove Dart strong reference with identifier: ${
                                (target as Wm.h_2).b}")
                    }
                } else {
                    // Any reply that is not a list, null included, becomes a fixed channel-error
                    // with empty details.
                    p7_2.f(
                        Wm.a_2(
                            "channel-error",
                            "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.PigeonInternalInstanceManager.removeStrongReference'.",
                            ""
                        )
                    )
                    Log.e(
                        "PigeonProxyApiRegistrar", "Failed to remove Dart strong reference with identifier: ${
                            (target as Wm.h_2).b}")
                }
            }
            // Kinds 19 to 28 differ only in the class name passed on. Kind 25 is not listed, so it
            // falls into else with HttpAuthHandler, like any other unlisted kind.
            19 -> handlePigeonNewInstance(o, target, "AndroidMessage")
            20 -> handlePigeonNewInstance(o, target, "Certificate")
            21 -> handlePigeonNewInstance(o, target, "ClientCertRequest")
            22 -> handlePigeonNewInstance(o, target, "ConsoleMessage")
            23 -> handlePigeonNewInstance(o, target, "CookieManager")
            24 -> handlePigeonNewInstance(o, target, "CustomViewCallback")
            26 -> handlePigeonNewInstance(o, target, "FileChooserParams")
            27 -> handlePigeonNewInstance(o, target, "FlutterAssetManager")
            28 -> handlePigeonNewInstance(o, target, "GeolocationPermissionsCallback")
            else -> handlePigeonNewInstance(o, target, "HttpAuthHandler")
        }
    }

    /**
     * Uses the same reply rule as kind 18. A list longer than one element becomes an error object
     * given to Rm.e_2.z with the class name and the target's b. A non-list becomes a channel-error
     * that names the class's channel; for example, Certificate gives
     * '...webview_flutter_android.Certificate.pigeon_newInstance'.
     */
    private fun handlePigeonNewInstance(o: Any?, target: Any, className: String) {
        val instance = (target as Wm.f_2).b
        if (o is List<*>) {
            if (o.size > 1) {
                val (c, message, details) = o
                Rm.e_2.z(Wm.a_2(c as String, message as String, details as String?), className, instance)
            }
        } else {
            Rm.e_2.A(
                instance,
                "channel-error",
                "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.$className.pigeon_newInstance'.",
                "",
                className
            )
        }
    }


    /**
     * The first argument must be a Long identifier. The cast sits outside the try, so a wrong type
     * throws before any reply is sent.
     */
    override fun W(o: Any?, reply: Ao.o_2) {
        val registrar = target as r_2
        val args = o as List<*>
        val instanceId = args[0].let { it as Long }
        // Success and failure both become lists through x7_2 and go out through the same reply.
        // Wm.a_2 supplies its own three fields; any other Throwable is described by its simple
        // class name, its text, and its cause with the stack trace.
        val wrapped: List<Any?> = try {
            (registrar.a.b as Wm.c_2).a(instanceId, Wm.q_2(registrar))

            // Reached only if the call above returns without throwing.
            x7_2.g(null)
        } catch (exception: Throwable) {
            when (exception) {
                is Wm.a_2 ->
                    x7_2.h(
                        exception.a,
                        exception.b,
                        exception.c
                    )
                else ->
                    x7_2.h(
                        exception::class.java.simpleName,
                        exception.toString(),
                        "Cause: ${exception.cause}, Stacktrace: ${Log.getStackTraceString(exception)}"
                    )
            }
        }
        reply.C(wrapped)
    }


    /**
     * Passes the target as mn.a_2 and the argument unchanged to a static helper, and returns its
     * result.
     */
    override fun a(o: Any?): en.b_2 {
        return DebuggableItemAdapterFactoryKt.`$r8$lambda$pcuHC_CMRs3qMVodQ71D8P9VotE`(target as mn.a_2, o)
    }


    /**
     * Kind 6 calls l3.b_2.f and every other kind calls l3.b_2.g, each with value, v and the
     * target's c field.
     */
    override fun b(value: Long, v: v_2) {
        when(kind){
            6 -> l3.b_2.f(value, v, (target as D_2).c)
            else -> l3.b_2.g(value, v, (target as D_2).c)
        }
    }


    /**
     * Each branch ends its transaction in finally, so an exception skips setTransactionSuccessful
     * and the work is rolled back.
     */
    override fun c(): Any? {
        return when(kind){
            2 -> {
                val store = (target as S5.c_2) as S5.h_2
                O5.a_2.e
                val builder = l8.u_2(23, false)
                builder.c = null
                builder.d = ArrayList()
                builder.e = null
                builder.b = ""
                val map = HashMap<Any?, Any?>()
                val database: SQLiteDatabase = store.a()
                database.beginTransaction()
                try {
                    // The cursor over dropped-event counts is handed to S5.h_2.n together with a
                    // W_2 that holds the store, map and builder. The result is cast to O5.a_2 and
                    // returned once the transaction commits.
                    val metrics = S5.h_2.n(
                        database.rawQuery(
                            "SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                            arrayOf<String>()
                        ),
                        W_2(store, map, builder, 4)
                    ) as O5.a_2
                    database.setTransactionSuccessful()
                    metrics
                } finally {
                    database.endTransaction()
                }
            }
            3 -> {
                val store = (target as S5.d_2) as S5.h_2
                // Events older than this timestamp are counted as dropped and then deleted.
                val cutoff = store.b.f() - store.d.d
                val database: SQLiteDatabase = store.a()
                database.beginTransaction()
                try {
                    // The one argument array serves both the count query and the delete, so both
                    // use the same cutoff.
                    val args = arrayOf(cutoff.toString())
                    val cursor: Cursor = database.rawQuery(
                        "SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                        args
                    )
                    try {
                        // There is one row per transport name. Each count is recorded with
                        // MESSAGE_TOO_OLD before the rows are deleted, so the counts outlive the
                        // rows.
                        while (cursor.moveToNext()) {
                            val count = cursor.getInt(0)
                            val transportName = cursor.getString(1)
                            store.g(count, O5.c_2.MESSAGE_TOO_OLD, transportName)
                        }
                    } finally {
                        // Closed even if store.g throws, before the transaction ends.
                        cursor.close()
                    }
                    // The number of deleted rows is this branch's result.
                    val deleted = database.delete("events", "timestamp_ms < ?", args)
                    database.setTransactionSuccessful()
                    deleted
                } finally {
                    database.endTransaction()
                }
            }
            4 -> {
                val store = (target as R5.i_2).i as S5.h_2
                val database: SQLiteDatabase = store.a()
                database.beginTransaction()
                try {
                    // Clearing the counts and stamping last_metrics_upload_ms share one
                    // transaction, so both take effect or neither does.
                    database.compileStatement("DELETE FROM log_event_dropped").execute()
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.b.f())
                        .execute()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                null
            }
            else -> {
                // Every kind other than 2, 3 and 4 lands here. Each event returned for O0.d_2(26)
                // goes to uploader.c.a with 1 and false.
                val uploader = target as R5.k_2
                for (event in ((uploader.b as S5.h_2).c(O0.d_2(26)) as Iterable<L5.i_2>)) {
                    uploader.c.a(event, 1, false)
                }
                null
            }
        }
    }

    /**
     * Kind 9 sets the target's p field and any other kind sets l; only the returned label text
     * differs.
     */
    override fun f(p: F1.i_2): Any? {
        return when(kind){
            9 -> {
                (target as T.j_2).p = p
                "SettableFuture hashCode: ${(target).hashCode()}"
            }
            else -> {
                (target as T.l).l = p
                "SurfaceOutputImpl close future complete"
            }
        }
    }

    /**
     * Kinds 0 and 1 branch on task.g(). Kind 0 calls b() or a(task.d()). Kind 1 calls success with
     * task.e() or a with task.d().
     */
    override fun onComplete(task: Task<*>) {
        when (kind) {
            0 -> {
                Om.e_2.c
                if (task.g())
                    (target as Om.q_2).b()
                else
                    (target as Om.q_2).a(task.d())
            }
            1 -> {
                Om.e_2.c
                if (task.g())
                    (target as Om.p_2).success(task.e())
                else
                    (target as Om.p_2).a(task.d())
            }
            else -> {
                // Covers every kind other than 0 and 1.
                val handler = target as W4.a_2
                if (task.g()) {
                    val response = task.e() as S6.e_2?
                    if (response != null) {
                        val states: LocationSettingsStates? = response.a.b
                        // Example: null states give false, and states with a false and b true give
                        // true.
                        val result = states != null && (states.a || states.b)
                        (handler.b as Im.o_2).success(result)
                    } else {
                        // A successful task with a null response is reported like a failed task.
                        val error = V4.c_2.locationServicesDisabled
                        (handler.b as Im.o_2).error(error.toString(), error.a(), null)
                    }
                } else {
                    val error = V4.c_2.locationServicesDisabled
                    (handler.b as Im.o_2).error(error.toString(), error.a(), null)
                }
            }
        }
    }

    /**
     * Kind 15 calls h with the target's own f field and ignores o; any other kind passes o as a
     * nullable Location to the target's a.
     */
    override fun onSuccess(o: Any?) {
        when (kind) {
            15 -> (target as W4.e_2).h((target).f)
            else -> (target as Im.l).a(o as Location?)
        }
    }


    /**
     * Logs a fixed message and reports errorWhileAcquiringPosition to the target's b; the
     * exception e is neither logged nor passed on.
     */
    override fun w(e: Exception) {
        Log.e("Geolocator", "Error trying to get last the last known GPS location")
        (target as Im.l).b(V4.c_2.errorWhileAcquiringPosition)
    }
}
