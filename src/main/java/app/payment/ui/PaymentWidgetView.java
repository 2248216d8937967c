package app.payment.ui;

import android.content.Context;
import android.content.res.TypedArray;

import app.auth.presentation.AuthCallbackReference;
import app.common.NoArgFunctionReference;
import app.payment.res.Styleables;
import app.widget.appearance.Appearance;

import payment.widget.WidgetViewHandle;

import quickpay.widget.QuickPayWidgetManager;
import quickpay.widget.WidgetSizeFactory;

public final class PaymentWidgetView extends BaseWidget {
    public boolean enabled;

    public PaymentWidgetView(Context context) {
        super(context);
        enabled = true;
        // Index 0 of the paymentWidget attributes sets enabled and defaults to true. The array is
        // recycled right after the read and must not be used again.
        TypedArray typedArray = context.obtainStyledAttributes(null, Styleables.paymentWidget, 0, 0);
        enabled = typedArray.getBoolean(0, true);
        typedArray.recycle();
    }

    @Override
    public final ConfigurationListener createContent() {
        QuickPay instance = QuickPay.INSTANCE;
        QuickPayWidgetManager quickPayWidgetManager = QuickPay.requireInstance().widgetManager;
        // Load errors go to reportWidgetLoadError and theme updates to updateTheme on the same
        // manager. The built handle is attached to this view.
        return quickPayWidgetManager.attach(new WidgetViewHandle(enabled, quickPayWidgetManager.widgetController, 2131165421, Appearance.DEFAULT, new AuthCallbackReference(1, quickPayWidgetManager, QuickPayWidgetManager.class, "reportWidgetLoadError", "reportWidgetLoadError(Ljava/lang/Throwable;)V", 0, 20), new NoArgFunctionReference(0, quickPayWidgetManager, QuickPayWidgetManager.class, "updateTheme", "updateTheme()V", 0, 9), new WidgetSizeFactory(quickPayWidgetManager, 2131231084, 0)), this, null, true);
    }
}
