/*
 * Forwards a pending-clear completion up a chain of wrappers, with each wrapper guarding its flag
 * under its own lock. waitForPendingClear briefly takes that lock so the caller waits until any
 * completion in progress has finished.
 */
package app.camera.usecase;

import app.util.LogUtil;

public final class ScreenFlashWrapper {
    public boolean clearPending;
    public final Object lock;
    public final ScreenFlashWrapper parentScreenFlash;

    public ScreenFlashWrapper(ScreenFlashWrapper parentScreenFlash) {
        this.parentScreenFlash = parentScreenFlash;
        this.lock = new Object();
    }

    public final void completePendingClear() {
        // Holds this wrapper's lock while calling the parent, so the parent's lock is taken while
        // this one is still held.
        synchronized(this.lock) {
            if (this.clearPending) {
                if (this.parentScreenFlash != null) {
                    this.parentScreenFlash.completePendingClear();
                } else {
                    LogUtil.error("ScreenFlashWrapper", "completePendingScreenFlashClear: screenFlash is null!");
                }
            } else {
                LogUtil.warn("ScreenFlashWrapper", "completePendingScreenFlashClear: none pending!");
            }

            // Runs on every path, so the flag is false afterwards whether or not anything was
            // forwarded.
            this.clearPending = false;
        }
    }

    public final void waitForPendingClear() {
        // The empty block returns only once no other thread holds the lock.
        synchronized (this.lock) {}
    }
}
