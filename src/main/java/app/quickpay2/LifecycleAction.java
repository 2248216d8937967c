/*
 * Dispatches on an action code to one of nine AppManager steps. Codes 0, 1 and 7 pass a scope or
 * z_2 value to C_2.g with null, and code 2 forwards to onPaymentResult. Code 3 stops the
 * PaymentProcessManager, code 4 resets the offline tickets sync manager, code 5 unregisters the
 * process lifecycle observer and code 6 clears the FlexAdapter. Any other code returns the
 * ThemeAppearance matching the current ThemeMode. Dependencies are fetched from the AppManager's
 * component on each call.
 */
package app.quickpay2;

import Kn.a_2;

import Ao.N_2;

import app.order2.PaymentProcessManager;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.yandex.fintechsdk.adapters.flex.sdk.api.FlexAdapter;

import gp.C_2;
import gp.o0_2;
import gp.z_2;

import app.offlinepay.OfflinePayTicketsSyncManager;

import app.offlinepay.SyncState;

import app.biometric.InstrumentModel;

import app.payment.ui.ThemeMode;

import app.theme.ThemeAppearance;

import kotlin.Unit;

public final class LifecycleAction implements a_2 {

    public final int action;

    public final AppManager appManager;

    public LifecycleAction(AppManager appManager, int i) {
        this.action = i;
        this.appManager = appManager;
    }

    @Override
    public final Object invoke() {
        switch (this.action) {
            case 0:
                C_2.g(((InstrumentModel) this.appManager.component.service.get()).coroutineScope, null);
                return Unit.INSTANCE;
            case 1:
                C_2.g(this.appManager.component.getPaymentInstrument().scope, null);
                return Unit.INSTANCE;
            case 2:
                this.appManager.onPaymentResult();
                return Unit.INSTANCE;
            case 3:
                ((PaymentProcessManager) this.appManager.component.moduleProvider.get()).stop();
                return Unit.INSTANCE;
            case 4:
                OfflinePayTicketsSyncManager offlinePayTicketsSyncManager = (OfflinePayTicketsSyncManager) this.appManager.component.webBridgeProvider.get();
                // getClass() throws NullPointerException if the provider gave null, before any
                // field is written.
                offlinePayTicketsSyncManager.getClass();
                // The state becomes STOPPED first, then the job, auth state and bind flag are
                // reset, so the manager holds no job or auth data afterwards.
                offlinePayTicketsSyncManager.state = SyncState.STOPPED;
                o0_2 coroutineJob = offlinePayTicketsSyncManager.syncJob;
                // c is called only on an existing job; the field is set to null either way.
                if (coroutineJob != null) {
                    coroutineJob.c(null);
                }
                offlinePayTicketsSyncManager.syncJob = null;
                offlinePayTicketsSyncManager.authState = null;
                offlinePayTicketsSyncManager.bindAttempted = false;
                return Unit.INSTANCE;
            case 5:
                ProcessLifecycleOwner.i.f.removeObserver(this.appManager.lifecycleObserver);
                return Unit.INSTANCE;
            case 6:
                FlexAdapter flexAdapter = (FlexAdapter) this.appManager.component.adapterProvider.get();
                // The provider may yield null, and then nothing is cleared.
                if (flexAdapter != null) {
                    flexAdapter.clear();
                }
                return Unit.INSTANCE;
            case 7:
                C_2.g((z_2) this.appManager.component.events.get(), null);
                return Unit.INSTANCE;
            default:
                // Maps ThemeMode one to one onto ThemeAppearance, so DARK gives
                // ThemeAppearance.DARK. Any value outside the three throws a new N_2(0).
                ThemeMode themeMode = (ThemeMode) this.appManager.appearance.themeMode.getValue();
                ThemeAppearance themeAppearance;
                switch (themeMode) {
                    case LIGHT:
                        themeAppearance = ThemeAppearance.LIGHT;
                        break;
                    case DARK:
                        themeAppearance = ThemeAppearance.DARK;
                        break;
                    case SYSTEM:
                        themeAppearance = ThemeAppearance.SYSTEM;
                        break;
                    default:
                        throw new N_2(0);
                }
                return themeAppearance;
        }
    }
}
