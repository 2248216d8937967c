/*
 * Groups small unrelated providers. `timemarkFromMinutes` turns a minute count into a
 * two-character code or a failure result. The version lookups delegate to `ModuleLoader`,
 * `toBundle` reports display mode 0, and `provide` starts a daemon cleanup thread for a new
 * `ReferenceCleaner`.
 */
package app.lifecycle;

import app.json.ComponentContainer;
import app.util.ResultUtils;
import app.util.TaskRunnable;
import common.ComponentTag;
import components.Provider2;
import display.DisplayMode;
import modules.ModuleLoader;
import modules.VersionSource;
import services.CleanupAction;
import services.ReferenceCleaner;
import services.TrackedReference;

import android.content.Context;
import android.os.Bundle;

import java.io.Serializable;
import java.lang.ref.ReferenceQueue;
import java.util.Set;

public final class LongEncoder implements TicketRequest, ComponentTag, DisplayMode, VersionSource, Provider2 {
    // Encodes half the minutes as two base-85 digits.
    public static Serializable timemarkFromMinutes(long j) {
        // Negative input returns a failure object, not a `String`, which is why the return type is
        // `Serializable`.
        if (j < 0) {
            return ResultUtils.createFailure(new IllegalArgumentException("minutesSinceGeneration must be non-negative"));
        }
        // Integer division drops odd minutes, so 3000 and 3001 both give 1500.
        long j2 = j / 2;
        // The limit 7224 is 85*85-1, the largest value two base-85 digits can hold. Input above
        // 14449 minutes therefore fails.
        if (j2 > 7224) {
            return ResultUtils.createFailure(new IllegalArgumentException("timemark value " + j2 + " out of range 0..7224"));
        }
        // The first character is the quotient and the second the remainder. For example, 1500
        // gives 17 ('h') and 55 ('T'), so the result is "hT".
        return "" + "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ.-:+=^!/*?&<>()[]{}@%$#".charAt((int) (j2 / 85)) + "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ.-:+=^!/*?&<>()[]{}@%$#".charAt((int) (j2 % 85));
    }

    @Override
    public int getRemoteVersion(Context context, String str, boolean z) {
        return ModuleLoader.getRemoteVersion(context, str, z);
    }

    @Override
    public int getLocalVersion(Context context, String str) {
        return ModuleLoader.getLocalVersion(context, str);
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        // The display mode ID is always 0, and the bundle carries no other keys.
        bundle.putInt("androidx.browser.trusted.displaymode.KEY_ID", 0);
        return bundle;
    }

    @Override
    public Object provide(ComponentContainer componentContainer) {
        // Each call makes a new cleaner and its own thread. Nothing here shares them between
        // calls.
        ReferenceCleaner cleaner = new ReferenceCleaner();
        CleanupAction action = new CleanupAction(0);
        ReferenceQueue referenceQueue = cleaner.queue;
        Set set = cleaner.references;
        // The tracked reference is put into the same set the cleaner and the thread use, with
        // `CleanupAction(0)` as its action.
        set.add(new TrackedReference(cleaner, referenceQueue, set, action));
        Thread thread = new Thread(new TaskRunnable(1, referenceQueue, set), "MlKitCleaner");
        // As a daemon thread, the cleaner loop does not keep the JVM alive on its own.
        thread.setDaemon(true);
        thread.start();
        return cleaner;
    }
}
