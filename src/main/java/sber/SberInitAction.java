package sber;

import Im.o_2;

import Jm.m;

import android.app.Application;

import com.yandex.fintechsdk.adapters.flex.sdk.impl.network.mapi.MapiClientImpl;

import kotlin.Unit;

import sid.sdk.core.init.SID;

/** Deferred action: Sber ID SDK initialization (kind 0) or a MAPI client call (any other kind). */
public final class SberInitAction implements Kn.a_2 {
    /**
     * Arguments are stored by position; what each one holds depends on the kind.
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
        // Kind 0 initializes the SDK and replies through the result; any other kind reads the same
        // fields as MAPI call arguments.
        switch (kind) {
            case 0:
                Application context = (Application) this.context;
                String clientId = (String) this.clientId;
                m args = (m) this.params;
                ZaltaFenPlugin plugin = (ZaltaFenPlugin) this.owner;
                o_2 result = (o_2) this.callback;
                try {
                    SID.Initializer.INSTANCE.initialize(context);
                    SID.Settings settings = SID.Settings.INSTANCE;
                    String userId = (String) args.a("userId");
                    // A missing userId is sent as an empty string, never as null.
                    if (userId == null) {
                        userId = "";
                    }
                    String stand = (String) args.a("stand");
                    // Throws if the plugin is null; that is caught below and reported as
                    // launchFailed.
                    plugin.getClass();
                    // The stand may be null; the plugin's parser decides what it maps to.
                    settings.setMainSettings(clientId, userId, ZaltaFenPlugin.parseStandName(stand));
                    // The plugin is marked initialized only after the SDK accepted the settings;
                    // any throwable leaves it false.
                    plugin.initialized = true;
                    result.success(null);
                } catch (Throwable e) {
                    // The message comes from the exception and may be null.
                    result.error(AuthError.LAUNCH_FAILED.getValue(), e.getMessage(), null);
                }
                return Unit.INSTANCE;
            default:
                sl.a_2 handler = (sl.a_2) this.owner;
                wl.e_2 listener = (wl.e_2) this.callback;
                return MapiClientImpl.$r8$lambda$kfe6WQTEHVAntXVfH3V28cUnagM((MapiClientImpl) this.context, (wl.b_2) this.clientId, (xl.a_2) this.params, handler, listener);
        }
    }

    public final int kind;
    public final Object context;
    public final Object clientId;
    public final Object params;
    public final Object owner;
    public final Object callback;
}
