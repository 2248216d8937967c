package app.firebase.support

import app.coroutines.ExecutorDispatcher
import app.di.ComponentType
import app.di.Provider2
import app.firebase.annotations.BackgroundExecutorTag
import app.firebase.annotations.DefaultExecutorTag
import app.firebase.annotations.IoExecutorTag
import app.firebase.annotations.MainExecutorTag
import app.json.DependencyContainer
import java.util.concurrent.Executor

/**
 * Maps a numeric kind to one tagged Executor from the container and wraps it as a dispatcher.
 */
class ExecutorProvider(
    val kind: Int
) : Provider2 {

    override fun provide(container: DependencyContainer): Any {
        // Only 1, 2 and 3 pick specific tags; any other kind, including 4, gets the default
        // executor.
        val executor = when (kind) {
            1 -> container.get(
                ComponentType(MainExecutorTag::class.java, Executor::class.java)
            )
            2 -> container.get(
                ComponentType(IoExecutorTag::class.java, Executor::class.java)
            )
            3 -> container.get(
                ComponentType(BackgroundExecutorTag::class.java, Executor::class.java)
            )
            else -> container.get(
                ComponentType(DefaultExecutorTag::class.java, Executor::class.java)
            )
        }
        // Throws ClassCastException if the container holds a non-Executor under that tag.
        return ExecutorDispatcher(executor as Executor)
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
