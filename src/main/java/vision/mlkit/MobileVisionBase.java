/*
 * Base for detectors that share a reference-counted model resource. The constructor takes a
 * reference and schedules a post-load step on the given executor, with preload failures logged.
 * close also runs on the lifecycle ON_DESTROY event. It cancels the task holder and queues a
 * TaskRunnable for the resource on the same executor.
 */
package vision.mlkit;

import vision.logging.LogTag;

import app.util.TaskRunnable;

import app.sdk.bridge.ErrorReporter2;
import app.sdk.bridge.ResultCallback;

import vision.model.TaskProvider;

import vision.resource.ResourceManager;

import vision.queue.TaskQueue;

import app.tasks.FetchJobHolder;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.io.Closeable;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import common.checks.Checks;

public abstract class MobileVisionBase implements Closeable, LifecycleObserver {
    public static final LogTag LOGGER = new LogTag("MobileVisionBase", "");
    /**
     * Guards close so that its work runs only once.
     */
    public final AtomicBoolean closed;
    public final Executor executor;
    public final FetchJobHolder task;
    public final TaskProvider resource;

    public MobileVisionBase(TaskProvider rm, Executor executor) {
        closed = new AtomicBoolean(false);
        resource = rm;
        // Its token is passed to the load call below, and the holder is cancelled in close.
        task = new FetchJobHolder(27);
        this.executor = executor;
        ((AtomicInteger) rm.refCount).incrementAndGet();
        ErrorReporter2 errorreporter2 = (ErrorReporter2) task.token;
        // ModelLoader runs after the resource loads; failures go to LEGACY_INSTANCE, which logs
        // them.
        rm.runAfterLoad(executor, ModelLoader.INSTANCE, errorreporter2).addFailureListener(ModelPreloadComponent.LEGACY_INSTANCE);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public synchronized void close() {
        // getAndSet makes later calls do nothing, for example an explicit close followed by
        // ON_DESTROY.
        if (!closed.getAndSet(true)) {
            task.cancel();
            ResourceManager rm = resource;
            Executor executor = this.executor;

            AtomicInteger count = (AtomicInteger) rm.refCount;
            // The constructor added one to the count, so a count of zero here breaks the rule and
            // checkState fails.
            boolean flag = count.get() > 0;
            Checks.checkState(flag);

            ResultCallback resultcallback = new ResultCallback();
            // This is submitted on the stored executor, the same one used to load the model.
            TaskRunnable taskrunnable = new TaskRunnable(2, rm, resultcallback);
            ((TaskQueue) rm.taskQueue).submit(taskrunnable, executor);
        }
    }
}
