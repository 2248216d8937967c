/*
 * Firebase component factory that fetches one of four qualified Executors from the container and
 * returns it as a coroutine dispatcher. The kind number picks the qualifier, and the companion
 * holds one ready factory per kind.
 */
package app.firebase.support

import com.google.firebase.annotations.concurrent.Background
import com.google.firebase.annotations.concurrent.Blocking
import com.google.firebase.annotations.concurrent.Lightweight
import com.google.firebase.annotations.concurrent.UiThread
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.components.Qualified
import java.util.concurrent.Executor
import kotlinx.coroutines.asCoroutineDispatcher

class ExecutorProvider(
    val kind: Int
) : ComponentFactory<Any> {

    override fun create(container: ComponentContainer): Any {
        // Kind 1 maps to UiThread, 2 to Blocking and 3 to Background; any other value, such as the
        // 4 used by defaultExecutor, falls to Lightweight.
        val executor = when (kind) {
            1 -> container.get(
                Qualified.qualified(UiThread::class.java, Executor::class.java)
            )
            2 -> container.get(
                Qualified.qualified(Blocking::class.java, Executor::class.java)
            )
            3 -> container.get(
                Qualified.qualified(Background::class.java, Executor::class.java)
            )
            else -> container.get(
                Qualified.qualified(Lightweight::class.java, Executor::class.java)
            )
        }
        // The lookup result is cast to Executor, so a component of another type under that
        // qualifier throws ClassCastException here.
        return (executor as Executor).asCoroutineDispatcher()
    }

    companion object {
        @JvmField
        val mainExecutor = ExecutorProvider(1)

        @JvmField
        val ioExecutor = ExecutorProvider(2)

        @JvmField
        val backgroundExecutor = ExecutorProvider(3)

        @JvmField
        val defaultExecutor = ExecutorProvider(4)
    }
}
