/*
 * Runnable that settles a pending Flutter authorization call held by ZaltaFenPlugin; both branches
 * reply only while pendingResult is non-null, so running it with no pending call does nothing.
 */
package sber;

import io.flutter.plugin.common.MethodChannel;

import android.content.Intent;

/** Deferred check on a pending authorization: cancellation (kind 0) or timeout (any other kind). */
public final class SberAuthCallback implements Runnable {
    public SberAuthCallback(ZaltaFenPlugin plugin, int mode) {
        this.owner = plugin;
        this.kind = mode;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ZaltaFenPlugin plugin = this.owner;
                MethodChannel.Result pending = plugin.pendingResult;
                if (pending != null) {
                    // Reports cancellation unless the activity's current intent is handled as the authorization callback.
                    Intent intent = plugin.activity != null ? plugin.activity.getIntent() : null;
                    // handleCallbackIntent runs first and matchesRedirect only if it returns
                    // false; either one returning true suppresses the cancellation reply.
                    if (!plugin.handleCallbackIntent(intent)
                            && !plugin.matchesRedirect(intent != null ? intent.getData() : null)) {
                        plugin.replyError(pending, AuthError.CANCELLED, "Sber ID authorization was cancelled.");
                    }
                }
                break;
            default:
                plugin = this.owner;
                // The pending result is read into a local before clearPending is called, and the
                // timeout reply goes to that saved reference.
                MethodChannel.Result result = plugin.pendingResult;
                if (result != null) {
                    plugin.clearPending();
                    result.error(AuthError.TIMEOUT.getValue(), "Sber ID authorization timed out.", null);
                }
                break;
        }
    }

    public final int kind;
    public final ZaltaFenPlugin owner;
}
