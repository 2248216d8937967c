/*
 * Produces an image cache, chosen by field2, from the Context held in field.b. Code 0 builds a new
 * memory cache sized from the app's memory class and pairs it with a fresh pool in b_2. Any other
 * code returns one shared disk cache, which is built on the first call and kept in m.b.
 */
package app.imagecache

import Cp.p_2
import I4.b_2
import I4.f_2
import P4.i_2
import P4.m
import android.app.ActivityManager
import android.content.Context
import f6.h_2
import gp.L_2
import app.tasks2.u_2
import q9.k_2

class CacheProvider(val field: u_2, val field2: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (this.field2) {
            0 -> {
                // Memory cache sized as a share of the app's memory class
                val context = field.b as Context
                val defaults = i_2.a
                var memoryCacheSize = 0.2
                try {
                    // The !! throws when the service is absent, and the catch then keeps 0.2.
                    val activityManager = context.getSystemService(ActivityManager::class.java)!!
                    if (activityManager.isLowRamDevice) {
                        memoryCacheSize = 0.15
                    }
                } catch (e: Exception) {
                    // If anything fails, use the default
                }
                val pool = p_2(5, 0.toByte())
                var maxSize = 0

                if (memoryCacheSize > 0.0) {
                    val defaults = i_2.a
                    var memoryClass = 256 // Default value

                    try {
                        val activityManager = context.getSystemService(ActivityManager::class.java)!!
                        memoryClass = if ((context.applicationInfo.flags and 1048576) != 0) { // FLAG_LARGE_HEAP
                            activityManager.largeMemoryClass
                        } else {
                            activityManager.memoryClass
                        }
                    } catch (e: Exception) {
                        // If anything fails, use the default
                    }

                    // With memoryClass 256, 0.2 × 256 × 1024 × 1024 = 53687091.2, truncated to
                    // 53687091 bytes. A low-RAM device at 0.15 gets 40265318.
                    maxSize = (memoryCacheSize * memoryClass * 1024 * 1024).toInt()
                }

                // A zero size, as when memoryClass reads 0, falls back to h_2 instead of the sized
                // k_2.
                val memoryCache: f_2 = if (maxSize > 0) {
                    k_2(maxSize, pool)
                } else {
                    h_2(pool, 9)
                }
                return b_2(memoryCache, pool)
            }

            else -> {
                // Disk cache, created once and shared
                val lock = m.a
                val context = field.b as Context

                // Both the null check and the store happen under m.a, so concurrent calls here
                // build at most one instance.
                synchronized(lock) {
                    var diskCache = m.b
                    if (diskCache == null) {
                        val builder = C4.a_2()
                        builder.b = Lp.m.a
                        builder.c = 0.02
                        builder.d = 10L * 1024 * 1024 // 10 MB
                        builder.e = 250L * 1024 * 1024 // 250 MB
                        val dispatchers = L_2.a
                        builder.f = np.e_2.b

                        val defaults = i_2.a
                        // Throws when the app has no cache directory. mkdirs then makes sure the
                        // folder exists before the builder is pointed at it.
                        val path = context.cacheDir ?: throw IllegalStateException("cacheDir == null")
                        path.mkdirs()

                        val directory = Hn.l.g(path)
                        val separator = Lp.x_2.b

                        builder.a = W4.h_2.r(directory)
                        diskCache = builder.a()
                        // Later calls with a non-zero code return this instance.
                        m.b = diskCache
                    }
                    return diskCache
                }
            }
        }
    }
}
