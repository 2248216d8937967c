/*
 * Task executor that owns a pool of four threads made by a ThemedColorCreator(2) thread factory.
 * It also has a static helper that builds an asynchronous Handler for a looper where it can.
 */
package app.dispatch3;

import common.ThemedColorCreator;

import app.util.TaskExecutor;

import compat.ApiCompat;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class HandlerDispatcher extends TaskExecutor {

    public volatile Handler mainHandler;
    public final Object lock = new Object();
    public final ExecutorService executor;

    public HandlerDispatcher() {
        // Fixed pool: at most four tasks run at once and the rest wait in its queue.
        this.executor = Executors.newFixedThreadPool(4,
                new ThemedColorCreator(2));
    }

    /**
     * From API 28 this goes through ApiCompat. Below that it calls the three-argument Handler
     * constructor by reflection, with no callback and async set to true. If the constructor is
     * missing, not accessible or throws, it returns a plain synchronous Handler.
     */
    public static Handler createHandlerCompat(Looper looper) {
        if (Build.VERSION.SDK_INT >= 28) {
            return ApiCompat.createAsyncHandlerFromLooper(looper);
        }
        try {
            Constructor<Handler> ctor = Handler.class.getDeclaredConstructor(
                    Looper.class, Handler.Callback.class, boolean.class);
            return ctor.newInstance(looper, null, Boolean.TRUE);
        } catch (IllegalAccessException | InstantiationException | NoSuchMethodException ignored) {
            // use sync handler if not available
        } catch (InvocationTargetException e) {
            return new Handler(looper);
        }
        return new Handler(looper);
    }
}
