/*
 * Android view that reads an enabled flag from styled attributes and, when asked for content,
 * builds a widget handle around the QuickPay widget manager and attaches itself through it. Load
 * errors go to the manager's reportWidgetLoadError, and the theme callback calls updateTheme.
 */
package app.payment.ui;

import android.content.Context;
import android.content.res.TypedArray;

import app.payment.res.Styleables;
import kotlin.Unit;
import logging.Log2;

import payment.widget.WidgetViewHandle;

import quickpay.widget.QuickPayWidgetManager;
import quickpay.widget.LoadingType;
import quickpay.widget.WidgetSizeFactory;

public final class PaymentWidgetView extends BaseWidget {
    public boolean enabled;

    public PaymentWidgetView(Context context) {
        super(context);
        enabled = true;
        // With a null attribute set, only theme values are read; index 0 falls back to true when
        // the theme does not set it.
        TypedArray typedArray = context.obtainStyledAttributes(null, Styleables.paymentWidget, 0, 0);
        enabled = typedArray.getBoolean(0, true);
        // recycle releases the TypedArray, so it must not be read after this line.
        typedArray.recycle();
    }

    @Override
    public final ConfigurationListener createContent() {
        QuickPayWidgetManager quickPayWidgetManager = QuickPay.INSTANCE.requireInstance$bristol_app().getWidgetManager();
        // Both lambdas return Unit.INSTANCE because they are Kotlin function types that must
        // return a value.
        return quickPayWidgetManager.attach(new WidgetViewHandle(enabled, quickPayWidgetManager.getWidgetController(), 2131165421, Log2.INSTANCE, error -> {
            quickPayWidgetManager.reportWidgetLoadError(error);
            return Unit.INSTANCE;
        }, () -> {
            quickPayWidgetManager.updateTheme();
            return Unit.INSTANCE;
        }, new WidgetSizeFactory(quickPayWidgetManager, 2131231084, LoadingType.Shimmer)), this, null, true);
    }
}
