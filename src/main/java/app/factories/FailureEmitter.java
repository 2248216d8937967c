/*
 * Collects flow values for a BiometricFailureHandler. It reacts either by logging, dismissing
 * bottom sheets and posting a widget refresh, or by handing the error to the handler's
 * handleFailure. mode decides how each emitted value is read: 0 reads it as an AuthorizationState
 * and any other value reads it as a KeyState. Both branches reach the handler only through its
 * logger, bottomSheetHolder, widgetManager and coordinatorProvider fields and its handleFailure
 * method. emit returns Unit unless handleFailure suspends, in which case the suspension marker is
 * passed back so the collector pauses.
 */
package app.factories;

import android.security.keystore.KeyPermanentlyInvalidatedException;

import app.bottomsheet.BottomSheetController;
import app.error2.BiometricError;
import app.error2.TypedError;
import app.quickpay2.QuickPayDelegate;
import app.payment.KeyState;
import app.payment.SyncFailure;
import app.payment.ui.AuthorizationState;
import app.payment.ui.RegularFailure;
import app.payment.ui.VerificationFailed;

import base.Pair;

import coroutines.Continuation;

import flow.FlowCollector;

import intrinsics.CoroutineSingletons;

import kotlin.Unit;

import widget.RefreshRequest;

public final class FailureEmitter implements FlowCollector {
    /**
     * Fixed at construction: 0 selects the AuthorizationState branch, and any other value selects
     * the KeyState branch.
     */
    public final int mode;
    public final BiometricFailureHandler handler;

    public FailureEmitter(BiometricFailureHandler handler, int i) {
        this.mode = i;
        this.handler = handler;
    }

    @Override
    public final Object emit(final Object obj, final Continuation continuation) {
        switch (this.mode) {
            case 0:
                 AuthorizationState state = (AuthorizationState) obj;
                 BiometricFailureHandler biometricFailureHandler = this.handler;
                // Only RegularFailure states trigger the refresh; any other state is ignored and
                // emit returns Unit.
                if (state instanceof RegularFailure) {
                    Pair[] pairs = new Pair[1];
                    pairs[0] = new Pair("state", state);
                    biometricFailureHandler.logger.log("QuickPayBiometricFailureHandler: refreshing ui on regular bst failure", pairs);
                    ((BottomSheetController) biometricFailureHandler.bottomSheetHolder).dismissAll();
                    RefreshRequest refreshRequest = new RefreshRequest(false);
                    biometricFailureHandler.widgetManager.post(refreshRequest);
                }
                return Unit.INSTANCE;
            default:
                 KeyState keyState = (KeyState) obj;
                 // Key states other than SyncFailure produce no action at all.
                 SyncFailure error = keyState instanceof SyncFailure ? (SyncFailure) keyState : null;
                if (error != null) {
                    Throwable th = error.error;
                    if (th instanceof TypedError) {
                        // A failed verification is first reported to the coordinator as a
                        // RegularFailure. The same error then also takes the keep-enabled path
                        // below.
                        if (((TypedError) th).errorType == BiometricError.VERIFICATION_FAILED) {
                            ((QuickPayDelegate) this.handler.coordinatorProvider.get()).notifyAuthorizationStateChanged(new RegularFailure(VerificationFailed.INSTANCE));
                        }
                    }
                    // Cancelled or unverified prompts, and failures other than typed errors or an invalidated key, keep quick payment enabled.
                    boolean keepEnabled;
                    if (th instanceof TypedError) {
                        BiometricError errorType = ((TypedError) th).errorType;
                        keepEnabled = errorType == BiometricError.USER_CANCELLED || errorType == BiometricError.VERIFICATION_FAILED;
                    } else {
                        // Example: an IOException keeps quick payment enabled.
                        // KeyPermanentlyInvalidatedException goes to handleFailure, as does a
                        // TypedError of LOCKOUT or NO_HARDWARE.
                        keepEnabled = !(th instanceof KeyPermanentlyInvalidatedException);
                    }
                    if (keepEnabled) {
                        Pair[] pairs2 = new Pair[1];
                        pairs2[0] = new Pair("cause", th);
                        this.handler.logger.log("QuickPayBiometricFailureHandler: keeping quick payment enabled", pairs2);
                        ((BottomSheetController) this.handler.bottomSheetHolder).dismissAll();
                        RefreshRequest refreshRequest = new RefreshRequest(false);
                        this.handler.widgetManager.post(refreshRequest);
                    } else {
                        // If handleFailure finishes without suspending, its result is dropped and
                        // Unit is returned.
                        Object emit = this.handler.handleFailure(th, continuation);
                        if (emit == CoroutineSingletons.COROUTINE_SUSPENDED) {
                            return emit;
                        }
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
