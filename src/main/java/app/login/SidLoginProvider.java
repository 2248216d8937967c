/*
 * Deferred call that returns a SIDLogin result for the stored activity. The value of kind picks
 * which SIDLogin factory runs.
 */
package app.login;

import android.app.Activity;

import sid.sdk.core.auth.init.SIDLogin;

import functions.Function0;

public final class SidLoginProvider implements Function0 {
    public final int kind;
    public final Activity activity;

    public SidLoginProvider(Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        // Only kind 0 uses for_; every other value, negative ones included, uses if__4.
        switch (this.kind) {
            case 0: {
                return SIDLogin.for_(this.activity);
            }
            default: {
                return SIDLogin.if__4(this.activity);
            }
        }
    }
}
