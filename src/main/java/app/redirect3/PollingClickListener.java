/*
 * Handles clicks on the redirect polling screen, with the action chosen by a kind code fixed at
 * construction. Kind 0 finishes the host activity with a cancelled payment result, reached through
 * the component held by the fragment's host view model. Any other kind launches a PollingTask with
 * argument 2 on the fragment's view model.
 */
package app.redirect3;

import app.util.LaunchUtils;

import Rn.x_2;

import android.view.View;

import app.polling.di.RedirectPollingComponent;

import app.polling.host.HostViewModel;

import com.yandex.fintechsdk.features.redirect.polling.internal.presentation.RedirectPollingFragment;
import com.yandex.pay.payment.YPayResult;
import com.yandex.pay.withredirect.internal.redirect.RedirectPollingHostActivity;

public final class PollingClickListener implements View.OnClickListener {
    public final int kind;
    public final RedirectPollingFragment fragment;

    public PollingClickListener(RedirectPollingFragment redirectPollingFragment, int i) {
        this.kind = i;
        this.fragment = redirectPollingFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        RedirectPollingFragment redirectPollingFragment = this.fragment;
        // Only 0 is matched explicitly; every other value, not just 1, takes the default branch.
        switch (i) {
            case 0:
                // The cast chain requires the component's result handler to be a
                // RedirectPollingHostActivity; any other handler type throws ClassCastException on
                // click.
                x_2[] viewModelPropertyArr = RedirectPollingFragment.delegatedProperties;
                ((RedirectPollingHostActivity) ((RedirectPollingComponent) ((HostViewModel) redirectPollingFragment.hostViewModel.getValue()).componentHolder.component).resultHandler).finishWithResult(YPayResult.Cancelled.INSTANCE);
                break;
            default:
                x_2[] viewModelPropertyArr2 = RedirectPollingFragment.delegatedProperties;
                LaunchUtils.launch(redirectPollingFragment.getViewModel(), new PollingTask(2, null));
                break;
        }
    }
}
