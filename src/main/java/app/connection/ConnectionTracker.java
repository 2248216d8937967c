/*
 * Binds and unbinds Android services and tracks ServiceConnection objects through a process-wide
 * singleton. bind refuses services in stopped packages and records each non-LoadState connection
 * in the concurrent map before binding. It drops that record again when binding throws or returns
 * false. unbind uses the record to choose its path and clears it afterwards, while LoadState
 * connections are never recorded and are bound and unbound directly.
 */
package app.connection;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import common.FractionCreator;
import common.LoadState;

import packages.ContextProvider;

public final class ConnectionTracker {
    public static final Object lock = new Object();
    /**
     * volatile makes a fully built instance visible to threads that read it outside the lock in
     * getInstance.
     */
    public static volatile ConnectionTracker instance = null;

    public final ConcurrentHashMap connections = new ConcurrentHashMap();


    public final void unbind(Context paramContext, ServiceConnection paramServiceConnection) {
        // Untracked and LoadState connections are unbound directly, and the three listed
        // exceptions are swallowed, so unbinding a connection that is not bound does not throw.
        if ((paramServiceConnection instanceof LoadState) || !connections.containsKey(paramServiceConnection)) {
            try {
                paramContext.unbindService(paramServiceConnection);
            } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException illegalArgumentException) {}
            return;
        }
        try {
            Object obj = connections.get(paramServiceConnection);
            try {
                paramContext.unbindService((ServiceConnection) obj);
            } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException runtimeException) {
            }
        } finally {
            // The finally removes the record even if unbindService throws some other exception, so
            // the connection never stays tracked after unbind.
            connections.remove(paramServiceConnection);
        }
    }

    public final boolean bind(Context paramContext, String paramString, Intent paramIntent, ServiceConnection paramServiceConnection, int paramInt, Executor paramExecutor) {
        boolean bool;
        ComponentName componentName = paramIntent.getComponent();
        // Intents without an explicit component skip the stopped-package check. A package that
        // cannot be found is not treated as stopped, and binding goes ahead.
        if (componentName != null) {
            String str = componentName.getPackageName();
            "com.google.android.gms".equals(str);
            try {
                Context context5 = ContextProvider.get(paramContext).context;
                // 0x200000 marks an application that is in the stopped state
                if ((context5.getPackageManager().getApplicationInfo(str, 0).flags & 0x200000) != 0) {
                    Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
                    return false;
                }
            } catch (PackageManager.NameNotFoundException nameNotFoundException) {

            }
        }
        if (!(paramServiceConnection instanceof LoadState)) {
            Object object = connections.putIfAbsent(paramServiceConnection, paramServiceConnection);
            // bind stores each connection as both key and value, so this warns only when an equal
            // but distinct connection is already tracked. Binding the same object again logs
            // nothing.
            if (object != null && paramServiceConnection != object) {
                Log.w("ConnectionTracker", String.format("Duplicate binding with the same ServiceConnection: %s, %s, %s.", new Object[] { paramServiceConnection, paramString, paramIntent.getAction() }));
            }
            try {
                // The Executor overload of bindService exists from API 29 onward, so older devices
                // and a null executor use the three-argument form.
                if (Build.VERSION.SDK_INT >= 29  && paramExecutor != null) {
                    bool = paramContext.bindService((Intent)paramIntent, paramInt, (Executor)paramExecutor, paramServiceConnection);
                } else {
                    bool = paramContext.bindService((Intent)paramIntent, paramServiceConnection, paramInt);
                }
            } catch (Throwable throwable) {
                // The two-argument remove clears the record only if it still maps to this
                // connection, and the error then propagates to the caller.
                connections.remove(paramServiceConnection, paramServiceConnection);
                throw throwable;
            }
            if (!bool)
                connections.remove(paramServiceConnection, paramServiceConnection);
        } else if (Build.VERSION.SDK_INT < 29 || paramExecutor == null) {
            bool = paramContext.bindService((Intent)paramIntent, paramServiceConnection, paramInt);
        } else {
            bool = paramContext.bindService((Intent)paramIntent, paramInt, (Executor)paramExecutor, paramServiceConnection);
        }
        return bool;
    }

    public static ConnectionTracker getInstance()  {
        if (instance == null)
            synchronized (lock) {
                // The second check inside the lock stops two threads that both saw null from
                // creating two instances.
                if (instance == null)
                    instance = new ConnectionTracker();
            }
        ConnectionTracker connectionTracker = instance;
        FractionCreator.checkNotNull(connectionTracker);
        return connectionTracker;
    }
}
