/*
 * Function0 that initializes the SID SDK and answers a Flutter method call with the outcome.
 * invoke casts its stored objects to Application, String, MethodCall, ZaltaFenPlugin and
 * MethodChannel.Result. It then initializes SID, sets main settings from the client id, the call's
 * userId and its parsed stand, marks the plugin initialized and replies success(null). kind is
 * stored, but every value takes the same branch.
 */
package sber;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import android.app.Application;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import sid.sdk.core.init.SID;

/** Deferred action: Sber ID SDK initialization. */
public final class SberInitAction implements Function0<Object> {
    /**
     * Parameters map to fields by position, not by name: owner becomes context, host becomes
     * clientId, hostParameters becomes params, onAuthSuccess becomes owner and proceed becomes
     * callback.
     */
    public SberInitAction(Object owner, Object host, Object hostParameters, Object onAuthSuccess, Object proceed, int mode) {
        this.kind = mode;
        this.context = owner;
        this.clientId = host;
        this.params = hostParameters;
        this.owner = onAuthSuccess;
        this.callback = proceed;
    }

    @Override
    public final Object invoke() {
        // Every kind initializes the SDK and replies through the result.
        switch (kind) {
            default:
                // These casts run outside the try, so an argument of the wrong type throws
                // ClassCastException out of invoke and no reply is sent.
                Application context = (Application) this.context;
                String clientId = (String) this.clientId;
                MethodCall args = (MethodCall) this.params;
                ZaltaFenPlugin plugin = (ZaltaFenPlugin) this.owner;
                MethodChannel.Result result = (MethodChannel.Result) this.callback;
                try {
                    SID.Initializer.INSTANCE.initialize(context);
                    SID.Settings settings = SID.Settings.INSTANCE;
                    String userId = (String) args.argument("userId");
                    // A missing userId argument is sent to the SDK as an empty string.
                    if (userId == null) {
                        userId = "";
                    }
                    String stand = (String) args.argument("stand");
                    plugin.getClass();
                    settings.setMainSettings(clientId, userId, ZaltaFenPlugin.parseStandName(stand));
                    plugin.initialized = true;
                    result.success(null);
                } catch (Throwable e) {
                    result.error(AuthError.LAUNCH_FAILED.getValue(), e.getMessage(), null);
                }
                return Unit.INSTANCE;
        }
    }

    public final int kind;
    public final Object context;
    public final Object clientId;
    public final Object params;
    public final Object owner;
    public final Object callback;
}
