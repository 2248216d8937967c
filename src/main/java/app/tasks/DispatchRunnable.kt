/*
 * Packs many small, unrelated jobs into a single Runnable type: run casts target according to kind
 * and performs one short action on it. Kind 0 drains a serial queue one item per execution,
 * re-posting itself while items remain; other kinds release pending values, unregister a receiver,
 * refresh a network-dependent meter, emit content-capture disappear events, post audio session ids
 * or cancel futures. Each branch casts target, so a target whose type does not match its kind
 * fails with ClassCastException when run.
 */
package app.tasks

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import android.os.Trace
import android.telephony.TelephonyManager
import android.text.TextUtils
import java.util.Locale
import java.util.concurrent.ScheduledFuture
import org.koin.generated.DefaultKy.cIIIl1II1IIIII

// Runs one of several small tasks on [target], chosen by [kind].
class DispatchRunnable(
    val target: Any,
    val kind: Int,
) : Runnable {

    // Always dispatches the player's analytics event; the second argument is ignored.
    constructor(player: M2.N_2, ignoredKind: Int) : this(player as Any, 23)

    override fun run() {
        when (kind) {
            0 -> {
                val serial = target as SerialExecutor
                val executor = serial.executor
                val queue = serial.queue
                val running = serial.running
                // compareAndSet lets only one execution take an item at a time; a losing execution
                // returns at once and relies on the winner's finally block to re-post.
                if (running.compareAndSet(false, true)) {
                    try {
                        (queue.poll() as Runnable?)?.run()
                    } finally {
                        // The flag is released before the emptiness check, and only one item runs
                        // per execution, so a remaining queue is drained by posting a fresh
                        // runnable to the executor rather than by looping here.
                        running.set(false)
                        if (!queue.isEmpty()) {
                            executor.execute(DispatchRunnable(serial, 0))
                        }
                    }
                }
            }
            1 -> {
                val probe = target as Dl.c_2
                val listener = probe.b
                val connectivityManager = probe.a.b as ConnectivityManager
                listener.b(n8.c_2.u(connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)))
            }
            2 -> ((target as Dm.d_2).c as Dm.f_2).e.prefetchDefaultFontManager()
            3 -> {
                val holder = target as E.d_2
                val completer = holder.g
                // The completer is cleared after firing, so a repeated run of this kind does not
                // complete it twice.
                if (completer != null) {
                    completer.a(null)
                    holder.g = null
                }
            }
            4 -> (target as E1.l).invoke()
            5 -> (target as E1.l).invoke()
            6 -> {
                // Lower values mean higher priority, so -3 raises the running thread above the
                // default 0 before the target runs; the change stays with the thread afterwards.
                Process.setThreadPriority(-3)
                (target as Runnable).run()
            }
            7 -> {
                val source = target as F.S_2
                // Inside the lock the stored value is swapped out for null before being passed on,
                // so each stored value is handed over once.
                synchronized(source.w) {
                    source.y = null
                    val pending = source.x
                    if (pending != null) {
                        source.x = null
                        source.f(pending)
                    }
                }
            }
            8 -> (target as F.m0_2).p()
            9 -> (target as B4.x_2).invoke()
            10 -> {
                val binding = target as C4.b_2
                (binding.b as Context).unregisterReceiver(binding.c as G2.a_2)
            }
            11 -> {
                val receiver = target as G2.a_2
                if (receiver.c.a) {
                    receiver.a.a.s1(3, false)
                }
            }
            // Tasks run head first and each is removed only after it returns, so a task that
            // throws stays at the head; the loop stops as soon as the list is empty or the l field
            // is non-null.
            12 -> while (true) {
                val pendingQueue = target as G9.e_2
                val tasks = pendingQueue.f
                if (tasks.isEmpty() || pendingQueue.l != null) {
                    return
                }
                (tasks[0] as H9.e_2).a.run()
                tasks.removeAt(0)
            }
            13 -> {
                val manager = target as I0.e_2
                val view = manager.a
                if (manager.g()) {
                    // Each beginSection is matched by an endSection in a finally block, keeping
                    // the trace sections nested even when a step throws.
                    Trace.beginSection("ContentCapture:changeChecker")
                    try {
                        view.s(true)
                        val ids = manager.l_2
                        val elements = ids.b
                        val metadata = ids.a
                        // lastIndex is two below the metadata size, so metadata shorter than two
                        // longs skips the scan.
                        val lastIndex = metadata.size - 2
                        if (lastIndex >= 0) {
                            var index = 0
                            while (true) {
                                var slot = metadata[index]
                                // Skip groups whose control bytes are all empty or deleted.
                                if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                    // count is 8 for every group before lastIndex and 7 for
                                    // lastIndex itself: with index 2 and lastIndex 2 the
                                    // difference 0 inverts to -1, whose sign bit shifts down to 1.
                                    val count = 8 - ((index - lastIndex).inv() ushr 31)
                                    for (offset in 0 until count) {
                                        // Each byte is one slot's state and a value below 128
                                        // marks an occupied slot; the element index is
                                        // index*8+offset, so group 1, offset 3 is element 11.
                                        if ((slot and 0xffL) < 128L) {
                                            val id = elements[(index shl 3) + offset]
                                            // An occupied id that fails the check gets one
                                            // VIEW_DISAPPEAR event and one Unit signal.
                                            if (!manager.f().a(id)) {
                                                val event = I0.f_2(id, manager.k, I0.g_2.VIEW_DISAPPEAR, null)
                                                manager.d.add(event)
                                                manager.h.r(Unit)
                                            }
                                        }
                                        slot = slot shr 8
                                    }
                                    // Only the last group has a count below 8, so the scan ends
                                    // there.
                                    if (count != 8) {
                                        break
                                    }
                                }
                                if (index == lastIndex) {
                                    break
                                }
                                index++
                            }
                        }
                        Trace.beginSection("ContentCapture:sendAppearEvents")
                        try {
                            manager.i(view.semanticsOwner.a(), manager.m)
                        } finally {
                            Trace.endSection()
                        }
                        manager.d(manager.f())
                        manager.m()
                        manager.n = false
                    } finally {
                        Trace.endSection()
                    }
                }
            }
            14 -> {
                val observer = target as I2.r_2
                val listener = observer.a.get() as h3.f_2?
                if (listener != null) {
                    val networkType = observer.c.b()
                    val meter = listener.a
                    synchronized(meter) {
                        val previous = meter.n
                        // The update proceeds only when the previous type is 0 or the e flag is
                        // set, and only if the type changed or o is still null.
                        if ((previous == 0 || meter.e) && (previous != networkType || meter.o == null)) {
                            meter.n = networkType
                            // Types 0, 1 and 8 are stored as the new type but leave the country
                            // and the counters as they were.
                            if (networkType != 1 && networkType != 0 && networkType != 8) {
                                if (meter.o == null) {
                                    val context = meter.a
                                    // An empty or missing network country ISO falls back to the
                                    // default locale's country.
                                    val telephonyManager = context?.getSystemService("phone") as TelephonyManager?
                                    val networkCountryIso = telephonyManager?.networkCountryIso
                                    meter.o = if (!TextUtils.isEmpty(networkCountryIso)) {
                                        O6.X6_2.d(networkCountryIso)
                                    } else {
                                        O6.X6_2.d(Locale.getDefault().country)
                                    }
                                }
                                meter.l = meter.a(networkType)
                                val now = SystemClock.elapsedRealtime()
                                // Elapsed time since h is passed only while g is positive,
                                // otherwise 0; then h restarts at now and the three counters and
                                // the percentile state are cleared.
                                meter.b(if (meter.g > 0) (now - meter.h).toInt() else 0, meter.i, meter.l)
                                meter.h = now
                                meter.i = 0L
                                meter.k = 0L
                                meter.j = 0L
                                val percentile = meter.f
                                percentile.a.clear()
                                percentile.c = -1
                                percentile.d = 0
                                percentile.e = 0
                            }
                        }
                    }
                }
            }
            15 -> {
                val delegate = target as l8.u_2
                // Clearing the delegate is allowed only on the main looper thread; any other
                // thread gets IllegalStateException.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    throw IllegalStateException("Trying attempt access to binding in background thread ")
                }
                delegate.d = null
            }
            16 -> (target as Il.m).m = false
            17 -> ((target as F.h0_2).b as E6.e_2).javaClass
            18 -> (target as K.d_2).c()
            19 -> {
                val task = target as y.s_2
                if (task.c.e == y.u_2.PENDING_OPEN || task.c.e == y.u_2.OPENING_WITH_ERROR) {
                    task.c.J(false)
                }
            }
            20 -> {
                val holder = target as Y2.s_2
                if ((holder.b as y.x_2).e == y.u_2.OPENED) {
                    (holder.b as y.x_2).C()
                }
            }
            21 -> (target as F1.l).cancel(true)
            22 -> {
                val player = target as M2.G_2
                val generatedId = E6.f_2.b(player.e).generateAudioSessionId()
                // A -1 session id is replaced by 0 before it is stored and posted.
                val audioSessionId = if (generatedId == -1) 0 else generatedId
                val listeners = player.C
                listeners.f = audioSessionId
                val task = I2.b_2(listeners, audioSessionId, 0)
                val handler = listeners.c as I2.G_2
                // The id is stored on listeners regardless, but the task is posted only while the
                // handler's looper thread is alive.
                if (handler.a.looper.thread.isAlive) {
                    handler.c(task)
                }
            }
            23 -> {
                val collector = (target as M2.N_2).w
                collector.L(collector.G(), 1034, L9.tp_2(27))
            }
            24 -> {
                val collector = target as N2.e_2
                collector.L(collector.G(), 1028, N2.c_2(5))
                collector.f.d()
            }
            25 -> (target as F1.i_2).a(null)
            26 -> (target as ScheduledFuture<*>).cancel(true)
            27 -> (target as I2.o_2).e(-1, O0.d_2(6))
            28 -> {
                val renderer = target as O2.H_2
                // Once a0 reaches 300000 the flag is raised and a0 restarts at 0, so it must climb
                // to that value again before the next raise.
                if (renderer.a0 >= 300000L) {
                    (renderer.n.b as O2.J_2).c2 = true
                    renderer.a0 = 0L
                }
            }
            else -> cIIIl1II1IIIII.if__4(target as cIIIl1II1IIIII)
        }
    }
}
